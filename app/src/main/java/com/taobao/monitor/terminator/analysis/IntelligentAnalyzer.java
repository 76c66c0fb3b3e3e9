/*
 * Analyzers build up state in analysis for each StageElement and turn it into Reasons in
 * analysisResult. IntelligentAnalyzerGroup forwards each phase to all of its members.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public interface IntelligentAnalyzer {
    /**
     * 准备阶段
     */
    void preAnalysis();

    /**
     * 分析单个阶段元素
     */
    void analysis(StageElement stageElement);

    /**
     * 最后分析产生reason结果
     */
    Reasons analysisResult();

    /**
     * 最后收尾阶段
     */
    void postAnalysis();
}
