// Stand-in for the Agoo push SDK class HuaWeiReceiver: receives Huawei push tokens and messages
// for Agoo; with no Huawei push service nothing arrives, and a token given is only logged.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

import com.huawei.android.pushagent.api.PushEventReceiver;

public class HuaWeiReceiver extends PushEventReceiver {

    public void onToken(Context context, String token) {
        Log.i("HuaWeiReceiver", "onToken: no push channel to report it to");
    }
}
