/*
 * Robolectric tests for the number search, call log and contacts screens. setUp makes AsyncTasks
 * run inline and resets DeviceData before every test, so loads started when a screen opens finish
 * before it is checked. Calls and contacts are added before the screen opens, since the screens
 * read them at start. open and text are package helpers that the other test classes share.
 */
package mobilecall.tracker.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobilecall.tracker.rudra.Activity.CallLog_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.Contacts_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.SearchNumber_Activity_Rudra;
import mobilecall.tracker.rudra.classes.CallLogsClass;
import mobilecall.tracker.rudra.classes.ContactsClass;

/** Number search, call log and contacts, over monotracker.db. */
@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {

    @Before
    public void setUp() {
        // Running each task on the calling thread lets the call log and contacts loads finish
        // within activity start, before any assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Resets the shared rows and registers the providers for this test.
        DeviceData.register();
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starts the given activity class through AppTest.start with an explicit intent.
        return AppTest.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static String text(Activity activity, int id) {
        // Returns the view's current text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private EditText search(Activity screen, String country, String number) {
        Spinner countries = (Spinner) screen.findViewById(R.id.callsearch_spiner_country);
        // The spinner position is the country's index in R.array.country_array; a name that is not
        // in the array gives -1.
        countries.setSelection(Arrays.asList(screen.getResources().getStringArray(R.array.country_array)).indexOf(country));
        EditText field = (EditText) screen.findViewById(R.id.callsearch_et_number);
        field.setText(number);
        screen.findViewById(R.id.callsearch_btn_search).performClick();
        // Runs pending main-thread work so the results are on screen before they are read.
        ShadowLooper.idleMainLooper();
        return field;
    }

    @Test
    public void searchShowsOperatorStateAndCountry() throws Exception {
        Activity screen = open(SearchNumber_Activity_Rudra.class);
        search(screen, "INDIA", "9876543210");
        assertEquals("Airtel", text(screen, R.id.callsearch_txt_operator_name));
        assertEquals("Punjab", text(screen, R.id.callsearch_txt_state_name));
        assertEquals("INDIA", text(screen, R.id.callsearch_txt_country_name));

        // Pakistan is looked up by 3 digits and its operator is named by the first two.
        search(screen, "PAKISTAN", "3001234567");
        assertEquals("Mobilink", text(screen, R.id.callsearch_txt_operator_name));
        assertEquals("Pakistan", text(screen, R.id.callsearch_txt_state_name));
        assertEquals("PAKISTAN", text(screen, R.id.callsearch_txt_country_name));

        // A miss after a hit leaves none of the earlier number's results on screen.
        search(screen, "INDIA", "1234567890");
        // Joining three empty fields with single spaces gives two spaces, so this asserts that all
        // three were cleared.
        assertEquals("  ", text(screen, R.id.callsearch_txt_operator_name) + " " + text(screen, R.id.callsearch_txt_state_name)
                + " " + text(screen, R.id.callsearch_txt_country_name));
    }

    @Test
    public void searchRejectsShortAndUnknownNumbers() throws Exception {
        Activity screen = open(SearchNumber_Activity_Rudra.class);
        // The minimum length depends on the country: four digits for INDIA and three for USA, so
        // "41" is too short.
        assertEquals("Please enter atleast 4 numbers.", search(screen, "INDIA", "").getError().toString());
        assertEquals("Please enter atleast 3 numbers.", search(screen, "USA", "41").getError().toString());
        EditText field = search(screen, "INDIA", "1234567890");
        assertEquals("Phone number not found.", field.getError().toString());
        // A number that is not found also clears the field and leaves the operator text empty.
        assertEquals("", field.getText().toString());
        assertEquals("", text(screen, R.id.callsearch_txt_operator_name));
    }

    @Test
    public void callLogListsLastWeeksCallsThatMatch() throws Exception {
        // A rejected call read first, and short numbers that cannot be looked up, lose no other row.
        DeviceData.addCall(null, "9876543210", CallLog.Calls.REJECTED_TYPE, 5);
        // The numbers "121", "" and "+911234567890" must each be dropped without losing any other
        // row.
        DeviceData.addCall(null, "121", CallLog.Calls.INCOMING_TYPE, 30);
        DeviceData.addCall(null, "", CallLog.Calls.MISSED_TYPE, 40);
        DeviceData.addCall(null, "+919876543210", CallLog.Calls.INCOMING_TYPE, 60);
        DeviceData.addCall("Ravi", "9810012345", CallLog.Calls.OUTGOING_TYPE, 2 * 24 * 60);
        DeviceData.addCall(null, "09820012345", CallLog.Calls.MISSED_TYPE, 3 * 24 * 60);
        DeviceData.addCall(null, "+911234567890", CallLog.Calls.INCOMING_TYPE, 120);
        // This call is eight days old, outside the range the screen asks for, so the provider's
        // date filter drops it.
        DeviceData.addCall(null, "9876500000", CallLog.Calls.INCOMING_TYPE, 8 * 24 * 60);
        Activity screen = open(CallLog_Activity_Rudra.class);

        ListAdapter calls = ((ListView) screen.findViewById(R.id.call_log_listview)).getAdapter();
        // Four of the eight calls remain, in the order they were added.
        assertEquals(4, calls.getCount());
        String[][] expected = {
                {"Unknown", "9876543210", "Airtel", "Punjab", ""},
                {"Unknown", "+919876543210", "Airtel", "Punjab", "INCOMING"},
                {"Ravi", "9810012345", "Airtel", "Delhi", "OUTGOING"},
                {"Unknown", "09820012345", "Vodafone", "Mumbai", "MISSED"}};
        int[] icons = {R.drawable.icon_call, R.drawable.img_incoming_call, R.drawable.img_outgoing_call, R.drawable.img_missed_call};
        for (int i = 0; i < 4; i++) {
            CallLogsClass call = (CallLogsClass) calls.getItem(i);
            assertEquals(Arrays.asList(expected[i]), Arrays.asList(call.contact_name, call.contact_number, call.operator_name, call.state_name, call.call_type));
            // Checks which drawable resource each row's icon was built from.
            assertEquals(icons[i], shadowOf(call.call_type_image).getCreatedFromResId());
        }
        // The no-calls text is hidden once any row is listed.
        assertEquals(View.GONE, screen.findViewById(R.id.call_log_txt_no_calllogs).getVisibility());
    }

    @Test
    public void callLogWithoutMatchesShowsNoCallsText() throws Exception {
        DeviceData.addCall(null, "+911234567890", CallLog.Calls.INCOMING_TYPE, 60);
        DeviceData.addCall(null, "9876543210", CallLog.Calls.INCOMING_TYPE, 8 * 24 * 60);
        Activity screen = open(CallLog_Activity_Rudra.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_log_txt_no_calllogs).getVisibility());
        // With no matching call, no adapter is set and the no-calls text is shown.
        assertNull(((ListView) screen.findViewById(R.id.call_log_listview)).getAdapter());
    }

    /**
     * Joins the listed contacts' names with spaces and trims the last one off.
     */
    private static String names(Activity screen) {
        ListAdapter contacts = ((ListView) screen.findViewById(R.id.contacts_listview)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < contacts.getCount(); i++) {
            names.append(((ContactsClass) contacts.getItem(i)).contact_name).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void contactsListMatchedNumbersSortedAndFilterByName() throws Exception {
        DeviceData.addContact("Ravi", "9810012345");
        // A number with a country prefix and spaces is still expected to match; "1234567890" and
        // "12345" are not.
        DeviceData.addContact("Amit", "+91 98765 43210");
        DeviceData.addContact("Bina", "09820012345");
        DeviceData.addContact("Shop", "1234567890");
        DeviceData.addContact("Short", "12345");
        Activity screen = open(Contacts_Activity_Rudra.class);
        // Names come back sorted even though Ravi was added first.
        assertEquals("Amit Bina Ravi", names(screen));

        EditText name = (EditText) screen.findViewById(R.id.contacts_et_name);
        // Lowercase "bi" matches "Bina", so the filter ignores case; clearing it brings the full
        // list back.
        name.setText("bi");
        assertEquals("Bina", names(screen));
        name.setText("");
        assertEquals("Amit Bina Ravi", names(screen));
    }
}
