// Stand-in for StarrySky's OnPlayerEventListener.
package com.lzx.starrysky.O000000o;

import com.lzx.starrysky.model.SongInfo;

public interface O00000o0_2 {
    /** Another song became the current one. */
    void O000000o(SongInfo songInfo);

    /** Playing started or resumed. */
    void O00000o0();

    /** Playing paused. */
    void O00000o();

    /** Playing stopped. */
    void O00000oO();

    /** The current song played to its end. */
    void O00000Oo(SongInfo songInfo);

    /** More of the song was buffered. */
    void O00000oo();

    void O000000o(int errorCode, String errorMsg);
}
