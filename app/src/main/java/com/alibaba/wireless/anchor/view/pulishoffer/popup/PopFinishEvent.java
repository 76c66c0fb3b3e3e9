/*
 * Event posted to close the popup whose canonical class name is set by setFinish. PopUpController
 * destroys that popup and passes the params map to the popup now on top through onResume.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class PopFinishEvent {

    private String mFinishClassFullName;
    private HashMap mParams;
    private boolean mIsShowLast;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public String getFinish() {
        return mFinishClassFullName;
    }

    public void setFinish(String finish) {
        mFinishClassFullName = finish;
    }

    public HashMap getParams() {
        return mParams;
    }

    public void setParams(HashMap map) {
        mParams = map;
    }

}
