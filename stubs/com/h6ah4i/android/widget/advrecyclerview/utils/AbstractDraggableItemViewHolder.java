// Stand-in for advrecyclerview's AbstractDraggableItemViewHolder: the base of a draggable row.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractDraggableItemViewHolder extends RecyclerView.ViewHolder {

    public AbstractDraggableItemViewHolder(View itemView) {
        super(itemView);
    }
}
