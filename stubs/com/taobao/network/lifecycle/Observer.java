// Stand-in for the outside interface Observer (com.taobao.network.lifecycle, not served): the members that the app calls, with plain default answers.
package com.taobao.network.lifecycle;

public interface Observer {
    void call(Object a0);
}
