/*
 * Adapts a list of STDCityClass entries to ListView rows of STD code and city name in the
 * std_detail_row layout, both in the Roboto Medium typeface. The constructor stores the caller's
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
import mobilecall.tracker.rudra.classes.STDCityClass;

public class STDDetailsAdapter extends BaseAdapter {

    private Context context;

    public LayoutInflater mInflater;

    /**
     * Replaced by the caller's list in the constructor; getCount and getItem read that list, not a
     * copy.
     */
    private ArrayList<STDCityClass> array_class = new ArrayList<STDCityClass>();

    private STDCityClass class_data;

    Typeface font_type;

    public STDDetailsAdapter(Context context, int row_layout, ArrayList<STDCityClass> array_class) {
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
    public STDCityClass getItem(int position) {
        // Position must be within 0 to size minus 1, or the list throws IndexOutOfBoundsException.
        return array_class.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public class ViewHolder {
        public TextView txt_std_code;
        public TextView txt_city_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;

        // A recycled row already carries its holder in its tag, so the lookups run once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = mInflater.inflate(R.layout.std_detail_row, null);
            holder.txt_std_code = (TextView) rowView.findViewById(R.id.stdcity_row_txt_std_code);
            holder.txt_city_name = (TextView) rowView.findViewById(R.id.stdcity_row_txt_city_name);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        class_data = getItem(position);

        // Both values are trimmed, so a null code or city throws NullPointerException while
        // binding.
        String std_code = class_data.std_code.trim();
        String city = class_data.city.trim();

        // The font is applied on each bind, recycled rows included.
        holder.txt_std_code.setTypeface(font_type);
        holder.txt_city_name.setTypeface(font_type);

        holder.txt_std_code.setText(std_code);
        holder.txt_city_name.setText(city);

        return rowView;
    }
}
