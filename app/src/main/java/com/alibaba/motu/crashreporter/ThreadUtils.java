/*
 * Builds a text summary of per-thread CPU data: first a map counting how many sampled entries
 * share each thread name, then each entry's own text on a line of its own.
 */
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadUtils {

    public static String getThreadInfos(){
        String str = "exception";

        // Any throwable from the CPU check or formatting is swallowed, so the caller then gets the
        // literal "exception".
        try {
            List<ThreadCpuInfo> lists= ThreadCpuInfoManager.instance().doCpuCheck();

            Map<String, Integer> mapCount = new HashMap<String,Integer>();
            StringBuilder sb = new StringBuilder();

            if(lists != null) {
                for(ThreadCpuInfo tci : lists) {

                    String key = tci.getThreadName();
                    Integer value = mapCount.get(key);
                    // Two entries named "main" and one named "bg" yield {main=2, bg=1}, in HashMap
                    // order.
                    if(value == null) {
                        mapCount.put(key, 1);
                    }
                    else {
                        mapCount.put(key, value+1);
                    }

                    sb.append(tci.toString()).append("\n");
                }
            }

            str = mapCount.toString() + "\n" + sb.toString();
        } catch (Throwable t) {
            // ignore
        }

        return str;
    }
}
