/*
 * Immutable event that pairs an action type, either hide (0) or show (1), with a string key.
 */
package com.alibaba.wireless.detail_dx.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 底部Icon显示、隐藏
 */
public class PopIconActionEvent {


    public static final int ACTION_HIDE = 0;
    public static final int ACTION_SHOW = 1;
    /**
     * The IntDef has source retention, so the 0/1 restriction is checked only by build-time
     * tooling. At runtime the constructor accepts any int.
     */
    @IntDef({ACTION_HIDE, ACTION_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType{
    }

    //操作类型
    private final @ActionType int actionType;
    private final String actionKey;

    public PopIconActionEvent(@ActionType int actionType, String actionKey) {
        this.actionType = actionType;
        this.actionKey = actionKey;
    }

    public @ActionType
    int getActionType() {
        return actionType;
    }

    public String getActionKey() {
        return actionKey;
    }

}
