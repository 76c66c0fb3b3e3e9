// Stand-in for the outside class MsgRouter (com.taobao.tao.messagekit.base, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base;

public class MsgRouter {
    public MsgRouter() {
    }

    public static void getInstance() {
    }
}
