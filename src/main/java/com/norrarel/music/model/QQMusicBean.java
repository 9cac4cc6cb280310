/*
 * SongInfo subtype that adds no fields and overrides nothing.
 */
package com.norrarel.music.model;

import com.lzx.starrysky.model.SongInfo;

public class QQMusicBean extends SongInfo {
}
