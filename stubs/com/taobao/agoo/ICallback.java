// Stand-in for the Agoo push SDK class ICallback: the result of an alias request.
package com.taobao.agoo;

public abstract class ICallback {

    public String extra;

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMsg);
}
