/*
 * Event asking PopUpController to open the popup named by target, with params passed to its
 * createAndUp and onResume. Start names the popup that made the request. That popup is paused, and
 * it is also destroyed when isFinishSelf is true. An empty start, as used by startPublish, matches
 * no popup.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class PopShowEvent {

    private String mTargetClassFullName;
    private HashMap mParams;
    private String mStartClassFullName;
    private boolean mIsFinishSelf;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public String getTarget() {
        return mTargetClassFullName;
    }

    public void setTarget(String target) {
        this.mTargetClassFullName = target;
    }

    public String getStart() {
        return mStartClassFullName;
    }

    public void setStart(String start) {
        mStartClassFullName = start;
    }

    public HashMap getParams() {
        return mParams;
    }

    public void setParams(HashMap params) {
        this.mParams = params;
    }

    public boolean isFinishSelf() {
        return mIsFinishSelf;
    }

    public void setIsFinishSelf(boolean isFinishSelf) {
        mIsFinishSelf = isFinishSelf;
    }

}
