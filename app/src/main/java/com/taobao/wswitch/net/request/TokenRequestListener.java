/*
 * Handles the reply to the config token request. It first clears the pending token-request record.
 * On API success it converts the response data into a ConfigToken, stores it in ConfigTokenManager
 * and then asks ConfigContainer to start a config sync. On API failure it stores a null token and
 * reports the return code. parseConfigToken reads the token from entry "t" and the cache time from
 * entry "l" of the data string.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.constant.ConfigConstant;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

class TokenRequestListener extends DefaultMtopCallback {
    private static final String TAG = "wswitch.TokenRequestListener";

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        super.onFinished(event, context);

        // The record is dequeued before the event is checked, so a null event or response still
        // leaves no pending token entry behind.
        ConfigStatusUtil.dequeue(null, "DEFAULT_SYNCONFIG_TOKEN", null);
        if (event == null || event.getMtopResponse() == null) {
            TBSdkLog.w(TAG, "[onFinished]invalid MtopFinishEvent or MtopResponse ");
            return;
        }

        MtopResponse response = event.getMtopResponse();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[onFinished]ConfigTokenRequest onDataArrive");
        }

        if (response.isApiSuccess()) {
            try {
                // Any exception from this conversion, from the String cast below or from parsing
                // is caught and only logged, and the stored token is left as it was.
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response, ConfigMtopResponse.class);
                if (outputDo != null) {
                    String retContent = (String) outputDo.getData();
                    ConfigToken configToken = parseConfigToken(retContent);
                    // A data string with no usable "t" entry is counted as a parse failure, and no
                    // sync is started.
                    if (configToken == null) {
                        UserTrackUtil.commitFail("ParseTokenError", "parse ConfigToken error", null);
                    } else {
                        // The token is stored first, and only then is the sync requested, so a
                        // sync is triggered only after a parsed token exists.
                        ConfigTokenManager.getInstance().setConfigToken(configToken);
                        ConfigContainer.getInstance().sendConfigSyncRequest(null);
                    }
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[onFinished]parse ConfigToken error", e);
            }

        } else {
            TBSdkLog.w(TAG, "[onFinished]config token register fail!");
            // ConfigToken该值用于标识Token失败，成功的话值肯定不为Null
            ConfigTokenManager.getInstance().setConfigToken(null);
            // The server return code is reported, which tells one registration failure apart from
            // another in tracking.
            UserTrackUtil.commitFail("RegisterToken", response.getRetCode(), null);
        }
    }

    /**
     * 解析返回内容中的token("t")与缓存时间("l")，token为空时返回null
     */
    private ConfigToken parseConfigToken(String responseResult) {
        ConfigToken token = null;
        if (!StringUtils.isEmpty(responseResult)) {
            Map<String, String> tokenSymbolMap = EntityHelper.string2Map(responseResult);
            if (tokenSymbolMap != null && !tokenSymbolMap.isEmpty()) {
                String token1 = tokenSymbolMap.get("t");
                if (!StringUtils.isEmpty(token1)) {
                    // This default is kept when "l" is missing or empty, and also when it does not
                    // parse. For example, with "t" set to a value and "l" set to "12a",
                    // Long.valueOf throws and the default cache time is used.
                    long cacheTime = ConfigConstant.LOCAL_TOKEN_CACHE_TIME;
                    String ctv = tokenSymbolMap.get("l");
                    if (!StringUtils.isEmpty(ctv)) {
                        try {
                            cacheTime = Long.valueOf(ctv);
                        } catch (Exception e) {
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                                TBSdkLog.w(TAG, "[parseConfigToken]cacheTimeValue to long error,detail:" + ctv, e);
                            }
                        }
                    }
                    // A token is built whenever "t" is non-empty, whatever happened to the cache
                    // time.
                    token = new ConfigToken(token1, cacheTime);
                }
            }
        }
        return token;
    }
}
