package com.norrarel.music;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import replacement.Loopback;
import replacement.ReplacementServer;

/**
 * The Robolectric host's part, the base of the tests and the start command: the replacement server
 * on this machine, the settings that point the app at it, the device's media player, and ways to
 * look at a screen.
 */
public class AppHost {
    public static int port;

    /** Runs before the app is created. */
    @BeforeClass
    public static void network() throws Exception {
        port = ReplacementServer.start(new File("stubs/replacement/data"));
        Loopback.install(port);
        String here = "http://127.0.0.1:" + port + "/";
        // the hidden base URLs the app looks up by key
        System.setProperty("hidden.cKUyfIdJ7kH7tx3uSTPKEvc7UIdFG7vb2B04kSTDFGTwD60QSaRmnmR3DrDSC4Lm", here + "soundcloud.example/");
        System.setProperty("hidden.qAk1cc3alH5ysbPCFl39gmdPMCi4mnu2S1zT0EiblTHM39oVlC0gNhvOV8N4fl54", here + "finder.example/");
        System.setProperty("hidden.", here + "playx.example/");
    }

    /** The device's media player: every source is a three-minute song that prepares at once. */
    @Before
    public void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Until the test ends, the requests the test picks answer 503, as a server that is down does. */
    public static void down(Predicate<URI> which) {
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return !which.test(uri) ? null : new CacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 503 Service Unavailable"));
                    }

                    @Override
                    public InputStream getBody() {
                        return new ByteArrayInputStream(new byte[0]);
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    @After
    public void up() {
        ResponseCache.setDefault(null);
    }

    /** Runs the main looper until the app's background work has answered, up to the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
