/*
 * Contract for the create-live flow: check an Activity against existing live state, fetch base
 * info through a NetDataListener, and start a live session.
 */
package com.alibaba.wireless.anchor.createlive.support.delegate;

import android.app.Activity;

import com.alibaba.wireless.net.NetDataListener;

public interface ICreateLiveDelegate {

    void checkInfo(Activity activity);

    void getBaseInfo(NetDataListener listener);

    /**
     * 开启直播调用
     *
     * @param params
     */
    void startLiveWithParams(Boolean params);
}
