/*
 * Subclasses supply populateDataForRow. getView inflates the row layout given at construction only
 * when the list offers no view to reuse, then passes the row, its item and its position to that
 * method.
 */
package mobilecall.tracker.rudra.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Inflates the row resource and leaves filling each row to populateDataForRow.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface>
{
  private int resource;

  public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items)
  {
    super(context, resource, items);
    this.resource = resource;
  }

  public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    // A reused view keeps whatever the previous row set on it, so populateDataForRow must reset
    // every field it touches.
    if (view == null)
    {
      view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
    }
    populateDataForRow(view, getItem(position), position);
    return view;
  }
}
