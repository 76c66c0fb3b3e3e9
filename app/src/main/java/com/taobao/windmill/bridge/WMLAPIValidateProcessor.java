/*
 * Declares a hook that checks one API call made by an app and returns a ValidateResult holding a
 * pass flag, possibly replaced parameters and a reason map.
 */
package com.taobao.windmill.bridge;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public interface WMLAPIValidateProcessor {
    public class ValidateResult {
        public boolean validate;
        public String changedParams;
        public Map<String, Object> reason;

        static {
            Dog.watch(426, "com.taobao.android:windmill_basic");
        }
    }

    ValidateResult onValidate(Context context, String appId, String apiName, String params, String clientId, String tag);
}
