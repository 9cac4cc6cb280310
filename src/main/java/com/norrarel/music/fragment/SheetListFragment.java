/*
 * Shows a list of tracks for one sort order, with a cache in front of the network and an optional
 * ad row. onAttach stores the parent fragment and context. onViewCreated binds the views, wraps
 * the song adapter in a HeaderFooterWrapperAdapter and reads the type argument. loadData, an
 * override from LazyLoadFragment, runs a background task that returns the cached model for that
 * type or calls listTracks. On success the task inserts an ad at position 2, shuffles and fills
 * the shared songs list, and writes the model back to the cache. loadData relies on fields set in
 * onViewCreated, so that method must have run first.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adview.BackupAdViewProvider;
import com.adview.NativeAdViewProvider;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.adapter.HeaderFooterWrapperAdapter;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.jamendo.JamendoClient;
import com.norrarel.music.model.JamendoModel;
import com.norrarel.music.state.LoadState;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.DataCache;
import com.norrarel.music.utils.MusicUtils;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.ViewStateUtils;
import com.norrarel.music.widget.DownloadDialogFragment;
import com.nativead.AdHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SheetListFragment extends LazyLoadFragment {

  /**
   * These three values serve as the fragment argument and as the DataCache key, and each one
   * selects a sort order in loadModel.
   */
  private static final String NEW_SONG_TYPE = "NEW_SONG_TYPE";
  private static final String HOT_SONG_TYPE = "HOT_SONG_TYPE";
  private static final String POP_SONG_TYPE = "POP_SONG_TYPE";
  private static final String TYPE = "type";

  private RecyclerView recyclerView;
  private View loadingView;
  private View loadFailView;
  private TextView loadFailText;
  private OnlineFragment parentCallback;
  /**
   * The adapter is built over this exact list and DownloadDialogFragment receives it too, so
   * changes here followed by notifyDataSetChanged update the screen.
   */
  private ArrayList<SongInfo> songs = new ArrayList<>();
  private com.zhy.adapter.recyclerview.CommonAdapter<SongInfo> songAdapter;
  private HeaderFooterWrapperAdapter wrapperAdapter;
  private String currentType;
  private Context context;
  /**
   * The running load is kept so a new loadData call or onDestroyView can cancel it.
   */
  private com.silencedut.taskscheduler.Task<JamendoModel> loadTask;

  /**
   * The type should be one of the three constants; any other value leaves the call null in
   * loadModel, which ends in the load-fail state.
   */
  public static Fragment newInstance(String type) {
    Fragment fragment = new SheetListFragment();
    Bundle bundle = new Bundle();
    bundle.putString(TYPE, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * This must run before the wrapper is created in onViewCreated, because the wrapper wraps
   * songAdapter.
   */
  private void initAdapter() {
    songAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SongInfo>(getContext(),
        com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.layout.view_holder_music, songs) {
      @Override protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, SongInfo item, int position) {
        ImageView view = (ImageView) holder.getView(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.iv_cover);
        com.bumptech.glide.Glide.with(mContext)
            .load(item.getSongCover())
            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(
                com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.drawable.default_cover)
                .error(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.drawable.default_cover))
            .into(view);
        ((TextView) holder.getView(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.tv_title)).setText(
            item.getSongName());
        ((TextView) holder.getView(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.tv_artist)).setText(
            MusicUtils.joinNonEmpty(item.getArtist(), item.getAlbumName()));
        // The more icon opens the action menu, and tapping the row opens the download dialog with
        // the whole list.
        holder.getView(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.iv_more).setOnClickListener(v -> showMoreMenu(item, v));
        // The position here counts songs only, so with 10 songs the divider is hidden at position
        // 9 alone.
        holder.getView(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.v_divider)
            .setVisibility(isNotLastItem(position) ? View.VISIBLE : View.GONE);
        holder.getConvertView().setOnClickListener(v -> showSongActionDialog(item, v));
      }

      private void showSongActionDialog(SongInfo song, View view) {
        try {
          // Any Throwable is printed and swallowed, so a failed dialog never escapes the click
          // handler.
          DownloadDialogFragment.newInstance(songs, song)
              .showDialog(getChildFragmentManager());
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      private void showMoreMenu(SongInfo song, View view) {
        try {
          final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setTitle(song.getSongName());
          builder.setItems(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.array.search_music_dialog_no_download,
              (dialog, which) -> onDialogItemClick(song, dialog, which));
          builder.show();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      // Only index 0 of the dialog array has an action; every other index does nothing.
      private void onDialogItemClick(SongInfo song, DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            AppUtils.applySongAction(getActivity(), song);
            break;
          default:
            break;
        }
      }

      private boolean isNotLastItem(int position) {
        return position != songs.size() - 1;
      }
    };
  }

  /**
   * A loaded list is reused, but an empty result leaves songs empty, so the next call fetches
   * again.
   */
  @Override public void loadData() {
    if (songs.size() > 0) {
      return;
    }
    // The ad is preloaded now so it may be ready by the time results arrive.
    if (!AdHelper.isNativeAdReady()) {
      NativeAdViewProvider.preload();
    }
    ViewStateUtils.showState(recyclerView, loadingView, loadFailView, LoadState.LOADING);
    // Cancelling any earlier task keeps an older result from overwriting a newer one.
    if (loadTask != null) {
      com.silencedut.taskscheduler.TaskScheduler.cancelTask(loadTask);
    }

    loadTask = new com.silencedut.taskscheduler.Task<JamendoModel>() {
      @Override public JamendoModel doInBackground() throws InterruptedException {
        return loadModel();
      }

      // The cache is checked first and the network only on a miss; any exception yields null,
      // which onSuccess shows as a network error.
      public JamendoModel loadModel() {
        JamendoModel resultsModel = null;
        try {
          Object obj = DataCache.get(MusicApplication.appContext)
              .getAsObject(currentType);
          NoOpTracker.log("NewMusicFragment",
              "initData doInBackground obj " + obj + " mCurrentType " + currentType);
          // A miss returns a non-JamendoModel value, which this instanceof check treats like any
          // other miss.
          if (obj instanceof JamendoModel) {
            resultsModel = (JamendoModel) obj;
          } else {
            retrofit2.Call<JamendoModel> call = null;
            if (NEW_SONG_TYPE.equals(currentType)) {
              call = JamendoClient.create(context)
                  .listTracks(JamendoClient.getClientId(), "downloads_total", 0);
            } else if (POP_SONG_TYPE.equals(currentType)) {
              call = JamendoClient.create(context)
                  .listTracks(JamendoClient.getClientId(), "listens_total", 0);
            } else if (HOT_SONG_TYPE.equals(currentType)) {
              call = JamendoClient.create(context)
                  .listTracks(JamendoClient.getClientId(), "popularity_total", 0);
            }
            if (call != null) {
              // The call runs synchronously because this is already the background thread; a null
              // body also leads to the fail state.
              resultsModel = call.execute()
                  .body();
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return resultsModel;
      }

      @Override public void onSuccess(JamendoModel resultsModel) {
        if (resultsModel == null) {
          ViewStateUtils.showState(recyclerView, loadingView, loadFailView,
              LoadState.LOAD_FAIL);
          loadFailText.setText(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.string.network_error);
        } else {
          ViewStateUtils.showState(recyclerView, loadingView, loadFailView,
              LoadState.LOAD_SUCCESS);
          songs.clear();
          // Insert an ad view at position 2 when the list is long enough
          if (resultsModel.results.size() > 4) {
            NativeAd nativeAd = AdHelper.getNativeAd();
            if (nativeAd != null) {
              wrapperAdapter.addFixedView(2,
                  new HeaderFooterWrapperAdapter.FixedViewInfo(AdHelper.createAdView(getActivity(), nativeAd), 2));
            } else {
              View nativeAdView = NativeAdViewProvider.getAdView();
              if (nativeAdView == null) {
                nativeAdView = BackupAdViewProvider.getAdView();
              }
              if (nativeAdView != null) {
                wrapperAdapter.addFixedView(2,
                    new HeaderFooterWrapperAdapter.FixedViewInfo(nativeAdView, 2));
              }
            }
          }
          // The shuffle reorders resultsModel.results in place, so the shuffled order is what gets
          // cached, and a later cache hit shuffles it again.
          Collections.shuffle(resultsModel.results);
          songs.addAll(resultsModel.results);
          wrapperAdapter.notifyDataSetChanged();
          // The cache write is posted to the IO handler instead of running inline.
          com.silencedut.taskscheduler.TaskScheduler.ioHandler()
              .post(() -> saveToCache(resultsModel));
        }
      }

      private void saveToCache(JamendoModel resultsModel) {
        // The entry is stored under the current type with the retention value given here; once it
        // is gone, loadModel goes back to the network.
        DataCache.get(MusicApplication.appContext)
            .put(currentType, resultsModel, 432000);
      }
    };
    com.silencedut.taskscheduler.TaskScheduler.execute(loadTask);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the parent to be an OnlineFragment; the reference is used in onViewCreated
    // for attachFab.
    parentCallback = (OnlineFragment) getParentFragment();
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.layout.fragment_sheet_list, null);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Cancelling here keeps onSuccess from touching views that belong to the destroyed view.
    if (loadTask != null) {
      com.silencedut.taskscheduler.TaskScheduler.cancelTask(loadTask);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.lv_sheet);
    loadingView = view.findViewById(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.ll_loading);
    loadFailView = view.findViewById(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.ll_load_fail);
    loadFailText = view.findViewById(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.tv_load_fail_text);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    initAdapter();
    wrapperAdapter = new HeaderFooterWrapperAdapter(songAdapter);
    recyclerView.setAdapter(wrapperAdapter);
    parentCallback.attachFab(recyclerView);
    // currentType is set here, so loadData must run after onViewCreated or the cache key and sort
    // order will be null.
    currentType = getArguments().getString(TYPE);
  }
}
