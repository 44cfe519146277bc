/*
 * Writes the int flag under the key start_stop_service in the private file start_stop_pref. apply
 * saves it asynchronously, so the call returns before the write reaches disk.
 */
package mobilecall.tracker.rudra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the call blocker's start/stop flag in SharedPreferences.
 */
public class Start_Stop_Prefrence {

    private final SharedPreferences pref;

    public Start_Stop_Prefrence(Context context) {
        pref = context.getSharedPreferences("start_stop_pref", Context.MODE_PRIVATE);
    }

    public void start_stop_service(int value) {
        pref.edit().putInt("start_stop_service", value).apply();
    }
}
