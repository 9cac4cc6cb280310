// Stand-in for Retrofit's Gson converter: reply bodies read as JSON by the given Gson.
package retrofit2.converter.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    protected GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        // A null Gson is accepted here, unlike Retrofit's factory, which throws
        // NullPointerException.
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws java.io.IOException {
                return gson.fromJson(body.string(), type);
            }
        };
    }
}
