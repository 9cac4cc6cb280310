package com.norrarel.music.net;

import java.io.IOException;

import okhttp3.O00O0Oo;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches pages for the stream extractor through an OkHttp client.
 */
public class ExtractorDownloader extends org.schabi.newpipe.extractor.O00000Oo.O000000o_2 {
    private final OkHttpClient client;

    private ExtractorDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * A null builder gives a client with the default settings.
     */
    public static ExtractorDownloader create(O00O0Oo.O000000o_2 builder) {
        return new ExtractorDownloader(builder == null ? new O00O0Oo() : builder.build());
    }

    @Override
    public String download(String url) throws IOException {
        Request request = new Request.Builder().O000000o(url).O000000o();
        return client.O000000o(request).O000000o().O0000OOo().O00000oo();
    }
}
