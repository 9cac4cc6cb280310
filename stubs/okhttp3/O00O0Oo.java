// Stand-in for OkHttp's OkHttpClient under its obfuscated name; the same client as OkHttpClient.
package okhttp3;

public class O00O0Oo extends OkHttpClient {

    public O00O0Oo() {
    }

    /** OkHttpClient.Builder under its obfuscated name */
    public static class O000000o_2 extends OkHttpClient.Builder {
    }
}
