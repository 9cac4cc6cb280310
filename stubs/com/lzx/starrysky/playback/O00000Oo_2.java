// Stand-in for StarrySky's Playback interface: here it only carries the play-URL callback.
package com.lzx.starrysky.playback;

import com.lzx.starrysky.model.SongInfo;

public interface O00000Oo_2 {

    /** Asked for a song's play URL off the main thread before it plays; null means its songUrl. */
    interface O00000Oo_3 {
        String O000000o(SongInfo songInfo);
    }
}
