/*
 * Plain holder for one call-log entry. Its text fields start as empty strings and its two images
 * start as null, so any field can be read before it is set.
 */
package mobilecall.tracker.rudra.classes;

import android.graphics.Bitmap;

public class CallLogsClass
{
  public  String call_date,call_type,call_duration, contact_number,contact_name,operator_name,state_name;
  public Bitmap call_type_image,contact_image;

  public CallLogsClass()
  {
    call_date="";call_duration="";call_type="";call_type_image=null;
    contact_image=null;contact_name="";contact_number="";operator_name="";state_name="";
  }
}
