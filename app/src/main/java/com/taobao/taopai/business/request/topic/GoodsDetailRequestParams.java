/*
 * Request parameters for the goods-detail call, holding one item id string. Unlike the other
 * parameter classes here, it does not implement Serializable.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;

public class GoodsDetailRequestParams {

    public String itemNumId;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public GoodsDetailRequestParams(String itemNumId) {
        this.itemNumId = itemNumId;
    }
}
