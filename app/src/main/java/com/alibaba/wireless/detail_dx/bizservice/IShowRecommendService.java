package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

/**
 * 推荐弹窗服务
 */
public interface IShowRecommendService {


    /**
     * 弹窗展示服务
     */
    void execute(Context context, ViewGroup containerView, DXOfferDetailData data);
}
