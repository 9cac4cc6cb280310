/*
 * Retrofit interface for a track search; the fixed path caps results at 100, and q carries the
 * search text.
 */
package com.norrarel.music.scloud;

import com.lzx.starrysky.model.SongInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SoundCloudSearchService {
    @GET("tracks?limit=100&client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    Call<List<SongInfo>> searchTracks(@Query("q") String q);
}
