/*
 * Handles componentAPI.container.updateSPM by passing the "spm_c" and "spm_d" values to the
 * page-track provider's updateCntSpm for the open context's context, then completing the observer.
 * A request missing either key fails with ERR_CODE_INVALID_PARAM before the provider is reached.
 */
package com.taobao.message.feature.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "componentAPI.container.updateSPM")
public class UpdateSPMCall implements ICall<Void> {
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        // Only the presence of both keys is checked, so their values are forwarded as given,
        // without any format check.
        if(!jsonObject.containsKey("spm_c") || !jsonObject.containsKey("spm_d")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"spm param invalid!!!"));
            return;
        }
        // Only the last two segments are supplied; the two preceding arguments are passed as null.
        ConfigManager.getInstance().getPageTrackProvider().updateCntSpm(openContext.getContext(),
                null,
                null,
                jsonObject.getString("spm_c"),
                jsonObject.getString("spm_d"));
        observer.onComplete();
    }
}
