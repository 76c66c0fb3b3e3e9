// Stand-in for the message SDK annotation com.taobao.message.container.annotation.annotaion.BaseActivity (outside code, not in the tree):
// names the base activity class a generated container activity extends.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseActivity {
    String baseClassName();

    String generatorPath();
}
