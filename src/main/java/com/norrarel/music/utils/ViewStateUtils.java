package com.norrarel.music.utils;

import android.view.View;

import com.norrarel.music.state.LoadState;

public class ViewStateUtils {
    /**
     * Shows the one view that matches the state (list, loading or fail) and hides the other two.
     * A view that is gone already (null) is skipped, as results can arrive after the views.
     */
    public static void setState(View content, View loading, View fail, LoadState state) {
        setVisible(content, state == LoadState.LOAD_SUCCESS);
        setVisible(loading, state == LoadState.LOADING);
        setVisible(fail, state == LoadState.LOAD_FAIL);
    }

    public static void showState(View content, View loading, View fail, LoadState state) {
        setState(content, loading, fail, state);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * x and y are in the coordinates of the view's parent.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int left = view.getLeft() + (int) (view.getTranslationX() + 0.5f);
        int top = view.getTop() + (int) (view.getTranslationY() + 0.5f);
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
