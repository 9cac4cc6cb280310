/*
 * Places extra fixed views at chosen adapter positions among the rows of a wrapped RecyclerView
 * adapter. Each fixed view is stored under a key that doubles as its view type, while its viewType
 * field holds the adapter position it occupies. Position callbacks first ask findFixedViewKey
 * whether a position holds a fixed view. Otherwise countFixedViewsBefore shifts the position down
 * to an index in the wrapped adapter. Lifecycle callbacks and data observers are forwarded to the
 * wrapped adapter.
 */
package com.norrarel.music.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView头部和尾部扩展工具
 *
 */
public class HeaderFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pairs a view with the adapter position it appears at; the field named viewType is compared
     * against positions, not view types.
     */
    public static class FixedViewInfo {
        public View view;
        public int viewType;

        public FixedViewInfo(View view, int viewType) {
            this.view = view;
            this.viewType = viewType;
        }
    }

    /**
     * Keyed by the view type reported for each fixed view. Keys must differ from the wrapped
     * adapter's view types, because onCreateViewHolder matches on the key. They must also not be
     * -1, which findFixedViewKey uses for not found.
     */
    private SparseArrayCompat<FixedViewInfo> fixedViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        // Ids of inner rows come from the wrapped adapter's getItemId.
        setHasStableIds(true);
    }

    /**
     * Scans in ascending key order, so if two entries share a position, the one with the smaller
     * key wins.
     */
    private int findFixedViewKey(int viewType) {
        for (int i = 0; i < fixedViews.size(); i++) {
            FixedViewInfo fixedViewInfo = fixedViews.valueAt(i);
            if (fixedViewInfo != null && fixedViewInfo.viewType == viewType) {
                return fixedViews.keyAt(i);
            }
        }
        return -1;
    }

    //根据条目长度判断item的位置（value）,并返回小于value的条目个数
    public int countFixedViewsBefore(int value) {
        // Example: fixed views at positions 0 and 5 with four wrapped rows give six items.
        // Position 3 has one fixed view before it and maps to wrapped index 2; position 5 is the
        // second fixed view.
        int count = 0;
        for (int i = 0; i < fixedViews.size(); i++) {
            FixedViewInfo fixedViewInfo = fixedViews.valueAt(i);
            if (fixedViewInfo != null && fixedViewInfo.viewType < value) {
                count++;
            }
        }
        return count;
    }

    //清除所有扩展视图
    public void clearFixedViews() {
        fixedViews.clear();
    }

    //添加头部和尾部视图，key为条目，value为位置
    public void addFixedView(int key, FixedViewInfo myView) {
        // Putting an existing key replaces the earlier view, and nothing notifies the
        // RecyclerView, so the caller must refresh after changing fixed views.
        fixedViews.put(key, myView);
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            return wrappedAdapter.getItemCount() + fixedViews.size();
        } else {
            return fixedViews.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // A fixed view has no id of its own; inner rows are shifted past the fixed views before
        // them, as in onBindViewHolder.
        if (findFixedViewKey(position) != -1) {
            return RecyclerView.NO_ID;
        }
        return wrappedAdapter.getItemId(position - countFixedViewsBefore(position));
    }

    @Override
    public int getItemViewType(int position) {
        int key = findFixedViewKey(position);
        if (key != -1) {
            return key;
        }
        int before = countFixedViewsBefore(position);
        try {
            // Any exception from the wrapped adapter is printed and view type 0 is returned
            // instead.
            return wrappedAdapter.getItemViewType(position - before);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (findFixedViewKey(position) != -1) {//如果是扩展视图,则不需要处理
            return;
        }
        int before = countFixedViewsBefore(position);
        try {
            wrappedAdapter.onBindViewHolder(holder, position - before);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found as a key means a fixed view; its stored View is wrapped in a holder by
        // the com.zhy helper and is never bound.
        if (fixedViews.get(viewType) != null) {
            return com.zhy.adapter.recyclerview.base.ViewHolder.createViewHolder(parent.getContext(), fixedViews.get(viewType).view);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // The same observer is registered on both adapters, so notifications raised by the wrapped
        // adapter reach it as well.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
