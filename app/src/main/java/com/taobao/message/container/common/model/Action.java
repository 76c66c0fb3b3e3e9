/*
 * Data model for an action: actionType holds one of the ActionType strings and actionValue its
 * argument, and toString quotes both for logging.
 */
package com.taobao.message.container.common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Action {
    /**
     * Source-only annotation used here as a holder of constant strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        String MTOP = "mtop";
        String LINK = "link";
        String CUSTOM = "custom";
        String BACK = "back";
    }

    public String actionType;
    public String actionValue;

    @Override
    public String toString() {
        return "Action{" +
                "actionType='" + actionType + '\'' +
                ", actionValue='" + actionValue + '\'' +
                '}';
    }
}
