// Stand-in for Paginate (obfuscated name): asks for the next page when a RecyclerView is scrolled near its end.
package com.O0000OOo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.O0000OOo.O000000o.O00000Oo_2;

public class O000000o_2 {

    /** ≈ Paginate.Callbacks. */
    public interface O000000o_3 {
        /** ≈ onLoadMore. */
        void O000000o();

        /** ≈ isLoading. */
        boolean O00000Oo();

        /** ≈ hasLoadedAllItems. */
        boolean O00000o0();
    }

    /** ≈ Paginate.with(recyclerView, callbacks): a builder. */
    public static Builder O000000o(RecyclerView recyclerView, O000000o_3 callbacks) {
        return new Builder(recyclerView, callbacks);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final O000000o_3 callbacks;
        private boolean addLoadingRow = true;
        private O00000Oo_2 loadingRowCreator;
        private int threshold = 5;

        Builder(RecyclerView recyclerView, O000000o_3 callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /** ≈ addLoadingListItem. */
        public Builder O000000o(boolean addLoadingRow) {
            this.addLoadingRow = addLoadingRow;
            return this;
        }

        /** ≈ setLoadingListItemCreator. */
        public Builder O000000o(O00000Oo_2 loadingRowCreator) {
            this.loadingRowCreator = loadingRowCreator;
            return this;
        }

        /** ≈ setLoadingTriggerThreshold: load when at most this many rows are left below the last visible one. */
        public Builder O000000o(int threshold) {
            this.threshold = threshold;
            return this;
        }

        /** ≈ build: puts a wrapper with the loading row on the list and starts watching it. */
        public O000000o_2 O000000o() {
            return new O000000o_2(recyclerView, callbacks, addLoadingRow && loadingRowCreator != null
                    ? loadingRowCreator : null, threshold);
        }
    }

    private static final int LOADING_ROW_TYPE = Integer.MAX_VALUE - 7;

    private final RecyclerView recyclerView;
    private final O000000o_3 callbacks;
    private final int threshold;
    private final RecyclerView.Adapter inner;
    private final LoadingAdapter wrapper;
    private boolean hasMoreData = true;

    private O000000o_2(RecyclerView recyclerView, O000000o_3 callbacks, O00000Oo_2 loadingRowCreator, int threshold) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.threshold = threshold;
        this.inner = recyclerView.getAdapter();
        this.wrapper = new LoadingAdapter(loadingRowCreator);
        inner.registerAdapterDataObserver(forwarder);
        recyclerView.setAdapter(wrapper);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** ≈ setHasMoreDataToLoad: shows or hides the loading row. */
    public void O000000o(boolean hasMoreData) {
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

    /** ≈ unbind: stops watching and gives the list its own adapter back. */
    public void O000000o() {
        recyclerView.removeOnScrollListener(scrollListener);
        inner.unregisterAdapterDataObserver(forwarder);
        if (recyclerView.getAdapter() == wrapper) {
            recyclerView.setAdapter(inner);
        }
    }

    // Asks for more once the last visible row is within threshold rows of the end.
    private void checkEnd() {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || callbacks.O00000Oo() || callbacks.O00000o0()) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int count = inner.getItemCount();
        if (lastVisible != RecyclerView.NO_POSITION && count - 1 - lastVisible <= threshold) {
            callbacks.O000000o();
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
        private final O00000Oo_2 loadingRowCreator;

        LoadingAdapter(O00000Oo_2 loadingRowCreator) {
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
                    ? loadingRowCreator.O000000o(parent, viewType) : inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isLoadingRow(position)) {
                loadingRowCreator.O000000o(holder, position);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
