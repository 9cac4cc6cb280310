/*
 * Callbacks for preparing or showing a loaded view, and for the case where there is no
 * recommendation.
 */
package com.dalmetec;

import android.view.View;

public interface  RecommendCallback {
    interface LoadSuccessListener{
        void onLoadSuccess(View view);
    }
    void showView(LoadSuccessListener listener);
    void onNoRecommend();
    void prepareView(LoadSuccessListener listener);
}
