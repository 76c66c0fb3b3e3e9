package com.alibaba.wireless.cbumessage.ability.im;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.datasdk.facade.dataCompose.c_2;

import logging.TaskExecutor2;

public class RefreshIMRedPointAbility implements IBaseSyncAbility {
    private static transient ISurgeon $surgeonFlag;

    private void sendUnReadCountBroadcast(final int cnt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cnt});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Intent intent = c_2.a("com.alibaba.wireless.action.WWAlibabaReceiver");
                intent.putExtra("unReadPointMsg", cnt);
                intent.putExtra("unReadMsg", cnt);
                LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public JSONObject doAction(Context context, JSONObject param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{this, context, param});
        }
        JSONObject ret = new JSONObject();
        int unreadCnt = param.getInteger("unreadCnt");
        sendUnReadCountBroadcast(unreadCnt);

        JSONObject data = new JSONObject();
        ret.put("isSuccess", true);
        ret.put("data", data);
        return ret;
    }
}
