/*
 * Supplies default avatar resource ids and rounded-corner settings for chat heads. Each of the
 * five getters checks whether the advice from getAdvices() implements
 * CustomChattingDefaultHeadAdvice. If it does, the getter forwards the call; if not, it returns 0
 * or false. No state is kept besides what PointcutManager holds.
 */
package com.alibaba.mobileim.aop.internal;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingDefaultHeadAdvice;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMDefaultHeadImagePointcutManager extends PointcutManager<Object> {
    static {
        // Runs once, when the class is initialized, and passes a fixed id to ReportUtil. It is
        // independent of any advice.
        ReportUtil.addClassCallTime(-21160352);
    }

    public IMDefaultHeadImagePointcutManager(Object pointcut) {
        super(pointcut);
    }

    /**
     * 好友默认头像，可更改为项目中资源Id
     */
    public int getDefaultHeadImageResId() {
        Advice advice = getAdvices();
        if (advice instanceof CustomChattingDefaultHeadAdvice) {
            return ((CustomChattingDefaultHeadAdvice) advice).getDefaultHeadImageResId();
        }
        // 0 is never a valid Android resource id, so callers can detect it and keep their own
        // default image. The same holds for the tribe and room variants below.
        return 0;
    }

    /**
     * 群默认头像，可更改为项目中资源Id
     */
    public int getDefaultTribeHeadImageResId() {
        Advice advice = getAdvices();
        if (advice instanceof CustomChattingDefaultHeadAdvice) {
            return ((CustomChattingDefaultHeadAdvice) advice).getDefaultTribeHeadImageResId();
        }
        return 0;
    }

    /**
     * 讨论组默认头像，可更改为项目中资源Id
     */
    public int getDefaultRoomHeadImageResId() {
        Advice advice = getAdvices();
        if (advice instanceof CustomChattingDefaultHeadAdvice) {
            return ((CustomChattingDefaultHeadAdvice) advice).getDefaultRoomHeadImageResId();
        }
        return 0;
    }

    /**
     * 是否使用圆角矩形头像，默认false
     * 请使用getRoundRectRadius方法设置头像的圆角大小
     */
    public boolean isNeedRoundRectHead() {
        Advice advice = getAdvices();
        if (advice instanceof CustomChattingDefaultHeadAdvice) {
            return ((CustomChattingDefaultHeadAdvice) advice).isNeedRoundRectHead();
        }
        // Without the advice, the flag is false and getRoundRectRadius gives 0, so heads keep
        // their default shape.
        return false;
    }

    /**
     * 圆角矩形头像radius大小，默认0
     */
    public int getRoundRectRadius() {
        Advice advice = getAdvices();
        if (advice instanceof CustomChattingDefaultHeadAdvice) {
            return ((CustomChattingDefaultHeadAdvice) advice).getRoundRectRadius();
        }
        return 0;
    }

}
