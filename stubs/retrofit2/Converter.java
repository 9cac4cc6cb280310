// Stand-in for Retrofit's Converter: turns a reply body into the type a service method declares.
package retrofit2;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** A converter for bodies of this type, or null if this factory can't make one. */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
            return null;
        }
    }
}
