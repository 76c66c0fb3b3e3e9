// Stand-in for the APM SDK interface IListenerGroup: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

public interface IListenerGroup<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
