/*
 * Stores a push registration token from the "token" extra in the private "push_sp" preferences.
 * The key ends with the WW appkey read from the IApp service, so each appkey keeps its own token.
 */
package com.alibaba.wireless.msg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sharelibrary.app.IApp;

import service.ServiceLocator;

public class WWXiaoMiReceiver extends BroadcastReceiver {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,context,intent});return;}
        // If the appkey is absent, string concatenation below turns the key suffix into "null".
        String appkey = (String) ServiceLocator.getInstance().getService(IApp.class).getWWParams().get("appkey");
        String regId = intent.getStringExtra("token");
        SharedPreferences.Editor editor = context.getSharedPreferences("push_sp", Context.MODE_PRIVATE).edit();
        editor.putString("miPush_regId_key_" + appkey, regId);
        // commit writes synchronously, so the value is saved before onReceive returns.
        editor.commit();
    }
}
