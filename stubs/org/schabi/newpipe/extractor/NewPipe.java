// Stand-in for the stream extractor's NewPipe: the services and the downloader they fetch through.
package org.schabi.newpipe.extractor;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

public class NewPipe {
    // Service 0 searches the video site.
    private static final List<StreamingService> SERVICES = Collections.singletonList(
            new StreamingService("https://www.youtube.com/results?search_query="));

    private static Downloader downloader;

    public static StreamingService getService(int serviceId) {
        return SERVICES.get(serviceId);
    }

    /** The localization and country are not part of the requests */
    public static void init(Downloader d, Localization localization, org.schabi.newpipe.extractor.localization.ContentCountry country) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
