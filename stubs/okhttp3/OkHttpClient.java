// Stand-in for OkHttp's OkHttpClient, over HttpURLConnection.
package okhttp3;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    final int connectTimeout;
    final int readTimeout;

    public OkHttpClient() {
        this(new Builder());
    }

    OkHttpClient(Builder builder) {
        connectTimeout = (int) builder.connectTimeout;
        readTimeout = (int) builder.readTimeout;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    // Percent-encodes what may not stand in a request line (spaces, quotes, braces, non-ASCII), as OkHttp's URL parsing does.
    static String canonical(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append(String.format("%%%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    public static class Builder {
        long connectTimeout = 10000;
        long readTimeout = 10000;

        /**
         * The cache is ignored here, where OkHttp stores and reuses cacheable responses in it.
         */
        public Builder cache(Cache cache) {
            return this;
        }

        /**
         * No range check here: OkHttp rejects negative or over-large timeouts with
         * IllegalArgumentException.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeout = unit.toMillis(timeout);
            return this;
        }

        /** GET requests write no body. */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
