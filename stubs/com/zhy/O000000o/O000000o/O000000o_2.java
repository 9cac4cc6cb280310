// Stand-in for base-rvadapter's CommonAdapter (obfuscated name): one layout per item, filled by O000000o.
package com.zhy.O000000o.O000000o;

import android.content.Context;
import android.view.ViewGroup;

import com.zhy.O000000o.O000000o.O000000o.O00000o0_2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class O000000o_2<T> extends CommonAdapter<T> {
    /** The context given to the constructor. */
    protected Context O00000Oo;

    public O000000o_2(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
        this.O00000Oo = context;
    }

    /** ≈ convert(holder, item, position). */
    protected abstract void O000000o(O00000o0_2 holder, T item, int position);

    @Override
    protected void convert(ViewHolder holder, T item, int position) {
        O000000o((O00000o0_2) holder, item, position);
    }

    @Override
    public O00000o0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new O00000o0_2(super.onCreateViewHolder(parent, viewType).itemView);
    }
}
