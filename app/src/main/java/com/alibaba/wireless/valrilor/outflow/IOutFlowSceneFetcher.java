/*
 * Supplies the SceneModel url prefixes that OutFlowManager.matchesScene tests against.
 */
package com.alibaba.wireless.valrilor.outflow;

import java.util.ArrayList;

public interface IOutFlowSceneFetcher {

    void fetchData();

    /**
     * Must not return null; matchesScene iterates the result directly.
     */
    ArrayList<SceneModel> getOutFlowConfig();
}
