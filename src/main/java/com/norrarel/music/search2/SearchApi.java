package com.norrarel.music.search2;


import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * The body comes back as raw text because SongSearchClient strips the JSONP wrapper itself.
 */
public interface SearchApi {

    /**
     * 查询歌曲，响应为JSONP格式的文本
     */
    @GET("free-mp3-finder/query")
    Call<String> querySongs(
            @Header("referer") String referer,
            @Header("user-agent") String userAgent,
            @QueryMap Map<String, String> map
    );
}
