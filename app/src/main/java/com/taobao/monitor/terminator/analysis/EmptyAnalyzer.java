/*
 * No-op analyzer: every phase does nothing and analysisResult returns null, which
 * IntelligentAnalyzerGroup skips when merging.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public class EmptyAnalyzer implements IntelligentAnalyzer{


    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {

    }

    @Override
    public Reasons analysisResult() {
        return null;
    }

    @Override
    public void postAnalysis() {

    }
}
