/*
 * Holds one shared log tag constant, TAG, for callers to use.
 */
package com.taobao.message.kit.util;

public class MessageTag {
    public static final String TAG = "messageUILoad";
}
