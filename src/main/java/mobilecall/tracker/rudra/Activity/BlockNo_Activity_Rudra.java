/*
 * Manages a call block list on one screen: exact phone numbers and number prefixes ("patterns")
 * are read from two SQLite tables, merged into one JSONArray with numbers first, and shown in a
 * ListView through the inner adapter. New numbers come from the call log screen, the contacts
 * screen or a manual entry dialog, and tapping a row opens delete or edit dialogs. Each change
 * writes SQL through DataHelper, re-queries both tables and installs a new adapter; the adapter
 * also republishes its array into json_dataArr, which the row click handler indexes by position.
 * onResume enables the call receiver and sends a broadcast before reloading. Banner and
 * interstitial ads are set up only when a network is available.
 */
package mobilecall.tracker.rudra.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;

import mobilecall.tracker.rudra.CallReceiver;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;
import mobilecall.tracker.rudra.Start_Stop_Prefrence;
import mobilecall.tracker.rudra.contacts.ContactsPhone_Activity_Rudra;
import mobilecall.tracker.rudra.sqlite.DataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockNo_Activity_Rudra extends AppCompatActivity {


    ListView listView;
    ItemsAdapter adapter;
    ImageView icon_back, icon_plus;
    LinearLayout linear_View;
    /**
     * json_dataArr always mirrors the array of the adapter currently installed, because the
     * adapter constructor assigns it, so list positions from clicks index straight into it. The
     * two black_list arrays hold the latest query result of each table, and json_dataArr_temp
     * holds the merge built in onResume.
     */
    JSONArray json_dataArr = new JSONArray(), json_dataArr_black_list = new JSONArray(),
            json_dataArr_black_list_pattern = new JSONArray(), json_dataArr_temp = new JSONArray();
    Toolbar anim_toolbar;
    Context ctx = this;
    Start_Stop_Prefrence start_stop_pref;
    DataHelper data_helper;
    /**
     * Intent action of the broadcast that start_service sends every time it runs.
     */
    public static final String BROADCAST = "com.example.blockcalls.android.action.broadcast";
    BroadcastReceiver CallBlocker;
    Button btn_no, btn_no_pattern;
    String get_string_no, get_string_patern;
    /**
     * Each dialog is kept in a field so that its button listeners can dismiss it when clicked:
     * alert is the manual add dialog, alertD the choice and delete-or-edit chooser, alert_temp the
     * delete confirmation and alert_temp_2 the edit dialog. Opening another dialog of the same
     * kind overwrites the field.
     */
    AlertDialog alert, alertD, alert_temp, alert_temp_2;
    TextView txt_msg;
    BannerView bannerView1;
    InterstitialAd mInterstitialAd;
    /**
     * Stays 0 until onBackPressed sets it to 1; the interstitial close listener finishes the
     * activity only when it is 1, so an ad closed for any other reason just reloads.
     */
    int ad_code;
    RelativeLayout layout;
    LinearLayout ll_calllog, ll_contactadd, ll_manualy;

    //==================internet connection code=========================
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network; a connection that is still being set up already
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request and loads it into the one interstitial instance. It runs once in
     * onCreate and again after every close, so a loaded ad can be ready for the next back press.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_blockno1_activity);


        // The toolbar's up arrow calls finish() directly, so leaving this way never goes through
        // the interstitial that onBackPressed shows.
        anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        anim_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bannerView1 = (BannerView) findViewById(R.id.banner1);
        mInterstitialAd = new InterstitialAd(BlockNo_Activity_Rudra.this);

//============================Add mobs code==========================================//

        if (isOnline()) {
            // Ads are set up only when online and the global flag is on; any exception is
            // swallowed so that an ad failure cannot stop the rest of onCreate. Offline, the
            // banner is hidden; online with the flag off, its visibility stays as the layout sets
            // it.
            if (RudraConst.isActive_adMob) {
                try {
                    bannerView1.loadAd(new BannerAdRequest());
                    bannerView1.setVisibility(View.VISIBLE);
                    bannerView1.setBannerListener(new BannerListener() {
                        @Override
                        public void onError(AppnextError appnextError) {
                            super.onError(appnextError);
                        }
                    });
                    mInterstitialAd.setAdUnitId(RudraConst.INTRESTITIAL_AD_PUB_ID);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reached after the user closes an ad; when the close followed a back
                            // press, the screen is left here instead of in onBackPressed.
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


        // Preferences and the database helper must exist before onResume, which runs after
        // onCreate and uses both.
        start_stop_pref = new Start_Stop_Prefrence(ctx);
        data_helper = new DataHelper(ctx);
        listView = (ListView) findViewById(R.id.list);
        linear_View = (LinearLayout) findViewById(R.id.linear_View);
        txt_msg = (TextView) findViewById(R.id.txt_msg);

        // Rows that carry a phone_no key go straight to the delete confirmation; rows with
        // patern_no go to the delete-or-edit chooser. If a row has both keys, phone_no wins. A
        // missing id or name key throws a JSONException, which is only logged, so the tap does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    view.setSelected(false);
                    JSONObject jObj = json_dataArr.getJSONObject(position);
                    Log.e("jObj", jObj.toString());
                    if (jObj.has("phone_no")) {
                        Log.e("id phone", jObj.getString("id").toString());
                        show_dialog_conform_delete(jObj.getString("phone_no").toString(), jObj.getString("id").toString());
                    } else if (jObj.has("patern_no")) {
                        String name = jObj.getString("name").toString();
                        if (name.length() == 0) {
                            name = "";
                        }
                        Log.e("id pattern", jObj.getString("id").toString());
                        show_dialog_ask_del_edit_pattern(jObj.getString("patern_no").toString(),
                                jObj.getString("id").toString(), name);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Three ways to add a number: the call log picker, the contacts picker and the manual
        // entry dialog. Entries added on the other two screens appear here when onResume reloads
        // the list.
        ll_calllog = (LinearLayout) findViewById(R.id.ll_calllog);
        ll_contactadd = (LinearLayout) findViewById(R.id.ll_contacts_add);
        ll_manualy = (LinearLayout) findViewById(R.id.ll_manually);

        ll_calllog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlockNo_Activity_Rudra.this, GetLogs_No_Activity_Rudra.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front
                // and clears the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        ll_contactadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ContactsPhone_Activity_Rudra.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        ll_manualy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_patern = "Enter no";
                showInputDialog_No(get_patern);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before show() so that the ad's close listener knows to finish the activity; with no
        // ad loaded, the screen closes at once.
        ad_code = 1;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to the screen, including from the call log and contacts
            // pickers. Both queries must refill their fields before the merge. A failed query
            // leaves its field at its previous value, which starts as an empty array. If the merge
            // throws, json_dataArr_temp keeps the previous merge, and check_visibility_no still
            // runs because it is outside the try.
            start_service();

            get_blacklistedno_new();
            get_blacklistedno_pattern();
            json_dataArr_temp = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        check_visibility_no(json_dataArr_temp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the app cache directory each time the activity is destroyed; failures are
            // only logged.
            trimCache(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();

    }

    /**
     * Enables the CallReceiver manifest component so the system delivers broadcasts to it, with
     * DONT_KILL_APP keeping the process alive while the state changes. It then stores the started
     * state (1) in preferences and sends the BROADCAST intent with a send_data extra. It is called
     * on every resume and after each manual add.
     */
    public void start_service() {
        try {
            ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(BlockNo_Activity_Rudra.this, CallReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            start_stop_pref.start_stop_service(1);
            start_stop_pref.start_stop_service(1);

            Intent intent = new Intent(BROADCAST);
            Bundle bundle = new Bundle();
            bundle.putString("send_data", "test");
            intent.putExtras(bundle);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With at least one entry, it hides the empty-state view and installs a new adapter, which
     * also replaces json_dataArr. With none, it shows the "No numbers are blocked" message and
     * hides the list. Example: 2 numbers plus 1 pattern gives a length of 3, so the list is shown.
     */
    public void check_visibility_no(final JSONArray jArr_main) {
        try {
            if (jArr_main.length() > 0) {
                linear_View.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter = new ItemsAdapter(ctx, jArr_main);
                listView.setAdapter(adapter);
            } else {
                linear_View.setVisibility(View.VISIBLE);
                txt_msg.setText("No numbers are blocked");
                listView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces json_dataArr_black_list with every row of the exact-number table, highest id first.
     * The database is opened and closed around each query. If getRecordSet throws, CloseDb is
     * skipped and the field keeps its old contents.
     */
    public void get_blacklistedno_new() {
        try {
            data_helper.open();
            String qry = "select * from black_listno_tbl_new order by id desc";
            json_dataArr_black_list = data_helper.getRecordSet(qry);
            data_helper.CloseDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as get_blacklistedno_new, but for the pattern table; its rows carry patern_no instead
     * of phone_no, which is how the adapter and click handler tell the kinds apart.
     */
    public void get_blacklistedno_pattern() {
        try {
            data_helper.open();
            String qry = "select * from patern_listno_tbl_new order by id desc";
            json_dataArr_black_list_pattern = data_helper.getRecordSet(qry);
            data_helper.CloseDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts every element of arr1 first, then every element of arr2, keeping the order of each.
     * Example: numbers [A, B] and patterns [P] give [A, B, P], so positions 0–1 are numbers and
     * position 2 is a pattern. Neither input is changed.
     */
    private JSONArray concatArray(JSONArray arr1, JSONArray arr2)
            throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            result.put(arr2.get(i));
        }
        return result;
    }

    /**
     * Builds list rows straight from a JSONArray of table rows. The constructor also assigns the
     * outer json_dataArr, so the click handler reads the same array that the rows were drawn from.
     */
    private class ItemsAdapter extends BaseAdapter {
        JSONObject jObj;

        public ItemsAdapter(Context context, JSONArray jArr) {
            inflater = LayoutInflater.from(context);
            json_arr = jArr;
            json_dataArr = json_arr;
        }

        @Override
        public int getCount() {

            return json_arr.length();
        }

        @Override
        public Object getItem(int i) {

            // getItem and getItemId return fixed values; code that needs a row reads json_dataArr
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }


        private LayoutInflater inflater;
        JSONArray json_arr;

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Inflates show_number_cell only when there is no view to reuse and keeps its two
            // TextViews in a ViewHolder tag, so recycled rows skip the findViewById lookups.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.show_number_cell, null);
                holder = new ViewHolder();
                holder.txt_no = (TextView) convertView.findViewById(R.id.testtest);
                holder.txt_no2 = (TextView) convertView.findViewById(R.id.txt_no2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                // jObj is a single adapter field, overwritten on every getView call, so it only
                // holds the row being drawn right now.
                jObj = json_arr.getJSONObject(position);
                // Top line: the name if it is non-empty, else the phone number, else "Number
                // starts with: " plus the pattern. Example: {name:"", patern_no:"0800"} shows
                // "Number starts with: 0800" on top and "0800" below. Every row needs a name key,
                // even an empty one, because getString throws otherwise and the catch then leaves
                // both texts unset for that position.
                if (!jObj.getString("name").equalsIgnoreCase("")) {
                    holder.txt_no.setText(jObj.getString("name"));
                } else if (jObj.has("phone_no")) {
                    holder.txt_no.setText(jObj.getString("phone_no"));
                } else if (jObj.has("patern_no")) {
                    holder.txt_no.setText("Number starts with: " + jObj.getString("patern_no"));
                }
                // The second line always shows the raw number or pattern, so a named entry still
                // shows what is blocked.
                if (jObj.has("phone_no")) {
                    holder.txt_no2.setText(jObj.getString("phone_no"));
                } else if (jObj.has("patern_no")) {
                    holder.txt_no2.setText(jObj.getString("patern_no"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


    }

    /**
     * Offers the same three sources as the onCreate panels. Tapping the background dismisses the
     * dialog, and both ll_no and txt_contacts open the contacts screen. These intents carry no
     * CLEAR_TOP flag, unlike the ones in onCreate.
     */
    protected void choice_InputDialog() {
        LayoutInflater li = LayoutInflater.from(ctx);
        View choiceview = li.inflate(R.layout.choice_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(choiceview);
        LinearLayout ll_no = (LinearLayout) choiceview.findViewById(R.id.linear_layout3);
        LinearLayout ll_pattern = (LinearLayout) choiceview.findViewById(R.id.linear_layout4);
        TextView txt_calllog = (TextView) choiceview.findViewById(R.id.txt_calllog);
        TextView txt_contacts = (TextView) choiceview.findViewById(R.id.txt_contacts);
        TextView txt_manualy = (TextView) choiceview.findViewById(R.id.txt_no);
        LinearLayout ll = (LinearLayout) choiceview.findViewById(R.id.linear_layout2);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
        txt_calllog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                Intent intent = new Intent(BlockNo_Activity_Rudra.this, GetLogs_No_Activity_Rudra.class);
                startActivity(intent);
            }
        });
        ll_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                Intent intent = new Intent(BlockNo_Activity_Rudra.this, ContactsPhone_Activity_Rudra.class);
                startActivity(intent);
            }
        });
        txt_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                Intent intent = new Intent(BlockNo_Activity_Rudra.this, ContactsPhone_Activity_Rudra.class);
                startActivity(intent);
            }
        });

        ll_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
        txt_manualy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                String get_patern = "Enter no";
                showInputDialog_No(get_patern);
            }
        });

        // create an alert dialog
        alertD = alertDialogBuilder.create();
        // alertD is assigned just above, before show(), so the listeners, which read the field
        // when clicked, always find this dialog.
        alertD.show();
    }

    /**
     * Opens the manual entry dialog. The number goes into edittext, and the optional note becomes
     * the name column of the new row.
     */
    protected void showInputDialog_No(String get_patern) {
        try {
            LayoutInflater li = LayoutInflater.from(BlockNo_Activity_Rudra.this);
            View promptView = li.inflate(R.layout.input_dialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BlockNo_Activity_Rudra.this);
            alertDialogBuilder.setView(promptView);
            final EditText editText_no = (EditText) promptView.findViewById(R.id.edittext);
            final EditText etv_notes = (EditText) promptView.findViewById(R.id.etv_notes);
            final Button cancel_btn = (Button) promptView.findViewById(R.id.cancel_btn);
            final Button add_btn = (Button) promptView.findViewById(R.id.add_btn);
            editText_no.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The add button is enabled once the field has text and is never disabled
                    // again, so the click handler checks the length once more and ignores empty
                    // input.
                    if (editText_no.getText().length() > 0) {
                        add_btn.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add flow: insert unless the number already exists, re-query both tables,
                    // merge, install a new adapter, re-run start_service, show a toast and close
                    // the dialog. Each step runs only for non-empty text.
                    if (editText_no.getText().length() > 0) {
                        get_string_no = editText_no.getText().toString();
                        Log.e("get_string_no", get_string_no);
                        String notes = etv_notes.getText().toString();
                        if (notes.length() == 0) {
                            notes = "";
                        }
                        String NO = editText_no.getText().toString();
                        Log.e("NO", NO);
                        insert_no_new(NO, notes);
                        get_blacklistedno_new();
                        get_blacklistedno_pattern();

                        try {
                            JSONArray jour_dataArr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                            if (jour_dataArr.length() > 1) {
                                linear_View.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter = new ItemsAdapter(ctx, jour_dataArr);
                                listView.setAdapter(adapter);
                            } else {
                                linear_View.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter = new ItemsAdapter(ctx, jour_dataArr);
                                listView.setAdapter(adapter);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs again after the list changes, so the receiver is enabled and the
                        // broadcast is sent with the new entry already stored.
                        start_service();
                        Toast.makeText(getApplicationContext(), "Successfully number add in block list...",
                                Toast.LENGTH_LONG).show();
                        alert.dismiss();

                    }


                }
            });

            // create an alert dialog
            alert = alertDialogBuilder.create();

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a number unless the same phone_no string is already stored. The match is exact text, so
     * "+1555" and "1555" count as different numbers. The lookup result is written into
     * json_dataArr_black_list for the moment, so callers re-run get_blacklistedno_new afterwards
     * to restore the full list, as the add flow does. Any failure is only logged.
     */
    public void insert_no_new(String no, String name) {
        try {
            data_helper.open();
            // single quotes are doubled so user text cannot break out of the SQL literal
            String qry = "SELECT id FROM black_listno_tbl_new WHERE phone_no='" + no.replace("'", "''") + "'";
            json_dataArr_black_list = data_helper.getRecordSet(qry);
            if (json_dataArr_black_list.length() > 0) {
                //if no is there dont do nothing
            } else {
                // id is passed as NULL so that the database supplies it; the lists are ordered by
                // this id.
                qry = "insert into black_listno_tbl_new(id, phone_no, name) values(NULL,'" + no.replace("'", "''")
                        + "','" + name.replace("'", "''") + "')";
                data_helper.executeQuery(qry);
            }
            data_helper.CloseDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the two row TextViews: txt_no for the name or label, txt_no2 for the raw number or
     * pattern.
     */
    static class ViewHolder {
        TextView txt_no, txt_no2;
    }

    //==================================dialog to alert for delete no or edit no===============================================
    protected void show_dialog_ask_del_edit(final String no, final String id, final String name) {
        // Chooser for an exact number: the header shows the name if there is one, else the number.
        // Delete leads to the confirmation and edit leads to the edit dialog, and both close this
        // chooser first through alertD.
        Log.e("get no", no);
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.ask_del_edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        TextView txt_no = (TextView) dailyview.findViewById(R.id.txt_no);
        TextView txt_del = (TextView) dailyview.findViewById(R.id.txt_del);
        TextView txt_edit = (TextView) dailyview.findViewById(R.id.txt_edit);
        if (name.length() > 0) {
            txt_no.setText(name);
        } else {
            txt_no.setText(no);
        }
        txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAg", "del");
                alertD.dismiss();
                show_dialog_conform_delete(no, id);

            }
        });
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAg", "edit");
                alertD.dismiss();
                show_dialog_editno(no, id, name);
            }
        });
        alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Pattern version of the chooser, opened by a tap on a pattern row; it routes to the pattern
     * delete and edit dialogs with the same number, id and name.
     */
    protected void show_dialog_ask_del_edit_pattern(final String no, final String id, final String name) {
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.ask_del_edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        TextView txt_no = (TextView) dailyview.findViewById(R.id.txt_no);
        TextView txt_del = (TextView) dailyview.findViewById(R.id.txt_del);
        TextView txt_edit = (TextView) dailyview.findViewById(R.id.txt_edit);
        if (name.length() > 0) {
            txt_no.setText(name);
        } else {
            txt_no.setText(no);
        }
        txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                show_dialog_conform_delete_pattern(no, id);
            }
        });
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAg", "edit");
                alertD.dismiss();
                show_dialog_editno_pattern(no, id, name);
            }
        });
        alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * On OK, removes the exact-number row with this id, clears the cache, re-queries both tables
     * and redraws the list, or shows the empty-state view when nothing is left. The id is
     * concatenated unquoted, so it must be numeric text such as "12".
     */
    protected void show_dialog_conform_delete(final String no, final String id) {
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.conform_delete_ask, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        Button cancel_btn = (Button) dailyview.findViewById(R.id.cancel_btn1);
        Button ok_btn = (Button) dailyview.findViewById(R.id.btn_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "Ok");
                String query = "DELETE FROM black_listno_tbl_new WHERE id = " + id;
                Log.e("delete query", query);
                data_helper.open();
                data_helper.executeQuery(query);
                data_helper.CloseDb();
                try {
                    trimCache(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                get_blacklistedno_new();
                get_blacklistedno_pattern();

                try {
                    JSONArray jour_dataArr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    if (jour_dataArr.length() > 0) {
                        linear_View.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter = new ItemsAdapter(ctx, jour_dataArr);
                        listView.setAdapter(adapter);
                    } else {
                        linear_View.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The confirmation is closed only after the list is refreshed; a failure in the
                // refresh is caught above, so this line is still reached.
                alert_temp.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_temp.dismiss();
                Log.e("tag", "cancel");
            }
        });
        alert_temp = alertDialogBuilder.create();
        alert_temp.show();
    }

    /**
     * Same as show_dialog_conform_delete, but it deletes from the pattern table, and when the
     * merged list becomes empty it also sets the empty-state message.
     */
    protected void show_dialog_conform_delete_pattern(final String no, final String id) {
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.conform_delete_ask, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        Button cancel_btn = (Button) dailyview.findViewById(R.id.cancel_btn1);
        Button ok_btn = (Button) dailyview.findViewById(R.id.btn_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "Ok");
                String query = "DELETE FROM patern_listno_tbl_new WHERE id = " + id;
                Log.e("delete query", query);
                data_helper.open();
                data_helper.executeQuery(query);
                data_helper.CloseDb();
                try {
                    trimCache(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                get_blacklistedno_new();
                get_blacklistedno_pattern();
                try {
                    JSONArray jour_dataArr = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    if (jour_dataArr.length() > 0) {
                        linear_View.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter = new ItemsAdapter(ctx, jour_dataArr);
                        listView.setAdapter(adapter);
                    } else {
                        linear_View.setVisibility(View.VISIBLE);
                        txt_msg.setText("No numbers or patterns are blocked so far.\nClick + icon to add.");
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alert_temp.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_temp.dismiss();
                Log.e("tag", "cancel");
            }
        });
        alert_temp = alertDialogBuilder.create();
        alert_temp.show();
    }


//====================================dialog for edit no ====================================================

    protected void show_dialog_editno(final String no, final String id, final String name) {
        // Edit dialog for an exact number: the field is prefilled with the current name, or with
        // the number when there is no name. OK stores the field text as the name in both the block
        // list row with this id and every missed_listno_tbl row whose no equals the number
        // exactly. It then reloads both tables, installs a new adapter and closes the dialog. A
        // failure skips the rest, and the dialog stays open.
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.edit_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        final EditText etv_name = (EditText) dailyview.findViewById(R.id.etv_no);
        Button cancel_btn = (Button) dailyview.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dailyview.findViewById(R.id.ok_btn);
        TextView txt_no = (TextView) dailyview.findViewById(R.id.text_no);
        txt_no.setText("Number:" + no);
        if (name.length() > 0) {
            etv_name.setText(name);
        } else {
            etv_name.setText(no);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query_no = "UPDATE black_listno_tbl_new SET name = '" + etv_name.getText().toString().replace("'", "''")
                            + "' WHERE ID = " + id;
                    // Copies the new name into the missed-call table so that entries for this
                    // number show it too; the quotes in the number are doubled like those in the
                    // name.
                    String query_No = "UPDATE missed_listno_tbl SET name = '" + etv_name.getText().toString().replace("'", "''")
                            + "' WHERE no = '" + no.replace("'", "''") + "'";
                    Log.e("update query no", query_no);
                    Log.e("update query no", query_No);
                    data_helper.open();
                    data_helper.executeQuery(query_no);
                    data_helper.executeQuery(query_No);
                    data_helper.CloseDb();
                    get_blacklistedno_new();
                    get_blacklistedno_pattern();
                    JSONArray json_dataArr_newAndpatrn = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    adapter = new ItemsAdapter(ctx, json_dataArr_newAndpatrn);
                    listView.setAdapter(adapter);
                    alert_temp_2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert_temp_2.dismiss();
                Log.e("tag", "cancel");
            }
        });
        alert_temp_2 = alertDialogBuilder.create();
        alert_temp_2.show();
    }

    /**
     * Pattern version of the edit dialog. The name is written to the pattern row with this id and
     * to every missed_listno_tbl row selected by the instr condition below.
     */
    protected void show_dialog_editno_pattern(final String no, final String id, final String name) {
        LayoutInflater li = LayoutInflater.from(ctx);
        View dailyview = li.inflate(R.layout.edit_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dailyview);
        final EditText etv_no = (EditText) dailyview.findViewById(R.id.etv_no);
        Button cancel_btn = (Button) dailyview.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dailyview.findViewById(R.id.ok_btn);
        TextView txt_no = (TextView) dailyview.findViewById(R.id.text_no);
        txt_no.setText("Number:" + no);
        if (name.length() > 0) {
            etv_no.setText(name);
        } else {
            etv_no.setText(no);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query_no = "UPDATE patern_listno_tbl_new SET name = '" + etv_no.getText().toString().replace("'", "''") + "' WHERE ID = " + id;
                    // SQLite instr returns the 1-based position of the first occurrence, or 0 when
                    // there is none, so this matches numbers that contain the pattern anywhere.
                    // Example: pattern "555" matches "15551234" (position 2) and "9990555"
                    // (position 5).
                    String query_No = "UPDATE missed_listno_tbl SET name = '" + etv_no.getText().toString().replace("'", "''") + "' WHERE instr(no, '" + no.replace("'", "''") + "') > 0";
                    Log.e("update query patern", query_no);
                    Log.e("update query patern", query_No);
                    data_helper.open();
                    data_helper.executeQuery(query_no);
                    data_helper.executeQuery(query_No);
                    data_helper.CloseDb();
                    get_blacklistedno_new();
                    get_blacklistedno_pattern();
                    get_blacklistedno_new();
                    get_blacklistedno_pattern();
                    JSONArray json_dataArr_newAndpatrn = concatArray(json_dataArr_black_list, json_dataArr_black_list_pattern);
                    adapter = new ItemsAdapter(ctx, json_dataArr_newAndpatrn);
                    listView.setAdapter(adapter);
                    alert_temp_2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_temp_2.dismiss();
                Log.e("tag", "cancel");
            }
        });
        alert_temp_2 = alertDialogBuilder.create();
        alert_temp_2.show();
    }

    /**
     * Deletes the app's cache directory with everything in it; any exception is swallowed, so
     * callers never see a failure.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth first, each child before its parent. Example: for cache/a/b.txt, b.txt is deleted,
     * then a, then cache. The first child that fails makes the method return false at once,
     * leaving later siblings and the parent in place. A plain file skips the loop and is deleted
     * directly, and the result is that of the final delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
