// Stand-in for base-rvadapter's ViewHolder (obfuscated name): finds the row's views once.
package com.zhy.O000000o.O000000o.O000000o;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class O00000o0_2 extends ViewHolder {
    public O00000o0_2(View itemView) {
        super(itemView);
    }

    /** ≈ createViewHolder(context, itemView). */
    public static O00000o0_2 O000000o(Context context, View itemView) {
        return new O00000o0_2(itemView);
    }

    /** ≈ getView(id). */
    public View O000000o(int viewId) {
        return getView(viewId);
    }

    /** ≈ getConvertView(): the row itself. */
    public View O000000o() {
        return itemView;
    }
}
