/*
 * Shows a search screen where the user types an STD code, with autocomplete suggestions from
 * Helper.std_codes_array, and lists the matching city rows read from the SQLite database.
 * onActivityCreated opens the database for reading, finds the widgets through the host activity,
 * hides the result list and wires the search button. onDestroyView closes the database again. A
 * button click runs SearchDetail, which trims the input, hides the keyboard, and then either marks
 * an empty field or calls FillDetails to query by code and show or hide the list.
 */
package mobilecall.tracker.rudra.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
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
import mobilecall.tracker.rudra.adapter.STDDetailsAdapter;
import mobilecall.tracker.rudra.classes.STDCityClass;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

public class STDFindByCodeFragment extends Fragment {
	
	public static String TAG = "STDFindByCodeFragment :";
	/**
	 * Static, so every instance shares it; it is set in onActivityCreated and cleared in
	 * onDestroyView.
	 */
	public static Context mContext;
	public static Typeface font_type;
	
	SQLiteAdapter_Rudra sqlite_adapter;	
	AutoCompleteTextView txt_std_codes;
	Button btn_search;	
	ArrayAdapter<String> std_codes_adapter;
	STDDetailsAdapter std_details_adapter;
	
	ArrayList<STDCityClass> array_std_city = new ArrayList<STDCityClass>();	
	ListView details_list;
	
	/**
	 * Trimmed text of the last search; SearchDetail sets it before FillDetails reads it for the
	 * query.
	 */
	String std_code;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	    super.onViewCreated(view, savedInstanceState); 
	}
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		try 
        {
			 // Inflated without attaching to the container, because the fragment manager attaches
			 // the returned view itself. If inflation throws, the base implementation's view is
			 // returned instead.
			 return inflater.inflate(R.layout.std_find_by_code_fragment, container, false);
		}
        catch(Exception e)
        {
            e.printStackTrace();
            return super.onCreateView(inflater, container, savedInstanceState);
        }       
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);
	    try
	    {
	    	font_type = Typeface.createFromAsset(this.getActivity().getAssets(),"ROBOTO-MEDIUM.TTF");
	    	
	    	mContext = getActivity();
	    	
	    	sqlite_adapter = new SQLiteAdapter_Rudra(getActivity());
			// The database must be open before FillDetails queries it; onDestroyView closes it
			// when the view goes away.
			sqlite_adapter.openToRead();	
			
	    	// The views are looked up through the activity rather than the fragment's own view, so
	    	// these IDs must not match another view that the activity finds first.
	    	txt_std_codes = (AutoCompleteTextView)getActivity().findViewById(R.id.stdcode_et_code);
	    	btn_search = (Button)getActivity().findViewById(R.id.stdcode_btn_search);
	    	
	    	details_list = (ListView)getActivity().findViewById(R.id.stdcode_deatails_listview);
	    	
	    	// The list stays hidden until a search returns at least one row.
	    	details_list.setVisibility(View.GONE);
	    			    	
	    	// Suggestions are attached only when the code array has entries. A threshold of 1
	    	// starts suggesting after the first typed character, so typing "2" offers every code
	    	// that the adapter's filter matches to "2".
	    	if(Helper.std_codes_array.length > 0)
	    	{
	    		std_codes_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, Helper.std_codes_array);
	    		
	    		txt_std_codes.setThreshold(1);
	    		txt_std_codes.setAdapter(std_codes_adapter);
	    	}
	    	
	    	btn_search.setOnClickListener(new SearchClickListener());
	    }
	    catch (Exception e) 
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
		// Clears the static reference so it does not keep the activity reachable after this view
		// is destroyed.
		mContext = null;
	}

	protected void SearchDetail() 
	{
		// Trimming makes " 22 " search as "22" and makes input that is only spaces count as empty
		// below.
		std_code = txt_std_codes.getText().toString().trim();
		
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(txt_std_codes.getWindowToken(), 0); 				
		
		boolean cancel = false;
	    View focusView = null;
	    
	    // Empty input sets an error on the field and returns focus to it, and no query runs.
	    if (TextUtils.isEmpty(std_code))
	    {
	    	txt_std_codes.setError("Please enter STD Code.");
	        focusView = txt_std_codes;
	        cancel = true;
		}
	    if (cancel) 
	    {	        	
	        // There was an error; focus the field with the error.
	        focusView.requestFocus();
	    } 
	    else 
	    {
	    	FillDetails();
	    }
	}
	
	private void FillDetails() 
	{
		// Empties the previous result list, which the old adapter still holds, before the field is
		// pointed at the new query result.
		array_std_city.clear();
		
		// The cast needs the query to return an ArrayList at runtime; any other List type throws
		// ClassCastException here.
		array_std_city = (ArrayList<STDCityClass>) sqlite_adapter.getSTDDetailByCode(std_code);
		
		
		// For example, 3 matching rows show the list with a new adapter over those rows, while 0
		// rows hide the list and leave the old adapter attached but out of view.
		if(array_std_city.size()>0)
		{
			details_list.setVisibility(View.VISIBLE);
			std_details_adapter = new STDDetailsAdapter(getActivity(), R.layout.std_detail_row, array_std_city);
			
			details_list.setAdapter(std_details_adapter);
		}
		else
		{
			details_list.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only delegates to SearchDetail, so all validation stays in that method.
	 */
	private class SearchClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			SearchDetail();
		}
	}
}
