/*
 * Empty marker type that lets conditions, operators and expressions share one Condition list.
 */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

@Keep
public interface ConditionItem {
}
