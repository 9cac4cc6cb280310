/*
 * Backs a reorderable playlist built on the advrecyclerview drag support. Each row shows a song's
 * cover, title and artist, and marks the song whose id matches MusicManager's now-playing id.
 * Tapping the row container plays that row's song. A drag may start only from a touch on the more
 * button, and each move reorders the song list and pushes it to MusicManager. Drag start, drag end
 * and playback rebind every row.
 */
package com.norrarel.music.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.bumptech.glide.Glide;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.ViewStateUtils;

import java.util.List;

/**
 * 歌曲列表adapter
 *
 */

public class PlaylistBottomSheetAdapter extends RecyclerView.Adapter
        implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter {

    /**
     * Holder for one row; the container is found with an id from the design support library's R
     * class, and the more button doubles as the drag handle.
     */
    class PlaylistViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {

        private View container;

        private ImageView coverView;

        private View playingIndicator;

        private TextView titleView;

        private TextView artistView;

        private View divider;

        private ImageView moreButton;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.iv_more);
            container = itemView.findViewById(android.support.design.R.id.container);
            coverView = itemView.findViewById(R.id.iv_cover);
            playingIndicator = itemView.findViewById(R.id.v_playing);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);
            divider = itemView.findViewById(R.id.v_divider);
        }

    }


    /**
     * Kept by reference, so moves also reorder the caller's list.
     */
    private List<SongInfo> songs;

    public PlaylistBottomSheetAdapter(List<SongInfo> songs) {
        this.songs = songs;
        setHasStableIds(true);
    }

    private void playSong(SongInfo songInfo, View view) {
        com.lzx.starrysky.manager.MusicManager.getInstance().playMusicByInfo(songInfo);
        // Rebinds all rows so each compares against the now-playing id again and the indicator can
        // follow the new song.
        notifyDataSetChanged();
    }

    private boolean isNotLastItem(int position) {
        return position != songs.size() - 1;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return getSwipeAction((PlaylistViewHolder) holder, position);
    }

    @NonNull
    public PlaylistViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_view_holder_music, parent, false));
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onMoveItem(int from, int to) {
        if (from == to) {
            return;
        }
        // Removing first and then inserting at to leaves the song at final index to: moving from 0
        // to 2 in [A, B, C, D] gives [B, C, A, D].
        SongInfo songInfo = songs.remove(from);
        songs.add(to, songInfo);
        // The reordered list goes to MusicManager after every single step of a drag, each time
        // followed by shuffle mode 0.
        com.lzx.starrysky.manager.MusicManager.getInstance().updatePlayList(songs);
        com.lzx.starrysky.manager.MusicManager.getInstance().setShuffleMode(0);
    }

    @Override
    public void onItemDragFinished(int index, int toIndex, boolean next) {
        // Rebinding every row keeps dividers right, since whether a row hides its divider depends
        // on its position.
        notifyDataSetChanged();
    }

    public void bindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        final SongInfo songInfo = songs.get(position);
        NoOpTracker.trackEvent("PlayListBottomSheetAdapter", " onBindViewHolder getPlayingPosition: "+com.lzx.starrysky.manager.MusicManager.getInstance().getNowPlayingSongId()+" position: "+position);

        // Compared with equals on the song id, so getSongId must not return null.
        boolean playing = songInfo.getSongId().equals(com.lzx.starrysky.manager.MusicManager.getInstance().getNowPlayingSongId());

        // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
        holder.playingIndicator
            .setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        holder.artistView.setText(songInfo.getArtist());
        holder.titleView.setText(songInfo.getSongName());

        // Loads through the application context, so the request is not tied to an activity or
        // fragment lifecycle.
        Glide.with(MusicApplication.appContext).load(songInfo.getSongCover())
                .placeholder(R.drawable.default_cover)
                .into(holder.coverView);

        holder.divider.setVisibility(isNotLastItem(position) ? View.VISIBLE : View.GONE);
        // Replaced on each bind, so a recycled holder plays the song it currently shows.
        holder.container.setOnClickListener(v -> playSong(songInfo, v));
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return isPointInItem((PlaylistViewHolder) holder, position, x, y);
    }

    public boolean isPointInItem(PlaylistViewHolder holder, int position, int x, int y) {
        //将坐标换算为相对容器的位置，再判断是否落在更多按钮上
        View v = holder.container;
        // Moves the touch point into the container's own coordinates, rounding the translation.
        // With left 16, translationX 2.6 and x 50, x becomes 50 - (16 + 3) = 31 before the
        // more-button test.
        x -= (v.getLeft() + (int) (v.getTranslationX() + 0.5f));
        y -= (v.getTop() + (int) (v.getTranslationY() + 0.5f));
        return ViewStateUtils.isPointInView(holder.moreButton, x, y);
    }

    public ItemDraggableRange getSwipeAction(PlaylistViewHolder holder, int position) {
        // Null leaves the drag range unrestricted in the advrecyclerview drag manager.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int a, int b) {
        return true;
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the song object, so after a move each row keeps its song's id.
        return songs.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
