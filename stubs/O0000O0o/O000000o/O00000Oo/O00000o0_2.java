// Stand-in for Retrofit's scalars converter under its obfuscated name: String bodies as plain text.
package O0000O0o.O000000o.O00000Oo;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class O00000o0_2 extends Converter.Factory {

    /** create */
    public static O00000o0_2 O000000o() {
        return new O00000o0_2();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                return body.O00000oo();
            }
        };
    }
}
