/*
 * Declares the two Jamendo track requests that JamendoClient turns into Retrofit calls. Each
 * request pages by offset, needs the client id, and yields a JamendoModel built by
 * JamendoDeserializer.
 */
package com.norrarel.music.jamendo;

import com.norrarel.music.model.JamendoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JamendoApi {
    @GET("tracks?format=json&include=lyrics&limit=70&type=single+albumtrack")
    Call<JamendoModel> listTracks(@Query("client_id") String clientId, @Query("order") String order, @Query("offset") int offset);

    @GET("tracks?format=json&include=lyrics&limit=50&audiodlformat=mp32&order=relevance&type=single+albumtrack")
    Call<JamendoModel> searchTracks(@Query("client_id") String clientId, @Query("search") String search, @Query("offset") int offset);
}
