/*
 * Lists the music files found on the device and lets the user play, inspect, delete or set them as
 * the ringtone. Songs live in one shared list held by AppManager: the loader refills it in place,
 * and the adapter, item clicks and action dialogs all read it. Loading starts only after storage
 * permission is granted in onViewCreated. After that, a "scan_music" bus event reloads the list
 * through the same loader. The list's scroll position is saved and restored under two bundle keys.
 */
package com.norrarel.music.fragment;

import media.store.loader.music.LocalMusicLoader;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.lzx.starrysky.model.SongInfo;
import com.melnykov.fab.FloatingActionButton;
import com.norrarel.music.activity.DownloadActivity;
import com.norrarel.music.activity.MusicInfoActivity;
import com.norrarel.music.adapter.PositionClickListener;
import com.norrarel.music.adapter.SongListAdapter;
import com.norrarel.music.application.AppManager;
import com.norrarel.music.utils.PermissionHelper;
import com.norrarel.music.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class LocalMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener, PositionClickListener {
    private FloatingActionButton fab;
    private TextView loadingView;
    private ListView listView;

    private SongListAdapter adapter;
    /**
     * Kept so that scanMusic can force a reload. It stays null until permission is granted and
     * restartLoader has run.
     */
    private Loader<Cursor> cursorLoader;

    /**
     * request storage permission
     */
    private void requestStoragePermission() {
        // show loading
        listView.setVisibility(View.GONE);
        // The loading view stays up until showSongs runs or permission is denied.
        loadingView.setVisibility(View.VISIBLE);

        PermissionHelper.with(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // start load after permission granted
                        restartLoader();
                    }

                    @Override
                    public void onDenied() {
                        // When permission is denied, the list is shown again with whatever songs
                        // the shared list already holds.
                        ToastUtils.showToast(R.string.no_permission_storage);
                        // hide loading
                        listView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                })
                .request();
    }


    private void openDownloads(View v) {
        DownloadActivity.start(getActivity());
    }

    /**
     * set music as ringtone
     *
     * @param song SongInfo
     */
    private void setAsRingtone(SongInfo song) {
        // check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, changing the default ringtone needs the write-settings permission. It is
            // granted on a system screen, not through a runtime dialog.
            if (!Settings.System.canWrite(getContext())) {
                ToastUtils.showToast(R.string.no_permission_setting);

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));

                // Request code 0 is the one onActivityResult checks. The method returns without
                // applying the ringtone, so after granting, the user has to pick the action again.
                startActivityForResult(intent, 0);
                return;
            }
        }

        applyRingtone(song);
    }

    private void deleteSong(SongInfo song, final DialogInterface dialog, int which) {
        // delete() returns false if the file could not be removed, and then no broadcast is sent.
        if (new File(song.getSongUrl()).delete()) {
            // Scanning the now-missing path lets the media library drop its entry for the file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + song.getSongUrl()));
            // inform the media library
            getContext().sendBroadcast(intent);
        }
    }

    private void showSongs(List<SongInfo> songs) {
        // The shared list is refilled in place rather than replaced, because the adapter,
        // onItemClick and onPositionClick all reach the songs through AppManager's getSongs().
        AppManager.getInstance().getSongs().clear();
        AppManager.getInstance().getSongs().addAll( songs);

        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void restartLoader() {
        try {
            // restart loader
            Loader<?> loader = getActivity().getLoaderManager().getLoader(0);
            if (loader != null) {
                getActivity().getLoaderManager().destroyLoader(0);
            }
            cursorLoader = getActivity().getLoaderManager().initLoader(
                    0,
                    null,
                    new LocalMusicLoader(getContext(), (songs) -> showSongs(songs))
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void applyScrollPosition(Bundle state) {
        try {
            if (state != null && listView != null) {
                // These keys match onSaveInstanceState. A bundle without them yields 0 and 0,
                // which scrolls to the top.
                int index = state.getInt("local_music_position");
                int top = state.getInt("local_music_offset");
                listView.setSelectionFromTop(index, top);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void applyRingtone(SongInfo song) {
        // The content URI is chosen from the file path, so the update below targets the volume
        // that holds the file.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getSongUrl());
        Cursor cursor = getContext().getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{song.getSongUrl()}, null);
        if (cursor == null) {
            return;
        }
        // If no media row has this path, nothing is changed and no toast is shown.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            // The first column is read as the row id and parsed to a long when the ringtone URI is
            // built.
            String id = cursor.getString(0);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_PODCAST, false);

            // The same path selection is used, so only this file's row gets the ringtone flag.
            getContext().getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{song.getSongUrl()});
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
            RingtoneManager.setActualDefaultRingtoneUri(getContext(),
                    RingtoneManager.TYPE_RINGTONE, newUri);
            ToastUtils.showToast(R.string.setting_ringtone_success);
        }
        cursor.close();

    }

    private void onSongActionChosen(SongInfo song, DialogInterface dialog, int which) {

        // which is the index of the tapped item in R.array.local_music_dialog, so these cases must
        // follow that array's order.
        switch (which) {
            // Set as ringtone
            case 0:
                setAsRingtone(song);
                break;
            // Show music info
            case 1:
                MusicInfoActivity.start(getContext(), song);
                break;
            // Delete
            case 2:
                // Deleting asks for confirmation first, while the other actions run at once.
                confirmDelete(song);
                break;
            default:
                break;
        }
    }

    private void confirmDelete(SongInfo song) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        String name = song.getSongName();
        dialogBuilder.setMessage(getString(R.string.delete_music) + " " + name);
        dialogBuilder.setPositiveButton(R.string.delete, (dialog, which) -> {
            deleteSong(song, dialog, which);
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    @Override
    public void onPositionClick(int position) {
        // The adapter reports a position into the shared list, which is the same list the dialog's
        // actions use.
        final SongInfo song = AppManager.getInstance().getSongs().get(position);

        // show song actions
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(song.getSongName());
        builder.setItems(R.array.local_music_dialog, (dialog, which) -> onSongActionChosen(song, dialog, which));
        builder.show();
    }

    public void restoreScrollPosition(Bundle state) {
        if (listView != null) {
            // Posting defers the restore until the list's queued work has run, so the selection is
            // applied after pending layout.
            listView.post(() -> {
                applyScrollPosition(state);
            });
        }
    }

    @Override
    protected void onStartLoad() {
        if (listView != null) {
            // Tapping a row plays music only once this listener is set here.
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only confirms that the permission was granted. The ringtone itself is not set until
        // the user picks the action again.
        if (requestCode == 0) {
            // check permission granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.showToast(R.string.grant_permission_setting);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_music, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole shared list is passed along with the position, so the player's queue is every
        // local song, starting at the tapped one.
        com.lzx.starrysky.manager.MusicManager.getInstance().playMusic(AppManager.getInstance().getSongs(), position);
    }

    // save list scroll position
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (listView != null) {
            // The first child's top is saved too, so the restore lands on the exact pixel. For
            // example, position 12 with offset -40 brings back row 12 scrolled 40 pixels above the
            // top.
            int position = listView.getFirstVisiblePosition();
            View top = listView.getChildAt(0);
            int offset = top != null ? top.getTop() : 0;

            outState.putInt("local_music_position", position);
            outState.putInt("local_music_offset", offset);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fab = view.findViewById(R.id.local_fab);
        loadingView = view.findViewById(R.id.v_searching);
        listView = view.findViewById(R.id.lv_local_music);
        // The adapter is built over the shared list that showSongs refills.
        adapter = new SongListAdapter(AppManager.getInstance().getSongs());
        // set listener
        adapter.setPositionListener(this);
        listView.setAdapter(adapter);

        fab.setOnClickListener(v -> openDownloads(v));
        // The button is tied to the list's scrolling.
        fab.attachToListView(listView);
        // request storage permission
        requestStoragePermission();
    }

    /**
     * The event payload is ignored. Before the first load cursorLoader is null, so the event does
     * nothing; afterwards, forceLoad reruns the existing loader with its showSongs callback.
     */
    @Subscribe(tags = {@Tag("scan_music")})
    public void scanMusic(Object position) {
        if (cursorLoader != null) {
            cursorLoader.forceLoad();
        }
    }
}
