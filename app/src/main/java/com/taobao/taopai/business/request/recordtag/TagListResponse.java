/*
 * Response body type for the tag list request. getData returns the parsed TagListModel, or null
 * when absent.
 */
package com.taobao.taopai.business.request.recordtag;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagListResponse extends BaseOutDo {
    public TagListModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public TagListModel getData() {
        return data;
    }

}
