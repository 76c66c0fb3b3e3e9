// Stand-in for the live SDK interface com.taobao.taolive.sdk.model.IEnterListener: the outcome of entering a live room's message channel.
package com.taobao.taolive.sdk.model;

public interface IEnterListener {

    void onEnterSuccess();

    void onEnterFail();
}
