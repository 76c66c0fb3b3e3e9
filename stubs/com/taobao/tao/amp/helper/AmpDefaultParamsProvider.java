// Stand-in for the IM SDK interface AmpDefaultParamsProvider (com.taobao.tao.amp.helper.AmpDefaultParamsProvider): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.taobao.tao.amp.helper;

public interface AmpDefaultParamsProvider {
    String getTTID();

    String getAppKey();

    android.content.Context getContext();

    boolean isDebug();

    boolean isMainProcess();

    String getCurrentContactCCode(String msgCcode);
}
