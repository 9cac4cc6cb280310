// Stand-in for advrecyclerview's DraggableItemAdapter: what an adapter answers while a row is dragged.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

public interface DraggableItemAdapter {

    /** x, y are the touch point within the row. */
    boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y);

    /** Null lets the row go anywhere. */
    ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position);

    boolean onCheckCanDrop(int draggingPosition, int dropPosition);

    void onItemDragStarted(int position);

    /** The adapter moves its item from one position to the other. */
    void onMoveItem(int fromPosition, int toPosition);

    void onItemDragFinished(int fromPosition, int toPosition, boolean result);
}
