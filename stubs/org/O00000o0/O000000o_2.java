// Stand-in for jsoup's Connection (obfuscated name): a GET with headers, cookies and data, through the okhttp3 stand-in.
package org.O00000o0;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class O000000o_2 {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final List<String[]> data = new ArrayList<>();

    O000000o_2(String url) {
        this.url = url;
    }

    /** header: replaces a header of the same name, ignoring case */
    public O000000o_2 O00000Oo(String name, String value) {
        for (String key : new ArrayList<>(headers.keySet())) {
            if (key.equalsIgnoreCase(name)) {
                headers.remove(key);
            }
        }
        headers.put(name, value);
        return this;
    }

    /** userAgent */
    public O000000o_2 O00000Oo(String userAgent) {
        return O00000Oo("User-Agent", userAgent);
    }

    /** referrer */
    public O000000o_2 O00000o0(String referrer) {
        return O00000Oo("Referer", referrer);
    }

    /** cookie */
    public O000000o_2 O00000o0(String name, String value) {
        cookies.put(name, value);
        return this;
    }

    /** data: a query parameter of the GET */
    public O000000o_2 O000000o(String key, String value) {
        data.add(new String[]{key, value});
        return this;
    }

    /** get: fetches the page and parses it */
    public Document O000000o() throws IOException {
        StringBuilder target = new StringBuilder(url);
        for (String[] kv : data) {
            target.append(target.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(kv[0], "UTF-8")).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        Request.Builder request = new Request.Builder().url(target.toString());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.addHeader(h.getKey(), h.getValue());
        }
        if (!cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> c : cookies.entrySet()) {
                cookie.append(cookie.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
            }
            request.addHeader("Cookie", cookie.toString());
        }
        Response response = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
                .newCall(request.build()).execute();
        // An error status throws, as jsoup's does.
        if (response.code() >= 400) {
            throw new IOException("HTTP error " + response.code() + " fetching " + url);
        }
        return new Document(response.body().string());
    }
}
