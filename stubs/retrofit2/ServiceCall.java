// Stand-in for Retrofit's HTTP call: sends the GET through the client and converts a 2xx body.
package retrofit2;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import okhttp3.Request;
import okhttp3.ResponseBody;

class ServiceCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final String relativeUrl;
    private final List<String[]> headers;
    private final Converter<ResponseBody, T> converter;

    ServiceCall(Retrofit retrofit, String relativeUrl, List<String[]> headers, Converter<ResponseBody, T> converter) {
        this.retrofit = retrofit;
        this.relativeUrl = relativeUrl;
        this.headers = headers;
        this.converter = converter;
    }

    @Override
    public Response<T> execute() throws IOException {
        // Unlike Retrofit, which throws IllegalStateException on a second execute, this call can
        // be executed repeatedly.
        Request.Builder builder = new Request.Builder().url(new URL(new URL(retrofit.baseUrl), relativeUrl).toString());
        for (String[] header : headers) {
            builder.addHeader(header[0], header[1]);
        }
        okhttp3.Response raw = retrofit.client.newCall(builder.build()).execute();
        int code = raw.code();
        if (code < 200 || code >= 300 || code == 204 || code == 205) {
            return new Response<>(null);
        }
        return new Response<>(converter.convert(raw.body()));
    }
}
