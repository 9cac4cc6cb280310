// Stand-in for StarrySky's OnPlayerEventListener.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.model.SongInfo;

public interface OnPlayerEventListener {
    /** Another song became the current one. */
    void onMusicSwitch(SongInfo songInfo);

    /** Playing started or resumed. */
    void onPlayerStart();

    /** Playing paused. */
    void onPlayerPause();

    /** Playing stopped. */
    void onPlayerStop();

    /** The current song played to its end. */
    void onPlayCompletion(SongInfo songInfo);

    /** More of the song was buffered. */
    void onBuffering();

    void onError(int errorCode, String errorMsg);
}
