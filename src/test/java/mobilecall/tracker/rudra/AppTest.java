/*
 * Robolectric tests that drive the real activities. start builds an activity from any intent's
 * component name and idles the main looper so posted work finishes. The launcher test reads the
 * buttons from the launch intent's screen in layout order, clicks each one, checks the class name
 * in the recorded intent and then starts that screen as well. The menu tests open privacy and
 * share from a screen's menu and check the intent each one records.
 */
package mobilecall.tracker.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobilecall.tracker.rudra.Activity.CallLog_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.Main_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.Privacy_Policy_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.SearchNumber_Activity_Rudra;
import mobilecall.tracker.rudra.Activity.VehicleCode_Activity_Rudra;

/** The start, the launcher's buttons and the menu that the screens share. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void runTasksInline() {
        // Every AsyncTask runs its work on the calling thread at once, so screens that load in the
        // background are finished before assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the activity that an intent names, as the host does. */
    static Activity start(Intent intent) throws Exception {
        // The class is resolved by name, so an intent recorded by a click can be started without
        // knowing its type; asSubclass throws if the name is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() runs create, start and resume; idling afterwards runs anything those steps
        // posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherButtonsOpenEveryScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobilecall.tracker.rudra");
        Activity launcher = start(launch);
        assertTrue(launcher instanceof Main_Activity_Rudra);
        // The first child of the content frame is the layout's root, and its children are read as
        // the buttons in order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        String[] screens = {"SearchNumber", "CallLog", "Contacts", "STDCode", "ISDCode", "VehicleCode", "BlockNo"};
        // The count must match exactly, so each added button needs a matching entry in screens.
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertTrue(button.getText().length() > 0);
            button.performClick();
            // A click does not start anything under Robolectric; the intent is only recorded, so
            // it is read here and started by hand.
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals("mobilecall.tracker.rudra.Activity." + screens[i] + "_Activity_Rudra", opened.getComponent().getClassName());
            // Starting each screen requires it to create and resume without throwing, and isShown
            // then requires its decor view to be visible.
            assertTrue(start(opened).getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void menuPrivacyOpensPrivacyScreen() throws Exception {
        // VehicleCode is one screen that carries the shared menu.
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), VehicleCode_Activity_Rudra.class));
        shadowOf(screen).clickMenuItem(R.id.privacy);
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Privacy_Policy_Activity_Rudra.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen sets a bare TextView as content, so it is child 0 of the content
        // frame.
        TextView text = (TextView) ((ViewGroup) start(privacy).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void searchScreenMenuOpensFromItsActionBar() throws Exception {
        AppCompatActivity screen = (AppCompatActivity) start(new Intent(RuntimeEnvironment.getApplication(), SearchNumber_Activity_Rudra.class));
        assertTrue(screen.getSupportActionBar().isShowing());
        // On this screen the action bar is a Toolbar with id action_bar, and the menu item is
        // invoked through that Toolbar's own menu.
        Toolbar bar = (Toolbar) screen.findViewById(R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(R.id.privacy, 0));
        assertEquals(Privacy_Policy_Activity_Rudra.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuShareOffersStoreLink() throws Exception {
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), CallLog_Activity_Rudra.class));
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share starts a chooser, and the ACTION_SEND intent itself travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is compared, so the message before the store address may change
        // freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=mobilecall.tracker.rudra"));
    }
}
