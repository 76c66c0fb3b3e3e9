package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import java.util.List;

/**
 * 猜你喜欢弹窗服务
 */
public interface IShowFavRecService {

    /**
     * 弹窗展示服务
     */
    void execute(Context context, ViewGroup containerView, DXOfferDetailData data, List<JSONObject> datas);
}
