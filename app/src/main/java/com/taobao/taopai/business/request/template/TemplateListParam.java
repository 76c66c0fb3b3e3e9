/*
 * Serializable paging request for the template list. It starts at page 1 with 10 items per page.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 请求参数
 */
public class TemplateListParam implements Serializable {
    public final int version;//模板版本号
    public int currentPage = 1;//页码
    public int pageSize = 10;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public TemplateListParam() {
        // version is final, and the only constructor fixes it at 2, so every instance carries the
        // same value.
        version = 2;
    }
}
