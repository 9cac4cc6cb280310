// Stand-in for advrecyclerview's DraggableItemAdapter (obfuscated name): what an adapter answers while a row is dragged.
package com.O00000oO.O000000o.O000000o.O000000o.O00000Oo;

import android.support.v7.widget.RecyclerView;

public interface O00000o_2 {

    /** ≈ onCheckCanStartDrag: x, y are the touch point within the row. */
    boolean O000000o(RecyclerView.ViewHolder holder, int position, int x, int y);

    /** ≈ onGetItemDraggableRange; null lets the row go anywhere. */
    O0000o0 O000000o(RecyclerView.ViewHolder holder, int position);

    /** ≈ onCheckCanDrop. */
    boolean O00000Oo(int draggingPosition, int dropPosition);

    /** ≈ onItemDragStarted. */
    void O000000o(int position);

    /** ≈ onMoveItem: the adapter moves its item from one position to the other. */
    void O000000o(int fromPosition, int toPosition);

    /** ≈ onItemDragFinished. */
    void O000000o(int fromPosition, int toPosition, boolean result);
}
