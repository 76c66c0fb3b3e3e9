/*
 * Serves mock responses from JSON files under assets/zy_mock. On the first readMockData call, each
 * file is read, parsed for its api and v fields, and stored in a static map keyed by api plus
 * version. Each call then looks up that key and parses the stored text into the requested class,
 * wrapped in a result with code 200 and SUCCESS.
 */
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.support.model.BaseModelSupport;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.message.zhouyi.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 从assets/zy_mock中读取mock数据，按api+版本号返回
 * */
public class MockModelSupport  extends BaseModelSupport {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static String TAG = MockModelSupport.class.getSimpleName();

    /**
     * The key is api joined to version; for example, api "a.b" with v "1.0" gives "a.b1.0", and a
     * later file with the same key replaces the earlier one.
     */
    private static Map<String, Object> mockDatas = new HashMap();

    /**
     * This flag belongs to each instance while the map is static, so every new instance loads the
     * files once into the shared map.
     */
    private boolean isMockDataInit;

    private static void initMockData() {
        try {
            String[] mocks = AppUtil.getApplication().getAssets().list("zy_mock");
            // A failure while listing the folder is logged, and the map is left as it was.
            for (int i = 0; i < mocks.length; i++) {
                createMockData("zy_mock/" + mocks[i]);
            }
        } catch (IOException e) {
            Log.e(TAG, "load mock data failed!", e);
        }
    }

    protected static void createMockData(String file) {
        String mock = FileUtil.readAsset(file);
        JSONObject json = JSON.parseObject(mock);
        String api = (String) json.get("api");
        String version = (String) json.get("v");
        mockDatas.put(api + version, mock);
    }

    protected synchronized NetResult readMockData(String api, String version, Class clazz){
        String mock;
        // The class lock guards the static map across instances, on top of the instance lock that
        // synchronized already takes.
        synchronized (MockModelSupport.class) {
            if(!isMockDataInit) {
                initMockData();
                isMockDataInit = true;
            }
            mock = (String)mockDatas.get(api + version);
        }
        // The code and description are fixed, so callers see success whatever the mock contains.
        NetResult netResult = new NetResult();
        Object model = JSON.parseObject(mock, clazz);
        netResult.setData(model);
        netResult.setResponseCode(200);
        netResult.setErrDescription("SUCCESS");
        return netResult;
    }
}
