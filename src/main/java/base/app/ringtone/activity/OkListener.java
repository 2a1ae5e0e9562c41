package base.app.ringtone.activity;

import android.app.Activity;
import android.content.DialogInterface;

import base.lib.util.dialog.Dialog;

import com.lb.library.AndroidUtil;
import com.prisario.ringtone.service.MediaScanService;

/** The quit dialog's OK: closes it, stops the scan and ends the screen. */
public class OkListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public OkListener(Activity activity, Dialog.DialogBuilder builder) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MediaScanService.stop(activity);
        AndroidUtil.end(activity);
    }
}
