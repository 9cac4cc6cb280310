// Stand-in for the stream extractor's Localization: only its default is used.
package org.schabi.newpipe.extractor.localization;

public class Localization {
    public static final Localization DEFAULT = new Localization();
}
