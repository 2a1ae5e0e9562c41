/*
 * Shows a one-button message dialog at most once per install. A boolean in the private "first_use"
 * preferences file records that it was shown, and the caller's listener runs when OK is tapped.
 */
package base.app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import base.app.ui.UiUtil;
import base.lib.util.dialog.Dialog;

import dj.music.mixer.sound.effects.R;

/** The dialog shown the first time the app opens the scan screen, and never again. */
public class FirstUseOpenDialog {

    public static void show(Activity activity, DialogInterface.OnClickListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("first_use", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("shown", false)) {
            return;
        }
        // The flag is stored before the dialog is built, so a screen recreated while this dialog
        // is still open does not show a second one.
        prefs.edit().putBoolean("shown", true).apply();
        Dialog.DialogBuilder builder = UiUtil.createDialogBuilder(activity);
        builder.message = activity.getString(R.string.first_use_message);
        builder.positiveText = activity.getString(R.string.ok);
        builder.positiveListener = listener;
        Dialog.show(activity, builder);
    }
}
