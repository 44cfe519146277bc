/*
 * Feeds a ListView with ContactsClass entries, showing each contact's name and phone number in the
 * contacts_row layout with the Roboto Medium typeface. Rows are inflated once and then recycled
 * through a ViewHolder kept in the view's tag, and getCount and getItem read the list passed to
 * the constructor directly, not a copy.
 */
package mobilecall.tracker.rudra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.classes.ContactsClass;

public class ContactAdapter extends BaseAdapter {

    private Context context;

    /**
     * Scratch value for the row being bound, overwritten on every getView call.
     */
    String contact_name;

    public LayoutInflater mInflater;

    /**
     * Replaced by the caller's list in the constructor; a null argument makes getCount throw
     * NullPointerException.
     */
    private ArrayList<ContactsClass> array_class = new ArrayList<ContactsClass>();

    private ContactsClass class_data;

    Typeface font_type;

    public ContactAdapter(Context context, ArrayList<ContactsClass> array_class) {
        // A failure here is only printed, leaving the font or inflater null; a null inflater fails
        // on the first getView that needs a new row.
        try {
            this.context = context;
            this.array_class = array_class;

            font_type = Typeface.createFromAsset(this.context.getAssets(),
                    "ROBOTO-MEDIUM.TTF");

            mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return array_class.size();
    }

    @Override
    public ContactsClass getItem(int position) {
        return array_class.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell contacts apart.
        return 0;
    }

    public class ViewHolder {
        public TextView txt_contact_name;
        public TextView txt_contact_phone_no;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;

        // Inflate and look up the children only for a new row; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = mInflater.inflate(R.layout.contacts_row, null);
            holder.txt_contact_name = (TextView) rowView.findViewById(R.id.contact_row_txt_name);
            holder.txt_contact_phone_no = (TextView) rowView
                    .findViewById(R.id.contact_row_txt_phone_no);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        class_data = getItem(position);

        // Trimming requires non-null fields, so a null name or phone number throws
        // NullPointerException here.
        contact_name = class_data.contact_name.trim();
        String contact_phone = class_data.contact_phone_no.trim();

        // The typeface is set again on each bind, so recycled rows keep the same font.
        holder.txt_contact_name.setTypeface(font_type);
        holder.txt_contact_phone_no.setTypeface(font_type);

        holder.txt_contact_name.setText(contact_name);
        holder.txt_contact_phone_no.setText(contact_phone);

        return rowView;
    }
}
