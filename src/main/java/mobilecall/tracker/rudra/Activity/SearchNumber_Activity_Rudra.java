/*
 * Looks up which operator and state a phone number prefix belongs to, for the country picked in a
 * spinner, and shows the results with a street address and a contact name. A search click checks
 * the input and cuts a 3- or 4-digit prefix into search_no. The prefix then goes to a background
 * task that reads the local SQLite data into shared fields. That task posts a message to a handler
 * on the UI thread, which fills the result views and reverse-geocodes the stored coordinates. Back
 * navigation first shows a loaded interstitial ad and closes the screen once the ad is dismissed.
 */
package mobilecall.tracker.rudra.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import mobilecall.tracker.rudra.CustomProgressDialog;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

/**
 * One search screen whose fields double as the shared state between input checks, the background
 * query and the UI handler.
 */
public class SearchNumber_Activity_Rudra extends AppCompatActivity {

    EditText et_mobile_no;
    Spinner spinner_country;
    /**
     * Read from the spinner position, and compared by exact text to choose a 3-digit or 4-digit
     * prefix.
     */
    String selectedCountry;
    Button btn_search;
    /**
     * Opened for reading in onCreate, queried from the background task and closed in onDestroy.
     */
    SQLiteAdapter_Rudra sqlite_adapter;
    ArrayAdapter country_adapter;
    private CustomProgressDialog mCustomProgressDialog;
    Context context;
    public static Activity search_number_activity;
    /**
     * mobile_no is the trimmed input, and search_no is the prefix used as the database key; on
     * Pakistan hits the handler overwrites search_no with a 2-digit prefix.
     */
    String contact_name, mobile_no, search_no;
    TextView txt_contact_name, txt_operator_name, txt_state_name, txt_country_name, txtadd;
    /**
     * An empty operator or state after the query means no match; the background task resets both
     * to empty before each lookup.
     */
    String operator_name = "";
    String state_name = "";
    /**
     * Filled from the matching row but not read again within this class.
     */
    int mono, icon_value;
    /**
     * Set to 1 before leaving, so the ad's close callback finishes the activity instead of staying
     * on this screen.
     */
    int ad_code;
    /**
     * Kept as strings from the database row and only parsed when the handler reverse-geocodes
     * them.
     */
    String latitude, longitude;
    GetSearchDetailTask get_search_detail_task;
    Button btnmap;

    /**
     * Built during activity construction on the main thread, so messages sent from doInBackground
     * are handled on the UI thread.
     */
    private Handler data_handler = new DataHandler();

    /**
     * Remembers the outcome of the last input check or lookup: true after a validation error or a
     * database miss.
     */
    boolean final_cancel = false;
    View final_focusView = null;
    TextView lbl_search;
    public static Typeface font_type;
    LinearLayout ll_back;
    Toolbar anim_toolbar;
    TextView txt_actionTitle;
    String TAG = "SearchNumberActivity ::";
    BannerView bannerView1;
    RelativeLayout layout;
    InterstitialAd mInterstitialAd;
    /**
     * Builds a fresh ad request and loads the next interstitial. isLoaded() is false until this
     * finishes, so back presses before then finish directly.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_search_activity);

        context = this;
        search_number_activity = this;

        layout = (RelativeLayout) findViewById(R.id.adView);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        bannerView1 = (BannerView) findViewById(R.id.banner1);
        mInterstitialAd = new InterstitialAd(this);


        // Ads are only set up when a network is active or connecting; offline, the banner is
        // hidden and the interstitial never gets an ad unit or load.
        if (isOnline()) {
                if (RudraConst.isActive_adMob) {
                    try {
                        BannerAdRequest request = new BannerAdRequest();
                        bannerView1.loadAd(request);
                        bannerView1.setVisibility(View.VISIBLE);

                        bannerView1.setBannerListener(new BannerListener() {
                            @Override
                            public void onError(AppnextError appnexterror) {
                                super.onError(appnexterror);
                            }
                        });
                        // The close listener reloads an ad after each dismissal, so a later back
                        // press can show one again.
                        mInterstitialAd.setAdUnitId(RudraConst.INTRESTITIAL_AD_PUB_ID);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // Only a close that follows a back action (ad_code 1) ends the
                                // screen.
                                if (ad_code == 1) {
                                    finish();
                                }
                                requestNewInterstitial();

                            }
                        });
                        // Errors during ad setup are swallowed, so a failed ad never stops the
                        // screen from loading.
                        requestNewInterstitial();
                    }catch (Exception ex){}
                }
        }
        else
        {
            bannerView1.setVisibility(View.GONE);
        }


        // The toolbar back view, the home menu item and the system back key all share this logic:
        // show the ad if ready, otherwise finish.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        sqlite_adapter = new SQLiteAdapter_Rudra(this);
        // Must open before any search, since the background task queries this adapter directly.
        sqlite_adapter.openToRead();
        lbl_search = (TextView) findViewById(R.id.callsearch_lbl_spiner);

        spinner_country = (Spinner) findViewById(R.id.callsearch_spiner_country);
        et_mobile_no = (EditText) findViewById(R.id.callsearch_et_number);
        btn_search = (Button) findViewById(R.id.callsearch_btn_search);
        mCustomProgressDialog = new CustomProgressDialog(this);

        txt_contact_name = (TextView) findViewById(R.id.callsearch_txt_contact_name);
        txt_operator_name = (TextView) findViewById(R.id.callsearch_txt_operator_name);
        txt_state_name = (TextView) findViewById(R.id.callsearch_txt_state_name);
        txt_country_name = (TextView) findViewById(R.id.callsearch_txt_country_name);

        // Built from the same string array that the listeners index by position, so spinner
        // positions and array entries line up.
        country_adapter = ArrayAdapter.createFromResource(this, R.array.country_array, R.layout.spinner_item);
        spinner_country.setAdapter(country_adapter);
        spinner_country.setOnItemSelectedListener(new CountrySelectedListener());

        btn_search.setOnClickListener(new SearchButtonClickListener());

        txtadd = (TextView)findViewById(R.id.txtadd);

    }

    class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Only the input hint changes here; the prefix length itself is chosen again in
            // SearchData.
            selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];
            Log.e("Country :: ", selectedCountry);
            if (selectedCountry.equals("USA") || selectedCountry.equals("BRAZIL") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
                et_mobile_no.setHint("First 3 or 10 digits.");
            } else {
                et_mobile_no.setHint("First 4 or 10 digits.");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class SearchButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Reads the selection again at click time so SearchData works with the country now
            // shown, even if no selection callback has fired.
            selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];
            Log.e("Country :: ", selectedCountry);
            if (selectedCountry.equals("USA") || selectedCountry.equals("BRAZIL") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
                et_mobile_no.setHint("First 3 or 10 digits.");
            } else {
                et_mobile_no.setHint("First 4 or 10 digits.");
            }

            SearchData();
        }
    }

    /**
     * Checks the input, keeps the country-specific prefix in search_no, and starts the lookup only
     * if every check passes.
     */
    protected void SearchData() {
        mobile_no = et_mobile_no.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;
        // An empty field flags an error, but the length check below still runs and replaces the
        // message with the minimum-digits one.
        if (TextUtils.isEmpty(mobile_no)) {
            et_mobile_no.setError("Please enter any number.");
            focusView = et_mobile_no;
            cancel = true;
        }

            // These countries are looked up by a 3-digit prefix, all others by 4 digits
            if (selectedCountry.equals("USA") || selectedCountry.equals("BRAZIL") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
                et_mobile_no.setHint("First 3 or 10 digits.");
                // Example: "41" for USA is under 3 digits and is rejected; "4155551234" passes and
                // gives search_no "415".
                if (mobile_no.length() >= 0 && mobile_no.length() < 3) {
                    et_mobile_no.setError("Please enter atleast 3 numbers.");
                    focusView = et_mobile_no;
                    cancel = true;
                } else {
                    search_no = mobile_no.substring(0, 3);
                    search_no = search_no.trim();
                                    }
            } else
            {
                et_mobile_no.setHint("First 4 or 10 digits.");
                if (mobile_no.length() >= 0 && mobile_no.length() < 4) {
                    et_mobile_no.setError("Please enter atleast 4 numbers.");
                    focusView = et_mobile_no;
                    cancel = true;
                } else {
                    // Example: "9876543210" for a country outside the four gives search_no "9876";
                    // any digits beyond the prefix are ignored by the query.
                    search_no = mobile_no.substring(0, 4);
                    search_no = search_no.trim();

                }
            }

        // Stores the result in fields, where the handler can later mark a miss the same way.
        final_cancel = cancel;
        final_focusView = focusView;
        if (cancel) {
            // Moves focus to the field carrying the error so the message is visible.
            focusView.requestFocus();
        } else {
            SearchProcess();

        }
    }

    private void SearchProcess() {

        // A new task is built for each search because an AsyncTask instance can only be executed
        // once.
        get_search_detail_task = new GetSearchDetailTask();
        get_search_detail_task.execute();


    }

    /**
     * Finishes a search on the UI thread: message 0 means the query ran, 1 means it threw, and 99
     * only closes the progress dialog.
     */
    class DataHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Get Details success...");

                    // The country is read again because the user may change the spinner while the
                    // query runs.
                    selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];

                    // A match needs both operator and state; either one empty is treated as not
                    // found.
                    if (operator_name.length() > 0 && state_name.length() > 0) {
                        if (selectedCountry.equals("PAKISTAN")) {
                            // For Pakistan the stored operator is replaced using the first two
                            // digits of the full input; a prefix outside 30 to 35 keeps the
                            // database values.
                            search_no = mobile_no.substring(0, 2);
                            search_no = search_no.trim();
                            if (search_no.equals("30")) {
                                operator_name = "Mobilink";
                                state_name = "Pakistan";
                            } else if (search_no.equals("31")) {
                                operator_name = "ZONG";
                                state_name = "Pakistan";
                            } else if (search_no.equals("32")) {
                                operator_name = "Warid";
                                state_name = "Pakistan";
                            } else if (search_no.equals("33")) {
                                operator_name = "Ufone";
                                state_name = "Pakistan";
                            } else if (search_no.equals("34")) {
                                operator_name = "Telenor";
                                state_name = "Pakistan";
                            } else if (search_no.equals("35")) {
                                operator_name = "SCOM";
                                state_name = "Pakistan";
                            }
                        }
                        txt_operator_name.setText(operator_name);
                        txt_state_name.setText(state_name);
                        txt_country_name.setText(selectedCountry);
                        txtadd.setText("");

                        // Uses the device locale for the address text; an IOException from the
                        // lookup leaves the address view empty.
                        Geocoder gcd = new Geocoder(SearchNumber_Activity_Rudra.this, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one address at the coordinates of the matching row.
                            addresses = gcd.getFromLocation( Double.valueOf(latitude).doubleValue(),Double.valueOf(longitude).doubleValue(), 1);
                            StringBuilder sb = new StringBuilder();

                            if (addresses != null && addresses.size() > 0)
                            {
                                // getMaxAddressLineIndex() is -1 when the address has no lines, so
                                // the inclusive loop then runs zero times and the address text
                                // stays empty.
                                int cnn = addresses.get(0).getMaxAddressLineIndex();
                                for (int i = 0; i <= cnn; i++)
                                {
                                    // Each address line is followed by a space, so the shown text
                                    // ends with a trailing space.
                                    sb.append(addresses.get(0).getAddressLine(i)).append(" ");

                                }
                                txtadd.setText(sb.toString());

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A miss clears the input and the earlier results, keeps the error on the
                        // field, and final_cancel records that the search failed.
                        final_cancel = true;
                        txt_operator_name.setText("");
                        txt_state_name.setText("");
                        txt_country_name.setText("");
                        txtadd.setText("");
                        et_mobile_no.setError("Phone number not found.");
                        et_mobile_no.setText("");
                        et_mobile_no.setSelection(et_mobile_no.getText().length());
                        final_focusView = et_mobile_no;
                    }
                    // Runs on hits and misses alike, after the result views are set.
                    getContactname();
                    dismissProgressBar();
                    break;

                // On a query exception no result views change, only the dialog closes.
                case 1:
                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    }



    /**
     * Looks the field's current text up in the phone contacts and shows the first display name,
     * hiding the name view when none is found.
     */
    public void getContactname() {
        try {
            contact_name = "";
            mobile_no = et_mobile_no.getText().toString().trim();
            // The number is URL-encoded into the PhoneLookup filter URI, which matches by phone
            // number.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile_no));
            Cursor cur = getApplicationContext().getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, mobile_no, null, null);
            String name = "";
            // Only the first matching contact is used when several share the number.
            if (cur.moveToFirst()) {
                name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cur.close();
            contact_name = name;

            if (contact_name.length() > 0) {
                txt_contact_name.setVisibility(View.VISIBLE);
                txt_contact_name.setText(contact_name);
            } else {
                txt_contact_name.setVisibility(View.GONE);
              }

        } catch (Exception e) {
            // Any failure, such as missing contacts permission, leaves the name empty and the name
            // view as it was.
            contact_name = "";
        }
    }

    /**
     * Runs the prefix query off the UI thread and reports back only through data_handler;
     * onPostExecute does nothing.
     */
    public class GetSearchDetailTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Cleared first so a miss is never confused with the previous search's result.
                operator_name = "";
                state_name = "";

                // Reads search_no as SearchData left it; starting a task without a valid prefix
                // would query with a stale or null key.
                Cursor cursor = sqlite_adapter.GetSearchResultByMobileno(search_no);
                startManagingCursor(cursor);

                // With several matching rows every field is overwritten each time, so the last
                // row's values win.
                if (cursor.moveToFirst()) {
                    do {
                        mono = cursor.getInt(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_MOBILE_NO));
                        operator_name = cursor.getString(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_OPERATOR_NAME));
                        state_name = cursor.getString(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_STATE_NAME));
                        icon_value = cursor.getInt(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_ICON_VALUE));
                        latitude = cursor.getString(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_LATITUDE));
                        longitude = cursor.getString(cursor.getColumnIndex(SQLiteAdapter_Rudra.KEY_LONGITUDE));
                    } while (cursor.moveToNext());
                }
                // Message 0 is sent even when no row matched; the handler tells hit from miss by
                // the empty strings.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // Message 1 makes the handler close the progress dialog without updating any view.
                data_handler.sendMessage(data_handler.obtainMessage(1));
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, share, rate, privacy and contact are handled here and return true; any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                return true;
            case R.id.share:
                // Share and rate first check connectivity and show a toast instead when offline.
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text contains a store link built from this app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Caller Name & Address Loacation application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.rate:
                if (isOnline()) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.privacy:
                // CLEAR_TOP brings an existing privacy screen in the task forward instead of
                // stacking a new one.
                Intent in = new Intent(this, Privacy_Policy_Activity_Rudra.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;


            case R.id.contact:
                // The message/rfc822 type limits the chooser to email apps; the subject and body
                // start empty.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // With no app able to handle the chooser, the exception is ignored and the tap
                    // does nothing.
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A network that is still connecting also counts as online; no active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Recreates the dialog if it was dropped, so a search always shows progress.
     */
    public void showProgressBar() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.show("");
        } else {
            mCustomProgressDialog = new CustomProgressDialog(this);
            mCustomProgressDialog.show("");
        }
    }

    /**
     * Does nothing if no dialog exists, so it is harmless to call from every handler branch.
     */
    public void dismissProgressBar() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss("");
        }
    }

    /**
     * Finishes straight away with no interstitial step.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Same ad-then-finish logic as the toolbar back view and the home item.
     */
    @Override
    public void onBackPressed() {
        ad_code = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate, after the superclass has run its own teardown.
        sqlite_adapter.close();
    }

}
