// The run's network setting: sends every http/https request of the app to the replacement server on this machine.
package replacement;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The app keeps its URLs: http://host/path?query opens http://127.0.0.1:port/host/path?query.
 * Loopback URLs are opened as they are.
 */
public class Loopback extends URLStreamHandler {
    private static int port;
    // made before the factory is set, so URLs built on it keep the JDK's own handler
    private static URL base;

    /** Points the process at the server on the given port; the factory is set once. */
    public static synchronized void install(int serverPort) throws MalformedURLException {
        port = serverPort;
        if (base != null) return;
        base = new URL("http://127.0.0.1/");
        final Loopback handler = new Loopback();
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) || "https".equals(protocol) ? handler : null);
        } catch (Error alreadySet) {
            // another copy of this class set it first in this process; it reads the same port
        }
        System.setProperty("replacement.port", String.valueOf(port));
    }

    /** The loopback URL that stands for an original one. */
    public static URL redirect(URL url) throws MalformedURLException {
        String host = url.getHost();
        if (host.equals("127.0.0.1") || host.equals("localhost")) return new URL(base, url.toString());
        String file = url.getFile().isEmpty() ? "/" : url.getFile();
        int p = port != 0 ? port : Integer.getInteger("replacement.port", 0);
        return new URL(base, "http://127.0.0.1:" + p + "/" + host + file);
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return redirect(url).openConnection();
    }
}
