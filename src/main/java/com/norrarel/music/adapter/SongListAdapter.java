/*
 * Feeds a ListView of songs, showing each song's cover, title and joined artist and album text,
 * with a divider on every row but the last. Rows are recycled through convertView, with each row's
 * holder kept in the view tag. Taps on a row's more button are passed by position to the
 * PositionClickListener, when one is set.
 */
package com.norrarel.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.MusicUtils;
import com.norrarel.music.utils.bind.BindView;
import com.norrarel.music.utils.inject.ViewInjector;

import java.util.List;

/**
 * 歌曲列表适配器
 *
 */

public class SongListAdapter extends BaseAdapter {

    private List<SongInfo> songs;

    private PositionClickListener positionListener;

    public SongListAdapter(List<SongInfo> songs) {
        this.songs = songs;
    }

    /**
     * Taps that arrive before a listener is set are dropped.
     */
    private void notifyPositionClick(int position, View v) {
        if (positionListener != null) {
            positionListener.onPositionClick(position);
        }
    }

    private boolean isNotLastItem(int position) {
        return position != songs.size() - 1;
    }

    public void setPositionListener(PositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a song when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SongViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row's tag already holds one,
        // which skips inflation and view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_music, parent, false);
            holder = new SongViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        SongInfo songInfo = songs.get(position);
        Glide.with(MusicApplication.appContext).load(songInfo.getSongCover())
                .apply(RequestOptions.placeholderOf(R.drawable.default_cover))
                .into(holder.coverView);
        holder.titleView.setText(songInfo.getSongName());
        String artistAlbum = MusicUtils.joinNonEmpty(songInfo.getArtist(), songInfo.getAlbumName());
        holder.artistView.setText(artistAlbum);
        // Set on every call, so a recycled row reports its current position rather than the one it
        // was first built for.
        holder.moreButton.setOnClickListener(v -> notifyPositionClick(position, v));
        // With three songs, only position 2 hides its divider.
        holder.divider.setVisibility(isNotLastItem(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Each field is annotated with the id of its view in the row layout; the constructor hands the
     * holder and the row to ViewInjector.inject.
     */
    private static class SongViewHolder {

        @BindView(id = R.id.iv_cover)
        private ImageView coverView;

        @BindView(id = R.id.tv_title)
        private TextView titleView;

        @BindView(id = R.id.tv_artist)
        private TextView artistView;

        @BindView(id = R.id.iv_more)
        private ImageView moreButton;

        @BindView(id = R.id.v_divider)
        private View divider;

        public SongViewHolder(View view) {
            ViewInjector.inject(this, view);
        }

    }

}
