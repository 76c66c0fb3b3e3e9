/*
 * Extends the Huawei push receiver so that each new push token, after the base handling, is also
 * saved in the private "push_sp" preferences under "push_token_key_" plus the app key read from
 * the IApp service's WW params.
 */
package com.alibaba.wireless.msg.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;

import org.android.agoo.huawei.HuaWeiReceiver;

public class WWHuaWeiReceiver extends HuaWeiReceiver {
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        String appKey = (String) (
                (IApp) ApplicationBundleContext.getInstance().getService(IApp.class))
                .getWWParams()
                .get("appkey");
        SharedPreferences sp = context.getSharedPreferences("push_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("push_token_key_" + appKey, token);
        e.commit();
    }
}
