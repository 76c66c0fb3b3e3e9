package com.taobao.tao.flexbox.layoutmanager.adapter;

/**
 * Remote listener which used in remote requesting
 */
public interface IRemoteListener {
    /**
     * Call this function if request success
     *
     * @param response
     */
    void onSuccess(Response response);

    /**
     * Call this function if request failed
     *
     * @param response
     */
    void onError(Response response);
}
