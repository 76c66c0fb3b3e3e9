// Stand-in for the Agoo push SDK class HuaWeiRegister: registers Huawei push; no Huawei push
// service is present here.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register: no Huawei push service on this device");
    }
}
