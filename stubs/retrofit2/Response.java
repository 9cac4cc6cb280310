// Stand-in for Retrofit's Response: the converted body, null for a non-2xx reply.
package retrofit2;

public class Response<T> extends O0000O0o.O000OO0o<T> {

    Response(T body) {
        super(body);
    }

    public T body() {
        return O00000oO();
    }
}
