/*
 * Mutable record of a city, its std_code and row_id, with strings starting empty and row_id at 0.
 */
package mobilecall.tracker.rudra.classes;

public class CityClass
{
  public  int row_id;
  public  String std_code,city;
  public  CityClass()
  {
    city="";row_id=0;std_code="";
  }
}
