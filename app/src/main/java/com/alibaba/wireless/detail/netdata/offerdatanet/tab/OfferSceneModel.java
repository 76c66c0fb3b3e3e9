/*
 * Holds a list of scene items with a selected scene key and a source string; the two lookups
 * resolve that key against each item's scene key.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.tab;

import android.text.TextUtils;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSceneModel implements IMTOPDataObject {
    
    private List<SceneItemModel> sceneList;
    private String selectedScene;
    private String sceneFrom;

    public List<SceneItemModel> getSceneList() {
        return sceneList;
    }

    /**
     * Returns the first item whose key equals the selected key, so with duplicate keys the earlier
     * one wins. It returns null for a null or empty list, a blank key, or no match.
     */
    public SceneItemModel getDefaultSelectedScene() {
        if (sceneList == null || sceneList.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(selectedScene)) {
            return null;
        }

        for (int i = 0 ; i < sceneList.size() ; i++) {
            SceneItemModel sceneItemModel = sceneList.get(i);
            if (selectedScene.equals(sceneItemModel.getSceneKey())) {
                return sceneItemModel;
            }
        }
        return null;
    }

    /**
     * Example: with keys [a, b], a selected key of "b" gives 1, a blank key gives 0 and "c" gives
     * -1. A null or empty list gives -1 before the key is checked.
     */
    public int getDefaultSelectedIndex() {
        if (sceneList == null || sceneList.size() == 0) {
            return -1;
        }

        if (TextUtils.isEmpty(selectedScene)) {
            return 0;
        }

        for (int i = 0 ; i < sceneList.size() ; i++) {
            SceneItemModel sceneItemModel = sceneList.get(i);
            if (selectedScene.equals(sceneItemModel.getSceneKey())) {
                return i;
            }
        }
        return -1;
    }

    public void setSceneList(List<SceneItemModel> sceneList) {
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

}
