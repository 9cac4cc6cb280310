// Stand-in for advrecyclerview's WrapperAdapterUtils.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;

public class WrapperAdapterUtils {

    /** The drag manager's wrapper holds nothing that needs releasing. */
    public static void releaseAll(RecyclerView.Adapter adapter) {
    }
}
