/*
 * A tag value with its description, as carried in the result list of TagListModel.
 */
package com.taobao.taopai.business.request.recordtag;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 标签详情
 */
public class TagInfo implements Serializable {
    public String desc;
    public String tag;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
