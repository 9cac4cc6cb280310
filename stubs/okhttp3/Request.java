// Stand-in for OkHttp's Request: a GET of a URL with headers.
package okhttp3;

import java.util.ArrayList;
import java.util.List;

public class Request {
    final String url;
    final List<String[]> headers;

    Request(Builder builder) {
        url = builder.url;
        headers = new ArrayList<>(builder.headers);
    }

    public static class Builder {
        String url;
        final List<String[]> headers = new ArrayList<>();

        /**
         * OkHttp throws IllegalArgumentException here for a malformed URL; this stub stores the
         * string unchecked.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
