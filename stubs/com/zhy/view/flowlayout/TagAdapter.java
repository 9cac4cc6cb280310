// Stand-in for flowlayout-lib's TagAdapter: the tags and a view for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    final List<T> items;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    /** Null leaves the tag out. */
    public abstract View getView(FlowLayout parent, int position, T item);
}
