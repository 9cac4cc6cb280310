// Stand-in for Retrofit's Retrofit under its obfuscated name; the same service proxies as retrofit2.Retrofit.
package O0000O0o;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class O000OO extends Retrofit {

    O000OO(String baseUrl, OkHttpClient client, List<Converter.Factory> factories) {
        super(baseUrl, client, factories);
    }

    /** create */
    public <T> T O000000o(Class<T> service) {
        return create(service);
    }

    /** Retrofit.Builder under its obfuscated name */
    public static class O000000o_2 extends Retrofit.Builder {

        /** baseUrl */
        public O000000o_2 O000000o(String baseUrl) {
            baseUrl(baseUrl);
            return this;
        }

        /** client */
        public O000000o_2 O000000o(OkHttpClient client) {
            client(client);
            return this;
        }

        /** addConverterFactory */
        @Override
        public O000000o_2 O000000o(Converter.Factory factory) {
            addConverterFactory(factory);
            return this;
        }

        /** build */
        @Override
        public O000OO O000000o() {
            return new O000OO(baseUrl, client, factories);
        }
    }
}
