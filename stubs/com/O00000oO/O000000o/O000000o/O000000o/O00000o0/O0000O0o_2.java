// Stand-in for advrecyclerview's WrapperAdapterUtils (obfuscated name).
package com.O00000oO.O000000o.O000000o.O000000o.O00000o0;

import android.support.v7.widget.RecyclerView;

public class O0000O0o_2 {

    /** ≈ releaseAll: the drag manager's wrapper holds nothing that needs releasing. */
    public static void O000000o(RecyclerView.Adapter adapter) {
    }
}
