// Stand-in for the IM SDK interface IAccountChangeListener (com.alibaba.mobileim.channel.event.IAccountChangeListener): iaccount change listener: the members the app calls.
package com.alibaba.mobileim.channel.event;

public interface IAccountChangeListener {
    void onAccountLogOut();

    void onAccountLogIn(String account, String param);
}
