package com.norrarel.music.net;

import com.norrarel.music.utils.HttpClientHolder;

import java.io.IOException;

import okhttp3.O00O0Oo;
import okhttp3.Request;

/**
 * Fetches pages for the stream extractor through the shared OkHttp client.
 */
public class ExtractorDownloader extends org.schabi.newpipe.extractor.O00000Oo.O000000o_2 {

    /**
     * The app passes no builder (null); the shared client has the default settings.
     */
    public static ExtractorDownloader create(O00O0Oo.O000000o_2 builder) {
        return new ExtractorDownloader();
    }

    @Override
    public String download(String url) throws IOException {
        Request request = new Request.Builder().O000000o(url).O000000o();
        return HttpClientHolder.getClient().O000000o(request).O000000o().O0000OOo().O00000oo();
    }
}
