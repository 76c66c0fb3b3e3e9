/*
 * Static register, unregister and postMsg entry points for passing messages; every body is empty,
 * so calls keep no subscribers and deliver nothing.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

public final class MsgBus {
    private final static String TAG = "MsgBus";
    private final static boolean isDebug = false;
    public static void register(Object subscriber) {
    }

    public static void unregister(Object subscriber) {
    }

    public static void postMsg(MsgRoot msg) {
    }
}
