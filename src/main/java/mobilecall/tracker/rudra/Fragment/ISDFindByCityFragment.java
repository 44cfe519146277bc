/*
 * Looks up ISD details by country name. The user types a country with suggestions from
 * Helper.country_array, and the rows returned by SQLiteAdapter_Rudra.getISDDetailByCountry are
 * listed through ISDDetailsAdapter. onCreateView inflates the layout, onActivityCreated finds the
 * widgets through the host activity and opens the database for reading, and onDestroyView closes
 * it again. A search therefore relies on the state set up between those two callbacks. The static
 * fields are shared by every instance of the class.
 */
package mobilecall.tracker.rudra.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import mobilecall.tracker.rudra.Helper;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.adapter.ISDDetailsAdapter;
import mobilecall.tracker.rudra.classes.ISDCountryClass;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

public class ISDFindByCityFragment extends Fragment
{

    public static String TAG = "ISDFindByCityFragment :";
    /**
     * Static, so it holds the activity of the most recently set-up instance; onDestroyView sets it
     * back to null.
     */
    public static Context mContext;
    public static Typeface font_type;
    ListView details_list;
    AutoCompleteTextView txt_country;
    Button btn_search;

    SQLiteAdapter_Rudra sqlite_adapter;

    ArrayAdapter<String> country_adapter;

    ArrayList<ISDCountryClass> array_isd_country = new ArrayList<ISDCountryClass>();

    ISDDetailsAdapter isd_details_adapter;

    String country;

    public ISDFindByCityFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = null;
        try
        {
            view = inflater.inflate(R.layout.isd_find_by_city_fragment, container, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If inflation throws, the base Fragment implementation is used, which returns null
            // and leaves the fragment without a view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // All setup sits in one try block, so a failure partway through is only logged and leaves
        // the later fields null.
        try
        {


            font_type = Typeface.createFromAsset(getActivity().getAssets(), "ROBOTO-MEDIUM.TTF");
            mContext = getActivity();

            sqlite_adapter = new SQLiteAdapter_Rudra(getActivity());
            // Stays open for the life of the view and is closed in onDestroyView.
            sqlite_adapter.openToRead();

            // Widgets are found through the activity, which works because the fragment's view is
            // already attached to its hierarchy at this point.
            txt_country = (AutoCompleteTextView) getActivity().findViewById(R.id.isdcountry_et_country);
            btn_search = (Button) getActivity().findViewById(R.id.isdcountry_btn_search);

            details_list = (ListView) getActivity().findViewById(R.id.isdcountry_deatails_listview);
            // The list stays hidden until a search returns rows.
            details_list.setVisibility(View.GONE);

            // With an empty array no adapter is set, so the field offers no suggestions.
            if (Helper.country_array.length > 0)
            {
                country_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, Helper.country_array);
                txt_country.setThreshold(1);//will start working from first character
                txt_country.setAdapter(country_adapter);//setting the adapter data into the AutoCompleteTextView
            }

            btn_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    SearchDetail();
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases what onActivityCreated opened and stored for this view.
        if (sqlite_adapter != null)
        {
            sqlite_adapter.close();
        }
        mContext = null;
    }

    protected void SearchDetail()
    {
        // Trimmed, so input such as " France " is queried as "France".
        country = txt_country.getText().toString().trim();

        // The keyboard is hidden before validation, so either the error or the result list is
        // visible afterwards.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txt_country.getWindowToken(), 0);

        boolean cancel = false;
        View focusView = null;

        // This is the only check, so cancel is true exactly when the field is empty. The error is
        // then shown on the field and focus moves to it instead of running a query.
        if (TextUtils.isEmpty(country))
        {
            cancel = true;
            txt_country.setError("Please enter country.");
            focusView = txt_country;
        }

        if (cancel)
        {
            focusView.requestFocus();

        } else
        {
            FillDetails();
        }
    }

    private void FillDetails()
    {

        array_isd_country.clear();

        // Replaces the list with the query result; the cast requires the adapter to return an
        // ArrayList.
        array_isd_country = (ArrayList<ISDCountryClass>) sqlite_adapter.getISDDetailByCountry(country);

        // A match builds a new adapter each time. An empty result hides the list so earlier
        // results do not stay on screen.
        if (array_isd_country.size() > 0)
        {

            details_list.setVisibility(View.VISIBLE);

            isd_details_adapter = new ISDDetailsAdapter(getActivity(), R.layout.isd_detail_row, array_isd_country);
            details_list.setAdapter(isd_details_adapter);

        } else
        {
            details_list.setVisibility(View.GONE);
        }

    }
}
