// Stand-in for advrecyclerview's RecyclerViewDragDropManager: drag rows to reorder, over ItemTouchHelper.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The adapter's onGetItemDraggableRange is never called in this stub, so a dragged row is limited
 * only by onCheckCanDrop. The library itself keeps the row inside the range that method returns.
 */
public class RecyclerViewDragDropManager {
    private boolean initiateOnLongPress;
    private Wrapper adapter;
    private DraggableItemAdapter dragAdapter;
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    // The touch that may start a drag, in list coordinates; null when it is not on a drag handle.
    private RecyclerView.ViewHolder touched;
    private float downX;
    private float downY;
    private RecyclerView.ViewHolder dragging;

    /** A long press on a row's handle starts a drag too, not only moving it. */
    public void setInitiateOnLongPress(boolean initiateOnLongPress) {
        this.initiateOnLongPress = initiateOnLongPress;
    }

    /**
     * The adapter must implement DraggableItemAdapter. While a row is dragged the
     * wrapper shows the rows in their new order; the adapter moves its item once, at the drop.
     */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = new Wrapper(adapter);
        this.dragAdapter = (DraggableItemAdapter) adapter;
        return this.adapter;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Added first, so it sees each touch before the ItemTouchHelper does.
        recyclerView.addOnItemTouchListener(touchTracker);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void release() {
        if (recyclerView != null) {
            touchHelper.attachToRecyclerView(null);
            recyclerView.removeOnItemTouchListener(touchTracker);
            recyclerView = null;
        }
        touched = null;
        dragging = null;
    }

    /** A drag in progress ends where the row is now. */
    public void cancelDrag() {
        if (dragging != null && recyclerView != null) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            recyclerView.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private boolean canStartDrag(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && dragAdapter.onCheckCanStartDrag(holder, position,
                (int) (downX + 0.5f) - holder.itemView.getLeft(), (int) (downY + 0.5f) - holder.itemView.getTop());
    }

    // Remembers where a touch went down; moving it past the touch slop from a handle starts a drag.
    private final RecyclerView.OnItemTouchListener touchTracker = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                touched = child != null && canStartDrag(rv.getChildViewHolder(child)) ? rv.getChildViewHolder(child) : null;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null && dragging == null) {
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getY() - downY) > slop || Math.abs(e.getX() - downX) > slop) {
                    touchHelper.startDrag(touched);
                    touched = null;
                }
            }
            return false;
        }
    };

    private final ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
            boolean draggable = holder == dragging || holder == touched || canStartDrag(holder);
            return draggable ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return initiateOnLongPress;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean canDropOver(RecyclerView rv, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return dragAdapter.onCheckCanDrop(current.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            int from = holder.getAdapterPosition();
            adapter.to = target.getAdapterPosition();
            adapter.notifyItemMoved(from, adapter.to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragging = holder;
                adapter.from = adapter.to = holder.getAdapterPosition();
                dragAdapter.onItemDragStarted(adapter.from);
            }
        }

        @Override
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
            super.clearView(rv, holder);
            if (holder == dragging) {
                dragging = null;
                int from = adapter.from;
                int to = adapter.to;
                adapter.from = adapter.to = -1;
                if (from != to) {
                    dragAdapter.onMoveItem(from, to);
                }
                dragAdapter.onItemDragFinished(from, to, true);
            }
        }
    };

    /** Shows the adapter's rows with the dragged row (from) moved to where it is now (to). */
    private static class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;
        int from = -1;
        int to = -1;

        /**
         * Only the adapter's onChanged is forwarded here, so notifyItemInserted, notifyItemRemoved
         * and the other range notifications from the adapter do not reach the list. The library's
         * wrapper passes all of them on.
         */
        Wrapper(RecyclerView.Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            // the adapter's own changes reach the list through the wrapper
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        /** The adapter's position of the row shown at position. */
        private int map(int position) {
            if (from < 0 || position == to) {
                return from < 0 ? position : from;
            }
            if (from < to && position >= from && position < to) {
                return position + 1;
            }
            return from > to && position > to && position <= from ? position - 1 : position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, map(position));
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(map(position));
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(map(position));
        }
    }
}
