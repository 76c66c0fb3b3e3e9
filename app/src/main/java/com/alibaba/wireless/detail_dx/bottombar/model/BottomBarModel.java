/*
 * Plain data holder for a whole bottom bar. It holds the icon list and the operation button list,
 * radius and gap values for the operation buttons, sale-out and menu-style flags, and string
 * fields for the offer, seller, price and activity. It has no logic; its public fields are read
 * and written directly.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

import com.alibaba.wireless.detail_dx.dxui.consign.dto.ConsignModel;

import java.util.List;

public class BottomBarModel {
    /**
     * Defaults to 0.5 when the incoming data does not set it.
     */
    public float operationBtnWeight = 0.5f;
    public List<IconItemModel> iconBtnItems;
    public List<ButtonItemModel> operationItems;
    public int operationRadius;
    public int operationGap;
    public List<ConsignModel> channelList;

    public boolean isSaleOut;

    public String topicId;
    public String bizScene;
    public String offerId;
    public String activityId;
    public String offerTitle;
    public String defaultOfferImg;
    public String sellerMemberId;
    public String mellerelUrl;
    public String userId;
    public String price;
    public String offerUnit;
    public String saledCount;
    /**
     * Activity start and end times are stored as strings, not numbers, so any time arithmetic must
     * parse them first.
     */
    public String activityStartTimestamps;
    public String activityEndTimestamps;
    public String postCategoryId;
    public String jzCouponId;

    public boolean isMenuOD; //是否是新版本菜单筒： true：菜单式详情，false：非菜单式详情

    public boolean isCHTOffer;
    public String sceneKey;
    public String loginId;
    public String consignActionUrl;// 分销使用
    public String applyCouponUrl;

    //是否是集货活动
    public boolean isCollectActivity;
}
