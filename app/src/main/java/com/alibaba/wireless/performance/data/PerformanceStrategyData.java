/*
 * Data object listing per-page strategies; each PagesStrategy identifies a page by url or
 * pageIdentity and carries strategy strings, which getUtData flattens into a tracking map.
 */
package com.alibaba.wireless.performance.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PerformanceStrategyData implements IMTOPDataObject {
    public static final String PRE_RENDER = "pre_render";
    public static final String PREFETCH = "prefetch";
    public static final String PREFETCH_NAV = "prefetch_nav";
    /**
     * Starts as an empty list, so it is non-null unless something later replaces it.
     */
    public List<PagesStrategy> pagesStrategy = new ArrayList<PerformanceStrategyData.PagesStrategy>();
    
    public static class PagesStrategy implements IMTOPDataObject {
        public String url;
        public String pageIdentity;
        public boolean ab;
        public List<String> strategys;
        public String description;
        public String spm;
        public String expire;
        public int priority;
        public boolean matchAccurateURL;

        /**
         * A non-empty url takes precedence; pageIdentity is used only when url is null or empty,
         * e.g. url "" with pageIdentity "p1" yields "p1".
         */
        public String getPageIdentity() {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            return pageIdentity;
        }
        
        /**
         * Keys come from list positions, so strategys ["a","b"] yields {strategy_0=a,
         * strategy_1=b}; a null list yields an empty map, never null.
         */
        public Map<String, String> getUtData() {
            Map<String, String> map = new HashMap<String, String>();
            if (strategys != null) {
                for (int i = 0 ; i < strategys.size(); i++) {
                    map.put("strategy_" + i, strategys.get(i));
                }
            }
            return map;
        }
    }
}
