/*
 * Per-page record: elements and page facts are added, errors can be queried, and finish closes it.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public interface StageModel {
    void addStageElement(StageElement stageElement);

    void finish();

    boolean hasErrorCode();

    void setAppearance(Map<String, ?> map);

    void setDuration(long duration);

    void setPageType(String pageType);

    void setRedirectUrl(String redirectUrl);
}
