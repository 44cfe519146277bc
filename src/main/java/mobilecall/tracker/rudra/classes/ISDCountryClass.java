/*
 * Mutable record of a country and its isd_code, with strings starting empty and row_id at 0.
 */
package mobilecall.tracker.rudra.classes;

public class ISDCountryClass
{
 public  int row_id;
 public  String country,isd_code;
 public  ISDCountryClass()
 {
  country="";row_id=0;isd_code="";
 }
}
