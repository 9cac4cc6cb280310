/*
 * Tests the weighted random pick of RecommendPool, and checks that removal matches entries by
 * package name rather than by object.
 */
package com.dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmetec.bean.Recommend;
import com.norrarel.music.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecommendPoolTest extends AppHost {
    /**
     * Builds a Recommend with only the package name and the weight set.
     */
    static Recommend recommend(String pkg, int weight) {
        Recommend r = new Recommend();
        r.package_name = pkg;
        r.weight = weight;
        return r;
    }

    @Test
    public void pickRandomFollowsWeightsAndSkipsZero() {
        RecommendPool pool = new RecommendPool();
        ArrayList<Recommend> list = new ArrayList<>();
        list.add(recommend("a", 0));
        list.add(recommend("b", 1));
        list.add(recommend("c", 3));
        pool.replaceAll(list);
        // Clearing the caller's list checks that the pool keeps its own entries, because every
        // pick below must still return one.
        list.clear();
        int b = 0, c = 0;
        for (int i = 0; i < 4000; i++) {
            String pkg = pool.pickRandom().package_name;
            if (pkg.equals("b")) b++;
            else if (pkg.equals("c")) c++;
        }
        // With a at weight 0, every pick must be b or c.
        assertEquals(4000, b + c);
        // With weights 1 and 3, c should come up about three times as often as b. Over 4000 picks
        // the ratio may differ from 3 by up to 0.6.
        assertEquals(3.0, c / (double) b, 0.6);
    }

    @Test
    public void removeTakesTheSamePackageFromAnotherCopy() {
        // the dialog removes its parcelled copy of the pick
        RecommendPool pool = new RecommendPool();
        ArrayList<Recommend> list = new ArrayList<>();
        list.add(recommend("a", 1));
        pool.replaceAll(list);
        // A different object, with a different weight but the same package, still empties the
        // pool.
        pool.removeRecommend(recommend("a", 2));
        assertNull(pool.pickRandom());
    }
}
