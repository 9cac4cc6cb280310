// Stand-in for OkHttp's Call: one request sent over HttpURLConnection.
package okhttp3;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Call {
    private final OkHttpClient client;
    private final Request request;

    Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * OkHttp throws IllegalStateException when a call is executed twice; this stub opens a new
     * connection each time.
     */
    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(OkHttpClient.canonical(request.url)).openConnection();
        connection.setConnectTimeout(client.connectTimeout);
        connection.setReadTimeout(client.readTimeout);
        for (String[] header : request.headers) {
            connection.addRequestProperty(header[0], header[1]);
        }
        int code = connection.getResponseCode();
        // Error replies keep their body, as OkHttp's do.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new Response(code, connection.getHeaderFields(), in);
    }
}
