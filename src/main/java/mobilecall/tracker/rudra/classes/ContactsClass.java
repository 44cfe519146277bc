/*
 * Holder for one contact's name, phone number, state, operator and id. The text fields default to
 * empty strings and the image defaults to null.
 */
package mobilecall.tracker.rudra.classes;

import android.graphics.Bitmap;

public class ContactsClass
{
  public String contact_name,contact_phone_no,state_name,operator_name,contact_id;
  public Bitmap contact_image;
  public   ContactsClass()
  {
    contact_name="";contact_phone_no="";state_name="";operator_name="";contact_id="";
    contact_image=null;
  }

}
