// Stand-in for OkHttp's Response: status code, headers and body of a reply.
package okhttp3;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class Response {
    private final int code;
    final Map<String, List<String>> headers;
    private final ResponseBody body;

    Response(int code, Map<String, List<String>> headers, InputStream in) {
        this.code = code;
        this.headers = headers;
        this.body = new ResponseBody(in != null ? in : new ByteArrayInputStream(new byte[0]), header("Content-Type"));
    }

    public int code() {
        return code;
    }

    /** The first value of the named header, ignoring case, or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public ResponseBody body() {
        return body;
    }
}
