// Stand-in for the Agoo push SDK class TaobaoRegister: registers the device for push and sets
// its alias. There is no push server here: each request fails with "no connection" through its
// callback.
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.AccsException;
import com.taobao.accs.client.AdapterGlobalClientInfo;

public class TaobaoRegister {

    private static final String TAG = "TaobaoRegister";

    /** The error code of every request here: the push channel has no connection. */
    static final String NO_CONNECTION = "504.1";
    static final String NO_CONNECTION_MSG = "accs channel disabled!";

    /** The listener for replies to alias requests, made by the first request that needs it. */
    public static com.taobao.agoo.control.RequestListener requestListener;

    public static void setAgooMsgReceiveService(String serviceClassName) {
        AdapterGlobalClientInfo.mAgooCustomServiceName = serviceClassName;
    }

    public static void register(Context context, String appKey, String appSecret, String ttid, IRegister callback)
            throws AccsException {
        if (context == null || appKey == null || appKey.isEmpty()) {
            throw new AccsException("register: context or appkey null");
        }
        Log.i(TAG, "register: no push channel here");
        if (callback != null) {
            callback.onFailure(NO_CONNECTION, NO_CONNECTION_MSG);
        }
    }

    /** register with no app secret. */
    public static void register(Context context, String appKey, String ttid, IRegister callback)
            throws AccsException {
        register(context, appKey, null, ttid, callback);
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        Log.i(TAG, "setAlias: no push channel here");
        if (callback != null) {
            callback.onFailure(NO_CONNECTION, NO_CONNECTION_MSG);
        }
    }

    public static void removeAlias(Context context, ICallback callback) {
        Log.i(TAG, "removeAlias: no push channel here");
        if (callback != null) {
            callback.onFailure(NO_CONNECTION, NO_CONNECTION_MSG);
        }
    }
}
