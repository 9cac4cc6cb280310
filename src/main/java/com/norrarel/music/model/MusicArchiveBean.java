/*
 * Serializable wrapper around a list of songs that starts empty rather than null.
 */
package com.norrarel.music.model;

import com.lzx.starrysky.model.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicArchiveBean implements Serializable {

    public ArrayList<SongInfo> contentList = new ArrayList<>();
}
