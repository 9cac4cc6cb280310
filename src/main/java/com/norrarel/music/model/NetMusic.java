/*
 * SongInfo subtype that always reports itself as not a local song.
 */
package com.norrarel.music.model;

import com.lzx.starrysky.model.SongInfo;

public class NetMusic extends SongInfo {
    @Override
    public boolean isLocalSong() {
        return false;
    }
}
