// Stand-in for Paginate's LoadingListItemCreator (obfuscated name): makes and binds the loading row.
package com.O0000OOo.O000000o;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface O00000Oo_2 {

    RecyclerView.ViewHolder O000000o(ViewGroup parent, int viewType);

    void O000000o(RecyclerView.ViewHolder holder, int position);
}
