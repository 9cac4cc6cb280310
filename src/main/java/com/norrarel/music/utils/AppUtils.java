/*
 * Static helpers the screens call directly. They cover background and main-thread dispatch, the
 * keyboard and permission checks, ringtone and share actions for a SongInfo, and install, country
 * and text utilities. Background work goes to one shared cached thread pool, and main-thread work
 * goes through MainHandler. setAsRingtone and shareSong treat the song URL as a local file path.
 * When no file is found there, shareSong shares text instead, while setAsRingtone, when the path
 * has no media-library row, asks the media scanner for one. Several methods only forward to
 * another one.
 */
package com.norrarel.music.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppUtils {
    /**
     * A cached pool makes a new thread whenever none is idle and reuses idle ones, so many short
     * tasks run in parallel with no fixed cap.
     */
    public static final Executor executor = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * runAsync and execute only forward to runInBackground, so all three share the one pool.
     */
    public static void runAsync(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    /**
     * Handler.post queues the task, so it runs later even when called from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        MainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the decor view still supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Storage write access, which downloads need; the splash screen asks for it.
     */
    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Activity activity) {
        return hasPermission(activity);
    }

    /**
     * True when some app shows the audio effect (equalizer) panel.
     */
    public static boolean isAudioEffectSupported(Activity activity) {
        // resolveActivity returns null when no installed activity handles the intent, so this only
        // checks and starts nothing.
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Makes the downloaded file (its path is the song URL) the default ringtone. Without the
     * write-settings grant the user is sent to that setting instead.
     */
    public static void setAsRingtone(Activity activity, SongInfo song) {
        // Before API 23 no runtime check is made here; from 23 on, the user must allow this app to
        // write system settings, which setting the default ringtone requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            ToastUtils.show(R.string.no_permission_setting);
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        String path = song.getSongUrl();
        // Picks the internal or external audio table from where the path lies, so the query below
        // runs on the matching table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        Uri ringtone = null;
        // Looks up the library row whose file path equals the song path; only the first match is
        // used.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ringtone = ContentUris.withAppendedId(uri, cursor.getLong(0));
            }
            cursor.close();
        }
        if (ringtone != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            activity.getContentResolver().update(ringtone, values, null, null);
            useAsRingtone(activity, ringtone);
        } else {
            // Not in the media library yet: the scanner adds it (apps may not write its _data).
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, (p, scanned) -> {
                // A null Uri means the scan did not add the file, and then nothing is set and no
                // message shows.
                if (scanned != null) {
                    // The scan callback arrives off the UI thread, so setting the ringtone and its
                    // toast are moved onto it.
                    activity.runOnUiThread(() -> useAsRingtone(activity, scanned));
                }
            });
        }
    }

    private static void useAsRingtone(Activity activity, Uri ringtone) {
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, ringtone);
        ToastUtils.show(R.string.setting_ringtone_success);
    }

    /**
     * Shares the song's file when it is on this device (through the app's FileProvider,
     * authority "<package>.provider"), else its name, artist and link as text.
     */
    public static void shareSong(Activity activity, SongInfo song) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String url = song.getSongUrl();
        // A remote link makes a File that does not exist, which sends the song down the text
        // branch.
        File file = url == null ? null : new File(url);
        if (file != null && file.exists()) {
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            // Lets the chosen app read the content Uri without holding a storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            // For name "Song", artist "Singer" and an empty URL, the text is "Song - Singer"; a
            // URL is added after a space.
            intent.putExtra(Intent.EXTRA_TEXT, song.getSongName() + " - " + song.getArtist()
                    + (TextUtils.isEmpty(url) ? "" : " " + url));
        }
        activity.startActivity(Intent.createChooser(intent, song.getSongName()));
    }

    /**
     * Item 0 of search_music_dialog_no_download: share the song.
     */
    public static void performSongAction(Activity activity, SongInfo song) {
        shareSong(activity, song);
    }

    public static void applySongAction(Activity activity, SongInfo song) {
        performSongAction(activity, song);
    }

    /**
     * Lower-case two-letter country: the SIM's, else the network's, else the locale's.
     */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service gives a null manager, and then the locale alone
        // decides.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toLowerCase(Locale.US);
    }

    /**
     * The store that installed the app, "" when unknown (e.g. side-loaded).
     */
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded, and that null
        // becomes "" so callers can test with isEmpty.
        return installer == null ? "" : installer;
    }

    /**
     * Automated UI runs (the monkey) record no install source.
     */
    public static boolean isBlocked() {
        return ActivityManager.isUserAMonkey();
    }

    /**
     * The install source key names a Google Ads click.
     */
    public static boolean isAdmobInstall(String source) {
        // String.valueOf turns null into "null", so a null source matches nothing and gives false
        // instead of throwing; case is ignored.
        String s = String.valueOf(source).toLowerCase(Locale.US);
        return s.contains("gclid") || s.contains("admob");
    }

    public static boolean isFacebookInstall(String source) {
        String s = String.valueOf(source).toLowerCase(Locale.US);
        return s.contains("facebook");
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static long parseNumber(String text) {
        try {
            // trim allows surrounding spaces: " 42 " gives 42, while "4.2" gives 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String encodeQuery(String query) {
        try {
            // Form encoding: "hip hop" becomes "hip+hop". UTF-8 is always supported, so the catch,
            // which returns the query unchanged, is not reached in practice.
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Popular search words shown as tags under the search box.
     */
    public static List<String> getHotSearchTags() {
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList("Pop", "Rock", "Hip Hop", "Jazz", "Classical", "Piano", "Relax",
                "Love Songs", "Dance", "Acoustic", "Chill", "Workout");
    }
}
