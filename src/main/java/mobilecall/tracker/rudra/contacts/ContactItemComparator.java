/*
 * Orders contact items by comparing their getItemForIndex() strings. When either key is null it
 * returns -1, which places lhs first whatever rhs holds.
 */
package mobilecall.tracker.rudra.contacts;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface>
{
  @Override
  public int compare(ContactItemInterface lhs, ContactItemInterface rhs)
  {
    if ((lhs.getItemForIndex() != null) && (rhs.getItemForIndex()) != null)
    {
      return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
    }

    return -1;
  }

}
