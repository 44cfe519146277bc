/*
 * Builds its view in code instead of inflating a layout: one padded TextView holding the
 * privacy_policy string.
 */
package mobilecall.tracker.rudra.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import mobilecall.tracker.rudra.R;

/**
 * Shows the privacy policy text.
 */
public class Privacy_Policy_Activity_Rudra extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txt_privacy = new TextView(this);
        // setPadding takes raw pixels, so the margin does not scale with screen density.
        txt_privacy.setPadding(32, 32, 32, 32);
        txt_privacy.setText(R.string.privacy_policy);
        setContentView(txt_privacy);
    }
}
