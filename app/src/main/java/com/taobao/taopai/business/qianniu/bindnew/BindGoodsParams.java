/*
 * Serializable holder that pairs a content ID with an item ID and has no behavior.
 */
package com.taobao.taopai.business.qianniu.bindnew;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class BindGoodsParams implements Serializable {

    public String contentId;
    public String itemId;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
