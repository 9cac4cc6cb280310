/*
 * A centered horizontal row of page-indicator dots that marks one position as selected. setCurrent
 * walks the children, which must all be ImageViews since each is cast, and gives the one at the
 * given index the selected drawable and the rest the unselected one. For example, with three dots
 * setCurrent(1) highlights the middle one, and an out-of-range index such as 5 leaves all three
 * unselected.
 */
package com.norrarel.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;

public class IndicatorLayout extends LinearLayout {
    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCurrent(int current) {
        int count = getChildCount();
        ImageView imageView;
        for (int i = 0; i < count; i++) {
            imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(i == current ? R.drawable.ic_play_page_indicator_selected :
                    R.drawable.ic_play_page_indicator_unselected);
        }
    }
}
