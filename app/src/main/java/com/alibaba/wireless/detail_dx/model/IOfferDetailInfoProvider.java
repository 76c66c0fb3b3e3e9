package com.alibaba.wireless.detail_dx.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 商品详情信息提供者接口
 */
public interface IOfferDetailInfoProvider {

    /**
     * 获取商品ID
     *
     * @return offerId
     */
    String getOfferId();

    /**
     * 获取DXOfferDetailData对象
     *
     * @return DXOfferDetailData 对象
     */
    DXOfferDetailData getOfferDetailData();

    /**
     * 获取原始商品详情JSON数据
     *
     * @return JSONObject 原始数据
     */
    JSONObject getOfferDetailJson();

    /**
     * 获取当前页面的导航参数
     *
     * @return 导航参数Map
     */
    Map<String, String> getNavigationParams();

    /**
     * 获取指定组件的数据
     *
     * @param componentId 组件标识
     * @return 组件数据 JSONObject
     */
    JSONObject getComponentData(String componentId);

    /**
     * 查找额外的视图组件
     *
     * @param componentId 组件标识
     * @return 找到的视图
     */
    View findAdditionalComponent(String componentId);
}
