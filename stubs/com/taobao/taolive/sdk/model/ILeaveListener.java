// Stand-in for the live SDK interface com.taobao.taolive.sdk.model.ILeaveListener: the outcome of leaving a live room's message channel.
package com.taobao.taolive.sdk.model;

public interface ILeaveListener {

    void onLeaveSuccess();

    void onLeaveFail();
}
