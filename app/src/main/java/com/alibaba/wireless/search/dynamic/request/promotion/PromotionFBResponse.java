/*
 * Holds the parsed reply of PromotionFBRequest; PromotionFBTask reads data and treats null data as
 * no button.
 */
package com.alibaba.wireless.search.dynamic.request.promotion;

import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;

import mtopsdk.mtop.domain.BaseOutDo;

// 促销悬浮按钮
public class PromotionFBResponse extends BaseOutDo {

    public PromotionButtonModel data;

    public PromotionButtonModel getData() {
        return data;
    }
}
