// Stand-in for Paginate's LoadingListItemCreator: makes and binds the loading row.
package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface LoadingListItemCreator {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
