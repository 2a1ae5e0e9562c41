package base.app.ringtone.activity;

import android.app.Activity;
import android.content.DialogInterface;

import base.lib.util.dialog.Dialog;

/** The quit dialog's Cancel: closes it, and the scan goes on. */
public class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener(Activity activity, Dialog.DialogBuilder builder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
