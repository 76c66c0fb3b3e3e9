/*
 * Plain data holder for one buyer card: title, image, countdown values and order id.
 */
package com.alibaba.wireless.workbench.component2021.user;

import com.alibaba.fastjson.JSONObject;

public final class BuyerCardItem {

    public String title;

    public String imageUrl;

    public JSONObject countDownInfo;

    public String orderId;

}
