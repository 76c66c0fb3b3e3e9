/*
 * Runs a model computation through DagRunner by firing the update_input event of the Page_Chat
 * page with a scene, a message and a tip count, then reports the outcome to a SearchTipsCallback.
 * The result listener parses the returned JSON and reads its tips_res array. It calls onSuccess
 * with the raw JSON only when that array holds at least one string. A missing or empty array, or
 * an error report, goes to onFailed. preLoadModel makes one such call with fixed arguments and
 * ignores the result.
 */
package com.alibaba.wireless.dai.tipstask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.jarviswe.runner.DagResultListener;

import java.util.HashMap;
import java.util.List;

import dagrunner.DagRunner;

public class TipsTask {
    /**
     * 预加载模型
     */
    public static void preLoadModel() {
        // Both callbacks are empty, so any result or error from this run is dropped.
        runCompute("common", "好", 1, new SearchTipsCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(String errorMessage) {
            }
        });
    }

    public static void runCompute(String scene, String msg, int preTipsNum, SearchTipsCallback callback) {
        HashMap body = new HashMap();
        body.put("scene", scene);
        body.put("msg", msg);
        body.put("tips_num", preTipsNum);
        // 通过 Page_Chat 页面的 update_input 事件触发模型计算
        DagRunner.getInstance().getClass();
        DagRunner.runDag("Page_Chat",
                "update_input", body, new DagResultListener() {
                    @Override
                    public void notify(String attributeKey, String json) {
                        JSONObject resultList = JSON.parseObject(json);
                        JSONArray stringArray = resultList == null ? null : resultList.getJSONArray("tips_res");
                        List<String> needUpdateTipsList = stringArray == null ? null : JSON.parseArray(stringArray.toJSONString(), String.class);
                        // Unparseable or null JSON, a missing tips_res key and an empty array all
                        // lead here.
                        if (needUpdateTipsList == null || needUpdateTipsList.size() == 0) {
                            callback.onFailed("no result");
                        } else {
                            // Passes the whole JSON string, not the parsed list, so callers must
                            // read tips_res themselves.
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void errorReport(String detail, String attributeKey, String msg) {
                        // Only msg reaches the caller; detail and attributeKey are dropped.
                        callback.onFailed(msg);
                    }
                });
    }
}
