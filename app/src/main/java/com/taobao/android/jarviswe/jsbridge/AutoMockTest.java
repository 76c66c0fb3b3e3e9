/*
 * Runs a mock validation of a DAI model task for a WindVane bridge call. It first posts a running
 * status, then fetches mock inputs over HTTP POST and feeds each batch_datas entry and then each
 * base_datas entry to DAI.runCompute, one after another. Each compute waits on its own
 * CountDownLatch for at most one second. Every compute callback, success or error, goes through
 * sendSuccess, which bumps the shared count; only the callback that brings count up to the total
 * reports success to the page and the server. While a run is in progress the crash listener holds
 * the bean, and completion or failure removes it.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoMockTest {
    private static final String ROOT_URL = "http://api.mock-test.example";

    public static final String MMD5 = "mmd5";
    public static final String MOCK_TEST_STATE = "mock_test_state";
    public static final String OS = "os";
    public static final String MODEL_NAME = "model_name";

    public static final String STATUS_UPDATE_URL = ROOT_URL + "/jarvis/api.json/openApi/deviceCheck/gather";

    private static final String FETCH_MOCKDATA_URL = ROOT_URL + "/jarvis/api.json/openApi/deviceCheck/offer";

    /**
     * The number of compute callbacks seen in the current run. It is reset at the start of
     * autoMockRun and incremented under the instance lock in sendSuccess. It is volatile so the
     * reset is visible to whatever threads deliver the callbacks.
     */
    public volatile int count = 0;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public void autoMockRun(final MockTestBean bean, final WVCallBackContext callback) {
        try {
            // Resetting here means one instance cannot run two tests at once without their
            // callbacks sharing one counter.
            count = 0;
            // This also stores "true" under mock_data_test in the task's KV store before any data
            // is fetched.
            updateStatus(bean,"正在运行",true);
            String retStr = getMockDatas(bean);
            Log.e("auto mock test","mock result "+retStr);
            // An empty response ends the run with a plain error callback and skips sendFailure, so
            // no failure status is posted.
            if (TextUtils.isEmpty(retStr)) {
                callback.error("no mock data");
                return;
            }
            JSONObject jsonObject = new JSONObject(retStr);
            if (jsonObject.optBoolean("success")) {
                JSONObject result = jsonObject.optJSONObject("result");
                JSONArray batch_datas = result.optJSONArray("batch_datas");
                JSONArray base_datas = result.optJSONArray("base_datas");
                if (base_datas == null || batch_datas == null) {
                    sendFailure(bean, callback);
                    return;
                }
                // The bean is registered with the crash listener only once both arrays are
                // present; sendSuccess or sendFailure remove it again.
                JarvisPkgLoadManager.getInstance().getCrashCaughtListener().addMockTestSolution(bean);
                String mockBaseData = null;
                if (base_datas != null && base_datas.length() > 0) {
                    // The first base entry is stored under mock_base_data before the batch loop,
                    // so the batch computes run with it in place; the base loop later overwrites
                    // it entry by entry.
                    mockBaseData = base_datas.getJSONObject(0).toString();
                }
                if (!TextUtils.isEmpty(mockBaseData)) {
                    DAIKVStoreage.put(bean.taskName, "mock_base_data", mockBaseData);
                }
                // Example: 3 batch entries and 2 base entries give a total of 5, so success is
                // reported on the fifth callback. When both arrays are empty the total is 0 and no
                // callback ever fires, so neither success nor failure is reported.
                final int total = base_datas.length() + batch_datas.length();
                Map parames = new HashMap();
                for (int i = 0; i < batch_datas.length(); i++) {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    HashMap mapData = new HashMap<>();
                    parseJsonToMap(batch_datas.getJSONObject(i), mapData);
                    // The first batch's parameter map is kept and reused as the input for every
                    // base-data compute below.
                    if (i == 0) {
                        parames = mapData;
                    }
                    // Errors are counted exactly like successes: the run checks only that each
                    // compute answers, not what it answers.
                    DAICallback daiCallback = new DAICallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            sendSuccess(bean, total, callback, countDownLatch);
                        }

                        @Override
                        public void onError(DAIError daiError) {
                            sendSuccess(bean, total, callback, countDownLatch);
                        }
                    };
                    DAI.runCompute(bean.taskName, mapData, daiCallback);
                    // The wait lasts at most one second per compute. On timeout the loop moves on,
                    // and a late callback still counts toward the total.
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                }
                for (int i = 0; i < base_datas.length(); i++) {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    String mockBaseStr = base_datas.getJSONObject(i).toString();
                    if (!TextUtils.isEmpty(mockBaseStr)) {
                        // Each base entry replaces mock_base_data before its compute, so every
                        // compute runs with the same parameters but after a different base record
                        // has been stored under the same key.
                        DAIKVStoreage.put(bean.taskName, "mock_base_data", mockBaseStr);
                        DAI.runCompute(bean.taskName, parames, new DAICallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                sendSuccess(bean, total, callback, countDownLatch);
                            }

                            @Override
                            public void onError(DAIError daiError) {
                                sendSuccess(bean, total, callback, countDownLatch);
                            }
                        });
                        countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                    }
                }
            } else {
                sendFailure(bean, callback);
            }
        } catch (Throwable e) {
            sendFailure(bean, callback);
        }

    }

    /**
     * Requests mock data by model name, with an empty mmd5 and os fixed to Android, and returns
     * whatever string JarvisHttpUtil.doRequest gives back.
     */
    private String getMockDatas(MockTestBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put(MODEL_NAME, bean.taskName);
        map.put(MMD5, "");
        map.put(OS, "Android");

        return JarvisHttpUtil.doRequest(FETCH_MOCKDATA_URL, "POST", null, map);
    }

    /**
     * 回收状态到服务端
     * @param status
     */
    private String updateStatus(MockTestBean bean,String status,boolean isRunning) {
        // The flag written here is "true" only while a run is in progress. Both completion paths
        // pass false, which clears it before the status POST.
        DAIKVStoreage.put(bean.taskName, "mock_data_test", isRunning ? "true" : "false");
        Map<String, String> map = new HashMap<>();
        map.put(MODEL_NAME, bean.taskName);
        map.put(MMD5, bean.mmd5);
        map.put(OS, "Android");
        map.put(MOCK_TEST_STATE, status);
        return JarvisHttpUtil.doRequest(STATUS_UPDATE_URL, "POST", null, map);
    }

    private void sendSuccess(MockTestBean bean, int total, WVCallBackContext callback, CountDownLatch countDownLatch) {
        try {
            int current;
            // The increment happens under the instance lock, so simultaneous callbacks get
            // distinct values and at most one of them sees current equal to total.
            synchronized (this) {
                current = ++count;
            }
            // The latch is released before the final reporting, so the waiting loop resumes
            // whatever happens below.
            countDownLatch.countDown();
            if (current == total) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("runStatus", "验证成功");
                WVResult wvResult = new WVResult();
                wvResult.setData(jsonObject);
                if (callback != null) {
                    callback.success(wvResult);
                }
                updateStatus(bean, "验证成功", false);
                JarvisPkgLoadManager.getInstance().getCrashCaughtListener().removeMockTestSolution(bean);
            }
        } catch (Exception e) {

        }
    }

    private void sendFailure(MockTestBean bean, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("runStatus", "验证失败");
            WVResult wvResult = new WVResult();
            wvResult.setData(jsonObject);
            if (callback != null) {
                // Failure is also delivered through the success callback, with runStatus set to
                // the failure text, so the page tells the outcome apart by runStatus rather than
                // by which callback fired.
                callback.success(wvResult);
            }
            updateStatus(bean, "验证失败", false);
            JarvisPkgLoadManager.getInstance().getCrashCaughtListener().removeMockTestSolution(bean);
        } catch (Exception e) {

        }
    }

    /**
     * Copies a JSON object into the map key by key. Nested objects become nested HashMaps through
     * recursion, while arrays and other values, including JSONObject.NULL, are stored as opt
     * returns them. A null json leaves the map unchanged.
     */
    private void parseJsonToMap(JSONObject json, Map map) {
        if (json != null) {
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                if (json.opt((String) key) instanceof JSONObject) {
                    HashMap tmp = new HashMap();
                    parseJsonToMap((JSONObject) json.opt((String) key), tmp);
                    map.put((String) key, tmp);
                } else {
                    map.put((String) key, json.opt((String) key));
                }
            }
        }
    }

    /**
     * Holds the task under test and its mmd5. The mmd5 is sent with status updates but not with
     * the data fetch.
     */
    public static final class MockTestBean {
        public String taskName;
        public String mmd5;

        static {
            Dog.watch(522, "com.tmall.android:dai");
        }
    }

}
