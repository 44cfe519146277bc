/*
 * Lookup result holder. mobile_no and icon_value start at 0, and the operator, state, latitude and
 * longitude strings start empty.
 */
package mobilecall.tracker.rudra.classes;

public class MobileNoFinderData
{
  public int mobile_no,icon_value;
  public String operator_name,state_name,latitude,longitude;


  public MobileNoFinderData()
  {
    operator_name="";mobile_no=0;icon_value=0;state_name="";latitude="";longitude="";
  }

}
