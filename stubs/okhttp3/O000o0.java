// Stand-in for OkHttp's Request under its obfuscated name; the same request as Request.
package okhttp3;

public class O000o0 extends Request {

    O000o0(O000000o_2 builder) {
        super(builder);
    }

    /** Request.Builder under its obfuscated name */
    public static class O000000o_2 extends Request.Builder {

        @Override
        public O000000o_2 O000000o(String url) {
            super.O000000o(url);
            return this;
        }

        @Override
        public O000000o_2 O00000Oo(String name, String value) {
            super.O00000Oo(name, value);
            return this;
        }

        @Override
        public O000o0 O000000o() {
            return new O000o0(this);
        }
    }
}
