/*
 * Wraps one ProgressDialog that the user cannot cancel. show sets the message on each call, and
 * dismiss closes the dialog only while it is showing.
 */
package mobilecall.tracker.rudra;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog that screens show while a background task runs.
 */
public class CustomProgressDialog {

    private final ProgressDialog dialog;

    public CustomProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss(String message) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
