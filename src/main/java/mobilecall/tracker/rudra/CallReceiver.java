/*
 * Watches the phone's call state and adds a row to missed_listno_tbl when a ringing call comes
 * from a number that contains a saved pattern or blacklist entry. onReceive registers one shared
 * PhoneStateListener with the TelephonyManager. Each call-state change stores the incoming number
 * and runs call_block_method, which reloads both lists from the database, checks patterns first
 * and checks the blacklist only if no pattern matched. Matches found while the phone rings are
 * saved through insert_query, with a name from get_name and the current date and time, and are
 * marked unread with "0".
 */
package mobilecall.tracker.rudra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import mobilecall.tracker.rudra.sqlite.DataHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallReceiver extends BroadcastReceiver {

    public static final String BROADCAST = "mobilecall.tracker.rudra.android.action.broadcast";
    /**
     * Static, so one listener is shared by every receiver instance in the process. The anonymous
     * class created in onReceive keeps the instance that first built it, so its callbacks use that
     * instance's comingnumber, tm and data_helper.
     */
    static PhoneStateListener phoneStateListener;
    PhoneStateListener listener;
    DataHelper data_helper;
    Context ctx;
    String comingnumber;
    TelephonyManager tm;
    BroadcastReceiver CallBlocker;
    Start_Stop_Prefrence start_stop_pref;
    /**
     * Numbers read from the phone_no column of black_listno_tbl_new, refilled each time
     * call_block_method runs.
     */
    ArrayList<String> black_list_no_satrt = new ArrayList<String>();
    /**
     * Set when any pattern matches; a true value skips the blacklist loop.
     */
    Boolean is_pattern_matched = false;
    Boolean isphone_ring_inno = false;
    Boolean isphone_ring_inpatern = false;
    JSONArray json_arr = new JSONArray(), json_dataArr_black_list = new JSONArray(), json_dataArr_patern_list = new JSONArray();
    ArrayList<String> patern_list = new ArrayList<String>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        // A new DataHelper and preference object are created on every broadcast and replace this
        // instance's fields.
        data_helper = new DataHelper(ctx);
        start_stop_pref = new Start_Stop_Prefrence(ctx);

        try {
            tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // The null check keeps repeated broadcasts from creating more listeners, but tm.listen
            // is still called each time with the same object.
            if (phoneStateListener == null)
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        comingnumber = incomingNumber;
                        call_block_method();
                    }
                };
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // func for recording ringing calls from blacklisted numbers or patterns...
    public void call_block_method() {
        data_helper.open();
        json_dataArr_black_list = data_helper.getRecordSet("select * from black_listno_tbl_new order by id asc");
        data_helper.CloseDb();
        // The list is cleared only when rows come back, so an empty table leaves earlier entries
        // in place. A row without phone_no is logged and skipped.
        if (json_dataArr_black_list.length() > 0) {
            black_list_no_satrt.clear();
            for (int i = 0; i < json_dataArr_black_list.length(); i++)
                try {
                    JSONObject my_obj1 = json_dataArr_black_list.getJSONObject(i);
                    black_list_no_satrt.add(my_obj1.getString(Constants.PHONENO));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        data_helper.open();
        json_dataArr_patern_list = data_helper.getRecordSet("select * from patern_listno_tbl_new order by id asc");
        data_helper.CloseDb();
        // Same rule as the blacklist: the list is cleared only when the table has rows, and each
        // entry is the patern_no column.
        if (json_dataArr_patern_list.length() > 0) {
            patern_list.clear();
            for (int i = 0; i < json_dataArr_patern_list.length(); i++)
                try {
                    JSONObject my_obj1 = json_dataArr_patern_list.getJSONObject(i);
                    patern_list.add(my_obj1.getString("patern_no"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Any exception in this block ends the run with nothing recorded. That includes a failed
        // reflection lookup and a NullPointerException from contains when comingnumber is null.
        try {
            // looks up the hidden ITelephony object of the telephony manager via reflection
            Class<?> telephonyClass = Class.forName(tm.getClass().getName());
            Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Class.forName(getITelephonyMethod.invoke(tm).getClass().getName());

            // To check pattern...
            is_pattern_matched = false;
            for (int i = 0; i < patern_list.size(); i++) {
                String temp = patern_list.get(i);
                // This is a substring test, not equality, so pattern "123" matches "9812345678".
                // Every matching pattern is handled, so a number containing two patterns inserts
                // two rows while ringing.
                if (comingnumber.contains(temp)) {
                    is_pattern_matched = true;

                    if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Log.e("pattern", "CALL_STATE_OFFHOOK pattern");
                    }
                    // Only the ringing state writes a row; off-hook and idle are just logged. The
                    // state is read from tm again for each check.
                    if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                        Log.e("pattern", "CALL_STATE_RINGING pattern");
                        insert_query(comingnumber, temp, get_name(comingnumber, temp, getTodaysDate(), getCurrentTime()), getTodaysDate(), getCurrentTime(), "0");
                    }
                    if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        Log.e("pattern", "CALL_STATE_IDLE pattern");
                    }
                }
                else{
                    Log.e("TAG","pattern not matched");
                    isphone_ring_inpatern = false;
                }
            }

            // The blacklist is consulted only when no pattern matched.
            if (is_pattern_matched == false)
                if (black_list_no_satrt.size() > 0) {
                    for (int i = 0; i < black_list_no_satrt.size(); i++) {
                        String temp_no = black_list_no_satrt.get(i);
                        Log.e("Temp no", temp_no);
                        Log.e("comingnumber", comingnumber);
                        // Same substring rule as patterns: each blacklist entry contained in the
                        // number adds its own row while the phone is ringing.
                        if (comingnumber.contains(temp_no)) {

                            if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                Log.e("TAG", "CALL_STATE_OFFHOOK");
                            }
                            if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                                Log.e("TAG", "CALL_STATE_RINGING");
                                insert_query(comingnumber, temp_no, get_name(comingnumber, temp_no, getTodaysDate(), getCurrentTime()), getTodaysDate(), getCurrentTime(), "0");
                            }
                            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                                Log.e("TAG", "CALL_STATE_IDLE");
                            }
                        } else {
                            Log.e("TAG", "no not match");
                        }
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // func for inserting missed cal data in table...
    private void insert_query(String number, String temp_no, String name, String todays_date, String currentTime, String is_read) {
        data_helper.open();
        // number and name are escaped because they come from outside, while the date and time come
        // from this class's own formats. For example, a name O'Neil is written as 'O''Neil'. Both
        // callers pass "0" for is_read.
        String query = "insert into missed_listno_tbl(id, no, name, date, time, is_read) values(" + "NULL" + "," + "'" + escape(number) + "'" + "," + "'" + escape(name) + "'" + "," + "'" + todays_date + "'" + "," + "'" + currentTime + "'" + "," + "'" + is_read + "')";
        Log.e("Sql query", query);
        data_helper.executeQuery(query);
        data_helper.CloseDb();
    }

    // doubles single quotes so a value can be embedded in an SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // func for fetching name acco. to number comming...
    private String get_name(String number, String temp_no, String todays_date, String currentTime) {
        data_helper.open();
        // temp_no is the matched entry, not the full incoming number, bound as text. A pattern
        // match finds a name only if the same value is a phone_no in the blacklist table. No row
        // gives "".
        String query = "select name from black_listno_tbl_new where phone_no=?";
        Log.e("query", query);
        // Only the first row's name is returned. A row without the name column is logged and falls
        // through to "".
        json_arr = data_helper.getRecordSet(query, temp_no);
        Log.e("Jsonarr", json_arr.toString());
        if (json_arr.length() > 0)
            try {
                JSONObject obj = json_arr.getJSONObject(0);
                return obj.getString(Constants.NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return "";
    }

    // func for getting today date...
    private String getTodaysDate() {

        // Two-digit day, month and year joined by hyphens, using the device's default locale and
        // time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        return sdf.format(System.currentTimeMillis());
    }

    // func for getting current time in 00:00 AM/PM...
    private String getCurrentTime() {
        java.util.Date dt = new java.util.Date();

        // 12-hour clock with an AM/PM marker, so 14:05 is formatted as 02:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

        return sdf.format(dt);
    }

}
