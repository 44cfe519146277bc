/*
 * Supplies ListView rows for a list of CallLogsClass entries, showing name, number, date,
 * duration, operator, state and a call-type bitmap in the call_logs_row layout. The constructor
 * loads the Roboto Medium typeface from assets and gets the system inflater. getView inflates a
 * row only when the list passes no recycled view, keeps its child views in a ViewHolder stored as
 * the row's tag, and then binds the item at that position. getCount and getItem read the caller's
 * list directly, not a copy.
 */
package mobilecall.tracker.rudra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.classes.CallLogsClass;

public class CallLogsAdapter extends BaseAdapter {

    private Context context;

    public LayoutInflater mInflater;

    /**
     * The empty list is replaced by the caller's list in the constructor; if the caller passes
     * null, getCount throws NullPointerException.
     */
    private ArrayList<CallLogsClass> array_class = new ArrayList<CallLogsClass>();

    private CallLogsClass class_data;

    Typeface font_type;

    Bitmap user_image, call_type_image;
    /**
     * Scratch values for the row being bound; every getView call overwrites them, so they mean
     * something only during that call.
     */
    String contact_name, contact_number, call_type, call_date, call_duration, operator_name, state_name;

    public CallLogsAdapter(Context context, ArrayList<CallLogsClass> array_class) {
        // If loading the font or the inflater throws, the exception is printed and the field stays
        // null; a null inflater then fails in getView when the first row is inflated.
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
    public CallLogsClass getItem(int position) {
        // Position must be within 0 to size minus 1, or the list throws IndexOutOfBoundsException.
        return array_class.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public class ViewHolder {
        public ImageView img_user, img_call_type;
        public TextView txt_contact_name, txt_contact_number, txt_call_date, txt_call_duration,
                txt_operator_name, txt_state_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;

        // A recycled view already carries its holder as its tag, so the findViewById lookups run
        // only once per inflated row. This relies on every convertView having been made by this
        // method.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with no parent, so the row is not attached here; the ListView adds the
            // returned view itself.
            rowView = mInflater.inflate(R.layout.call_logs_row, null);
            holder.txt_contact_name = (TextView) rowView.findViewById(R.id.calllog_row_txt_name);
            holder.txt_contact_number = (TextView) rowView
                    .findViewById(R.id.calllog_row_txt_phone_no);
            holder.txt_call_date = (TextView) rowView
                    .findViewById(R.id.calllog_row_txt_call_date_time);
            holder.txt_call_duration = (TextView) rowView
                    .findViewById(R.id.calllog_row_txt_call_duration);
            holder.txt_operator_name = (TextView) rowView
                    .findViewById(R.id.calllog_row_txt_operator_name);
            holder.txt_state_name = (TextView) rowView
                    .findViewById(R.id.calllog_row_txt_state_name);
            holder.img_call_type = (ImageView) rowView.findViewById(R.id.calllog_row_img_call_type);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        class_data = getItem(position);

        // Each field is trimmed before display, so a null string in the item throws
        // NullPointerException here.
        contact_name = class_data.contact_name.trim();
        contact_number = class_data.contact_number.trim();
        call_type = class_data.call_type.trim();
        call_type_image = class_data.call_type_image;
        call_date = class_data.call_date.trim();
        call_duration = class_data.call_duration.trim();
        operator_name = class_data.operator_name.trim();
        state_name = class_data.state_name.trim();

        // The typeface is applied again on every bind, for recycled rows too.
        holder.txt_contact_name.setTypeface(font_type);
        holder.txt_contact_number.setTypeface(font_type);
        holder.txt_call_date.setTypeface(font_type);
        holder.txt_call_duration.setTypeface(font_type);
        holder.txt_operator_name.setTypeface(font_type);
        holder.txt_state_name.setTypeface(font_type);

        holder.txt_contact_name.setText(contact_name);
        holder.txt_contact_number.setText(contact_number);
        holder.txt_call_date.setText(call_date);
        holder.txt_call_duration.setText(call_duration);
        holder.txt_operator_name.setText(operator_name);
        holder.txt_state_name.setText(state_name);

        // The bitmap is set on every bind so a recycled row does not keep the previous item's
        // icon; a null bitmap clears the image.
        holder.img_call_type.setImageBitmap(call_type_image);

        return rowView;
    }
}
