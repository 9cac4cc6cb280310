/*
 * Callbacks for a recommendation being clicked, shown or closed, each given a type code and the
 * item.
 */
package com.dalmetec;

import com.dalmetec.bean.Recommend;

public interface RecommendActionListener {
    void onRecommendClick(int recommendType,Recommend recommend);

    void onRecommendShow(int recommendType,Recommend recommend);

    void onRecommendClose(int recommendType,Recommend recommend);
}
