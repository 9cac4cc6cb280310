// Stand-in for jsoup's Document: a fetched HTML page.
package org.jsoup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*?)(</body>|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>.*?</head>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final String html;

    Document(String html) {
        this.html = html;
    }

    /** The content of <body>, or of the whole page less its <head> when there is no body tag */
    public Element body() {
        Matcher m = BODY.matcher(html);
        return new Element(m.find() ? m.group(1) : HEAD.matcher(html).replaceAll(""));
    }
}
