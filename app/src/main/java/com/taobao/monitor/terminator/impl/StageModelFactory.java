/*
 * Builds each page's stage model as a StageModelImpl wrapped in StageModelProxy, so element adds
 * and finish are posted to a handler.
 */
package com.taobao.monitor.terminator.impl;

class StageModelFactory {
    private StageModelFactory() {
    }

    public static StageModel createStageModel(String name, String url) {
        StageModel stageModel = new StageModelImpl(name, url);
        return new StageModelProxy(stageModel);
    }
}
