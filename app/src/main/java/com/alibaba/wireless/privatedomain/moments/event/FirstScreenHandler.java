/*
 * Answers the "fetchData" bridge action from the first-screen cache. It reads bizName and bizId
 * from the JSON params and looks up cached data for that pair. It replies with a JSON object
 * holding a success flag and, on a hit, the parsed data. Each reply is posted through Handler_.b()
 * rather than sent inline, and the action returns true whether or not data was found.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.privatedomain.moments.cache.FirstScreenCache;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

public class FirstScreenHandler extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        JSONObject jsonParams = JSON.parseObject(params);
        if ("fetchData".equals(action)) {
            String bizName = jsonParams.getString("bizName");
            String bizId = jsonParams.getString("bizId");
            final JSONObject result = new JSONObject();
            // A missing key on either side replies with an error of success false, and no cache
            // lookup is made.
            if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(bizId)) {
                result.put("success", false);
                Handler_.b().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(result.toJSONString());
                    }
                });
            } else {
                FirstScreenCache cache = FirstScreenCache.getInstance();
                String data = cache.getData(bizName, bizId);
                if (!TextUtils.isEmpty(data)) {
                    result.put("success", true);
                    // The cached string is parsed back so the reply nests it as a JSON value, not
                    // a quoted string; for example, a cached {"a":1} gives success true with data
                    // {"a":1}.
                    result.put("data", JSON.parse(data));
                    Handler_.b().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(result.toJSONString());
                        }
                    });
                } else {
                    // An empty or absent cache entry is reported the same way as missing keys.
                    result.put("success", false);
                    Handler_.b().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(result.toJSONString());
                        }
                    });
                }
            }
            return true;
        }
        // Unknown actions fall through here, with no callback.
        return false;
    }
}
