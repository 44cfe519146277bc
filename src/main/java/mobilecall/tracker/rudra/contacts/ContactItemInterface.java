package mobilecall.tracker.rudra.contacts;

public interface ContactItemInterface
{
  String getItemForIndex(); // key used when sorting items

  /**
   * Full name of the item; the contact screen strips its spaces before storing it.
   */
  String getFullName();
}
