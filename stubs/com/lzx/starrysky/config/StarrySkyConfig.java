// Stand-in for StarrySky's player config and its builder (this stand-in shows no notification either way).
package com.lzx.starrysky.config;

public class StarrySkyConfig {

    public static class Builder {
        /** Ignored: no notification is shown. */
        public Builder setOpenNotification(boolean openNotification) {
            return this;
        }

        public StarrySkyConfig build() {
            return new StarrySkyConfig();
        }
    }
}
