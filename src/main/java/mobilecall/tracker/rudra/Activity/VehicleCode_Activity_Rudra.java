/*
 * Looks up a typed entry in the local database through DBHelper.getRTO and shows the vehicle_city
 * and vehicle_code values of the matching row, with autocomplete suggestions taken from a
 * string-array resource. When the device is online and RudraConst.isActive_adMob is set, it loads
 * a banner and an interstitial ad. Both exit paths, the up button and back, set ad_code to 1 and
 * then show the interstitial if it has loaded. In that case the interstitial's onAdClosed finishes
 * the screen; otherwise the screen finishes at once. The options menu sends mail, opens the store
 * page, shares a link, or opens the privacy policy screen.
 */
package mobilecall.tracker.rudra.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

import mobilecall.tracker.rudra.DBHelper;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;

public class VehicleCode_Activity_Rudra extends AppCompatActivity {
    DBHelper dbHelper;
    Cursor cursor;

    Context context;
    Toolbar anim_toolbar;
    Button btnSearchRTO;
    TextView txtCityName, txtRTO;
    AutoCompleteTextView autoCompleteTextView;
    ArrayList<String> Liste = new ArrayList<String>();
    private ArrayAdapter<String> arrayAdapter;
    RelativeLayout layout;

    BannerView bannerView1;

    InterstitialAd mInterstitialAd;
    /**
     * Zero until an exit path sets it to 1. onAdClosed reads it to decide whether dismissing the
     * interstitial should also close this screen. It is never reset in this class, so once an exit
     * has been attempted, every later ad close finishes the activity.
     */
    int ad_code;

    /**
     * Loading is asynchronous, so isLoaded() stays false until the request completes, and exit
     * paths call finish() directly in the meantime.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_vehicle_activity);

        context = this;

        anim_toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dbHelper = new DBHelper(this);

        bannerView1 = (BannerView) findViewById(R.id.banner1);
        // Created even when offline or with ads off, so the exit paths can always call isLoaded()
        // on it. Without an ad unit and a request it never loads, and they finish directly.
        mInterstitialAd = new InterstitialAd(VehicleCode_Activity_Rudra.this);

        // Offline, the banner is hidden. Online but with RudraConst.isActive_adMob false, no ad is
        // requested and the banner keeps the visibility its layout gives it.
        if(isOnline())
        {

            if (RudraConst.isActive_adMob)
            {

                // Any exception during ad setup is caught and ignored, so the lookup screen still
                // works without ads.
                try
            {

                bannerView1.loadAd(new BannerAdRequest());
                bannerView1.setVisibility(View.VISIBLE);

                // The listener only defers to the default onError; a failed banner load changes
                // nothing on screen.
                bannerView1.setBannerListener(new BannerListener() {
                    @Override
                    public void onError(AppnextError error) {
                        super.onError(error);
                    }
                });


                mInterstitialAd.setAdUnitId(RudraConst.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Leave the screen once the ad shown on exit is dismissed
                        if (ad_code == 1)
                        {
                            finish();
                        }
                        // Preloads the next interstitial after every close so a later exit can
                        // show one. When ad_code is 1 this still runs after finish(), which only
                        // schedules the close.
                        requestNewInterstitial();
                    }
                });

                // First load, started early so an ad may be ready by the time the user leaves.
                requestNewInterstitial();
            }
            catch (Exception e)
            {

            }
            }

        }
        else
        {
            bannerView1.setVisibility(View.GONE);
        }

        // The returned database is not kept; the call only opens it through the helper before the
        // first search.
        dbHelper.getReadableDatabase();
        Liste = new ArrayList<String>();

        String[] ITEMS = getResources().getStringArray(R.array.rto_vehicle);

        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.searchRTO);
        btnSearchRTO = (Button) findViewById(R.id.btnSearchRTO);
        txtCityName = (TextView) findViewById(R.id.txtCityName);
        txtRTO = (TextView) findViewById(R.id.txtRTO);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, ITEMS);
        autoCompleteTextView.setAdapter(adapter);
        // Suggestions appear only after two characters have been typed.
        autoCompleteTextView.setThreshold(2);

        btnSearchRTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Input made only of spaces counts as empty and shows a toast. The query itself
                // receives the text as typed, without trimming.
                if (TextUtils.isEmpty(autoCompleteTextView.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    cursor = dbHelper.getRTO(autoCompleteTextView.getText().toString());
                    // Both fields are cleared first so that a search with no matching rows leaves
                    // them blank instead of showing the previous result.
                    txtCityName.setText("");
                    txtRTO.setText("");
                    // Each row overwrites the two fields, so with several matches only the last
                    // row's values remain; for example, two rows leave the second row's city and
                    // code on screen.
                    while (cursor.moveToNext())
                    {
                        txtCityName.setText(cursor.getString(cursor.getColumnIndex("vehicle_city")));
                        txtRTO.setText(cursor.getString(cursor.getColumnIndex("vehicle_code")));
                    }
                    // The cursor is closed after the loop, and the keyboard is then hidden so the
                    // result is not covered.
                    cursor.close();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true; any other id goes to the default handler.
        switch (item.getItemId())
        {
            // The up button behaves like back: ad_code is set before showing the ad so that
            // closing it finishes the activity.
            case android.R.id.home:
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                return true;

            case R.id.contact:
                // Opens a mail chooser with a fixed recipient and an empty subject and body. If no
                // app can handle it, the ActivityNotFoundException is ignored and nothing happens.
                Intent contact = new Intent(Intent.ACTION_SEND);
                contact.setType("message/rfc822");
                contact.putExtra(Intent.EXTRA_EMAIL
                        , new String[]{"contact@mail.example"});
                contact.putExtra(Intent.EXTRA_SUBJECT, "");
                contact.putExtra(Intent.EXTRA_TEXT, "");
                try
                {
                    startActivity(Intent.createChooser(contact, "Send mail..."));
                } catch (ActivityNotFoundException ex)
                {
                }
                return true;

            case R.id.rate:
                // The store URL is built from this app's package name. Offline, a toast is shown
                // instead and the item still counts as handled.
                if (isOnline())
                {
                    Intent rate = new Intent(Intent.ACTION_VIEW);
                    rate.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(rate);
                    return true;
                }
            else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return true;
                }

            case R.id.share:
                // Shares a text containing the same store link, and only when online; otherwise it
                // shows the same toast.
                if (isOnline())
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Caller Name & Address Loacation application. Check it out:http://play.google.com/store/apps/details?id=" + context
                            .getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "Share with Friends"));
                    return true;
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return true;
                }

            case R.id.privacy:
                // With FLAG_ACTIVITY_CLEAR_TOP, if the policy screen is already on the back stack,
                // the activities above it are cleared instead of a second copy being stacked.
                Intent privacy = new Intent(VehicleCode_Activity_Rudra.this, Privacy_Policy_Activity_Rudra.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so leaving depends on finish() here or in onAdClosed. With a loaded
        // ad, back shows the ad and the screen stays until it is dismissed.
        ad_code = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which yields false. A
     * network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
