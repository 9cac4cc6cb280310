/*
 * Holds the current recommendations and picks one at random with probability proportional to its
 * weight; all methods synchronize on the pool, so the background loader and UI callers can share
 * it.
 */
package com.dalmetec;

import android.util.Log;

import com.dalmetec.bean.Recommend;

import java.util.ArrayList;
import java.util.Random;

/**
 * 推荐池 按照权重获取一个推荐
 */

public class RecommendPool {
    private static Random random = new Random();
    private ArrayList<Recommend> recommends = new ArrayList<>();

    /**
     * Example: weights 2 and 3 give m = 5. n = 0 or 1 falls in [0,2) and picks the first; n = 2 to
     * 4 falls in [2,5) and picks the second. An empty pool or a non-positive total returns null.
     */
    public synchronized Recommend pickRandom() {
        //算出总权重 m
        int m = 0;
        for (Recommend recommend : recommends) {
            m += recommend.weight;
        }
        //随机获取 [0 : m) 的一个数
        if (m <= 0) {
            Log.e("DataProvider", "Error weightSum " + m);
            return null;
        } else {
            Integer n = random.nextInt(m);
            //找到 n 落入的区间 y <= n < y + weight
            Integer y = 0;
            for (Recommend recommend : recommends) {
                RecommendLog.d("DataProvider", "getRecommend n " + n + " m: " + y);
                if (y <= n && n < y + recommend.weight) {
                    return recommend;
                } else {
                    y += recommend.weight;
                }
            }
        }
        return null;
    }

    public synchronized void removeRecommend(Recommend recommendBean) {
        try {
            // Removes the first element equal to the argument, by Recommend.equals.
            boolean result = recommends.remove(recommendBean);
            RecommendLog.d("DataProvider", "removeRecommend result " + result + " Recommend: " + recommendBean);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public synchronized void replaceAll(ArrayList<Recommend> recommendDatas) {
        recommends.clear();
        recommends.addAll(recommendDatas);
    }
}
