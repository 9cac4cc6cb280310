/*
 * A bottom sheet listing the current play queue, with rows reorderable by long-press drag.
 * initViews copies the queue from MusicManager into a local list, shows the empty view when it has
 * no songs, and wraps the list adapter in a drag-and-drop manager attached to the RecyclerView.
 * onDestroyView releases these objects, and onPause cancels any drag in progress.
 */
package com.norrarel.music.widget;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.adapter.PlaylistBottomSheetAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBottomFragment extends BaseBottomSheetFragment {
    private RecyclerView recyclerView;
    private PlaylistBottomSheetAdapter adapter;
    private View emptyView;
    /**
     * The same instance is given to the adapter, so it is cleared and refilled in place.
     */
    private List<SongInfo> songs = new ArrayList<>();
    private RecyclerViewDragDropManager touchHelper;
    private RecyclerView.Adapter wrappedAdapter;

    public static PlaylistBottomFragment newInstance() {
        return new PlaylistBottomFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.playlist_bottom_fragment;
    }

    /**
     * The tag check keeps a second sheet from being shown while one with the same class-name tag
     * is already in the manager.
     */
    public void showDialog(FragmentManager manager) {
        try {
            if (manager.findFragmentByTag(PlaylistBottomFragment.class.getName()) == null) {
                show(manager, PlaylistBottomFragment.class.getName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        recyclerView = contentView.findViewById(R.id.playlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = contentView.findViewById(R.id.empty);
        songs.clear();
        // The list is filled once from MusicManager.getInstance().getPlayList(). emptyView reflects only
        // the count at that moment.
        songs.addAll(com.lzx.starrysky.manager.MusicManager.getInstance().getPlayList());
        emptyView.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);

        touchHelper = new RecyclerViewDragDropManager();
        // Dragging starts on long press, leaving plain taps for the rows.
        touchHelper.setInitiateOnLongPress(true);
        adapter = new PlaylistBottomSheetAdapter(songs);
        wrappedAdapter = touchHelper.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        // Item animations are disabled while the drag manager drives row movement.
        recyclerView.setItemAnimator(null);
        touchHelper.attachRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        // Teardown runs before super and in reverse order: release touchHelper, detach the adapter
        // from the RecyclerView, then pass wrappedAdapter to WrapperAdapterUtils.releaseAll.
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cancels a drag in progress when the fragment pauses, before the base class handles the
        // pause.
        touchHelper.cancelDrag();
        super.onPause();
    }
}
