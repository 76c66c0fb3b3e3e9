/*
 * Serializable shop-tag state made of a status string and a module flag.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * Description :店铺标签状态
 */
public class ShopTagModel implements Serializable {

    public String status;

    public boolean module;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
