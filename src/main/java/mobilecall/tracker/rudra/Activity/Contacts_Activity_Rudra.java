/*
 * Lists the phone's contacts, each with an operator and region looked up from its number, and lets
 * the user filter them by name. setview builds the screen, loads ads when online and starts
 * GetContactsTask. The task reads phone rows, cleans each number, derives a prefix, queries the
 * local database through sqlite_adapter and collects matched contacts into array_contacts. It then
 * posts message 0, or 1 on an exception, to DataHandler, which sorts and shows the list and hides
 * the progress dialog. Typing in the search box rebuilds array_contacts_search and swaps the list
 * adapter, and is_all_contacts_list tells the click listener which list a tapped position indexes.
 */
package mobilecall.tracker.rudra.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mobilecall.tracker.rudra.CustomProgressDialog;
import mobilecall.tracker.rudra.Helper;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;
import mobilecall.tracker.rudra.adapter.ContactAdapter;
import mobilecall.tracker.rudra.adapter.ContactSearchingAdapter;
import mobilecall.tracker.rudra.classes.ContactsClass;
import mobilecall.tracker.rudra.classes.MobileNoFinderData;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

/**
 * Keeps all screen state in instance fields that the UI thread and the background task both read
 * and write.
 */
public class Contacts_Activity_Rudra extends AppCompatActivity {

    String TAG = "ContactsActivity ::";
    public static Activity contacts_activity;
    Context context;
    TextView txt_actionTitle, txt_no_contacts;
    ContactSearchingAdapter contact_search_adapter;
    ContactAdapter contacts_adapter;
    SQLiteAdapter_Rudra sqlite_adapter;
    Cursor contacts;
    /**
     * Every contact that got both an operator and a region, sorted by name once loading ends; list
     * positions index into it while is_all_contacts_list is true.
     */
    ArrayList<ContactsClass> array_contacts = new ArrayList<ContactsClass>();
    /**
     * Name matches for the current search text, cleared and refilled on each keystroke; the same
     * reference is also stored in Helper.array_contacts_search.
     */
    ArrayList<ContactsClass> array_contacts_search = new ArrayList<ContactsClass>();
    ArrayList<MobileNoFinderData> array_search;
    ContactsClass contacts_data;
    GetContactsTask get_contacts_task;
    public static Typeface font_type;
    ListView contacts_listview;
    EditText et_input_text;
    /**
     * search_no first holds the prefix passed to the database lookup, then is reused for the
     * number's first two characters.
     */
    String contactName = "", contactNumber = "", search_no, selected_contact_name, selected_contact_no;
    int icon_value, mono;
    private CustomProgressDialog mCustomProgressDialog;
    String latitude, longitude;
    /**
     * Set to 1 by back and home so the interstitial's close callback finishes the activity; no
     * code shown here sets it back to 0.
     */
    int ad_code;
    boolean is_call_from_pak;
    Bitmap user_image;
    Toolbar anim_toolbar;
    InterstitialAd mInterstitialAd;
    BannerView bannerView1;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInctancedState) {
        super.onCreate(savedInctancedState);

        setview();
    }

    /**
     * True while the list shows array_contacts and false while it shows array_contacts_search; the
     * click listener depends on it matching the current adapter.
     */
    boolean is_all_contacts_list = true;
    /**
     * Loads the next interstitial; it is called once at setup and again after each ad closes, so
     * another can be ready for back or home.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    // =============================================================================
    private void setview() {
        // Any exception during setup is only printed, which can leave the screen partly built.
        try {
            setContentView(R.layout.rudra_contacts_activity);
            anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(anim_toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Static reference to the current instance; it is replaced each time the view is set
            // up and cleared when the activity is destroyed.
            contacts_activity = this;
            context = this;
            bannerView1 = (BannerView) findViewById(R.id.banner1);
            mInterstitialAd = new InterstitialAd(this);
            // Ads load only when a network is connected and the ad flag is on; offline, the banner
            // is hidden.
            if (isOnline()) {
                if (RudraConst.isActive_adMob == true) {
                    try {
                        bannerView1.loadAd(new BannerAdRequest());
                        bannerView1.setVisibility(View.VISIBLE);

                        bannerView1.setBannerListener(new BannerListener() {
                            @Override
                            public void onError(AppnextError error) {
                                super.onError(error);
                            }
                        });

                        mInterstitialAd.setAdUnitId(RudraConst.INTRESTITIAL_AD_PUB_ID);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // Back and home set ad_code to 1 before showing the ad, so the
                                // activity closes only once the user dismisses it.
                                if (ad_code == 1) {
                                    finish();
                                }
                                requestNewInterstitial();
                            }
                        });
                        requestNewInterstitial();
                    } catch (Exception e) {
                    }
                }
            } else {
                bannerView1.setVisibility(View.GONE);
            }
            font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");

            sqlite_adapter = new SQLiteAdapter_Rudra(this);
            // The database stays open for reading until onDestroy closes it, because the
            // background task queries it once for each long enough number.
            sqlite_adapter.openToRead();
            Helper.contacts_counter++;

            mCustomProgressDialog = new CustomProgressDialog(this);

            txt_no_contacts = (TextView) findViewById(R.id.contacts_txt_no_contacts);
            txt_no_contacts.setTypeface(font_type);
            txt_no_contacts.setVisibility(View.GONE);

            contacts_listview = (ListView) findViewById(R.id.contacts_listview);
            et_input_text = (EditText) findViewById(R.id.contacts_et_name);
            et_input_text.setTypeface(font_type);

            user_image = BitmapFactory.decodeResource(getResources(), R.drawable.img_user_icon);
            // The progress dialog is created above so that the task's onPreExecute can show it.
            FillContacts();

            et_input_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke reruns the filter over the full contact list.
                    getSearchContacts(String.valueOf(s));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position refers to whichever list the adapter shows, so the flag picks the
                    // matching array; the chosen name and number are only stored in fields.
                    if (is_all_contacts_list) {
                        selected_contact_name = array_contacts.get(position).contact_name.trim();
                        selected_contact_no = array_contacts.get(position).contact_phone_no.trim();
                    } else if (!is_all_contacts_list) {
                        selected_contact_name = array_contacts_search.get(position).contact_name.trim();
                        selected_contact_no = array_contacts_search.get(position).contact_phone_no.trim();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    private void getSearchContacts(String textToSearch) {
        try {
            array_contacts_search.clear();
            if (textToSearch.length() > 0) {
                for (int i = 0; i < array_contacts.size(); i++) {
                    if (array_contacts.get(i).contact_name.trim().toLowerCase().contains(textToSearch.toLowerCase())) {
                        array_contacts_search.add(array_contacts.get(i));
                    }
                }
            } else {
                array_contacts_search.clear();
            }
            Log.e("article search data size: ", Integer.toString(array_contacts_search.size()));

            Helper.array_contacts_search = array_contacts_search;
            if (array_contacts_search.size() > 0) {
                is_all_contacts_list = false;
                contact_search_adapter = new ContactSearchingAdapter(Contacts_Activity_Rudra.this, array_contacts_search);
                contacts_listview.setAdapter(contact_search_adapter);
            } else {
                Log.e(TAG, "Blank Edittext...");
                is_all_contacts_list = true;
                contacts_adapter = new ContactAdapter(Contacts_Activity_Rudra.this, array_contacts);
                contacts_listview.setAdapter(contacts_adapter);
            }
        } catch (Exception e) {
            Log.e("updateGridViewWithSearchData ", e.getMessage());
            e.printStackTrace();
        }
    }
    // =============================================================================
    private void FillContacts() {
        get_contacts_task = new GetContactsTask();
        get_contacts_task.execute();
    }
    // =============================================================================
    private Handler data_handler = new DataHandler();

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper and handleMessage can update views even though messages come from doInBackground.
     */
    class DataHandler extends Handler {

        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0 means loading finished; an empty result shows the no-contacts text instead of
                // a list.
                case 0:
                    Log.e(TAG, "All Download Succeeed...");
                    if (array_contacts.size() > 0) {
                        Collections.sort(array_contacts, new ContactNameComparator());
                        is_all_contacts_list = true;
                        txt_no_contacts.setVisibility(View.GONE);
                        contacts_adapter = new ContactAdapter(Contacts_Activity_Rudra.this, array_contacts);
                        contacts_listview.setAdapter(contacts_adapter);
                    } else {
                        txt_no_contacts.setVisibility(View.VISIBLE);
                    }
                    dismissProgressBar();
                    break;
                // 1 is posted when loading throws; only the dialog is dismissed, so the list stays
                // empty.
                case 1:
                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
            }

        }

        class ContactNameComparator implements Comparator<ContactsClass> {
            @Override
            public int compare(ContactsClass o1, ContactsClass o2) {
                // Contact Name A-Z ASC sorting
                return o1.contact_name.compareTo(o2.contact_name);
            }
        }
    }
    // =============================================================================
    public class GetContactsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up while contacts
            // load.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Clearing first makes a repeated run rebuild the list instead of appending
                // duplicates.
                array_contacts.clear();
                // Queries phone-number rows, so a contact with several numbers yields one row, and
                // possibly one list entry, per number.
                contacts = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                while (contacts.moveToNext()) {
                    String contact_id = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID));
                    String contact_name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contact_phone_no = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A row without a number has nothing to look up, and a row without a name is
                    // listed as "Unknown".
                    if (contact_phone_no == null) {
                        continue;
                    }
                    if (contact_name == null) {
                        contact_name = "Unknown";
                    }
                    // The stored number keeps symbols such as "-" but loses all whitespace.
                    contact_phone_no = contact_phone_no.replaceAll("\\s+", "");
                    contacts_data = new ContactsClass();
                    contacts_data.contact_id = contact_id.trim();
                    contacts_data.contact_name = contact_name.trim();
                    contacts_data.contact_phone_no = contact_phone_no.trim();
                    contactName = "";
                    contactNumber = contact_phone_no.trim();
                    // contactNumber is a second, cleaned copy used only for the lookup; "*", "#",
                    // "-" and whitespace are stripped from it.
                    if (contactNumber.contains("*") || contactNumber.contains("#")) {
                        contactNumber = contactNumber.replace("*", "");
                        contactNumber = contactNumber.replace("#", "");
                    }
                    if (contactNumber.contains("-")) {
                        contactNumber = contactNumber.replace("-", "");
                    }
                    contactNumber = contactNumber.replaceAll("\\s+", "");
                    // Numbers of eight characters or fewer after cleaning are never looked up and
                    // never listed.
                    if (contactNumber.length() > 8) {
                        // Pick the number prefix used to look up operator and region
                        if (contactNumber.contains("+91")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(3, 7);
                        } else if (contactNumber.contains("+1")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(2, 5);
                        } else if (contactNumber.contains("+001")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(4, 7);
                        } else if (contactNumber.contains("+92")) {
                            is_call_from_pak = true;
                            search_no = contactNumber.substring(3, 6);
                        } else if (contactNumber.substring(0, 2).contains("91")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(2, 6);
                        } else if (contactNumber.substring(0, 2).contains("92")) {
                            is_call_from_pak = true;
                            search_no = contactNumber.substring(2, 5);
                        } else if (contactNumber.substring(0, 1).contains("1")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(1, 4);
                        } else if (contactNumber.substring(0, 3).contains("001")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(3, 6);
                        } else if (contactNumber.substring(0, 1).contains("0")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(1, 5);
                        } else if (contactNumber.substring(0, 1).contains("+")) {
                            is_call_from_pak = false;
                            search_no = contactNumber.substring(1, 5);
                        } else {
                            // No pattern matched, so the first four characters are used:
                            // "3001234567" gives "3001".
                            search_no = contactNumber.substring(0, 4);
                        }
                        // Reset for each contact so a failed lookup cannot carry over the previous
                        // contact's operator and region.
                        operator_name = "";
                        state_name = "";

                        array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);
                        // When several rows come back, the loop leaves the fields holding the
                        // values of the last row.
                        if (array_search != null && array_search.size() > 0) {
                            for (int i = 0; i < array_search.size(); i++) {
                                mono = array_search.get(i).mobile_no;
                                operator_name = array_search.get(i).operator_name.trim();
                                state_name = array_search.get(i).state_name.trim();
                                icon_value = array_search.get(i).icon_value;
                                latitude = array_search.get(i).latitude.trim();
                                longitude = array_search.get(i).longitude.trim();
                            }
                        }
                        // A contact is added only when its lookup gave both an operator and a
                        // region.
                        if ((operator_name.length() > 0) && (state_name.length() > 0)) {
                            is_call_from_pak = true;
                            // The first two characters of the cleaned number can then replace the
                            // looked-up values with fixed ones. "3001234567" gives "30" and is
                            // replaced, while "03001234567" gives "03", so its database values
                            // stay.
                            search_no = contactNumber.substring(0, 2).trim();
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
                            contacts_data.operator_name = operator_name.trim();
                            contacts_data.state_name = state_name.trim();
                            array_contacts.add(contacts_data);
                        }
                    }
                }
                // The cursor is closed only on this normal path, after which completion is posted
                // as message 0.
                contacts.close();
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading aborts the whole load and posts message 1,
                // discarding nothing already collected but skipping the sort and display.
                data_handler.sendMessage(data_handler.obtainMessage(1));
            }
            // The result is not used; the handler, not onPostExecute, reports completion.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    /**
     * Scratch values that doInBackground reuses for each contact's lookup result.
     */
    String operator_name = "", state_name = "";

    // =============================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sqlite_adapter != null) {
            // Closes the database opened in setview.
            sqlite_adapter.close();
        }
        // Clears the static reference so it does not keep this destroyed instance.
        contacts_activity = null;
    }

    // =============================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // =============================================================================
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button follows the same ad-then-finish path as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                return true;
            case R.id.rate:
                // Opening the store page is offered only when a network is connected; otherwise a
                // toast is shown.
                if (isOnline()) {
                    Intent rate_intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName()));
                    rate_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(rate_intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Caller Name & Address Loacation application. Check it out:http://play.google.com/store/apps/details?id="
                            + context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(this, Privacy_Policy_Activity_Rudra.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can handle the mail intent, the exception is swallowed and the tap
                // does nothing.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // =============================================================================
    // This method is used for to check the Internet Connection..
    public boolean isOnline() {
        // Returns true when there is an active network that is connected or connecting, and false
        // when there is none.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    // =============================================================================
    @Override
    public void onBackPressed() {
        // If no interstitial is loaded yet the activity finishes at once; otherwise it finishes
        // from onAdClosed.
        ad_code = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Show the progress bar
     */
    public void showProgressBar() {
        // Creates the dialog if the field is still null, so this can run even before setview has
        // built it.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.show("");
        } else {
            mCustomProgressDialog = new CustomProgressDialog(this);
            mCustomProgressDialog.show("");
        }
    }

    /**
     * Dismisses the progress bar
     */
    public void dismissProgressBar() {
        // Does nothing if the dialog was never created.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss("");
        }
    }
}
