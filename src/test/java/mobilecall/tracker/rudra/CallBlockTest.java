/*
 * Robolectric tests for the block list screen, its add routes and the call receiver. A DataHelper
 * on the application context reads and writes the same callblocker.db the screens use, and rows
 * and execute open and close it around each statement. Screens open through NumberLookupTest.open
 * or AppTest.start. listed flattens the visible list into one string, and dialogs are reached
 * through ShadowAlertDialog.getLatestDialog. The receiver tests install a fake phone service,
 * drive call states through the TelephonyManager shadow and then inspect missed_listno_tbl.
 */
package mobilecall.tracker.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobilecall.tracker.rudra.Activity.BlockNo_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.GetLogs_No_Activity_Rudra;
import mobilecall.tracker.rudra.contacts.ContactsPhone_Activity_Rudra;
import mobilecall.tracker.rudra.sqlite.DataHelper;

/** The block list, its three add routes and the receiver that records calls from it. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {

    /**
     * Built on the application context, so it opens the same database file the activities write.
     */
    private final DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // AsyncTasks run inline, so the contact and call-log pickers have loaded by the time a
        // test looks at them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceData.register();
    }

    @After
    public void tearDown() {
        // Removes the phone service installed by receiverListening, so later tests run without it.
        TelephonyManager.setupITelephonyForTest(null);
    }

    /**
     * getRecordSet needs the database opened first; the JSON form lets a whole result be compared
     * as one string.
     */
    private JSONArray rows(String sql) {
        data.open();
        JSONArray rows = data.getRecordSet(sql);
        data.CloseDb();
        return rows;
    }

    private void execute(String sql) {
        data.open();
        data.executeQuery(sql);
        data.CloseDb();
    }

    /** Each row of the block list as its two lines. */
    private static String listed(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        // The screen hides the list when it is empty and shows a message in txt_msg instead, which
        // is reported with a "placeholder: " prefix.
        if (list.getVisibility() != View.VISIBLE) {
            return "placeholder: " + NumberLookupTest.text(screen, R.id.txt_msg);
        }
        ListAdapter rows = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // getView with no convertView inflates a fresh row for each position, whatever is
            // currently on screen.
            View row = rows.getView(i, null, list);
            // Each row prints as "top / bottom;", so a number with the note Spam reads "Spam /
            // 9876543210;".
            shown.append(((TextView) row.findViewById(R.id.testtest)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(R.id.txt_no2)).getText()).append(';');
        }
        return shown.toString();
    }

    private static AlertDialog addManually(Activity screen, String number, String note) {
        // ll_manually opens the add dialog, which then becomes the latest dialog.
        screen.findViewById(R.id.ll_manually).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edittext)).setText(number);
        ((TextView) dialog.findViewById(R.id.etv_notes)).setText(note);
        // The dialog is returned so callers can check whether add closed it.
        dialog.findViewById(R.id.add_btn).performClick();
        return dialog;
    }

    /** Clicks a row of the block list and returns the dialog it opens. */
    private static AlertDialog clickRow(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        // performItemClick needs a row view, so one is built for the position first.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void addManuallyListsNoteOverNumberOnce() throws Exception {
        Activity screen = NumberLookupTest.open(BlockNo_Activity_Rudra.class);
        assertEquals("placeholder: No numbers are blocked", listed(screen));
        // A successful add dismisses the dialog and lists the note above the number.
        assertTrue(!addManually(screen, "9876543210", "Spam").isShowing());
        assertEquals("Spam / 9876543210;", listed(screen));
        // The same number with another note still shows the first note only, so the repeat is
        // refused.
        addManually(screen, "9876543210", "Again");
        assertEquals("Spam / 9876543210;", listed(screen));
        // With an empty number the dialog stays showing.
        assertTrue(addManually(screen, "", "Nothing").isShowing());
        // The table confirms that neither of the last two adds wrote a row.
        assertEquals(1, rows("select * from black_listno_tbl_new").length());
    }

    @Test
    public void deleteConfirmedRemovesNumberAndShowsPlaceholder() throws Exception {
        // An empty name makes the row show the number on both lines.
        execute("insert into black_listno_tbl_new(phone_no, name) values('9876543210', '')");
        Activity screen = NumberLookupTest.open(BlockNo_Activity_Rudra.class);
        assertEquals("9876543210 / 9876543210;", listed(screen));
        // Cancel in the row's dialog leaves the number in place; OK on a second click deletes it
        // and brings back the placeholder.
        clickRow(screen, 0).findViewById(R.id.cancel_btn1).performClick();
        assertEquals("9876543210 / 9876543210;", listed(screen));
        clickRow(screen, 0).findViewById(R.id.btn_ok).performClick();
        assertEquals("placeholder: No numbers are blocked", listed(screen));
        assertEquals(0, rows("select * from black_listno_tbl_new").length());
    }

    @Test
    public void patternRowsShowEditAndDelete() throws Exception {
        execute("insert into patern_listno_tbl_new(patern_no, name) values('140', '')");
        // A call already recorded from a number the pattern covers, so the rename below can be
        // checked against it.
        execute("insert into missed_listno_tbl(no, name) values('+911401234567', '')");
        Activity screen = NumberLookupTest.open(BlockNo_Activity_Rudra.class);
        // A pattern row with an empty name shows "Number starts with: " followed by the pattern.
        assertEquals("Number starts with: 140 / 140;", listed(screen));

        clickRow(screen, 0).findViewById(R.id.txt_edit).performClick();
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Number:140", ((TextView) edit.findViewById(R.id.text_no)).getText().toString());
        ((TextView) edit.findViewById(R.id.etv_no)).setText("Telemarketing");
        edit.findViewById(R.id.ok_btn).performClick();
        assertEquals("Telemarketing / 140;", listed(screen));
        // Renaming the pattern also renamed the call recorded from +911401234567.
        assertEquals("[{\"name\":\"Telemarketing\"}]", rows("select name from missed_listno_tbl").toString());

        clickRow(screen, 0).findViewById(R.id.txt_del).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The message after deleting a pattern differs from the one shown at the first open, and
        // only its start is compared.
        assertTrue(listed(screen).startsWith("placeholder: No numbers or patterns are blocked so far."));
        assertEquals(0, rows("select * from patern_listno_tbl_new").length());
    }

    @Test
    public void addTickedContacts() throws Exception {
        // The space in "98765 43210" is gone in the stored phone_no checked at the end.
        DeviceData.addContact("Asha", "98765 43210");
        DeviceData.addContact("Bala", "9810012345");
        DeviceData.addContact("Chen", "9820012345");
        Activity blockList = NumberLookupTest.open(BlockNo_Activity_Rudra.class);
        blockList.findViewById(R.id.ll_contacts_add).performClick();
        Intent route = shadowOf(blockList).getNextStartedActivity();
        assertEquals(ContactsPhone_Activity_Rudra.class.getName(), route.getComponent().getClassName());
        Activity picker = AppTest.start(route);

        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Row 1 is Bala, so rows 0 and 2, ticked below, are Asha and Chen.
        assertEquals("Bala", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
        // Clicking a row's temp view toggles it, and the OK label counts the ticks: two clicks
        // give "Add(2)".
        list.getAdapter().getView(0, null, list).findViewById(R.id.temp).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.temp).performClick();
        TextView ok = (TextView) picker.findViewById(R.id.ok_btn);
        assertEquals("Add(2)", ok.getText().toString());
        ok.performClick();
        assertTrue(picker.isFinishing());
        // Ordered by id, so the rows appear in the order they were inserted.
        assertEquals("[{\"phone_no\":\"9876543210\",\"name\":\"Asha\"},{\"phone_no\":\"9820012345\",\"name\":\"Chen\"}]",
                rows("select phone_no, name from black_listno_tbl_new order by id").toString());
    }

    @Test
    public void addBeforeContactsLoadCloses() throws Exception {
        // An executor that drops every task keeps the contact load from ever finishing, so OK is
        // pressed before any list exists.
        ShadowPausedAsyncTask.overrideExecutor(stillLoading -> { });
        Activity picker = Robolectric.buildActivity(ContactsPhone_Activity_Rudra.class).setup().get();
        picker.findViewById(R.id.ok_btn).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addTickedCallLogNumbers() throws Exception {
        // Three calls from two distinct numbers, one of them already blocked under the name Ravi.
        DeviceData.addCall("Ravi", "9810012345", CallLog.Calls.INCOMING_TYPE, 10);
        DeviceData.addCall(null, "9820012345", CallLog.Calls.MISSED_TYPE, 20);
        DeviceData.addCall(null, "9820012345", CallLog.Calls.MISSED_TYPE, 30);
        execute("insert into black_listno_tbl_new(phone_no, name) values('9810012345', 'Ravi')");
        Activity blockList = NumberLookupTest.open(BlockNo_Activity_Rudra.class);
        blockList.findViewById(R.id.ll_calllog).performClick();
        Activity picker = AppTest.start(shadowOf(blockList).getNextStartedActivity());
        assertTrue(picker instanceof GetLogs_No_Activity_Rudra);

        ListView list = (ListView) picker.findViewById(R.id.listview);
        // The two calls from 9820012345 collapse into one row.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 has a cached name, so the name is shown above the number.
        assertEquals("Ravi\n9810012345", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.chk_box).performClick();
        // Both rows are ticked, but the already blocked 9810012345 is skipped by the count check,
        // so the table keeps one row per number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.chk_box).performClick();
        picker.findViewById(R.id.ok_btn).performClick();
        assertTrue(picker.isFinishing());
        // The second name is an empty string rather than a missing key, because the picker turns a
        // null cached name into "".
        assertEquals("[{\"phone_no\":\"9810012345\",\"name\":\"Ravi\"},{\"phone_no\":\"9820012345\",\"name\":\"\"}]",
                rows("select phone_no, name from black_listno_tbl_new order by id").toString());
    }

    /** Stands in for the device's phone service, which the receiver looks for before recording. */
    static class PhoneService extends ITelephony.Default {
        /**
         * Returns a new Binder so the service is present when the receiver looks it up.
         */
        @Override
        public IBinder asBinder() {
            return new Binder();
        }
    }

    /** Sends the PHONE_STATE broadcast that joins the receiver to the phone's call states. */
    private static TelephonyManager receiverListening() {
        TelephonyManager.setupITelephonyForTest(new PhoneService());
        // Reset so that no listener left in CallReceiver by an earlier test carries over into this
        // one.
        CallReceiver.phoneStateListener = null;
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Delivers the broadcast before any call state is set.
        ShadowLooper.idleMainLooper();
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void receiverRecordsRingingCallsFromBlockedNumbersOnly() throws Exception {
        execute("insert into black_listno_tbl_new(phone_no, name) values('9876543210', 'Spam')");
        TelephonyManager phone = receiverListening();

        // A ring from an unlisted number, followed by idle, records nothing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+919810012345");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(0, rows("select * from missed_listno_tbl").length());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+919876543210");
        JSONArray missed = rows("select * from missed_listno_tbl");
        assertEquals(1, missed.length());
        JSONObject call = missed.getJSONObject(0);
        assertEquals("+919876543210", call.getString("no"));
        assertEquals("Spam", call.getString("name"));
        // date is today's dd-MM-yy, time is hh:mm with AM or PM, and is_read starts as "0".
        assertEquals(new SimpleDateFormat("dd-MM-yy").format(new Date()), call.getString("date"));
        assertTrue(call.getString("time").matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("0", call.getString("is_read"));

        // A blocked number with a leading zero still gives its name.
        execute("insert into black_listno_tbl_new(phone_no, name) values('01123456789', 'Office')");
        // The state goes back to idle before the next ring.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "01123456789");
        assertEquals("[{\"name\":\"Office\"}]", rows("select name from missed_listno_tbl where no = '01123456789'").toString());
    }

    @Test
    public void receiverRecordsRingingCallsMatchingAPattern() throws Exception {
        execute("insert into patern_listno_tbl_new(patern_no, name) values('140', 'Telemarketing')");
        // Only no and is_read are compared for the call that matched pattern 140.
        shadowOf(receiverListening()).setCallState(TelephonyManager.CALL_STATE_RINGING, "+911401234567");
        JSONArray missed = rows("select no, is_read from missed_listno_tbl");
        assertEquals("[{\"no\":\"+911401234567\",\"is_read\":\"0\"}]", missed.toString());
    }
}
