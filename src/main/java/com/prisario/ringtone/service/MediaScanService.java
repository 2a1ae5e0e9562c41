package com.prisario.ringtone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import base.app.ringtone.data.scan.result.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Scans the external storage for songs and adds new ones to the app's song list. States: 0 idle,
 * 1 scanning with the current path as data, 4 finished with a ScanResult as data.
 */
public class MediaScanService extends Service {
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".m4a", ".aac", ".ogg", ".flac", ".amr"};

    public interface ScanStateListener {
        void onScanStateChanged(int state, Object data);
    }

    public static final List<ScanStateListener> listeners = new ArrayList<>();
    public static int state;
    public static Object stateData;
    /** Raised by each start and stop; a scan whose number is no longer current is cancelled. */
    private static volatile int scanNumber;

    public static boolean isScanning() {
        return state == 1;
    }

    /** Cancels a running scan, returns to idle and stops the service, at once. */
    public static void stop(Context context) {
        scanNumber++;
        setState(0, null);
        context.stopService(new Intent(context, MediaScanService.class));
    }

    private static void setState(int newState, Object data) {
        state = newState;
        stateData = data;
        for (ScanStateListener listener : new ArrayList<>(listeners)) {
            listener.onScanStateChanged(newState, data);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (state == 0) {
            final int number = ++scanNumber;
            final File root = Environment.getExternalStorageDirectory();
            final SharedPreferences songs = getSharedPreferences("songs", MODE_PRIVATE);
            final Handler main = new Handler(Looper.getMainLooper());
            setState(1, root.getPath());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Set<String> found = new HashSet<>();
                    int scanned = scan(root, found, number, main);
                    Set<String> all = new HashSet<>(songs.getStringSet("paths", new HashSet<String>()));
                    int known = all.size();
                    all.addAll(found);
                    if (number == scanNumber) {
                        songs.edit().putStringSet("paths", all).commit();
                    }
                    report(main, number, 4, new ScanResult(scanned, all.size() - known));
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    /** Walks the folder and all below it, collecting songs; returns the count of files looked at. */
    private static int scan(File folder, Set<String> found, int number, Handler main) {
        File[] files = folder.listFiles();
        if (files == null || number != scanNumber) {
            return 0;
        }
        report(main, number, 1, folder.getPath());
        int scanned = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                scanned += scan(file, found, number, main);
            } else {
                scanned++;
                String name = file.getName().toLowerCase(Locale.ROOT);
                for (String extension : AUDIO_EXTENSIONS) {
                    if (name.endsWith(extension)) {
                        found.add(file.getPath());
                    }
                }
            }
        }
        return scanned;
    }

    /** Hands a state to the main thread, where it is dropped if that scan was stopped meanwhile. */
    private static void report(Handler main, final int number, final int newState, final Object data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (number == scanNumber) {
                    setState(newState, data);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
