// Stand-in for StarrySky's player config and its builder (this stand-in shows no notification either way).
package com.lzx.starrysky.O00000Oo;

public class O00000Oo_2 {
    private final boolean openNotification;

    private O00000Oo_2(boolean openNotification) {
        this.openNotification = openNotification;
    }

    public static class O000000o_2 {
        private boolean openNotification;

        public O000000o_2 O000000o(boolean openNotification) {
            this.openNotification = openNotification;
            return this;
        }

        public O00000Oo_2 O000000o() {
            return new O00000Oo_2(openNotification);
        }
    }
}
