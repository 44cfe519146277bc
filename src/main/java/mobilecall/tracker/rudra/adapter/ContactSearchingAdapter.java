/*
 * Adapts a list of ContactsClass search results to ListView rows in the contacts_row layout,
 * binding each contact's name and phone number with the Roboto Medium typeface. The constructor
 * stores the caller's list and loads the font and inflater. getView recycles rows through a
 * ViewHolder kept in the row's tag, then reads and trims the item's fields before binding.
 */
package mobilecall.tracker.rudra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.classes.ContactsClass;

public class ContactSearchingAdapter extends BaseAdapter {

    private Context context;

    public LayoutInflater mInflater;

    /**
     * Replaced by the caller's list in the constructor, so getCount and getItem read that list
     * directly; a null argument makes getCount throw.
     */
    private ArrayList<ContactsClass> array_class = new ArrayList<ContactsClass>();

    private ContactsClass class_data;

    Typeface font_type;

    String contact_name;

    public ContactSearchingAdapter(Context context, ArrayList<ContactsClass> array_class) {
        // Any exception is printed and swallowed, leaving the font or inflater null.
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
        // Every item reports id 0.
        return 0;
    }

    public class ViewHolder {
        public ImageView img_user;
        public TextView txt_contact_name;
        public TextView txt_contact_phone_no;
        public TextView txt_operator_name;
        public TextView txt_state_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;

        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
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

        // Trimmed before display; " Ravi " would show as "Ravi".
        contact_name = class_data.contact_name.trim();

        String contact_phone = class_data.contact_phone_no.trim();

        // These values are trimmed as well, so a null operator or state name throws
        // NullPointerException even though the row binds only name and number.
        String operator_name = class_data.operator_name.trim();
        String state_name = class_data.state_name.trim();

        holder.txt_contact_name.setTypeface(font_type);
        holder.txt_contact_phone_no.setTypeface(font_type);

        holder.txt_contact_name.setText(contact_name);
        holder.txt_contact_phone_no.setText(contact_phone);

        return rowView;
    }
}
