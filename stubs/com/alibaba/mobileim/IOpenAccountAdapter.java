// Stand-in for the IM SDK interface IOpenAccountAdapter (com.alibaba.mobileim.IOpenAccountAdapter): the open account that YWChannel signs in with (its open id, its session id, refreshing the session); the members are those that YWChannelAdapter implements.
package com.alibaba.mobileim;

public interface IOpenAccountAdapter {
    String getOpenId();

    String getSessionId();

    void refresh();
}
