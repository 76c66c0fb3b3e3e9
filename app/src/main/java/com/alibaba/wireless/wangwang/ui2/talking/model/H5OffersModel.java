/*
 * Holds a title, price text, count and picture URL on top of the fields inherited from H5Model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class H5OffersModel extends H5Model {
    // 主题
    private String title;
    // 价格
    private String price;
    // 数量
    private int Amount;
    // 图片地址
    private String picUrl;

    // 主题同时作为摘要
    public void setTitle(String title) {
        // Lombok keeps this hand-written setter instead of generating its own.
        this.title = title;
        summary = title;
    }
}
