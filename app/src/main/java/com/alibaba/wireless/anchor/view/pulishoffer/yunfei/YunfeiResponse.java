/*
 * Carries the freight template data of a response in one field, which stays null until it is set.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper; getData returns the YunfeiData that YunfeiPopUp casts.
 */
public class YunfeiResponse extends BaseOutDo {

    private YunfeiData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * The override narrows the return type to YunfeiData, so callers need no further cast; a null
     * return makes the popup show its no-template toast.
     */
    @Override
    public YunfeiData getData() {
        return data;
    }

    public void setData(YunfeiData data) {
        this.data = data;
    }

}
