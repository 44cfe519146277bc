/*
 * Mutable record of a city, its std_code and row_id, with strings starting empty and row_id at 0.
 */
package mobilecall.tracker.rudra.classes;

public class STDCityClass
{
  public  int row_id;
  public  String city,std_code;
  public  STDCityClass()
  {
    city="";row_id=0;std_code="";
  }
}
