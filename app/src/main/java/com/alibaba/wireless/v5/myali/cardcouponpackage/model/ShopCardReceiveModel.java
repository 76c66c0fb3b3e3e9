/*
 * Reads fall back to an empty list, and updates turn the keyed gradeSettings object of the
 * response under SECOND_KEY into an ordered array. That array replaces gradeSettings inside the
 * response's own data map, not on the outer map. The outer map then becomes data and observers are
 * notified from the root.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.ds.ExpressParser;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class ShopCardReceiveModel extends ROCMtopModel {

    public ShopCardReceiveModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object getValue(ROCXPath path) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null base lookup yields a new empty ArrayList, so callers get an empty list instead of
        // null.
        if (super.getValue(path) == null) {
            return new ArrayList<>();
        }
        return ExpressParser.parse(path, data);
    }

    @Override
    public void updateValue(Object value) {
        Exist.b(Exist.a() ? 1 : 0);
        HashMap hashMap = (HashMap) value;
        BaseOutDo baseOutDo = (BaseOutDo) hashMap.get("SECOND_KEY");
        HashMap map = (HashMap) baseOutDo.getData();
        JSONObject jsonObject = (JSONObject) map.get("gradeSettings");
        Map<String, JSONObject> jsonObjectMap = (Map<String, JSONObject>) (Map) jsonObject;
        JSONArray jsonArray = new JSONArray();
        // Indices run from 0 to size−1, so keys "0", "1" and "2" give a three-entry array in that
        // order.
        for (int i = 0; i < jsonObjectMap.size(); i++) {
            JSONObject object = jsonObjectMap.get(String.valueOf(i));
            jsonArray.add(object);
        }
        map.put("gradeSettings", jsonArray);
        data = (HashMap) value;
        notifyChanged(ROCXPath.ROOT);
    }
}
