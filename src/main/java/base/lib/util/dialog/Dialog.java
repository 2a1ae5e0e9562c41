/*
 * Builds an AlertDialog from a plain field holder: callers fill a DialogBuilder and pass it to
 * show.
 */
package base.lib.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Dialog {

    public static class DialogBuilder {
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
    }

    /** Shows a modal dialog with the builder's message and a button for each text it gives. */
    public static void show(Activity activity, DialogBuilder builder) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setMessage(builder.message);
        // A null text leaves the button out whatever listener is set, while a text with a null
        // listener still gives a button that only closes the dialog.
        if (builder.positiveText != null) {
            dialog.setPositiveButton(builder.positiveText, builder.positiveListener);
        }
        if (builder.negativeText != null) {
            dialog.setNegativeButton(builder.negativeText, builder.negativeListener);
        }
        dialog.show();
    }
}
