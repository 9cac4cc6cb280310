// Stand-in for OkHttp's Request (real name, obfuscated members): a GET of a URL with headers.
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

        /** url */
        public Builder O000000o(String url) {
            this.url = url;
            return this;
        }

        /** addHeader */
        public Builder O00000Oo(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** build */
        public Request O000000o() {
            return new Request(this);
        }
    }
}
