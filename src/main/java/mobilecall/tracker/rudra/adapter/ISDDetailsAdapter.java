/*
 * Adapts a list of ISDCountryClass entries to ListView rows of ISD code and country name in the
 * isd_detail_row layout, both in the Roboto Medium typeface. The constructor stores the caller's
 * list and loads the font and the system inflater. getView inflates a row only when no recycled
 * view is passed, keeps its two text views in a ViewHolder stored as the tag, then trims and binds
 * the item at that position.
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
import mobilecall.tracker.rudra.classes.ISDCountryClass;

public class ISDDetailsAdapter extends BaseAdapter {

    private Context context;

    public LayoutInflater mInflater;

    /**
     * Replaced by the caller's list in the constructor; getCount and getItem read that list, not a
     * copy.
     */
    private ArrayList<ISDCountryClass> array_class = new ArrayList<ISDCountryClass>();

    private ISDCountryClass class_data;

    Typeface font_type;

    public ISDDetailsAdapter(Context context, int row_layout, ArrayList<ISDCountryClass> array_class) {
        // Failures are only printed, leaving the font or inflater null; a null inflater fails when
        // getView first inflates a row.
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
    public ISDCountryClass getItem(int position) {
        // Position must be within 0 to size minus 1, or the list throws IndexOutOfBoundsException.
        return array_class.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public class ViewHolder {
        public TextView txt_isd_code;
        public TextView txt_country_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;

        // A recycled row already carries its holder in its tag, so the lookups run once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = mInflater.inflate(R.layout.isd_detail_row, null);
            holder.txt_isd_code = (TextView) rowView.findViewById(R.id.isd_row_txt_isd_code);
            holder.txt_country_name = (TextView) rowView.findViewById(R.id.isd_row_txt_country_name);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        class_data = getItem(position);

        // Both values are trimmed, so a null code or country throws NullPointerException while
        // binding.
        String isd_code = class_data.isd_code.trim();
        String country = class_data.country.trim();

        // The font is applied on each bind, recycled rows included.
        holder.txt_isd_code.setTypeface(font_type);
        holder.txt_country_name.setTypeface(font_type);

        holder.txt_isd_code.setText(isd_code);
        holder.txt_country_name.setText(country);

        return rowView;
    }
}
