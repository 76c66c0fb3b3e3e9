/*
 * Maps a bottom-bar type string to a new IOperateItem built around the offer detail data. Each
 * call returns a fresh instance, and the private constructor keeps the class from being
 * instantiated.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.base;

import com.alibaba.wireless.detail_dx.bottombar.item.AddCartOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DxOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NoOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NormalOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.PhoneCallOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.RemindOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.VideoChatOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WangwangOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.cht.ChtCollectOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class OperateItemFactory {

    private OperateItemFactory() {}

    // 底部按钮组件支持的类型
    private static final String TYPE_CHAT = "negotiate";
    private static final String TYPE_CHAT_NOTIFY = "negotiate_notify";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_REMIND = "remind";
    public static final String TYPE_ADD_CART = "addCart";
    public static final String TYPE_DX_ORDER = "dxOrder";
    public static final String TYPE_NOOPERATE = "noOperate";
    public static final String TYPE_CONSIGN = "consign";
    public static final String TYPE_CONSIGN_DF = "consign_df";
    private static final String TYPE_PHONE_CALL = "phone_call";
    private static final String TYPE_WANGWANG = "wangwang";



    /**
     * Each comparison calls equals on the constant, so a null type does not throw; null or any
     * unmatched type returns null, which callers must handle. Two pairs share a class:
     * "consign"/"consign_df" build ConsignOperateItem, and "negotiate"/"negotiate_notify" build
     * VideoChatOperateItem, which tells them apart only for tracking.
     */
    public static IOperateItem createOperateItem(String type, DXOfferDetailData detailData) {
        if (TYPE_COLLECT.equals(type)) {
            // The "collect" type builds ChtCollectOrderOperateItem.
            return new ChtCollectOrderOperateItem(detailData);
        } else if (TYPE_ORDER.equals(type)) {
            return new NormalOrderOperateItem(detailData);
        } else if(TYPE_NOOPERATE.equals(type)) {
            return new NoOperateItem(detailData);
        } else if(TYPE_REMIND.equals(type)) {
            return new RemindOperateItem(detailData);
        } else if(TYPE_ADD_CART.equals(type)) {
            return new AddCartOperateItem(detailData);
        } else if (TYPE_DX_ORDER.equals(type)) {
            return new DxOrderOperateItem(detailData);
        } else if (TYPE_CONSIGN_DF.equals(type) || TYPE_CONSIGN.equals(type)) {
            return new ConsignOperateItem(detailData);
        } else if (TYPE_CHAT.equals(type) || TYPE_CHAT_NOTIFY.equals(type)) {
            return new VideoChatOperateItem(detailData);
        } else if (TYPE_WANGWANG.equals(type)) {
            return new WangwangOperateItem(detailData);
        } else if (TYPE_PHONE_CALL.equals(type)) {
            return new PhoneCallOperateItem(detailData);
        }
        return null;
    }
}
