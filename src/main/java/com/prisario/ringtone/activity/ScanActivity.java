/*
 * Runs the media scan screen, driven entirely by the static state that MediaScanService exposes.
 * initViews registers the activity as a listener and replays the current state, so the views match
 * a scan that is already running or finished. onScanStateChanged then keeps the progress view, the
 * two text lines and the button label in step. The button and back key choose between starting,
 * stopping or leaving by reading MediaScanService.state. onDestroy unregisters the listener again.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.app.dialog.FirstUseOpenDialog;
import base.app.ringtone.activity.BackClickListener;
import base.app.ringtone.activity.CancelListener;
import base.app.ringtone.activity.OkListener;
import base.app.ringtone.data.scan.result.ScanResult;
import base.app.ui.UiUtil;
import base.lib.util.Logger;
import base.lib.util.StatusBarUtil;
import base.lib.util.dialog.Dialog;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.service.MediaScanService;
import com.prisario.ringtone.view.MusicScanProgressView;
import com.lb.library.AndroidUtil;

import dj.music.mixer.sound.effects.R;

public class ScanActivity extends BaseActivity implements View.OnClickListener, MediaScanService.ScanStateListener {
    /**
     * Time in milliseconds when the quit dialog last opened; it starts at 0, so the first back
     * press during a scan always shows the dialog.
     */
    public long lastBackPressTime;
    public MusicScanProgressView scanProgressView;
    public TextView scanButton;
    public TextView pathText;
    public TextView addText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void onDestroy() {
        // Removed before super so the static listener list keeps no reference to a destroyed
        // activity and no callbacks reach its views afterwards.
        MediaScanService.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        StatusBarUtil.applyStatusBarHeight(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.scan);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        scanProgressView = findViewById(R.id.scan_image);
        pathText = findViewById(R.id.path_text);
        addText = findViewById(R.id.add_text);
        scanButton = findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
        int cornerRadius = UiUtil.dpToPx(this, 4.0f);
        int border = UiUtil.dpToPx(this, 1.5f);
        int color = getResources().getColor(R.color.border_color);
        // border color with its alpha replaced by 51
        int fillColor = (51 << 24) | (0xffffff & color);
        // For a border color of 0xFF336699, fillColor is 0x33336699: the same hue at 51/255 (about
        // 20%) opacity, while the border and text keep the full color.
        scanButton.setBackground(UiUtil.createBorderDrawable(cornerRadius, border, color, fillColor));
        scanButton.setTextColor(color);
        // The contains check prevents a second registration, which would deliver every state
        // change twice.
        if (!MediaScanService.listeners.contains(this)) {
            MediaScanService.listeners.add(this);
        }
        // Replays the current state so a recreated activity shows the running path or the final
        // counts at once.
        onScanStateChanged(MediaScanService.state, MediaScanService.stateData);
        // The first-use dialog shows only on a fresh start, not when the activity is recreated
        // with saved state.
        if (savedInstanceState == null) {
            FirstUseOpenDialog.show(this, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (MediaScanService.isScanning()) {
            // Presses within 1000 ms of the last dialog are ignored so dialogs don't stack: a
            // press at 5000 opens one, 5600 is ignored, and 6100 opens another.
            if (System.currentTimeMillis() - lastBackPressTime >= 1000) {
                lastBackPressTime = System.currentTimeMillis();
                Dialog.DialogBuilder builder = UiUtil.createDialogBuilder(this);
                builder.message = getString(R.string.quit_scan);
                builder.positiveText = getString(R.string.ok);
                builder.negativeText = getString(R.string.cancel);
                builder.negativeListener = new CancelListener(this, builder);
                builder.positiveListener = new OkListener(this, builder);
                Dialog.show(this, builder);
            }
        } else {
            // With no scan running, the service is still stopped before the screen ends.
            MediaScanService.stop(this);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_button) {
            // state 0: idle, 4: finished
            if (MediaScanService.state == 0) {
                Context applicationContext = getApplicationContext();
                try {
                    // startService can throw on newer Android releases when the app may not start
                    // background services; the exception is only printed, so the press then has no
                    // effect.
                    applicationContext.startService(new Intent(applicationContext, MediaScanService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (MediaScanService.state == 4) {
                    // Once the scan has finished, the button closes the screen; the return keeps
                    // the stop call below from running.
                    AndroidUtil.end(this);
                    onBackPressed();
                    return;
                }
                // In any other state the button stops the scan; the views update later through
                // onScanStateChanged, not here.
                MediaScanService.stop(getApplicationContext());
            }
        }
    }

    /**
     * The state codes match MediaScanService: 0 idle, 1 scanning with data as the current path, 4
     * finished with data a ScanResult when counts are available; other codes leave the views as
     * they are.
     */
    @Override
    public void onScanStateChanged(int state, Object data) {
        switch (state) {
            case 0:
                if (scanProgressView.scanning) {
                    scanProgressView.scanning = false;
                    // Clearing pending message 0 undoes the sendEmptyMessage(0) posted in state 1.
                    scanProgressView.handler.removeMessages(0);
                }
                pathText.setText("");
                addText.setText("");
                scanButton.setText(getString(R.string.start_scan));
                break;
            case 1:
                // In state 1, data must be non-null, since toString is called on it directly.
                Logger.log("scanActivity", data.toString());
                if (!scanProgressView.scanning) {
                    scanProgressView.scanning = true;
                    // A stale message 0 is removed first so only one is queued when the animation
                    // restarts.
                    scanProgressView.handler.removeMessages(0);
                    scanProgressView.handler.sendEmptyMessage(0);
                }
                pathText.setText(getString(R.string.scaning) + data.toString());
                addText.setText("");
                scanButton.setText(getString(R.string.stop_scan));
                break;
            case 4:
                if (scanProgressView.scanning) {
                    scanProgressView.scanning = false;
                    // finished is set only when the view was scanning, so a replayed state 4 on a
                    // new activity does not set it.
                    scanProgressView.finished = true;
                }
                if (data instanceof ScanResult) {
                    // The counts become strings by concatenation with "", so 120 scanned and 7
                    // added pass "120" and "7" as the format arguments.
                    pathText.setText(getString(R.string.scan_end_message, ((ScanResult) data).scannedCount + ""));
                    addText.setText(getString(R.string.scan_end_message2, ((ScanResult) data).addedCount + ""));
                } else {
                    pathText.setText("");
                    addText.setText("");
                }
                scanButton.setText(getString(R.string.end_scan));
                break;
            default:
                break;
        }
    }

}
