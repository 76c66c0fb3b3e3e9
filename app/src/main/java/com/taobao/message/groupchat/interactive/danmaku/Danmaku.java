/*
 * Mutable data holder for one danmaku item, tagged with a display mode and a like or comment type
 * plus avatar, user, time, first-item flag and styled text.
 */
package com.taobao.message.groupchat.interactive.danmaku;

import android.text.SpannableString;

import com.alibaba.wireless.belrevia.Dog;

public class Danmaku {
    public enum Mode {

        scroll,
        top,
        bottom

    }

    public enum Type {

        like,
        comment

    }
    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
    }

    public int id;

    /**
     * New items default to scroll mode and like type until set.
     */
    public Mode mode = Mode.scroll;

    public Type type = Type.like;

    public String avatar;

    public String user;

    public long time;

    public boolean isFirst;

    /**
     * SpannableString lets the text carry styling spans.
     */
    public SpannableString content;

}
