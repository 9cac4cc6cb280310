// Stand-in for OkHttp's ResponseBody: the reply's bytes as a stream or as text in the reply's charset.
package okhttp3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseBody {
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    private final InputStream in;
    private final String contentType;

    ResponseBody(InputStream in, String contentType) {
        this.in = in;
        this.contentType = contentType;
    }

    public InputStream byteStream() {
        return in;
    }

    /** Reads the whole body, UTF-8 unless the Content-Type names a charset */
    public String string() throws IOException {
        Matcher m = contentType != null ? CHARSET.matcher(contentType) : null;
        return new String(bytes(), m != null && m.find() ? m.group(1) : "UTF-8");
    }

    byte[] bytes() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
