package mobilecall.tracker.rudra.contacts;

/**
 * One phone row of the contact picker: getFullName() gives the number, getItemForIndex() the name.
 * The picker shows no photo, so photoUri is not kept.
 */
public class ExampleContactItem implements ContactItemInterface
{
  private String number;
  private String name;

  public ExampleContactItem(String number, String name, String photoUri)
  {
    this.number = number;
    this.name = name;
  }

  @Override
  public String getItemForIndex()
  {
    return name;
  }

  @Override
  public String getFullName()
  {
    return number;
  }
}
