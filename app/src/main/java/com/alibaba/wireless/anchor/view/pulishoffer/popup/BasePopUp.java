/*
 * Base for popups managed by PopUpController, wrapping one PopUpView for the given Activity.
 * Subclasses pass their layout to setContentView. The controller then calls createAndUp to attach
 * and show the popup, down and reUp to hide and show it again, and destroy to remove it, after
 * which isFinish returns true. Subclasses may override the empty hooks setPhotoUrl, onPause and
 * onResume, which the controller calls.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class BasePopUp {

    protected Activity mActvity;
    protected PopUpView mPopUp;
    private boolean mIsFinish;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public BasePopUp(Activity activity) {
        mActvity = activity;
        mPopUp = new PopUpView(mActvity);
        mPopUp.setOutsideTouchable(false);
    }

    public void setContentView(View v) {
        mPopUp.addContentView(v);
    }

    public void createAndUp(HashMap enterParam) {
        mPopUp.addToActivity(mActvity);
        mPopUp.show();
    }

    public void down() {
        mPopUp.unShow();
    }

    public void reUp() {
        mPopUp.show();
    }
    
    public void setPhotoUrl(String url) {

    }

    public void destroy() {
        mIsFinish = true;
        mPopUp.removeFromActivity();
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    public void onPause() {

    }


    /**
     * The controller uses this value as the key in its list and its map, so it must equal the
     * class name used in show and finish events.
     */
    public String getName() {
        return this.getClass().getCanonicalName();
    }

    public void onResume(HashMap map) {

    }

}
