/*
 * Holds analyzer results keyed by analyzer class name and renders them as text or as a map.
 * HashMap iteration has no fixed order, so entries in the joined strings may appear in any order.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UiAnalyzerResultGroup {
    //key为分析器的类名，value为分析器的结果
    private final Map<String, UiAnalyzerResult> results = new HashMap<>();

    /**
     * Entries with a null result or an empty summary are left out; each kept entry becomes
     * name:detail followed by a newline.
     */
    public String getDetail() {
        StringBuilder detailBuilder = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> resultEntry : results.entrySet()) {
            UiAnalyzerResult result = resultEntry.getValue();
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                detailBuilder.append(resultEntry.getKey());
                detailBuilder.append(":");
                detailBuilder.append(result.getDetail());
                detailBuilder.append("\n");
            }
        }
        return detailBuilder.toString();
    }

    /**
     * Each kept entry becomes name:summary followed by an underscore, so a non-empty output always
     * ends with one, e.g. UiTextAnalyzer:msg_.
     */
    public String getSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> resultEntry : results.entrySet()) {
            UiAnalyzerResult result = resultEntry.getValue();
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                summaryBuilder.append(resultEntry.getKey());
                summaryBuilder.append(":");
                summaryBuilder.append(result.getSummary());
                summaryBuilder.append("_");
            }
        }
        return summaryBuilder.toString();
    }

    /**
     * Returns null when empty rather than an empty map. Unlike the string builders, it copies
     * every entry's summary without filtering.
     */
    public Map<String, String> toAppearance() {
        if (hasResults()) {
            Map<String, String> appearanceMap = new HashMap<>();
            for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
                appearanceMap.put(entry.getKey(), entry.getValue().getSummary());
            }
            return appearanceMap;
        }
        return null;
    }

    public void addResult(String className, UiAnalyzerResult result) {
        results.put(className, result);
    }

    public boolean hasResults() {
        return results.size() > 0;
    }
}
