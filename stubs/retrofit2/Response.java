// Stand-in for Retrofit's Response: the converted body, null for a non-2xx reply.
package retrofit2;

public class Response<T> {
    private final T body;

    Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
