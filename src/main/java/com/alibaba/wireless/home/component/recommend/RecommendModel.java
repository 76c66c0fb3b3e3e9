/*
 * Defines the recommendation MTOP request and caches the last list that the framework converts,
 * which RecommendComponent reads back through getList after each load.
 */
package com.alibaba.wireless.home.component.recommend;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.home.component.recommend.data.RecommendListPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.HashMap;
import java.util.Map;

public class RecommendModel extends MtopModelSupport {
    public RecommendModel() {
        super(genAPI());
    }

    /**
     * The request starts at page "1" with a params JSON holding only the device ID;
     * RecommendComponent may merge more keys into it.
     */
    private static MtopApi genAPI() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.ali.wirelessrecommendservice.getirecomoffer";
        api.VERSION = "1.0";
        Map<String, String> params = new HashMap<>();
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        params.put("deviceId", deviceId);
        api.put("params", JSON.toJSONString(params));
        api.put("page", "1");
        api.responseClass = RecommendResponse.class;
        return api;
    }

    /**
     * 手动完成模型数据结构的转换，转换为ListPOJO结果。
     */
    @Override
    public Object transferData(Object data) {
        // Only a RecommendListPOJO is cached; any other result passes through and the previous
        // list stays.
        if (data instanceof RecommendListPOJO) {
            list = (RecommendListPOJO) data;
            return list;
        }
        return data;

    }

    /**
     * Null until the first list is converted.
     */
    private RecommendListPOJO list;

    public RecommendListPOJO getList() {
        return list;
    }

    public boolean isEmpty() {
        // True both before any conversion and when the list has no items.
        return list == null || list.isEmpty();
    }
}
