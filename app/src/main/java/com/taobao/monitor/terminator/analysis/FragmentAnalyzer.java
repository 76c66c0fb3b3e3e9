/*
 * Keeps the values of the APP_INFO SYSTEM element named FragmentInfoCollector and reports them as
 * reasons. When no such element arrived, it reports nothing.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.Map;

public class FragmentAnalyzer implements IntelligentAnalyzer {

    Map<String , Object> error;

    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {
        if (!"APP_INFO".equals(stageElement.getBizType())) {
            return;
        }
        if (!"SYSTEM".equals(stageElement.getStageType())) {
            return;
        }
        if (!"FragmentInfoCollector".equals(stageElement.getStageName())) {
            return;
        }
        // Each match replaces the stored map reference, so only the last matching element counts.
        this.error = stageElement.getValues();
    }

    @Override
    public Reasons analysisResult() {
        // A null result is skipped by IntelligentAnalyzerGroup.
        if (error != null) {
            return new Reasons(error , null);
        }
        return null;
    }

    @Override
    public void postAnalysis() {

    }
}
