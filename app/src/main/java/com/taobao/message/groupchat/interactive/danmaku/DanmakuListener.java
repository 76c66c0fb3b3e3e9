/*
 * Holds public lists of exit and enter listeners; neither is initialised here, so both start null
 * until assigned.
 */
package com.taobao.message.groupchat.interactive.danmaku;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class DanmakuListener {
    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
    }

    public List<OnExitListener> mOnExitListener;
    public ArrayList<OnEnterListener> mOnEnterListeners;
}
