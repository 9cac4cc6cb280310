package com.norrarel.music.qqsearch;

import com.norrarel.music.model.QQApiModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * QQ music search, against the base URL https://c.y.qq.com/.
 */
public interface QqApiService {
    /**
     * options: p (1-based page), n (page size), w (keyword), format=json.
     */
    @GET("soso/fcgi-bin/client_search_cp")
    Call<QQApiModel> search(@QueryMap Map<String, String> options);
}
