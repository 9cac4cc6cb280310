/*
 * Gson adapter registered for SongInfo that has Gson fill a SoundCloudModel instead, so search
 * results typed as SongInfo carry the SoundCloud fields and getters.
 */
package com.norrarel.music.scloud;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.SoundCloudModel;

import java.lang.reflect.Type;

public class SoundCloudDeserializer implements JsonDeserializer<SongInfo> {
    @Override
    public SongInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeTrack(json, typeOfT, context);
    }

    public SongInfo deserializeTrack(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Requesting SoundCloudModel rather than SongInfo matters: this adapter is registered for
        // SongInfo, so asking for SongInfo here would come straight back into this method.
        return context.deserialize(json, SoundCloudModel.class);
    }
}
