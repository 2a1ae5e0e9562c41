/*
 * Robolectric tests that open ScanActivity with the launch intent, tap its button, run
 * MediaScanService by hand and step the paused main looper to check texts, dialogs, the progress
 * view and song counts. MediaScanService keeps its state in static fields, so each test depends on
 * the reset that runs after it.
 */
package com.prisario.ringtone.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.ringtone.service.MediaScanService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import dj.music.mixer.sound.effects.R;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Files created under this folder are what the service walks, because onStartCommand scans the
     * external storage directory.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @After
    public void resetScanState() {
        // stop raises the scan number, so a worker left running drops its reports, and it resets
        // the state to 0. Clearing the listeners detaches the screens of this test.
        MediaScanService.stop(app);
        MediaScanService.listeners.clear();
    }

    private ActivityController<ScanActivity> launchController() {
        // The launch intent makes the test open the same activity the launcher would; the
        // controller has not run any lifecycle step yet.
        return Robolectric.buildActivity(ScanActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private ScanActivity launch() {
        return launchController().setup().get();
    }

    private static String text(ScanActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the button, then plays the system's part in starting the service it asked for, leaving
     * the main looper paused so that the worker's reports wait for the test.
     */
    private void tapStart(ScanActivity screen) {
        screen.scanButton.performClick();
        // Robolectric only records the service start that the click asked for, so the test fetches
        // that intent and calls onStartCommand itself, which must come after the click.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MediaScanService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    private static void awaitEnd() throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds. Each idle runs the reports
        // the worker posted; on a timeout it returns quietly and the next assertions fail.
        for (int i = 0; i < 500 && MediaScanService.state != 4; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void addFiles(String... names) throws IOException {
        for (String name : names) {
            File file = new File(storage, name);
            file.getParentFile().mkdirs();
            // createNewFile returns false for an existing file, so each name may be added only
            // once per test.
            assertTrue(file.createNewFile());
        }
    }

    /** Opens the screen, scans to the end, checks the counts, then leaves with Done. */
    private void scanToEnd(int scanned, int added) throws InterruptedException {
        ScanActivity screen = launch();
        tapStart(screen);
        awaitEnd();
        assertEquals(scanned + " files scanned", text(screen, R.id.path_text));
        assertEquals(added + " songs added", text(screen, R.id.add_text));
        assertEquals("Done", text(screen, R.id.scan_button));
        assertTrue(screen.scanProgressView.finished);
        assertFalse(screen.scanProgressView.scanning);
        screen.scanButton.performClick();
        assertTrue(screen.isFinishing());
        // State 0 after Done lets the next scanToEnd start a new scan, since onStartCommand scans
        // only from state 0.
        assertEquals(0, MediaScanService.state);
    }

    @Test
    public void launcherOpensTheScreen() {
        ScanActivity screen = launch();
        assertEquals("Scan", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Start scan", text(screen, R.id.scan_button));
        GradientDrawable border = (GradientDrawable) screen.scanButton.getBackground();
        assertEquals(app.getResources().getColor(R.color.border_color), shadowOf(border).getStrokeColor());
        int barId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Checking that the system dimension is positive keeps the next equality from passing when
        // both sides are 0, which StatusBarUtil gives when the resource is missing.
        assertTrue(app.getResources().getDimensionPixelSize(barId) > 0);
        assertEquals(app.getResources().getDimensionPixelSize(barId),
                screen.findViewById(R.id.status_bar_space).getLayoutParams().height);
    }

    @Test
    public void firstUseDialogShowsOnlyOnTheFirstLaunch() {
        ActivityController<ScanActivity> controller = launchController().setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.first_use_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Recreating the activity and launching a new one both run creation again, but the stored
        // first-use flag stops further dialogs, so the count stays 1.
        controller.recreate();
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backArrowOnIdleScreenStopsTheServiceAndFinishes() {
        ScanActivity screen = launch();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // Going back from an idle screen must still ask the system to stop the service.
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void scanCountsFilesAndAddsOnlyNewSongs() throws Exception {
        // Trace: empty storage gives 0 and 0. Then a.mp3, b.WAV (lower-cased to match .wav),
        // notes.txt (counted, not a song) and music/c.ogg (found by recursion) give 4 scanned and
        // 3 added. A rescan finds the same stored paths, so 0 are added. One more mp3 gives 5
        // scanned and 1 added.
        scanToEnd(0, 0);
        addFiles("a.mp3", "b.WAV", "notes.txt", "music/c.ogg");
        scanToEnd(4, 3);
        scanToEnd(4, 0);
        addFiles("d.mp3");
        scanToEnd(5, 1);
    }

    @Test
    public void stopWhileScanningReturnsToIdleAndDropsTheResult() throws Exception {
        addFiles("a.mp3", "music/c.ogg");
        ScanActivity screen = launch();
        tapStart(screen);
        // The scanning text appears before any worker report runs, because onStartCommand sets
        // state 1 with the root path at once and the looper is paused.
        assertEquals(app.getString(R.string.scaning) + storage.getPath(), text(screen, R.id.path_text));
        assertEquals("Stop scan", text(screen, R.id.scan_button));
        assertTrue(screen.scanProgressView.scanning);
        shadowOf(getMainLooper()).idle();
        // idle runs only the messages due now, so the view takes one step; its next message is 100
        // ms away.
        assertEquals(1, screen.scanProgressView.step);

        screen.scanButton.performClick();
        // The sleep gives the worker time to see the changed scan number and stop. idleFor then
        // moves the clock a second, and the reports it runs are dropped because their number is no
        // longer current.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, MediaScanService.state);
        assertFalse(screen.scanProgressView.scanning);
        assertEquals(1, screen.scanProgressView.step);
        assertEquals("", text(screen, R.id.path_text));
        assertEquals("", text(screen, R.id.add_text));
        assertEquals("Start scan", text(screen, R.id.scan_button));
    }

    @Test
    public void screenOpenedDuringOrAfterAScanShowsItsState() throws Exception {
        addFiles("a.mp3");
        tapStart(launch());
        // A second screen created while the first scan runs reads the static state, so it shows
        // the Stop label too.
        assertEquals("Stop scan", text(launchController().create().get(), R.id.scan_button));
        awaitEnd();
        // A screen opened after the end shows the stored ScanResult counts and the Done label.
        ScanActivity later = launch();
        assertEquals("1 files scanned", text(later, R.id.path_text));
        assertEquals("Done", text(later, R.id.scan_button));
    }

    @Test
    public void backWhileScanningAsksBeforeQuitting() throws Exception {
        ScanActivity screen = launch();
        tapStart(screen);
        // Counts are taken relative to this baseline because the first-use dialog may already be
        // among the shown dialogs.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        screen.onBackPressed();
        // Two quick back presses show only one quit dialog. Moving lastBackPressTime back by 1000
        // ms makes the third press count as new, and it opens a second dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.quit_scan), ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        screen.lastBackPressTime -= 1000;
        screen.onBackPressed();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", second.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Cancel only closes its dialog, so the scan goes on and ends with 0 files, because this
        // test adds none.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitEnd();
        assertFalse(second.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("0 files scanned", text(screen, R.id.path_text));

        // The first quit dialog is still open, and its OK stops the service, which resets the
        // state to 0, and finishes the screen.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertEquals(0, MediaScanService.state);
        assertTrue(screen.isFinishing());
    }
}
