/*
 * Applies an optional A/B-test rewrite to a raw config string and accepts the rewrite only if its
 * fields pass value checks. Both getReWriteConfigForABTestResult and configValueCheck return a
 * fallback (null or false) on any exception instead of throwing.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.factory.LayerFactory;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

class ConfigUtils {
    /**
     * 配置格式化校验的时间格式
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


    /**
     * Returns the A/B group id and the rewritten config as a JSON string. It returns null when no
     * A/B adapter is registered, the adapter returns null, a check fails or anything throws. The
     * caller then uses the original content.
     */
    static Pair<String, String> getReWriteConfigForABTestResult(String content) {
        try {
            if (AdapterApiManager.instance()
                    .getABTestAdapter() != null) {
                Pair<String, JSONObject> abTestResult = AdapterApiManager.instance()
                        .getABTestAdapter()
                        .reWriteConfigForABTest(content);

                // A rewrite whose fields break the rules is discarded as a whole, not partly
                // applied.
                if (abTestResult != null && configValueCheck(abTestResult.second)) {
                    return new Pair<String, String>(abTestResult.first, JSONObject.toJSONString(abTestResult.second));
                }
            }
        } catch (Throwable exception) {
            PopLayerLog.dealException("ConfigUtils.reWriteConfigForABTest.error.", exception);
        }
        return null;
    }

    /**
     * 检查配置项的值是否按规则配置
     */
    private static boolean configValueCheck(JSONObject config) {
        // Each key is checked in turn, and the first invalid value rejects the whole config.
        if (config == null) {
            return false;
        }

        try {
            final Iterator<String> keys = config.keySet()
                    .iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = config.get(key);

                // Empty keys and null values are skipped, not rejected.
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }

                boolean isVaild = false;
                switch (key) {
                    case "freq":
                        if (value instanceof JSONObject) {
                            // freq must hold both freqSecs and freqMaxCount, given as a JSON
                            // object or as a JSON string; any other value type fails.
                            isVaild = ((JSONObject) value).containsKey("freqSecs") && ((JSONObject) value).containsKey("freqMaxCount");
                        } else if (value instanceof String) {
                            JSONObject freqJson = JSON.parseObject((String) value);
                            isVaild = (freqJson.containsKey("freqSecs") && freqJson.containsKey("freqMaxCount"));
                        }
                        break;
                    case "times":
                    case "priority":
                        // Accepts numbers or digit-only strings: 3 and "10" pass, while "-1" and
                        // "1.5" fail because of the sign and the dot.
                        isVaild = (value instanceof Number) || ((value instanceof String) && TextUtils.isDigitsOnly((String) value));
                        break;
                    case "startTime":
                    case "endTime":
                        isVaild = true;
                        String dateString = String.valueOf(value);
                        try {
                            // SimpleDateFormat is not thread-safe, so the shared instance is
                            // locked while parsing.
                            synchronized (sFormat) {
                                sFormat.parse(dateString)
                                        .getTime();
                            }
                        } catch (ParseException e) {
                            try {
                                // A value that is not a date in the pattern still passes if it
                                // parses as a long, such as "12345"; "abc" fails both.
                                Long.parseLong(dateString);
                            } catch (NumberFormatException e2) {
                                isVaild = false;
                            }
                        }
                        break;
                    case "type":
                        // A non-string type rejects the config at once, without the failure log
                        // below.
                        if (!(value instanceof String)) {
                            return false;
                        }
                        isVaild = LayerFactory.instance()
                                .isViewTypeValid((String) value);
                        break;
                    default:
                        // Keys without a rule are always accepted.
                        isVaild = true;
                }

                if (!isVaild) {
                    PopLayerLog.Logi("ConfigUtils.configValueCheck.checkFail.%s.%s.", key, value);
                    return false;
                }
            }

            return true;
        } catch (Throwable t) {
            PopLayerLog.dealException("ConfigUtils.configValueCheck.error.", t);
        }

        // Reached only when the checks threw, so an unexpected value type fails closed.
        return false;
    }
}
