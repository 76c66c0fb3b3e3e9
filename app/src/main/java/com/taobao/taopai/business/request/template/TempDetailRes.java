/*
 * Response type that the template-detail request is parsed into. getData narrows BaseOutDo's data
 * accessor to return the TempDetailModel field.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class TempDetailRes extends BaseOutDo {
    public TempDetailModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public TempDetailModel getData() {
        return data;
    }
}
