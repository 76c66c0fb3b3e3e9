package com.alibaba.wireless.melvitro.view.chart;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;

/**
 * Sku picker popup operations. AiChartContainer implements them by forwarding each call to a
 * SizePopupDelegate.
 */
public interface ISizePopupDelegate {


    /**
     * 配置Popup
     *
     * @param context      span context
     * @param offerSkuList 数据源
     */
    void initPopupConfigure(Context context, JSONArray offerSkuList);

    /**
     * 添加监听
     *
     * @param listener 监听
     */
    void setChartItemChangeListener(SizePopupDelegate.IChartItemChangeListener listener);

    void showAsDropDown(View anchor, int xOff, int yOff);

    void clearDelegate();
}
