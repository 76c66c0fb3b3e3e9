// Stand-in for the outside interface ITLogAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface ITLogAdapter {
    void tlogD(String a0);

    void tlogE(String a0);

    void tlogI(String a0);
}
