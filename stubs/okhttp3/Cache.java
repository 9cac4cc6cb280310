// Stand-in for OkHttp's Cache: 200 replies kept on disk for as long as their Cache-Control max-age allows.
package okhttp3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Cache {
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    private final File directory;
    private final long maxSize;

    public Cache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    private File file(String url) {
        return new File(directory, Integer.toHexString(url.hashCode()));
    }

    /** The kept reply for this url while it is fresh, else null. */
    Response get(String url) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file(url)))) {
            if (!in.readUTF().equals(url) || in.readLong() < System.currentTimeMillis()) {
                return null;
            }
            String contentType = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Response(200, headers(contentType), new ByteArrayInputStream(body));
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps a 200 reply that gives a max-age, and hands back a response over the kept bytes; others pass through. */
    Response put(String url, Response response) throws IOException {
        String cacheControl = response.header("Cache-Control");
        Matcher m = cacheControl != null ? MAX_AGE.matcher(cacheControl) : null;
        if (response.code() != 200 || m == null || !m.find()) {
            return response;
        }
        byte[] body = response.O0000OOo().bytes();
        String contentType = response.header("Content-Type") != null ? response.header("Content-Type") : "";
        if (body.length <= maxSize) {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(url)))) {
                out.writeUTF(url);
                out.writeLong(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 1000);
                out.writeUTF(contentType);
                out.writeInt(body.length);
                out.write(body);
            }
            evict();
        }
        return new Response(200, headers(contentType), new ByteArrayInputStream(body));
    }

    // Drops the oldest entries until the directory fits maxSize.
    private void evict() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static Map<String, List<String>> headers(String contentType) {
        return Collections.singletonMap("Content-Type", Collections.singletonList(contentType));
    }
}
