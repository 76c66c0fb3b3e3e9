// Stand-in for the message SDK annotation com.taobao.message.uikit.media.expression.EmotionPathType (outside code,
// not in the tree): marks an int field that says where an emotion's image comes from (resource or URL).
package com.taobao.message.uikit.media.expression;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface EmotionPathType {
}
