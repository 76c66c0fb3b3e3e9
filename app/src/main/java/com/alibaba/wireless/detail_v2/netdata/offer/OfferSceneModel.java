/*
 * Carries a list of scene entries plus the selectedScene and sceneFrom strings as mutable state
 * with plain accessors; nothing here checks that selectedScene matches a key in the list.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

public class OfferSceneModel {

    private List<SceneItem> sceneList;

    private String selectedScene;

    private String sceneFrom;

    /**
     * Returns the stored list itself, so the caller's changes to it show up in this model; null
     * until setSceneList is called.
     */
    public List<SceneItem> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneItem> sceneList) {
        this.sceneList = sceneList;
    }

    public String getSelectedScene() {
        return selectedScene;
    }

    public void setSelectedScene(String selectedScene) {
        this.selectedScene = selectedScene;
    }

    public String getSceneFrom() {
        return sceneFrom;
    }

    public void setSceneFrom(String sceneFrom) {
        this.sceneFrom = sceneFrom;
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing OfferSceneModel
     * instance.
     */
    public class SceneItem {
        private String sceneKey;

        private String sceneName;

        public String getSceneKey() {
            return sceneKey;
        }

        public void setSceneKey(String sceneKey) {
            this.sceneKey = sceneKey;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }
    }
}
