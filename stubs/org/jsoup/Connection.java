// Stand-in for jsoup's Connection: a GET with headers, cookies and data, through the okhttp3 stand-in.
package org.jsoup;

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

public class Connection {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final List<String[]> data = new ArrayList<>();

    Connection(String url) {
        this.url = url;
    }

    /** Replaces a header of the same name, ignoring case */
    public Connection header(String name, String value) {
        for (String key : new ArrayList<>(headers.keySet())) {
            if (key.equalsIgnoreCase(name)) {
                headers.remove(key);
            }
        }
        headers.put(name, value);
        return this;
    }

    public Connection userAgent(String userAgent) {
        return header("User-Agent", userAgent);
    }

    public Connection referrer(String referrer) {
        return header("Referer", referrer);
    }

    public Connection cookie(String name, String value) {
        cookies.put(name, value);
        return this;
    }

    /** A query parameter of the GET */
    public Connection data(String key, String value) {
        data.add(new String[]{key, value});
        return this;
    }

    /** Fetches the page and parses it */
    public Document get() throws IOException {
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
            // jsoup throws HttpStatusException, an IOException subclass that holds the status and
            // URL. This stub throws a plain IOException, so a catch of the subclass misses it.
            throw new IOException("HTTP error " + response.code() + " fetching " + url);
        }
        // Any Content-Type is parsed here, whereas jsoup by default throws
        // UnsupportedMimeTypeException for types other than text and XML.
        return new Document(response.body().string());
    }
}
