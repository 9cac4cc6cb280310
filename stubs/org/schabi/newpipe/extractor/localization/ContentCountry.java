// Stand-in for the stream extractor's ContentCountry: only its default is used.
package org.schabi.newpipe.extractor.localization;

public class ContentCountry {
    public static final ContentCountry DEFAULT = new ContentCountry();
}
