// Stand-in for Retrofit's scalars converter: String bodies as plain text.
package retrofit2.converter.scalars;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class ScalarsConverterFactory extends Converter.Factory {

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        // Only String here; Retrofit's also converts primitive and boxed types.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                return body.string();
            }
        };
    }
}
