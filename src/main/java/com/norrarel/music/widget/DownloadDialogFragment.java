/*
 * A bottom sheet for one song that offers download, playback and a license link, and fills an ad
 * slot. newInstance packs the song, the song list and an optional source type into the arguments,
 * and initViews reads them back when the base class inflates the layout. Without storage
 * permission the sheet dismisses itself and shows a toast instead. Each action dismisses the sheet
 * first, then hands the song to DownloadUrlResolver or MusicManager.
 */
package com.norrarel.music.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adhelper.AdHelper;
import com.ads.AdLoader;
import com.ads.BackupAdViewProvider;
import com.ads.NativeAdViewProvider;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.DownloadUrlResolver;
import com.norrarel.music.utils.EventLogger;
import com.norrarel.music.utils.ToastUtils;

import java.util.ArrayList;

public class DownloadDialogFragment extends BaseBottomSheetFragment {
    private SongInfo songInfo;
    private Activity activity;
    private ArrayList<SongInfo> songList;
    /**
     * Source type from the arguments; 0 when the two-argument newInstance was used, since
     * Bundle.getInt defaults to 0. Only the value 1 changes behavior, adding a toast on play.
     */
    private int fromType;

    public static DownloadDialogFragment newInstance(ArrayList<SongInfo> list, SongInfo songInfo) {
        DownloadDialogFragment downloadDialogFragment = new DownloadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", songInfo);
        bundle.putParcelableArrayList("songlist", list);
        downloadDialogFragment.setArguments(bundle);
        return downloadDialogFragment;
    }

    public static DownloadDialogFragment newInstance(ArrayList<SongInfo> list, SongInfo songInfo, int fromType) {
        DownloadDialogFragment downloadDialogFragment = new DownloadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", songInfo);
        bundle.putInt("from", fromType);
        bundle.putParcelableArrayList("songlist", list);
        downloadDialogFragment.setArguments(bundle);
        return downloadDialogFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.download_dialog;
    }

    /**
     * The tag check keeps a second sheet from being shown while one with the same class-name tag
     * is already in the manager.
     */
    public void showDialog(FragmentManager manager) {
        try {
            if (manager.findFragmentByTag(DownloadDialogFragment.class.getName()) == null) {
                show(manager, DownloadDialogFragment.class.getName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        // initViews runs from onCreateDialog, after onAttach has set activity, so the permission
        // check below has a non-null activity.
        songInfo = getArguments().getParcelable("song");
        songList = getArguments().getParcelableArrayList("songlist");
        fromType = getArguments().getInt("from");
        // On the denied path the listeners and ad slot are never set up; the sheet is dismissed
        // and only the toast remains.
        if (!AppUtils.hasPermission(activity)) {
            try {
                dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ToastUtils.show(R.string.permission_text_tips);
            return;
        }
        TextView titleView = contentView.findViewById(R.id.song_title_tv);
        titleView.setText(songInfo.getSongName());

        // Preloads ads so later ad requests can be served; the ad slot below reads from these
        // providers.
        AdLoader.preload();
        BackupAdViewProvider.preload();

        contentView.findViewById(R.id.download_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DownloadDialogFragment.this.dismiss();
                    // The sheet is dismissed before the download starts, so a failure in either
                    // step is printed and the other still stands.
                    DownloadUrlResolver.resolveAndDownload(songInfo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        contentView.findViewById(R.id.play_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DownloadDialogFragment.this.dismiss();
                    if (fromType == 1) {
                        ToastUtils.show("Playback is in load ...");
                    }
                    // With a list, playback starts at the song's position found by indexOf, which
                    // relies on SongInfo equality; without a list only the single song is played.
                    if (songList != null && songList.size() > 0) {
                        int index = songList.indexOf(songInfo);
                        com.lzx.starrysky.manager.MusicManager.getInstance()
                                .playMusic(songList, index);
                    } else {
                        com.lzx.starrysky.manager.MusicManager.getInstance()
                                .playMusicByInfo(songInfo);
                    }
                    // Logged after the play call, so a thrown exception above skips the log.
                    EventLogger.logPlay(songInfo.getSongName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        contentView.findViewById(R.id.license_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and opening the browser are in separate try blocks, so a failed
                // dismiss still lets the license page open.
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://creativecommons.org/licenses/by-nc/3.0/"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Fallback order: an AdHelper view wrapped in the ad_header_view frame, else a native ad
        // view, else a backup ad view. If all are null the container keeps its inflated content.
        FrameLayout ad2Container = contentView.findViewById(R.id.ad2_container);
        View ad2view = AdHelper.createAdView(getActivity());
        if (ad2view != null) {
            View frameLayout = LayoutInflater.from(MusicApplication.appContext).inflate(R.layout.ad_header_view, null);
            ((FrameLayout) frameLayout.findViewById(R.id.ad_frame)).addView(ad2view);
            ad2Container.removeAllViews();
            ad2Container.addView(frameLayout);
        } else {
            View navtiveView = NativeAdViewProvider.getAdView();
            if (navtiveView == null) {
                navtiveView = BackupAdViewProvider.getAdView();
            }
            if (navtiveView != null) {
                ad2Container.removeAllViews();
                ad2Container.addView(navtiveView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is read after super.onAttach, when the fragment is attached; the base
        // class keeps the same context in context.
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
