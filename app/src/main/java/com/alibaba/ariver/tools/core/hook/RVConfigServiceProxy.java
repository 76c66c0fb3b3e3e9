/*
 * Decorator installed through RVProxy in place of the registered RVConfigService. When
 * SwitchMockManager says a key is intercepted, lookups return mocked values. Outside OFFLINE start
 * mode, each getConfig* call also reports the key, the effective value and, where there is one,
 * the default to RVToolsManager as a SWITCH message. Cache-management calls are forwarded
 * unchanged. Replace and reset swap the wrapper in and out the same way as the event tracker
 * proxy.
 */
package com.alibaba.ariver.tools.core.hook;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.switchmock.SwitchMockManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class RVConfigServiceProxy implements RVConfigService {

    private static final String TAG = "RVTools_ConfigProxy";

    private RVConfigService mRealRVConfigService;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Skips the swap when no service is registered or a proxy is already installed, so wrappers
     * never nest.
     */
    public static void replaceRVConfigService() {
        RVConfigService original = RVProxy.get(RVConfigService.class);
        if (original instanceof RVConfigServiceProxy || original == null) {
            return;
        }
        RVProxy.set(RVConfigService.class, new RVConfigServiceProxy(original));
    }

    /**
     * Restores the wrapped service only if this proxy type is currently installed.
     */
    public static void resetRVConfigService() {
        RVConfigService original = RVProxy.get(RVConfigService.class);
        if (original instanceof RVConfigServiceProxy) {
            RVProxy.set(RVConfigService.class, ((RVConfigServiceProxy)original).getRealRVConfigService());
        }
    }

    private RVConfigServiceProxy(RVConfigService realRVConfigService) {
        mRealRVConfigService = realRVConfigService;
    }

    RVConfigService getRealRVConfigService() {
        return mRealRVConfigService;
    }

    @Override
    public void clearProcessCache() {
        mRealRVConfigService.clearProcessCache();
    }

    @Override
    public void putConfigCache(String s, String s1) {
        mRealRVConfigService.putConfigCache(s, s1);
    }

    /**
     * Applies mocks but checks neither the start mode nor reporting, so process-cache lookups are
     * never reported.
     */
    @Override
    public String getConfigWithProcessCache(String s, String s1) {
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            return SwitchMockManager.getInstance().getMockedString(s);
        }
        return mRealRVConfigService.getConfigWithProcessCache(s, s1);
    }

    @Nullable
    @Override
    public String getConfig(String s, @Nullable String s1) {
        // In OFFLINE mode the real service answers directly, with no mocking and no SWITCH
        // message.
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfig(s, s1);
        }
        String realMockString;
        // A mocked key never reaches the real service, so the caller's default s1 is not applied
        // to it.
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            realMockString = SwitchMockManager.getInstance().getMockedString(s);
        } else {
            realMockString = mRealRVConfigService.getConfig(s, s1);
        }
        // Reports the value actually returned (mocked or real) together with the requested
        // default, so both can be compared.
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", s);
            data.put("value", realMockString);
            data.put("defaultValue", s1);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH, data)
            );
        }
        return realMockString;
    }

    @Nullable
    @Override
    public String getConfig(String s, @Nullable String s1, OnConfigChangeListener onConfigChangeListener) {
        // The real lookup always runs first, even for mocked or OFFLINE calls, so the change
        // listener is registered with the real service; a mock then only replaces the returned
        // value.
        String rawValue = mRealRVConfigService.getConfig(s, s1, onConfigChangeListener);
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return rawValue;
        }
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            rawValue = SwitchMockManager.getInstance().getMockedString(s);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", s);
            // A null or empty value is reported as "", while the caller still receives the raw
            // value.
            data.put("value", TextUtils.isEmpty(rawValue) ? "" : rawValue);
            data.put("defaultValue", s1);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                OperationRequest.obtain(MessageType.SWITCH, data)
            );
        }
        return rawValue;
    }

    @Override
    public boolean getConfigBoolean(String s, boolean b) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigBoolean(s, b);
        }
        boolean realMockBoolean;
        // For mocked keys the default b is ignored and the mocked boolean is returned.
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            realMockBoolean = SwitchMockManager.getInstance().getMockedBoolean(s);
        } else {
            realMockBoolean = mRealRVConfigService.getConfigBoolean(s, b);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", s);
            data.put("value", realMockBoolean);
            data.put("defaultValue", b);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH, data)
            );
        }
        return realMockBoolean;
    }

    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String s) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONObject(s);
        }
        JSONObject result;
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            result = SwitchMockManager.getInstance().getMockedJSONObject(s);
        } else {
            result = mRealRVConfigService.getConfigJSONObject(s);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", s);
            // A null result is reported as the string "{}", but the caller still gets null.
            data.put("value", result == null ? "{}" : result);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH, data)
            );
        }
        // The log records only whether the result was null, not its content.
        RVLogger.d(TAG, String.format("getConfigJSONObject, with key {%s}, with value{%s}", s, result == null ? "null" : ""));
        return result;
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String s) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONArray(s);
        }
        JSONArray result;
        if (SwitchMockManager.getInstance().needInterceptConfig(s)) {
            result = SwitchMockManager.getInstance().getMockedJSONArray(s);
        } else {
            result = mRealRVConfigService.getConfigJSONArray(s);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject data = new JSONObject();
            data.put("key", s);
            // A null array is reported as the string "[]", while null is still returned to the
            // caller.
            data.put("value", result == null ? "[]" : result);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH, data)
            );
        }
        return result;
    }
}
