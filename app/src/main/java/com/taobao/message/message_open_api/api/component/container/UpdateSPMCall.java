/*
 * Handles "componentAPI.container.updateSPM" by reading the "spm_c" and "spm_d" strings and
 * passing them to the page-track provider's updateCntSpm for the page context. The two arguments
 * before them are left null. Both keys must be present; if either is missing, the observer gets an
 * invalid-param error and no update is made.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(
        name = "componentAPI.container.updateSPM"
)
public class UpdateSPMCall implements ICall<Void> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }
    @Override
    public void call(String s, JSONObject jsonObject, Map<String, Object> context, IObserver<Void> iObserver) {
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        // Only key presence is tested, so a key mapped to JSON null passes this check and its
        // value reaches updateCntSpm as a null string.
        if(jsonObject.containsKey("spm_c") && jsonObject.containsKey("spm_d")){
            String cntSpm = jsonObject.getString("spm_c");
            String dotSpm = jsonObject.getString("spm_d");
            // Only the last two arguments come from the caller; the two before them are passed as
            // null.
            ConfigManager.getInstance().getPageTrackProvider().updateCntSpm(openContext.getContext(),null,null, cntSpm, dotSpm);
            iObserver.onComplete();
        }else{
            iObserver.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "spm param invalid!!!"));
        }
    }
}
