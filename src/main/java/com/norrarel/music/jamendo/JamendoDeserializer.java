/*
 * Turns a Jamendo tracks response into a JamendoModel. It reads the results array and deserializes
 * each entry as a Content through Gson's context. Other top-level keys are ignored, and the
 * model's name, tags, image and type keep their defaults.
 */
package com.norrarel.music.jamendo;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.norrarel.music.model.JamendoModel;

import java.lang.reflect.Type;

public class JamendoDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseModel(json, typeOfT, context);
    }

    public JamendoModel parseModel(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // A response without a results array makes get return null, and this line throws.
        JsonArray jsonArray = jsonElement.getAsJsonObject().get("results").getAsJsonArray();
        JamendoModel jamendoModel = new JamendoModel();
        for (int i = 0; i < jsonArray.size(); i++) {
            JamendoModel.Content content = jsonDeserializationContext.deserialize(jsonArray.get(i).getAsJsonObject(),
                    JamendoModel.Content.class);
            // Duration is scaled by 1000 after parsing, so 215 becomes 215000. Position is the
            // 0-based index within this response and does not include the request offset.
            content.setDuration(content.getDuration() * 1000L);
            content.position = i;
            jamendoModel.results.add(content);
        }
        return jamendoModel;
    }
}
