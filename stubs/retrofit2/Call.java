// Stand-in for Retrofit's Call: also the obfuscated Call, so callers may run it under either name.
package retrofit2;

import java.io.IOException;

public interface Call<T> extends O0000O0o.O00000Oo_2<T> {
    Response<T> execute() throws IOException;
}
