// Stand-in for the live SDK interface com.taobao.taolive.model.ILeaveListener: the outcome of leaving a live room's message channel.
package com.taobao.taolive.model;

public interface ILeaveListener {

    void onLeaveSuccess();

    void onLeaveFail();
}
