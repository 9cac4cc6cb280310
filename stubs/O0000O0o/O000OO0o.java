// Stand-in for Retrofit's Response under its obfuscated name: the converted body, null for a non-2xx reply.
package O0000O0o;

public class O000OO0o<T> {
    private final T body;

    protected O000OO0o(T body) {
        this.body = body;
    }

    /** body */
    public T O00000oO() {
        return body;
    }
}
