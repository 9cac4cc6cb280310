// Stand-in for Retrofit's Gson converter under its obfuscated name.
package O0000O0o.O000000o.O000000o;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

public class O000000o_2 extends GsonConverterFactory {

    private O000000o_2(Gson gson) {
        super(gson);
    }

    /** create */
    public static O000000o_2 O000000o(Gson gson) {
        return new O000000o_2(gson);
    }
}
