// Stand-in for the live SDK interface com.taobao.taolive.model.IEnterListener: the outcome of entering a live room's message channel.
package com.taobao.taolive.model;

public interface IEnterListener {

    void onEnterSuccess();

    void onEnterFail();
}
