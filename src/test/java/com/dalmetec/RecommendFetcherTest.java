/*
 * Tests the recommend fetcher against a local HTTP server. A reply listing this app's own package
 * and one other app yields only the other app, and a reply whose entry lacks the description
 * fails. After three failures in a row the fetcher stops asking the server. The fetcher's static
 * failure counter is shared state, so the test sets it to 0 by reflection before and after. The
 * finally block also points requests back at the app's usual port.
 */
package com.dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalmetec.bean.RecommendList;
import com.norrarel.music.AppHost;
import com.sun.net.httpserver.HttpServer;
import com.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import replacement.Loopback;

@RunWith(RobolectricTestRunner.class)
public class RecommendFetcherTest extends AppHost {
    /** A second server on this machine that answers every request with the body and counts them; the app's URLs go to it until {@link #stop}. */
    public static HttpServer serve(AtomicReference<String> body, AtomicInteger hits) throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reports for
        // Loopback.install.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            // The body is read on every request, so a test can change the reply between calls with
            // set.
            byte[] b = body.get().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        Loopback.install(server.getAddress().getPort());
        return server;
    }

    public static void stop(HttpServer server) throws Exception {
        // Requests are pointed back at AppHost's port before this server stops, so later requests
        // do not reach a closed port.
        Loopback.install(AppHost.port);
        server.stop(0);
    }

    private static void failCount(int n) throws Exception {
        // failCount is a private static field, so it is set by reflection with a null target.
        Field f = RecommendFetcher.class.getDeclaredField("failCount");
        f.setAccessible(true);
        f.setInt(null, n);
    }

    private static void expireCache() {
        // Stores null with -1 seconds under the cache key. The fetch that follows goes to the
        // server, as the hit counts below show.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).putObject("recommond_cache", null, -1);
    }

    @Test
    public void ownPackageSkippedMissingKeyFailsAndThreeFailuresStop() throws Exception {
        // Waiting for the app's start-up fetch first keeps that fetch from reaching this server
        // and adding to hits.
        RecommendManagerTest.poolReady();
        expireCache();
        failCount(0);
        String own = RuntimeEnvironment.getApplication().getPackageName();
        String app = "{\"package_name\":\"p\",\"title\":\"t\",\"icon_url\":\"i\",\"weight\":1";
        // The first entry is this app's own package and must be dropped. The second entry has
        // every key, including description.
        AtomicReference<String> body = new AtomicReference<>("{\"list\":[{\"package_name\":\"" + own + "\"}," + app + ",\"description\":\"d\"}]}");
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = serve(body, hits);
        try {
            RecommendList list = RecommendFetcher.fetchRecommend();
            assertEquals(1, list.list.size());
            assertEquals("p", list.list.get(0).package_name);
            assertNotNull(RecommendFetcher.getCachedRecommend());
            expireCache();
            body.set("{\"list\":[" + app + "}]}");
            for (int i = 0; i < 3; i++) assertNull(RecommendFetcher.fetchRecommend());
            // One successful fetch plus three failed ones gives 1 + 3 = 4 requests.
            assertEquals(4, hits.get());
            // The call after three failures returns null without making a request, so hits stays
            // at 4.
            assertNull(RecommendFetcher.fetchRecommend());
            assertEquals(4, hits.get());
        } finally {
            stop(server);
            // Resets the counter so other tests start with fetching allowed.
            failCount(0);
        }
    }
}
