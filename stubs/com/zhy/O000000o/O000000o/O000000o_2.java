// Stand-in for base-rvadapter's CommonAdapter (obfuscated name): one layout per item, filled by O000000o.
package com.zhy.O000000o.O000000o;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.O000000o.O000000o.O000000o.O00000o0_2;

import java.util.List;

public abstract class O000000o_2<T> extends RecyclerView.Adapter<O00000o0_2> {
    /** The context given to the constructor. */
    protected Context O00000Oo;
    private final int layoutId;
    private final List<T> items;

    public O000000o_2(Context context, int layoutId, List<T> items) {
        this.O00000Oo = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** ≈ convert(holder, item, position). */
    protected abstract void O000000o(O00000o0_2 holder, T item, int position);

    @Override
    public O00000o0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return O00000o0_2.O000000o(O00000Oo, LayoutInflater.from(O00000Oo).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(O00000o0_2 holder, int position) {
        O000000o(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
