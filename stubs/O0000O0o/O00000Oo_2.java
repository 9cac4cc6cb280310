// Stand-in for Retrofit's Call under its obfuscated name; retrofit2.Call extends it.
package O0000O0o;

import java.io.IOException;

public interface O00000Oo_2<T> {
    /** execute */
    O000OO0o<T> O000000o() throws IOException;
}
