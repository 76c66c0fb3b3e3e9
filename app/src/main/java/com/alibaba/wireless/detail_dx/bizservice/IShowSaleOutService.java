package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

/**
 * 售罄推荐弹窗服务
 */
public interface IShowSaleOutService {
    /**
     * 售罄推荐弹窗服务
     */
    void execute(Context context, ViewGroup dialogView, DXOfferDetailData data);

    /**
     * 获取服务隐藏时回流弹窗view
     */
    View getSaleOutView();
}
