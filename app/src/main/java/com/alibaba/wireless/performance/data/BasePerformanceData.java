/*
 * Holds a response payload of per-page performance entries plus one default page configuration,
 * all as public fields with no logic of their own.
 */
package com.alibaba.wireless.performance.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BasePerformanceData implements IMTOPDataObject {

    public List<PerformanceData> performanceData;
    public PageConfig defaultPageConfig;

    public static class PageConfig implements IMTOPDataObject {
       /**
        * Reuses the pages strategy type from PerformanceStrategyData, while launch prefetch
        * entries stay untyped JSON objects.
        */
       public List<PerformanceStrategyData.PagesStrategy> forcedHitList;
       public List<JSONObject> launchPrefetchList;
    }
    public static class PerformanceData implements IMTOPDataObject {
        public String page;
        public String curDevicePerformance;
        public String basePerformance;
    }
}
