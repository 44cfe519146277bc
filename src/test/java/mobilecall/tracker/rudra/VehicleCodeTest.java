/*
 * Tests the vehicle code screen: a search writes its result into a city text view and a code text
 * view, read back together as "city code". Further checks cover blank input, back presses while an
 * interstitial ad is loaded and reopening the screen. DBHelper's country, STD and pincode queries
 * are also called directly on the database helper.
 */
package mobilecall.tracker.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobilecall.tracker.rudra.Activity.VehicleCode_Activity_Rudra;

/** The vehicle code screen and the look-ups of codedata.db. */
@RunWith(RobolectricTestRunner.class)
public class VehicleCodeTest {

    private static String search(Activity screen, String value) {
        ((TextView) screen.findViewById(R.id.searchRTO)).setText(value);
        // The result views are read right after the click, so the search has to finish before the
        // click returns.
        screen.findViewById(R.id.btnSearchRTO).performClick();
        // A miss leaves both views empty, giving a single space.
        return NumberLookupTest.text(screen, R.id.txtCityName) + " " + NumberLookupTest.text(screen, R.id.txtRTO);
    }

    @Test
    public void findsCityByCodeAndCodeByCity() throws Exception {
        Activity screen = NumberLookupTest.open(VehicleCode_Activity_Rudra.class);
        assertEquals("Pune MH-12", search(screen, "MH-12"));
        assertEquals("Jaipur RJ-14", search(screen, "Jaipur"));
        // A miss after a hit clears the earlier city and code.
        assertEquals(" ", search(screen, "ZZ-99"));
    }

    @Test
    public void blankInputAsksForTextAndQueriesNothing() throws Exception {
        Activity screen = NumberLookupTest.open(VehicleCode_Activity_Rudra.class);
        search(screen, "MH-12");
        // Blank input keeps the previous result on screen and shows a toast instead.
        assertEquals("Pune MH-12", search(screen, "  "));
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithALoadedAdWaitsForItToClose() throws Exception {
        Activity screen = NumberLookupTest.open(VehicleCode_Activity_Rudra.class);
        // Reflection swaps the private ad field for one whose isLoaded is always true, so the back
        // press takes the loaded-ad path and the activity does not finish.
        Field ad = VehicleCode_Activity_Rudra.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(screen, new InterstitialAd(screen) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        });
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void secondOpenReadsTheCopiedDatabase() throws Exception {
        // The first instance is opened and finished, and a second open must still find BR-01.
        NumberLookupTest.open(VehicleCode_Activity_Rudra.class).finish();
        assertEquals("Patna BR-01", search(NumberLookupTest.open(VehicleCode_Activity_Rudra.class), "BR-01"));
    }

    /**
     * Moves to the first row and returns the row count and one column's value, such as "1 92",
     * then closes the cursor.
     */
    private static String first(Cursor cursor, int column) {
        cursor.moveToFirst();
        String value = cursor.getCount() + " " + cursor.getString(column);
        cursor.close();
        return value;
    }

    @Test
    public void looksUpCountriesStdCodesAndPincodes() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // getData takes a country name or a code. A name query is read at column 1 and a code
        // query at column 0, and getSTD and getPIN follow the same pattern.
        assertEquals("1 92", first(db.getData("Pakistan"), 1));
        assertEquals("1 Nepal", first(db.getData("977"), 0));
        assertEquals("1 Jaipur", first(db.getSTD("0141"), 1));
        assertEquals("1 020", first(db.getSTD("Pune"), 0));
        assertEquals("1 New Delhi", first(db.getPIN("110001"), 1));
        assertEquals("1 411001", first(db.getPIN("Pune"), 0));
    }
}
