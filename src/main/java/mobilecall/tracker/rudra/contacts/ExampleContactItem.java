package mobilecall.tracker.rudra.contacts;

/**
 * One phone row of the contact picker: getFullName() gives the number, getItemForIndex() the name.
 */
public class ExampleContactItem implements ContactItemInterface
{
  private String number;
  private String name;
  private String photoUri;

  public ExampleContactItem(String number, String name, String photoUri)
  {
    this.number = number;
    this.name = name;
    this.photoUri = photoUri;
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
