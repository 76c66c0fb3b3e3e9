/*
 * Measures how long each offer takes to become interactive after navigation, as a lazily created
 * shared instance. setNavTime stores the start time. recordPerformance then reports the first
 * offer seen straight away, and stores the elapsed time for each later distinct offer.
 * sendPerformance reports the average of the stored times and resets everything through clear.
 */
package com.alibaba.wireless.menuod.util;

import android.text.TextUtils;

import com.alibaba.wireless.jarvan4.ScenePerformanceAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MenuODPerformanceMonitor {

    private static MenuODPerformanceMonitor mInstance;
    private static final String MENU_OD_FIRST_INTERACTIVE = "menu_od_first_interactive";
    private static final String MENU_OD_OTHERS_INTERACTIVE = "menu_od_others_interactive";
    private HashMap<String, Double> recordMap;
    private Set<String> offerSet;
    private long navTime = 0;

    public static MenuODPerformanceMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new MenuODPerformanceMonitor();
            mInstance.recordMap = new HashMap<>();
            mInstance.offerSet = new HashSet<>();
        }
        return mInstance;
    }

    public void setNavTime(long navTime) {
        this.navTime = navTime;
    }

    public void recordPerformance(String offerId, long occurTime) {

        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        // An empty set means no offer has been seen since the last clear. That first offer is
        // reported on its own, and repeat calls for an id already in the set are ignored.
        if (offerSet.isEmpty()) {
            offerSet.add(offerId);
            recordFirstInteractive(occurTime);
        } else {
            if (!offerSet.contains(offerId)) {
                // The difference is taken in whatever unit the caller uses for both navTime and
                // occurTime.
                double delta = (occurTime - navTime);
                recordMap.put(offerId, delta);
                offerSet.add(offerId);
            }
        }

    }

    public void recordFirstInteractive(long occurTime) {
        double delta = (occurTime - navTime);

        ScenePerformanceAdapter.getInstance().sendPerformanceData("menuOD", MENU_OD_FIRST_INTERACTIVE, "fail", "default", delta);
    }

    public void sendPerformance() {

        Iterator<Map.Entry<String, Double>> iterator = recordMap.entrySet().iterator();
        // The sum is a long, so `sum += value` drops the fraction at each step. For example, 10.7
        // and 15.9 sum to 25, and 25 / 2 gives an average of 12.
        long sum = 0;
        long count = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Double> next = iterator.next();
            Double value = next.getValue();
            sum += value;
            count++;
        }
        if (count != 0) {
            long avg = sum / count;
            ScenePerformanceAdapter.getInstance().sendPerformanceData("menuOD", MENU_OD_OTHERS_INTERACTIVE, "fail", "default", avg);
        }
        // Resets the state even when no average was sent, ready for the next navigation.
        clear();
    }

    public void clear() {
        navTime = 0;
        recordMap.clear();
        offerSet.clear();
    }
}
