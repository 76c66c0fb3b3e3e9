/*
 * Serves canned responses from JSON files under the app's mock asset folder. On the first
 * readMockData call for each instance, every file there is read and stored in a static map, keyed
 * by its api and v fields. The stored JSON is then parsed into the requested class and wrapped in
 * a NetResult with code 200 and description SUCCESS.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MockModelSupport extends BaseModelSupport {
    private static String TAG = MockModelSupport.class.getSimpleName();
    private static Map<String, Object> mockDatas = Collections.synchronizedMap(new HashMap<String, Object>());
    private boolean isMockDataInit;

    private static void initMockData() {
        try {
            String[] files = AppBaseUtil.getApplication().getAssets().list("mock");
            for (int i = 0; i < files.length; i++) {
                String name = "mock/" + files[i];
                createMockData(name);
            }
        } catch (IOException e) {
            Log.e(TAG, "load mock data failed!",e);
        }
    }

    protected static void createMockData(String name) {
        String json = FileUtil.readAsset(name);
        JSONObject jsonObject = JSON.parseObject(json);
        String apiName = (String) jsonObject.get("api");
        String version = (String) jsonObject.get("v");
        // The key is the api value followed directly by the version; a later file with the same
        // pair overwrites the earlier entry.
        mockDatas.put(apiName + version, json);
    }

    protected synchronized NetResult readMockData(String apiName, String version, Class clazz) {
        // The flag belongs to each instance while the map is static, so every new instance reads
        // the assets once more.
        if(!isMockDataInit){
            initMockData();
            isMockDataInit = true;
        }
        Object data = mockDatas.get(apiName + version);
        NetResult result = new NetResult();
        result.setData(JSON.parseObject((String) data, clazz));
        result.setResponseCode(200);
        result.setErrDescription("SUCCESS");
        return result;
    }
}
