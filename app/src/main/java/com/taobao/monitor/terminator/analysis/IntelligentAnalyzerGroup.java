/*
 * Fans each analysis phase out to a list of analyzers and merges their results. The seven built-in
 * members are created per group instance in the initializer, and analyzers added later run after
 * them in every phase. analysisResult copies each member's simple and complex reasons into two
 * fresh maps, skipping null Reasons and null maps.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentAnalyzerGroup implements IntelligentAnalyzer {

    /**
     * List order is the call order, and it also decides which value wins when two members report
     * the same key.
     */
    private final List<IntelligentAnalyzer> analyses = new ArrayList<>(8);

    {
        analyses.add(new NetworkTimeoutAnalyzer());
        analyses.add(new BizErrorAnalyzer());
        analyses.add(new MainThreadBlockedAnalyzer());
        analyses.add(new NetworkStatusAnalyzer());
        analyses.add(new AsyncTaskAnalyzer());
        analyses.add(new ImageAnalyzer());
        analyses.add(new FragmentAnalyzer());
    }

    @Override
    public void preAnalysis() {
        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.preAnalysis();
        }
    }

    @Override
    public void analysis(StageElement stageElement) {
        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.analysis(stageElement);
        }
    }

    @Override
    public Reasons analysisResult() {
        Map<String, Object> simpleReasons = new HashMap<>();
        Map<String, Object> complexReasons = new HashMap<>();
        // putAll lets later analyzers overwrite earlier ones: if two members set the same key, the
        // one later in the list wins.
        for (IntelligentAnalyzer analyzer : analyses) {
            Reasons reasons = analyzer.analysisResult();
            if (reasons == null) {
                continue;
            }
            if (reasons.getSimpleReasons() != null) {
                simpleReasons.putAll(reasons.getSimpleReasons());
            }
            if (reasons.getComplexReasons() != null) {
                complexReasons.putAll(reasons.getComplexReasons());
            }
        }
        // Both maps are always non-null here, and are empty when no member reported anything.
        return new Reasons(simpleReasons, complexReasons);
    }

    @Override
    public void postAnalysis() {
        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.postAnalysis();
        }
    }

    /**
     * Appends to the end, so the new analyzer runs after the built-in ones and wins any key clash
     * with them.
     */
    public void addIntelligentAnalyzer(IntelligentAnalyzer analyzer) {
        analyses.add(analyzer);
    }
}
