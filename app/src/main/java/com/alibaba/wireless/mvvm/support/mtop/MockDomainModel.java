/*
 * Serves canned responses from JSON files in the app's "mock" assets folder, keyed by api name
 * plus version, and wraps the parsed file in a NetResult marked as a 200 success. The file cache
 * is static and shared by all instances, but the flag that triggers loading it belongs to each
 * instance.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

public class MockDomainModel extends BaseDomainModel {

    private static Map<String, Object> mockDatas = Collections.synchronizedMap(new HashMap<String, Object>());
    private boolean isMockDataInit;
    private static String TAG = "a";

    public static void createMockData(String path) {
        String json = FileUtil.readAsset(path);
        JSONObject object = JSON.parseObject(json);
        String api = (String) object.get("api");
        String v = (String) object.get("v");
        // The key is the two strings joined with no separator, so api "x.get" with v "1.0" is
        // stored as "x.get1.0"; a later file with the same pair replaces the earlier one.
        mockDatas.put(api + v, json);
    }

    private static void initMockData() {
        try {
            String[] paths = ApplicationHolder.getApplication().getAssets().list("mock");
            for (int i = 0; i < paths.length; i++) {
                createMockData("mock/" + paths[i]);
            }
        } catch (IOException e) {
            AppLog.errorThrowable(TAG, "load mock data failed!", e);
        }
    }

    public synchronized NetResult readMockData(String apiName, String version, Class responseDataClass) {
        if (!isMockDataInit) {
            initMockData();
            isMockDataInit = true;
        }
        // The whole file text, not a single field of it, is parsed into responseDataClass.
        String data = (String) mockDatas.get(apiName + version);
        NetResult result = new NetResult();
        result.setData(JSON.parseObject(data, responseDataClass));
        result.setResponseCode(200);
        result.setErrDescription("SUCCESS");
        return result;
    }
}
