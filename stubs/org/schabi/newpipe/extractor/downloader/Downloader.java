// Stand-in for the stream extractor's Downloader: how the extractor fetches a page.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public abstract class Downloader {

    /** The body of the reply to a GET of this url. */
    public abstract String download(String url) throws IOException;
}
