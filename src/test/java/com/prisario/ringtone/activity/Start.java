/*
 * A single Robolectric test used as a runner. It opens ScanActivity with the app's launch intent
 * through setup, so creation, start and resume all run, then prints the toolbar title, both status
 * texts and the button label, and the message of any dialog still showing.
 */
package com.prisario.ringtone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dj.music.mixer.sound.effects.R;

/** Starts the app as the launcher does and prints what the screen shows: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(ScanActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        System.out.println("title:  " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        System.out.println("path:   " + ((TextView) screen.findViewById(R.id.path_text)).getText());
        System.out.println("added:  " + ((TextView) screen.findViewById(R.id.add_text)).getText());
        System.out.println("button: " + ((TextView) screen.findViewById(R.id.scan_button)).getText());
        // getLatestAlertDialog is null when no AlertDialog was shown in this run, and a shown one
        // may already be closed, so both are checked before its message is read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }
}
