/*
 * Parameter type for TagListBusiness, with no fields and a single no-argument constructor.
 */
package com.taobao.taopai.business.request.recordtag;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 标签列表Biz参数
 */
public class TagListParams implements Serializable {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public TagListParams() {
    }

}
