// Stand-in for the outside interface ITLogAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface ITLogAdapter {
    void tlogD(Object a0);

    void tlogE(Object a0);

    void tlogI(Object a0);
}
