/*
 * Gson deserializer that turns a JSON object holding a track array into a MusicArchiveBean of
 * SongInfo entries. The array comes from "aTracks", else from "dataset", else an empty array,
 * which gives a bean with an empty list. Each track object is copied into a SongInfo, with
 * relative file paths prefixed by the archive file base. Entries whose track_file is empty are
 * dropped. deserialize only delegates to deserializeArchive.
 */
package com.norrarel.music.musicarchive;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.MusicArchiveBean;
import com.norrarel.music.utils.AppUtils;

import java.lang.reflect.Type;

public class MusicArchiveDeserializer implements JsonDeserializer<MusicArchiveBean> {
    @Override
    public MusicArchiveBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeArchive(json, typeOfT, context);
    }

    public MusicArchiveBean deserializeArchive(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the root element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        MusicArchiveBean bean = new MusicArchiveBean();
        JsonArray jsonArray;
        if (jsonObject.has("aTracks")) {
            jsonArray = jsonObject.getAsJsonArray("aTracks");
        }else if (jsonObject.has("dataset")) {
            jsonArray = jsonObject.getAsJsonArray("dataset");
        }else {
            jsonArray = new JsonArray();
        }
        // Each element must be a JSON object, and every key read below must be present: obj.get
        // returns null for a missing key, and only an explicit JSON null is skipped.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject obj = jsonArray.get(i).getAsJsonObject();
            SongInfo track = new SongInfo();
            if (!obj.get("track_duration").isJsonNull()) {
                // The number from AppUtils.parseNumber is multiplied by 1000, so 215 becomes
                // 215000.
                track.setDuration(AppUtils.parseNumber(obj.get("track_duration").getAsString()) * 1000);
            }
            if (!obj.get("track_image_file").isJsonNull()) {
                String imageUrl = obj.get("track_image_file").getAsString();
                boolean isImageUrlNotCompleted = !TextUtils.isEmpty(imageUrl) && !imageUrl.contains("https://");
                if (isImageUrlNotCompleted) {
                    imageUrl = "https://freemusicarchive.org/file/" + imageUrl;
                }
                track.setSongCover(imageUrl);
            }
            if (!obj.get("album_title").isJsonNull()) {
                track.setAlbumName(obj.get("album_title").getAsString());
            }
            // There is no null check here, so a JSON null track_file makes getAsString throw.
            String url = obj.get("track_file").getAsString();
            // An empty track_file skips the whole entry, so artist and title are read only for
            // tracks that are kept.
            if (!TextUtils.isEmpty(url)) {
                boolean isUrlNotCompleted = !url.contains("https://");
                if (isUrlNotCompleted) {
                    url = "https://freemusicarchive.org/file/" + url;
                }
                // The id is the decimal hash code of the full URL, so the same file always gets
                // the same id.
                track.setSongId(String.valueOf(url.hashCode()));
                track.setSongUrl(url);
                if (!obj.get("artist_name").isJsonNull()) {
                    track.setArtist(obj.get("artist_name").getAsString());
                }
                if (!obj.get("track_title").isJsonNull()) {
                    track.setSongName(obj.get("track_title").getAsString());
                }
                // The download URL and the playback URL are the same completed URL.
                track.setDownloadUrl(url);
                bean.contentList.add(track);
            }
        }
        return bean;
    }
}
