/*
 * Offer-id event that also records a current scene and a next scene, both set once in the
 * constructor and read only through getters.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * 商品场景变更类
 *
 */
public class DXOfferSceneChangeEvent extends DXBaseEvent {
    private String curScene;
    private String nextScene;

    public DXOfferSceneChangeEvent(String offerId, String curScene, String nextScene) {
        super(offerId);
        this.curScene = curScene;
        this.nextScene = nextScene;
    }

    public String getCurScene() {
        return curScene;
    }

    public String getNextScene() {
        return nextScene;
    }
}
