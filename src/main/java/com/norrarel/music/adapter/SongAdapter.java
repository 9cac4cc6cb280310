/*
 * Shows a list of SongInfo items in a RecyclerView with one row layout, loading each cover through
 * Glide. Tapping a row opens a download dialog that is given the whole list and the tapped song.
 * The more button opens a menu whose first item runs a song action. setSongs replaces the list and
 * appendSongs adds to it; neither calls a notify method, so the caller has to trigger the refresh.
 */
package com.norrarel.music.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.widget.DownloadDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * The adapter owns this list; items are copied in rather than keeping the caller's list.
     */
    private ArrayList<SongInfo> songs;

    public SongAdapter(@NonNull Activity host) {
        this.activity = host;
        this.songs = new ArrayList<>();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView artist;
        public View moreButton;

        /**
         * The variant argument is accepted but not used, so every row binds the same views.
         */
        public SongViewHolder(@NonNull View v, int variant) {
            super(v);
            v.setOnLongClickListener(null);
            this.cover = v.findViewById(R.id.iv_cover);
            this.title = v.findViewById(R.id.tv_title);
            this.artist = v.findViewById(R.id.tv_artist);
            this.moreButton = v.findViewById(R.id.iv_more);
        }
    }

    @NonNull
    public SongViewHolder createHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_holder_music,
                parent, false);
        return new SongViewHolder(view, viewType);
    }

    public void bindHolder(@NonNull SongViewHolder holder, int i) {
        // Listeners are set again on every bind because holders are recycled; each click handler
        // captures the song for this position at bind time.
        final SongInfo song = songs.get(i);
        holder.title.setText(song.getSongName());
        holder.artist.setText(song.getArtist());
        // The placeholder shows while loading and when the cover is empty, so a recycled row does
        // not keep the previous song's image.
        Glide.with(holder.cover)
                .load(song.getSongCover())
                .placeholder(R.drawable.default_cover)
                .centerCrop()
                .into(holder.cover);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the host to be a FragmentActivity; otherwise the
                // ClassCastException is caught and printed and no dialog appears.
                try {
                    DownloadDialogFragment df = DownloadDialogFragment.
                            newInstance(songs, song, 1);
                    df.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            // Only index 0 of the menu array has an action; tapping any other entry closes the
            // dialog and does nothing else.
            private void onItemSelected(SongInfo song, DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        AppUtils.performSongAction(activity, song);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(song.getSongName());
                    builder.setItems(R.array.search_music_dialog_no_download,
                            (dialog, which) -> onItemSelected(song, dialog, which));
                    builder.show();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Clear then addAll replaces the list contents in place.
     */
    public void setSongs(@NonNull List<SongInfo> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
    }

    /**
     * A null result makes addAll throw NullPointerException; an empty list changes nothing.
     */
    public void appendSongs(List<SongInfo> result) {
        this.songs.addAll(result);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates SongViewHolder instances.
        bindHolder((SongViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
