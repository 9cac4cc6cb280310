/*
 * Receives the list position of a row whose action view was tapped.
 */
package com.norrarel.music.adapter;

/**
 * 列标表中的条目动作点击
 *
 */

public interface PositionClickListener {
    void onPositionClick(int position);
}
