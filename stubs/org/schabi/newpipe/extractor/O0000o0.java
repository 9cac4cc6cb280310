// Stand-in for the stream extractor's NewPipe (obfuscated name): the services and the downloader they fetch through.
package org.schabi.newpipe.extractor;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.O00000Oo.O000000o_2;
import org.schabi.newpipe.extractor.O00000oo.O00oOooO;

public class O0000o0 {
    // Service 0 searches the video site.
    private static final List<StreamingService> SERVICES = Collections.singletonList(
            new StreamingService("https://www.youtube.com/results?search_query="));

    private static O000000o_2 downloader;

    /** getService */
    public static StreamingService O000000o(int serviceId) {
        return SERVICES.get(serviceId);
    }

    /** init: the localization and country are not part of the requests */
    public static void O000000o(O000000o_2 d, O00oOooO localization, org.schabi.newpipe.extractor.O00000oo.O0000o0 country) {
        downloader = d;
    }

    public static O000000o_2 getDownloader() {
        return downloader;
    }
}
