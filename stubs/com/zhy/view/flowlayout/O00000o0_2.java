// Stand-in for flowlayout-lib's TagAdapter (obfuscated name): the tags and a view for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class O00000o0_2<T> {
    final List<T> items;

    public O00000o0_2(List<T> items) {
        this.items = items;
    }

    /** ≈ getView(parent, position, item); null leaves the tag out. */
    public abstract View O000000o(O000000o_2 parent, int position, T item);
}
