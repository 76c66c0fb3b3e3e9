/*
 * Holds one page's Stage and updates its facts as elements arrive: a weak-network flag, H5
 * multi-process info and error codes. Network and MTOP errors count only when they carry a URL,
 * and image errors are ignored. finish runs the intelligent analyzers over all stored elements,
 * hands the stage to the global observer and recycles it. The setters pass straight through to the
 * stage.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import com.taobao.monitor.terminator.analysis.EmptyAnalyzer;
import com.taobao.monitor.terminator.analysis.H5ErrorAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzerGroup;
import com.taobao.monitor.terminator.analysis.WeexErrorAnalyzer;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.Map;

public class StageModelImpl implements StageModel {
    private static final String KEY_URL = "apmUrl";
    /**
     * The only state; after finish it has been recycled.
     */
    private final Stage stage;

    public StageModelImpl(String pageName, String pageUrl) {
        this.stage = new Stage(pageName, pageUrl);
    }

    /**
     * Looks up url, then innerUrl, then apmUrl, and returns a value only if it is a String. A null
     * values map gives null.
     */
    private String getCoreUrl(StageElement element) {
        Map<String, Object> values = element.getValues();
        if (values == null) {
            return null;
        }
        Object url = values.get("url");
        if (url == null) {
            url = values.get("innerUrl");
        }
        if (url == null) {
            url = values.get(KEY_URL);
        }
        return url instanceof String ? (String) url : null;
    }

    /**
     * Called only for ERROR elements. NETWORK and MTOP add a net error only when a non-empty
     * String URL is found, IMAGE adds nothing, and every other business type adds its error code
     * keyed by that business type.
     */
    private void handleErrorCode(StageElement element) {
        String bizType = element.getBizType();
        switch (bizType) {
            case "NETWORK":
            case "MTOP":
                String coreUrl = getCoreUrl(element);
                if (!TextUtils.isEmpty(coreUrl)) {
                    this.stage.addNetError(element.getErrorCode());
                }
                break;
            case "IMAGE":
                break;
            default:
                this.stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
        }
    }

    /**
     * Only H5 elements named MULTI_PROC are copied into the stage's append info, keyed by that
     * name with their values.
     */
    private void handleMultiProcess(StageElement stageElement) {
        if ("H5".equals(stageElement.getBizType()) && "MULTI_PROC".equals(stageElement.getStageName())) {
            this.stage.addAppendInfo(stageElement.getStageName(), stageElement.getValues());
        }
    }

    /**
     * Only the exact stage name "isWeakNet=true" sets the flag, and nothing here clears it again.
     */
    private void handleNetwork(StageElement stageElement) {
        if ("isWeakNet=true".equals(stageElement.getStageName())) {
            this.stage.setHasWeakNet(true);
        }
    }

    /**
     * Uses the analyzer group unless useIntelligentAnalyzer is off, adding a Weex or H5 analyzer
     * according to the page type last set; the empty analyzer gets no extras. It runs preAnalysis,
     * then analysis for each element in stored order, then postAnalysis before reading the result.
     */
    private Reasons smartAnalyzer() {
        IntelligentAnalyzer intelligentAnalyzer;
        if (Switcher.value("useIntelligentAnalyzer", true)) {
            intelligentAnalyzer = new IntelligentAnalyzerGroup();
        } else {
            intelligentAnalyzer = new EmptyAnalyzer();
        }
        if ("WEEX".equals(this.stage.getPageType())) {
            if (intelligentAnalyzer instanceof IntelligentAnalyzerGroup) {
                ((IntelligentAnalyzerGroup) intelligentAnalyzer).addIntelligentAnalyzer(new WeexErrorAnalyzer());
            }
        } else if ("H5".equals(this.stage.getPageType()) && (intelligentAnalyzer instanceof IntelligentAnalyzerGroup)) {
            ((IntelligentAnalyzerGroup) intelligentAnalyzer).addIntelligentAnalyzer(new H5ErrorAnalyzer());
        }
        intelligentAnalyzer.preAnalysis();
        for (StageElement stageElement : this.stage.getElements()) {
            intelligentAnalyzer.analysis(stageElement);
        }
        intelligentAnalyzer.postAnalysis();
        return intelligentAnalyzer.analysisResult();
    }

    @Override
    public void addStageElement(StageElement stageElement) {
        // The element is stored before any handling, so it is part of the analyzed list even when
        // no handler applies.
        this.stage.addElement(stageElement);
        if (stageElement.getBizType() != null) {
            int i;
            // Each business type maps to an index, but only NETWORK (5) is acted on; the other
            // indexes, including -1 for unknown types, do nothing.
            switch (stageElement.getBizType()) {
                case "NETWORK":
                    i = 5;
                    break;
                case "H5":
                    i = 1;
                    break;
                case "BIZ":
                    i = 0;
                    break;
                case "MTOP":
                    i = 6;
                    break;
                case "WEEX":
                    i = 2;
                    break;
                case "IMAGE":
                    i = 3;
                    break;
                case "APP_INFO":
                    i = 4;
                    break;
                default:
                    i = -1;
                    break;
            }
            if (i == 5) {
                handleNetwork(stageElement);
            }
        }
        handleMultiProcess(stageElement);
        // Error codes come only from ERROR elements; EXCEPTION elements are stored but not
        // counted.
        if ("ERROR".equals(stageElement.getStageType())) {
            handleErrorCode(stageElement);
        }
    }

    @Override
    public void finish() {
        // Reasons are set before observers see the stage, and recycling comes last.
        this.stage.setReasons(smartAnalyzer());
        Global.instance().notifyStageObserver(this.stage);
        this.stage.recycle();
    }

    @Override
    public boolean hasErrorCode() {
        return this.stage.getErrors().size() != 0;
    }

    @Override
    public void setAppearance(Map<String, ?> map) {
        this.stage.setAppearance(map);
    }

    @Override
    public void setDuration(long duration) {
        this.stage.setDuration(duration);
    }

    @Override
    public void setPageType(String pageType) {
        this.stage.setPageType(pageType);
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.stage.setRedirectUrl(redirectUrl);
    }
}
