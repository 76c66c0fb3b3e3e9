package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.service.event.SwitchWWFragmentEvent;

import de.greenrobot.event.EventBus;

public class NotifyAIQueryAbility implements IBaseSyncAbility {

    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        if (paramsObj == null) {
            return new JSONObject();
        }
        boolean isAiQuery = paramsObj.getBooleanValue("isAiQuery");
        KeepLiveABTestManager.getInstance().setIsNewPage(isAiQuery);
        // The AB flag is set before the event is posted, so both carry the same value; the event
        // sends it as the string "true" or "false".
        EventBus.getDefault().post(new SwitchWWFragmentEvent(isAiQuery ? "true" : "false"));
        return new JSONObject();
    }

}
