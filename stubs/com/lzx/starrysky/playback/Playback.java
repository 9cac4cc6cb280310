// Stand-in for StarrySky's Playback interface: here it only carries the play-URL callback.
package com.lzx.starrysky.playback;

import com.lzx.starrysky.model.SongInfo;

public interface Playback {

    /** Asked for a song's play URL off the main thread before it plays; null means its songUrl. */
    interface PlayUrlCallback {
        String getPlayUrl(SongInfo songInfo);
    }
}
