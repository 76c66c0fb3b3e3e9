// Stand-in for the Agoo push SDK class IRegister: the result of registering the device for push.
package com.taobao.agoo;

public abstract class IRegister {

    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMsg);
}
