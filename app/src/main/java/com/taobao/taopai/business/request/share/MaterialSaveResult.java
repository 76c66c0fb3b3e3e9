/*
 * Serializable result of a material save. It carries a single long in result and adds no
 * interpretation of it.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 素材保存
 */
public class MaterialSaveResult implements Serializable {
    public long result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
