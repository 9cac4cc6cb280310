// Stand-in for OkHttp's Cache: accepted by the client builder and keeps nothing (the replacement server sends no max-age).
package okhttp3;

import java.io.File;

public final class Cache {

    public Cache(File directory, long maxSize) {
    }
}
