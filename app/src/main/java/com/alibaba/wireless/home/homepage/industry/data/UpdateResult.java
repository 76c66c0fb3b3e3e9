/*
 * Holds the reply of the subscription update call: UpdateCategoryResponse is typed on it, and
 * asyncUpdateCategory reads it. Two SubscribeResult objects sit beside two booleans, and only the
 * booleans decide the outcome there. The callback reports success only when getUpdatePrefer and
 * getUpdateForcus are both true.
 */
package com.alibaba.wireless.home.homepage.industry.data;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateResult implements IMTOPDataObject {

    private SubscribeResult preferSubscribeResult;

    private SubscribeResult forcusSubscribeResult;

    /**
     * Primitive booleans default to false, so a reply that never sets a flag counts as a failed
     * update.
     */
    private boolean updatePrefer;

    private boolean updateForcus;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public void setPreferSubscribeResult(SubscribeResult preferSubscribeResult){
        this.preferSubscribeResult = preferSubscribeResult;
    }
    public SubscribeResult getPreferSubscribeResult(){
        return this.preferSubscribeResult;
    }
    public void setForcusSubscribeResult(SubscribeResult forcusSubscribeResult){
        this.forcusSubscribeResult = forcusSubscribeResult;
    }
    public SubscribeResult getForcusSubscribeResult(){
        return this.forcusSubscribeResult;
    }
    public void setUpdatePrefer(boolean updatePrefer){
        this.updatePrefer = updatePrefer;
    }
    public boolean getUpdatePrefer(){
        return this.updatePrefer;
    }
    public void setUpdateForcus(boolean updateForcus){
        this.updateForcus = updateForcus;
    }
    public boolean getUpdateForcus(){
        return this.updateForcus;
    }

    @Override
    public String toString() {
        // Booleans are printed in quotes like the other fields, for example updatePrefer = 'true'.
        return "UpdateResult{" +
                "preferSubscribeResult = '" + preferSubscribeResult + '\'' +
                ",forcusSubscribeResult = '" + forcusSubscribeResult + '\'' +
                ",updatePrefer = '" + updatePrefer + '\'' +
                ",updateForcus = '" + updateForcus + '\'' +
                "}";
    }
}
