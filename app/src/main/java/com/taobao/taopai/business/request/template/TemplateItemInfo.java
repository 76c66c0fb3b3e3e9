/*
 * Serializable summary of one template in a list. Display fields are kept as strings, and
 * setIsFree derives a free flag from text.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TemplateItemInfo implements Serializable {
    public String tid;
    public String name;
    public String logoUrl;
    public String duration;
    public boolean free;
    public String templateTypeDesc;
    public String categoryDesc;
    public String designerNick;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    // "1" 表示免费
    public void setIsFree(String isFree) {
        // Only "1" sets free to true, and any other value, including null, sets it false. Unlike
        // the one in TempDetailModel, this setter has no @JSONField annotation.
        free = "1".equals(isFree);
    }
}
