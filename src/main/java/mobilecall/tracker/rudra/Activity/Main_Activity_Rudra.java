package mobilecall.tracker.rudra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mobilecall.tracker.rudra.R;

/**
 * The start screen: one button for each screen. Each button's tag names the activity it opens.
 */
public class Main_Activity_Rudra extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_main_activity);
    }

    public void openScreen(View button) {
        startActivity(new Intent().setClassName(this, getClass().getPackage().getName() + "." + button.getTag()));
    }
}
