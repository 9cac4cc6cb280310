// Stand-in for the stream extractor's Downloader (obfuscated name): how the extractor fetches a page.
package org.schabi.newpipe.extractor.O00000Oo;

import java.io.IOException;

public abstract class O000000o_2 {

    /** The body of the reply to a GET of this url. */
    public abstract String download(String url) throws IOException;
}
