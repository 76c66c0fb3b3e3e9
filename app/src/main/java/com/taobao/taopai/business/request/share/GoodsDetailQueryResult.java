/*
 * Serializable wrapper whose result array holds the GoodsDetail entries of a goods query. It stays
 * null unless assigned.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class GoodsDetailQueryResult implements Serializable {
    public GoodsDetail[] result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
