/*
 * Trims a server result before storing it. It keeps at most two coupon entries and two vip card
 * entries, records the original counts beside them, and parses each kept vip card from a JSON
 * string into an object. It then stores the map as data and notifies observers from the root.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;

public class ShopCardDetailModel extends ROCMtopModel {

    public ShopCardDetailModel(MtopApi api) {
        super(api);
    }
    @Override
    public void updateValue(Object value) {
        // Expects a HashMap whose couponActivityModels and vipCards keys both hold JSONArrays; the
        // map is changed in place.
        HashMap vipMap = (HashMap) value;
        JSONArray couponJsonArray = (JSONArray) vipMap.get("couponActivityModels");
        JSONArray twoCouponJsonArray = new JSONArray();
        // Counted before trimming, so 5 coupons give couponNum 5 while only the first two stay in
        // the list.
        int couponNum = couponJsonArray.size();
        if (couponJsonArray.size() > 2) {
            for (int i = 0; i < 2; i++) {
                twoCouponJsonArray.add(couponJsonArray.get(i));
            }
        } else {
            for (int i = 0; i < couponJsonArray.size(); i++) {
                twoCouponJsonArray.add(couponJsonArray.get(i));
            }
        }
        vipMap.put("couponActivityModels", twoCouponJsonArray);
        vipMap.put("couponNum", couponNum);

        JSONArray jsonArray = (JSONArray) vipMap.get("vipCards");
        JSONArray vipArray = new JSONArray();
        // Counts every entry, including null ones that the loops skip; with 3 entries marketNum is
        // 3 and at most two parsed objects remain.
        int marketNum = jsonArray.size();
        if (jsonArray.size() > 2) {
            for (int i = 0; i < 2; i++) {
                String vipString = (String) jsonArray.get(i);
                if (vipString != null) {
                    JSONObject vilObject = JSON.parseObject(vipString);
                    vipArray.add(vilObject);
                }
            }
        } else {
            for (int i = 0; i < jsonArray.size(); i++) {
                String vipString = (String) jsonArray.get(i);
                if (vipString != null) {
                    JSONObject vilObject = JSON.parseObject(vipString);
                    vipArray.add(vilObject);
                }
            }
        }
        vipMap.put("vipCards", vipArray);
        vipMap.put("marketNum", marketNum);
        data = (HashMap) value;
        notifyChanged(ROCXPath.ROOT);
    }
}
