/*
 * Drives the STD and ISD code screens under Robolectric, each with a page that searches by name
 * and a page that searches by code. Each search types into a field, clicks that page's button and
 * flattens the visible result list into "code name;" entries. A list that is not visible is
 * reported as "hidden", so a search with no match can be told apart from one that finds rows.
 * Screens are opened through NumberLookupTest.open. Further checks cover the error set on blank
 * input and the values each field's autocomplete adapter offers.
 */
package mobilecall.tracker.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobilecall.tracker.rudra.Activity.ISDCode_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.STDCode_Activity_Rudra;

/** The STD and ISD screens, both pages of each. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    /** Types into a page's field, presses its search button and gives the rows shown, code first. */
    private static String search(Activity screen, int field, int button, int list, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
        // Rows are read straight after the click with no looper idling, so these assertions rely
        // on the click filling the list before it returns.
        screen.findViewById(button).performClick();
        ListView results = (ListView) screen.findViewById(list);
        // A list that is not visible returns the marker instead of its adapter's rows, which may
        // still hold an earlier search's results.
        if (results.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        // The two screens use different row layouts, so the code and name view ids are picked by
        // the activity's class.
        boolean isd = screen instanceof ISDCode_Activity_Rudra;
        ListAdapter rows = results.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing a null convertView makes the adapter build and bind a fresh row for each
            // position, as it would on screen.
            View row = rows.getView(i, null, results);
            TextView code = (TextView) row.findViewById(isd ? R.id.isd_row_txt_isd_code : R.id.stdcity_row_txt_std_code);
            TextView name = (TextView) row.findViewById(isd ? R.id.isd_row_txt_country_name : R.id.stdcity_row_txt_city_name);
            // Every row ends in ';', including the last. Two matches give "0120 Noida;0120
            // Ghaziabad;".
            shown.append(code.getText()).append(' ').append(name.getText()).append(';');
        }
        return shown.toString();
    }

    @Test
    public void stdPagesFindCodeByCityAndCitiesByCode() throws Exception {
        // One activity holds both pages; the second search uses the code page's field, button and
        // list ids.
        Activity screen = NumberLookupTest.open(STDCode_Activity_Rudra.class);
        assertEquals("020 Pune;", search(screen, R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Pune"));
        // The expected string fixes the row order as well as the contents.
        assertEquals("0120 Noida;0120 Ghaziabad;", search(screen, R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "0120"));
    }

    @Test
    public void isdPagesFindCodeByCountryAndCountriesByCode() throws Exception {
        Activity screen = NumberLookupTest.open(ISDCode_Activity_Rudra.class);
        assertEquals("977 Nepal;", search(screen, R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, "Nepal"));
        // Code "1" is expected to match two countries, in this order.
        assertEquals("1 United States;1 Canada;", search(screen, R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "1"));
    }

    @Test
    public void emptyFieldSetsErrorAndNoMatchHidesList() throws Exception {
        Activity std = NumberLookupTest.open(STDCode_Activity_Rudra.class);
        // A hit first makes the list visible, so the "hidden" that follows shows that a miss hides
        // it again.
        assertEquals("020 Pune;", search(std, R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Pune"));
        assertEquals("hidden", search(std, R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Atlantis"));
        // A single space is expected to count as empty and set the field's error. The returned
        // rows are ignored here.
        search(std, R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, " ");
        assertEquals("Please enter city.", ((TextView) std.findViewById(R.id.stdcity_et_city)).getError().toString());
        // An empty code on the code page sets that page's own error message.
        search(std, R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "");
        assertEquals("Please enter STD Code.", ((TextView) std.findViewById(R.id.stdcode_et_code)).getError().toString());

        Activity isd = NumberLookupTest.open(ISDCode_Activity_Rudra.class);
        // An ISD code with no match hides the list, as a miss does on the STD page.
        assertEquals("hidden", search(isd, R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "999"));
        search(isd, R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, "");
        assertEquals("Please enter country.", ((TextView) isd.findViewById(R.id.isdcountry_et_country)).getError().toString());
    }

    /**
     * Scans the field's autocomplete adapter for an item equal to the value and returns false when
     * none matches. An empty adapter also gives false.
     */
    private static boolean suggests(Activity screen, int field, String value) {
        ListAdapter suggestions = ((AutoCompleteTextView) screen.findViewById(field)).getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (value.equals(suggestions.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fieldsSuggestFromTheData() throws Exception {
        Activity std = NumberLookupTest.open(STDCode_Activity_Rudra.class);
        assertTrue(suggests(std, R.id.stdcity_et_city, "Pune"));
        // The code is compared as text, so its leading zero has to be kept in the suggestions.
        assertTrue(suggests(std, R.id.stdcode_et_code, "0141"));
        Activity isd = NumberLookupTest.open(ISDCode_Activity_Rudra.class);
        assertTrue(suggests(isd, R.id.isdcountry_et_country, "Nepal"));
        assertTrue(suggests(isd, R.id.isdcode_et_isdcode, "880"));
    }
}
