/*
 * Response body type started by HotTopicListBusiness. getData returns the parsed data field, which
 * is null when the body did not fill it.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class HotTopicListResponse extends BaseOutDo {
    public HotTopicListModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public HotTopicListModel getData() {
        return data;
    }

}
