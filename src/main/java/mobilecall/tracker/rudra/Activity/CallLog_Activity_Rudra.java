/*
 * Shows the device's calls from the last seven days that can be matched to a mobile operator and
 * region, with a banner and an interstitial ad when online. setview builds the screen, opens the
 * local SQLite adapter and starts GetAllCallLogsTask, which reads the system call log off the main
 * thread. For each call it strips the dialling prefix, looks up operator and region by the leading
 * digits, and keeps only matched calls in array_call_logs. It then posts message 0 to DataHandler,
 * which runs on the main thread and binds the list or shows the empty-state text. array_call_logs
 * is shared by the task, the handler and the item click listener.
 */
package mobilecall.tracker.rudra.Activity;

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
import android.provider.CallLog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mobilecall.tracker.rudra.CustomProgressDialog;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;
import mobilecall.tracker.rudra.adapter.CallLogsAdapter;
import mobilecall.tracker.rudra.classes.CallLogsClass;
import mobilecall.tracker.rudra.classes.MobileNoFinderData;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

/**
 * Single screen that owns the call list, the lookup database handle and both ads. Most working
 * values of the background loop are fields rather than locals, so each call log row overwrites
 * them in turn.
 */
public class CallLog_Activity_Rudra extends AppCompatActivity {
    String TAG = "CallLogActivity ::";
    BannerView bannerView1;
    /**
     * Static handle to the running instance, set in setview and cleared in onDestroy so it does
     * not outlive the screen.
     */
    public static Activity call_log_activity;
    /**
     * Filled by the background task and read on the main thread by DataHandler and
     * CallLogItemClickListener; it holds only calls whose operator and region were found.
     */
    ArrayList<CallLogsClass> array_call_logs = new ArrayList<CallLogsClass>();

    GetAllCallLogsTask get_all_call_logs_task;

    ListView call_logs_listview;
    CallLogsAdapter call_logs_adapter;

    TextView txt_no_call_logs;

    private CustomProgressDialog mCustomProgressDialog;

    public static Typeface font_type;

    Context context;
    ActionBar actionBar;
    Context mContext;
    TextView txt_actionTitle;
    Toolbar anim_toolbar;

    RelativeLayout layout;

    String current_date;
    SimpleDateFormat df;
    Date current_datetime, before_7_days_datetime;
    Cursor managedCursor;
    CallLogsClass call_logs_class;
    String contactName = "", contactNumber = "";
    String call_type;
    Bitmap call_type_image;
    Bitmap user_image;

    SQLiteAdapter_Rudra sqlite_adapter;

    InterstitialAd mInterstitialAd;
    /**
     * Set to 1 by back and home so that closing the interstitial also finishes the screen; at 0
     * closing the ad only preloads the next one.
     */
    int ad_code;

    String selected_contact_no, selected_contact_name;

    String latitude, longitude;
    int icon_value;
    boolean is_call_from_pak;
    String search_no;
    int mono;
    ArrayList<MobileNoFinderData> array_search;
    String operator_name = "", state_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setview();
    }

    /**
     * Loads the next interstitial into mInterstitialAd. It is called at start-up and again after
     * each close, so a fresh ad is ready for the next back press.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does all screen setup inside one try block, so any failure here is printed and leaves the
     * rest of the setup undone.
     */
    private void setview() {
        try {
            setContentView(R.layout.rudra_call_logs_activity);

            mContext = this;
            context = this;
            anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(anim_toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            call_log_activity = this;

            bannerView1 = (BannerView) findViewById(R.id.banner1);

            mInterstitialAd = new InterstitialAd(this);

            // Ads are loaded only when a network is up and the ad flag is on; offline, the banner
            // is hidden and the interstitial never loads, so back and home finish at once.
            if (isOnline()) {
                if (RudraConst.isActive_adMob) {
                    try {
                        BannerAdRequest bannerAdRequest = new BannerAdRequest();
                        bannerView1.loadAd(bannerAdRequest);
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
                                // After a back or home press (ad_code 1), closing the ad ends the
                                // screen as the press would have without an ad.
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


            // Kept static so other classes can reuse the same typeface without loading the asset
            // again.
            font_type = Typeface.createFromAsset(getAssets(),
                    "ROBOTO-MEDIUM.TTF");


            // Opened here and closed in onDestroy; the background task reads operator data through
            // it, so it must be open before the task starts.
            sqlite_adapter = new SQLiteAdapter_Rudra(this);
            sqlite_adapter.openToRead();

            mCustomProgressDialog = new CustomProgressDialog(this);

            txt_no_call_logs = (TextView) findViewById(R.id.call_log_txt_no_calllogs);
            txt_no_call_logs.setTypeface(font_type);
            txt_no_call_logs.setVisibility(View.GONE);

            call_logs_listview = (ListView) findViewById(R.id.call_log_listview);

            // Shared default bitmaps decoded once; call_type_image is the fallback icon for call
            // types outside outgoing, incoming and missed.
            user_image = BitmapFactory.decodeResource(getResources(), R.drawable.img_user_icon);

            call_type_image = BitmapFactory.decodeResource(getResources(), R.drawable.icon_call);

            // Started last, after the views and database are ready, because the task reads
            // sqlite_adapter and its result handler touches txt_no_call_logs and
            // call_logs_listview.
            get_all_call_logs_task = new GetAllCallLogsTask();
            get_all_call_logs_task.execute();

            call_logs_listview.setOnItemClickListener(new CallLogItemClickListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sqlite_adapter != null) {
            sqlite_adapter.close();
        }
        // Clears the static reference so nothing reaches a destroyed screen through it.
        call_log_activity = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Marks the exit path so the ad listener finishes the screen when the interstitial is
        // dismissed.
        ad_code = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * Lazily creates the dialog if it was never made, so it is safe to call before setview has
     * reached that step.
     */
    public void showProgressBar() {
        if (mCustomProgressDialog != null) {

            mCustomProgressDialog.show("");
        } else {
            mCustomProgressDialog = new CustomProgressDialog(this);
            mCustomProgressDialog.show("");
        }
    }

    public void dismissProgressBar() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back; privacy opens a policy screen; share and rate need a network and
        // show a toast without one; contact opens an email chooser.
        switch (item.getItemId()) {
            case android.R.id.home:
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                return true;
            case R.id.privacy:
                Intent privacy_intent = new Intent(this, Privacy_Policy_Activity_Rudra.class);
                privacy_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy_intent);
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "Hi! I'm using a great Caller Name & Address Loacation application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return true;
                }
            case R.id.rate:
                if (isOnline()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return true;
                }
            case R.id.contact:
                Intent email_intent = new Intent(Intent.ACTION_SEND);
                email_intent.setType("message/rfc822");
                email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                email_intent.putExtra(Intent.EXTRA_SUBJECT, "");
                email_intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // Failure to find any mail app is caught and ignored, so the menu tap then
                    // does nothing.
                    startActivity(Intent.createChooser(email_intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the query and number matching on a worker thread; results reach the UI through
     * data_handler, and onPostExecute only closes the progress dialog.
     */
    public class GetAllCallLogsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            try {
                showProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public String doInBackground(String... arg0) {

            try {
                // Cleared first so that running the task again does not append duplicate rows.
                array_call_logs.clear();

                Calendar now = Calendar.getInstance();
                // This pattern has no seconds, so parsing the formatted time back gives the
                // current time cut to the minute; at 14:35:50 the window ends at 14:35:00 and
                // starts seven days before that.
                df = new SimpleDateFormat("dd-MM-yyyy HH:mm aa");
                current_date = df.format(now.getTime());

                current_datetime = df.parse(current_date);

                Calendar cal = Calendar.getInstance();
                cal.setTime(current_datetime);
                cal.add(Calendar.DAY_OF_YEAR, -7);
                before_7_days_datetime = cal.getTime();

                // CallLog DATE holds epoch milliseconds, so both bounds are passed as millisecond
                // strings for the two placeholders.
                String[] params = new String[]{String.valueOf(before_7_days_datetime.getTime()), String.valueOf(current_datetime.getTime())};

                // Newest calls come first, and the list keeps that order since rows are appended
                // as read.
                managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE + ">=? AND " + CallLog.Calls.DATE + "<=?", params, CallLog.Calls.DATE + " DESC");

                int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

                while (managedCursor.moveToNext()) {
                    String contact_name = managedCursor.getString(name);
                    String phnum = managedCursor.getString(number).trim();
                    String call_type1 = managedCursor.getString(type).trim();
                    String call_date = managedCursor.getString(date).trim();
                    // Whitespace is removed from the displayed number; trimming alone would leave
                    // inner spaces such as in "98765 43210".
                    String no = phnum.replaceAll("\\s+", "");
                    Date call_date_string = new Date(Long.valueOf(call_date));
                    Log.e(TAG, String.valueOf(call_date_string));

                    String duration1 = managedCursor.getString(duration).trim();
                    // The stored type is numeric text; a non-numeric value throws, which ends the
                    // whole loop in the outer catch and posts no message.
                    int callcode = Integer.parseInt(call_type1);
                    Bitmap img_call_type = null;
                    // CACHED_NAME is null for numbers not saved in contacts.
                    if (contact_name == null) {
                        contact_name = "Unknown";
                    }

                    // Display format uses a 12-hour clock, unlike the 24-hour format used for the
                    // query window.
                    String time_format = "dd/MM/yyyy hh:mm aa";
                    SimpleDateFormat sdf = new SimpleDateFormat(time_format);
                    String date_str = sdf.format(call_date_string);

                    // Type codes other than these three get an empty call_type and the generic
                    // call_type_image.
                    call_type = "";
                    switch (callcode) {

                        case CallLog.Calls.OUTGOING_TYPE:
                            call_type = "OUTGOING";
                            img_call_type = BitmapFactory.decodeResource(getResources(), R.drawable.img_outgoing_call);
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            call_type = "INCOMING";
                            img_call_type = BitmapFactory.decodeResource(getResources(), R.drawable.img_incoming_call);
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            call_type = "MISSED";
                            img_call_type = BitmapFactory.decodeResource(getResources(), R.drawable.img_missed_call);
                            break;
                    }

                    if (img_call_type == null) {
                        img_call_type = call_type_image;
                    }

                    call_logs_class = new CallLogsClass();
                    call_logs_class.contact_name = contact_name.trim();
                    call_logs_class.contact_number = no.trim();
                    call_logs_class.call_type = call_type.trim();
                    call_logs_class.call_type_image = img_call_type;
                    call_logs_class.call_date = date_str.trim();
                    call_logs_class.call_duration = duration1.trim();

                    // contactNumber is a separate working copy for the lookup; the stored
                    // contact_number keeps its original prefix.
                    contactName = "";
                    contactNumber = no.trim();

                    // Removes star and hash signs so service codes shrink and fall under the
                    // ten-digit check below.
                    if (contactNumber.contains("*") || contactNumber.contains("#")) {
                        contactNumber = contactNumber.replace("*", "");
                        contactNumber = contactNumber.replace("#", "");
                    }

                    contactNumber = contactNumber.replaceAll("\\s+", "");

                    // Numbers shorter than ten digits, such as service codes or an empty private
                    // number, cannot be looked up and are left out.
                    if (contactNumber.length() < 10) {
                        continue;
                    }

                    // Strip the country/trunk prefix and pick the prefix used for the operator lookup
                    if (contactNumber.contains("+91")) {
                        // contains matches anywhere in the number, so branch order decides the
                        // prefix. search_no is taken from the stripped number: for example,
                        // "+919876543210" becomes "9876543210" with search_no "9876".
                        contactNumber = contactNumber.substring(3, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 4);
                    } else if (contactNumber.contains("+1")) {
                        contactNumber = contactNumber.substring(2, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.contains("+001")) {
                        contactNumber = contactNumber.substring(4, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.contains("+92")) {
                        contactNumber = contactNumber.substring(3, contactNumber.length());
                        is_call_from_pak = true;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.substring(0, 2).contains("91")) {
                        contactNumber = contactNumber.substring(2, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 4);
                    } else if (contactNumber.substring(0, 2).contains("92")) {
                        contactNumber = contactNumber.substring(2, contactNumber.length());
                        is_call_from_pak = true;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.substring(0, 1).contains("1")) {
                        contactNumber = contactNumber.substring(1, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.substring(0, 3).contains("001")) {
                        contactNumber = contactNumber.substring(3, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 3);
                    } else if (contactNumber.substring(0, 1).contains("0")) {
                        contactNumber = contactNumber.substring(1, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 4);
                    } else if (contactNumber.substring(0, 1).contains("+")) {
                        contactNumber = contactNumber.substring(1, contactNumber.length());
                        is_call_from_pak = false;
                        search_no = contactNumber.substring(0, 4);
                    } else {
                        contactNumber = contactNumber.substring(0, 10);
                        search_no = contactNumber.substring(0, 4);
                    }

                    // Reset per call so an empty lookup leaves both names empty and the call is
                    // dropped below.
                    operator_name = "";
                    state_name = "";

                    // Looks up operator data by the prefix chosen above: four digits on some
                    // branches, three on others.
                    array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);

                    if (array_search != null && array_search.size() > 0) {

                        // Each row overwrites the fields, so when several rows match the prefix
                        // the last one wins.
                        for (int i = 0; i < array_search.size(); i++) {

                            mono = array_search.get(i).mobile_no;
                            operator_name = array_search.get(i).operator_name.trim();
                            state_name = array_search.get(i).state_name.trim();
                            icon_value = array_search.get(i).icon_value;
                            latitude = array_search.get(i).latitude.trim();
                            longitude = array_search.get(i).longitude.trim();
                        }
                    }

                    // Only calls with both an operator and a region are added; others are read but
                    // never shown.
                    if (operator_name.length() > 0 && state_name.length() > 0) {
                        is_call_from_pak = true;
                        // The first two digits of the stripped number decide whether fixed
                        // operator and country names replace the looked-up ones; "3001234567"
                        // gives "30" and takes the first of these branches.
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

                        // Any other two-digit start keeps the operator and region from the lookup.
                        call_logs_class.operator_name = operator_name.trim();
                        call_logs_class.state_name = state_name.trim();

                        array_call_logs.add(call_logs_class);
                    }
                }

                // Sent from the worker thread; DataHandler was built on the main thread, so it
                // fills the list there. On an exception no message is sent and only onPostExecute
                // closes the dialog.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    // Remembers the tapped call log entry
    class CallLogItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The position indexes array_call_logs, the same list given to the adapter, so the tap
            // maps to the row shown.
            selected_contact_name = array_call_logs.get(position).contact_name.trim();
            selected_contact_no = array_call_logs.get(position).contact_number.trim();
        }
    }

    /**
     * Receives task results on the main thread; what 0 means the list is ready, while 1 and 99
     * only close the progress dialog.
     */
    class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "All Download Succeeed...");
                    // With no matched calls the list keeps no adapter and the empty-state text is
                    // shown instead.
                    if (array_call_logs.size() > 0) {
                        txt_no_call_logs.setVisibility(View.GONE);
                        call_logs_adapter = new CallLogsAdapter(CallLog_Activity_Rudra.this,
                                array_call_logs);
                        call_logs_listview.setAdapter(call_logs_adapter);
                    } else {
                        txt_no_call_logs.setVisibility(View.VISIBLE);
                    }
                    dismissProgressBar();
                    break;
                case 1:
                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the activity on the main thread, so it posts to the main looper and its
     * handleMessage may touch views.
     */
    private Handler data_handler = new DataHandler();

    /**
     * True when the active network is connected or connecting; with no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }

    }

}
