package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

/**
 * 详情铺码前filter，如果有特殊需求，可以返回false，不铺码
 */
public interface IOfferFilterService {

    /**
     * true 继续加载dinamicx；false 不加载DinamicX
     */
    boolean filter(Context context, DXOfferDetailData detail);
}
