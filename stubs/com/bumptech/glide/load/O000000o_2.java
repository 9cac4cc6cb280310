// Stand-in for Glide's DataSource (obfuscated name): where a loaded image came from.
package com.bumptech.glide.load;

public enum O000000o_2 {
    REMOTE,
    LOCAL
}
