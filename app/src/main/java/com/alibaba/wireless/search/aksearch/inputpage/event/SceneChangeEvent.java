/*
 * Immutable event holding the new search scene string, set in the constructor and read back
 * through getSearchScene.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SceneChangeEvent {
    private String searchScene;

    static {
        ReportUtil.addClassCallTime(-1069230641);
    }

    public SceneChangeEvent(String searchScene) {
        this.searchScene = searchScene;
    }

    public String getSearchScene() {
        return searchScene;
    }
}
