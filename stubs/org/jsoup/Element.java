// Stand-in for jsoup's Element: a piece of HTML and its text.
package org.jsoup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Element {
    private static final Pattern HIDDEN = Pattern.compile("<(script|style)[^>]*>.*?</\\1>|<!--.*?-->", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][^>]*>");
    private static final Pattern NUMERIC = Pattern.compile("&#(?:x([0-9a-fA-F]+)|([0-9]+));");

    private final String html;

    Element(String html) {
        this.html = html;
    }

    /** The text without tags, entities decoded and whitespace collapsed */
    public String text() {
        // Tags are removed without a space, so "<p>a</p><p>b</p>" gives "ab" where jsoup gives "a
        // b".
        String text = TAG.matcher(HIDDEN.matcher(html).replaceAll("")).replaceAll("");
        Matcher m = NUMERIC.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int code = m.group(1) != null ? Integer.parseInt(m.group(1), 16) : Integer.parseInt(m.group(2));
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(sb);
        text = sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&nbsp;", " ").replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").trim();
    }
}
