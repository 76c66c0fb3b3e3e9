/*
 * Builds one HighwayStrategyBean from a JSON strategy entry: name and id come from the entry
 * itself, and the tuning values from its nested hw_param_switch object. Missing values fall back
 * to the defaults passed to optInt. An optional ratio:total string sets ratio and total.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.ParseUtil;

import org.json.JSONObject;

public class HighwayStrategyParser {

    private static final String TAG = "HighwayStrategyParser";

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    public static HighwayStrategyBean parse(JSONObject highwayStrategyObject) {
        if (highwayStrategyObject == null) {
            Log.e(TAG, "parse: highwayStrategyObject is null");
            return null;
        }
        JSONObject paramSwitchObject = highwayStrategyObject.optJSONObject("hw_param_switch");
        // Without hw_param_switch the whole entry is rejected with null, which HighwayConfigParser
        // skips.
        if (paramSwitchObject == null) {
            Log.e(TAG, "parse: paramSwitchObject is null");
            return null;
        }
        final HighwayStrategyBean highwayStrategy = new HighwayStrategyBean();
        highwayStrategy.keyName = highwayStrategyObject.optString("name");
        highwayStrategy.id = highwayStrategyObject.optLong("id");
        // Absent invalid counts as 1, so a strategy is invalid unless the switch object sets
        // invalid to another value such as 0.
        highwayStrategy.isInvalid = paramSwitchObject.optInt("invalid", 1) == 1;
        highwayStrategy.batchType = paramSwitchObject.optInt("batch", 1);
        highwayStrategy.batchValue = paramSwitchObject.optInt("batch_value", 10);
        // mingap is read through optInt and widened to float, so a value like 2.5 becomes 2.
        highwayStrategy.minGap = paramSwitchObject.optInt("mingap", 5);

        // ratio is given as "ratio:total"
        String ratio = paramSwitchObject.optString("ratio");
        if (!TextUtils.isEmpty(ratio)) {
            String[] ratioStrArray = ratio.split(":");
            // "3:100" gives ratio 3 and total 100 via ParseUtil.parseInt with fallbacks 0 and 100;
            // a value not splitting into exactly two parts, such as "3" or "3:", returns with
            // ratio and total untouched.
            if (ratioStrArray == null || ratioStrArray.length != 2) {
                return highwayStrategy;
            }
            highwayStrategy.ratio = ParseUtil.parseInt(ratioStrArray[0], 0);
            highwayStrategy.total = ParseUtil.parseInt(ratioStrArray[1], 100);
        }
        return highwayStrategy;
    }

}
