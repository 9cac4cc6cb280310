// Stand-in for flowlayout-lib's TagFlowLayout (real name, obfuscated members): a flow of tag views from an adapter, with clicks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends O000000o_2 {
    private O00000Oo_2 onTagClickListener;

    /** ≈ OnTagClickListener. */
    public interface O00000Oo_2 {
        boolean O000000o(View view, int position, O000000o_2 parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(O00000Oo_2 listener) {
        onTagClickListener = listener;
    }

    /** Replaces the tags with one view per adapter item. */
    public <T> void setAdapter(O00000o0_2<T> adapter) {
        removeAllViews();
        int spacing = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.items.size(); i++) {
            View tag = adapter.O000000o(this, i, adapter.items.get(i));
            if (tag == null) {
                continue;
            }
            if (tag.getLayoutParams() == null) {
                // A tag inflated without a parent gets a small gap around it.
                MarginLayoutParams lp = (MarginLayoutParams) generateDefaultLayoutParams();
                lp.setMargins(spacing, spacing, spacing, spacing);
                tag.setLayoutParams(lp);
            }
            final int position = i;
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.O000000o(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }
}
