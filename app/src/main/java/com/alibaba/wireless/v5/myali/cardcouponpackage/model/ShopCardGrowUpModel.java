/*
 * Reads the response stored under DEFAULT_DATA_KEY and turns its gradeSettings object, keyed "0",
 * "1" and so on, into an array ordered by those indices. The array is put on the outer map, which
 * then becomes data, and observers are notified from the root.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class ShopCardGrowUpModel extends ROCMtopModel {

    public ShopCardGrowUpModel(MtopApi api) {
        super(api);
    }

    @Override
    public void updateValue(Object value) {
        Exist.b(Exist.a() ? 1 : 0);
        HashMap hashMap = (HashMap) value;
        BaseOutDo baseOutDo = (BaseOutDo) hashMap.get("DEFAULT_DATA_KEY");
        HashMap map = (HashMap) baseOutDo.getData();
        JSONObject jsonObject = (JSONObject) map.get("gradeSettings");
        Map<String, JSONObject> jsonObjectMap = (Map<String, JSONObject>) (Map) jsonObject;
        JSONArray jsonArray = new JSONArray();
        // Keys are looked up as numbers 0 to size−1, so keys "0" and "2" give an array holding the
        // "0" entry and null, and the "2" entry is dropped.
        for (int i = 0; i < jsonObjectMap.size(); i++) {
            JSONObject object = jsonObjectMap.get(String.valueOf(i));
            jsonArray.add(object);
        }
        hashMap.put("gradeSettings", jsonArray);
        data = (HashMap) value;
        notifyChanged(ROCXPath.ROOT);
    }
}
