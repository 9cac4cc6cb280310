// Stand-in for advrecyclerview's AbstractDraggableItemViewHolder (obfuscated name): the base of a draggable row.
package com.O00000oO.O000000o.O000000o.O000000o.O00000o0;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class O000000o_2 extends RecyclerView.ViewHolder {

    public O000000o_2(View itemView) {
        super(itemView);
    }
}
