/*
 * Row of exactly five fixed-size star images, the first rating of which are drawn selected.
 */
package com.dalmetec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarLevelLayoutView extends LinearLayout {
	public StarLevelLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public StarLevelLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StarLevelLayoutView(Context context) {
		super(context);
	}

	/**
	 * A rating of 0 is shown as five stars. For example, 3 gives three selected and two
	 * unselected, and values above 5 select all. Each call rebuilds the row from scratch.
	 */
	public void setRating(int rating) {
		removeAllViews();
		if (rating == 0) {
			rating = 5;
		}
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(getContext());
			img.setPadding(RecommendPrefs.dpToPx(getContext(), 2), 0, RecommendPrefs.dpToPx(getContext(), 2), 0);
			LayoutParams p = new LinearLayout.LayoutParams(RecommendPrefs.dpToPx(getContext(), 18), RecommendPrefs.dpToPx(getContext(), 18));
			if (i < rating) {
				img.setImageResource(R.drawable.recom_star_sel);
			} else {
				img.setImageResource(R.drawable.recom_star_nor);
			}
			addView(img, p);
		}
	}
}
