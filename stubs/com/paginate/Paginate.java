// Stand-in for Paginate: asks for the next page when a RecyclerView is scrolled near its end.
package com.paginate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.paginate.recycler.LoadingListItemCreator;

public class Paginate {

    public interface Callbacks {
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    /** A builder. */
    public static Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new Builder(recyclerView, callbacks);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private boolean addLoadingRow = true;
        private LoadingListItemCreator loadingRowCreator;
        private int threshold = 5;

        Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder addLoadingListItem(boolean addLoadingRow) {
            this.addLoadingRow = addLoadingRow;
            return this;
        }

        public Builder setLoadingListItemCreator(LoadingListItemCreator loadingRowCreator) {
            this.loadingRowCreator = loadingRowCreator;
            return this;
        }

        /** Load when at most this many rows are left below the last visible one. */
        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        /** Puts a wrapper with the loading row on the list and starts watching it. */
        public Paginate build() {
            return new Paginate(recyclerView, callbacks, addLoadingRow && loadingRowCreator != null
                    ? loadingRowCreator : null, threshold);
        }
    }

    private static final int LOADING_ROW_TYPE = Integer.MAX_VALUE - 7;

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int threshold;
    private final RecyclerView.Adapter inner;
    private final LoadingAdapter wrapper;
    private boolean hasMoreData = true;

    private Paginate(RecyclerView recyclerView, Callbacks callbacks, LoadingListItemCreator loadingRowCreator, int threshold) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.threshold = threshold;
        this.inner = recyclerView.getAdapter();
        this.wrapper = new LoadingAdapter(loadingRowCreator);
        inner.registerAdapterDataObserver(forwarder);
        recyclerView.setAdapter(wrapper);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** Shows or hides the loading row. */
    public void setHasMoreDataToLoad(boolean hasMoreData) {
        if (this.hasMoreData == hasMoreData) {
            return;
        }
        boolean showed = wrapper.showsLoadingRow();
        this.hasMoreData = hasMoreData;
        if (showed && !wrapper.showsLoadingRow()) {
            wrapper.notifyItemRemoved(inner.getItemCount());
        } else if (!showed && wrapper.showsLoadingRow()) {
            wrapper.notifyItemInserted(inner.getItemCount());
        }
    }

    /** Stops watching and gives the list its own adapter back. */
    public void unbind() {
        recyclerView.removeOnScrollListener(scrollListener);
        inner.unregisterAdapterDataObserver(forwarder);
        if (recyclerView.getAdapter() == wrapper) {
            recyclerView.setAdapter(inner);
        }
    }

    // Asks for more once the last visible row is within threshold rows of the end.
    private void checkEnd() {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int count = inner.getItemCount();
        if (lastVisible != RecyclerView.NO_POSITION && count - 1 - lastVisible <= threshold) {
            callbacks.onLoadMore();
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Also called after a layout changes which rows are visible, so a short list asks too.
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            checkEnd();
        }
    };

    // The list's own rows keep their positions in the wrapper; the app sends whole changes and inserts.
    private final RecyclerView.AdapterDataObserver forwarder = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart, itemCount);
        }
    };

    // The list's adapter with the loading row after its rows while more data is expected.
    private class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LoadingListItemCreator loadingRowCreator;

        LoadingAdapter(LoadingListItemCreator loadingRowCreator) {
            this.loadingRowCreator = loadingRowCreator;
            setHasStableIds(inner.hasStableIds());
        }

        boolean showsLoadingRow() {
            return loadingRowCreator != null && hasMoreData;
        }

        private boolean isLoadingRow(int position) {
            return showsLoadingRow() && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (showsLoadingRow() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingRow(position) ? LOADING_ROW_TYPE : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isLoadingRow(position) ? Long.MAX_VALUE : inner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == LOADING_ROW_TYPE
                    ? loadingRowCreator.onCreateViewHolder(parent, viewType) : inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isLoadingRow(position)) {
                loadingRowCreator.onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
