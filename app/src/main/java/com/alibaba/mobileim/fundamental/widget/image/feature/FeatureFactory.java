/*
 * Gives feature classes integer priorities keyed by class simple name and compares two names by
 * those priorities. Only GrayRoundRectFeature is registered, at 50, and any other name gets
 * Priority_0. PriorityMap is public, static and mutable, so callers can change priorities at
 * runtime.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature;

import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class FeatureFactory {

    public static final int Priority_0 = 0;
    public static final int Priority_20 = 20;
    public static final int Priority_50 = 50;
    public static final int Priority_100 = 100;

    public static HashMap<String, Integer> PriorityMap;//feature优先级管理MAP

    static{
        ReportUtil.addClassCallTime(-2145278406);
        PriorityMap = new HashMap<String, Integer>();
        // Keys are simple names, so classes with the same simple name in different packages share
        // one entry.
        PriorityMap.put(GrayRoundRectFeature.class.getSimpleName(), Priority_50);
    }

    public static int getFeaturePriority(String className){
        Integer priority = PriorityMap.get(className);
        if(priority == null){
            // An unregistered or null name is not in the map, so it gets priority 0.
            return Priority_0;
        }else{
            return priority;
        }
    }

    /**
     * 比较类className1和className2在PriorityMAP中优先级的高低(不存在情况下默认优先级为0)
     * @param className1
     * @param className2
     * @return >0 className1>className2; <0 className1<className2
     */
    public static int compareFeaturePriority(String className1, String className2){
        // The result is a difference, not just a sign. Comparing GrayRoundRectFeature with an
        // unregistered name gives 50 - 0 = 50, and swapping the two gives -50.
        return getFeaturePriority(className1) - getFeaturePriority(className2);
    }

}
