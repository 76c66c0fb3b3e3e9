/*
 * Empty serializable result type for the bind-goods-video request, with no fields.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class BindGoodsVideoResultModel implements Serializable {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
