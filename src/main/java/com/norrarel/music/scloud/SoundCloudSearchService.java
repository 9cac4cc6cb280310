package com.norrarel.music.scloud;

import O0000O0o.O00000Oo.O0000OOo_2;
import O0000O0o.O00000Oo.O000OOOo;

import com.lzx.starrysky.model.SongInfo;

import java.util.List;

/**
 * The path is resolved against baseUrl, and each query returns at most 100 tracks.
 */
public interface SoundCloudSearchService {
    @O0000OOo_2(O000000o = "tracks?limit=100&client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    O0000O0o.O00000Oo_2<List<SongInfo>> searchTracks(@O000OOOo(O000000o = "q") String q);
}
