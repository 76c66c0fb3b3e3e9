// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.IMUSExecuteListener: told whether a
// page's script ran (the app implements it).
package com.taobao.android.muise_sdk;

public interface IMUSExecuteListener {
    void onExecuteSuccess(MUSInstance instance);

    void onExecuteFailed(MUSInstance instance, int code, String msg, boolean isFatal);
}
