// Stand-in for StarrySky's player config and its builder (this stand-in shows no notification either way).
package com.lzx.starrysky.O00000Oo;

public class O00000Oo_2 {

    public static class O000000o_2 {
        /** ≈ setOpenNotification(boolean): ignored, no notification is shown. */
        public O000000o_2 O000000o(boolean openNotification) {
            return this;
        }

        public O00000Oo_2 O000000o() {
            return new O00000Oo_2();
        }
    }
}
