/*
 * Event that carries a photo URL to one open popup, named by its canonical class name.
 * PopUpController looks the popup up by that name and calls its setPhotoUrl with the URL.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class PopPhotoEvent {

    /**
     * Must equal the target popup's getName value; otherwise the controller finds no popup.
     */
    private String mTargetClassFullName;
    private HashMap mParams;
    private String photoUrl;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public String getmTargetClassFullName() {
        return mTargetClassFullName;
    }

    public void setmTargetClassFullName(String mTargetClassFullName) {
        this.mTargetClassFullName = mTargetClassFullName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public HashMap getParams() {
        return mParams;
    }

    public void setParams(HashMap params) {
        this.mParams = params;
    }

}
