// Stand-in for jsoup's Jsoup: the entry point to a connection.
package org.jsoup;

public class Jsoup {

    public static Connection connect(String url) {
        return new Connection(url);
    }
}
