// Stand-in for the process-interaction (IPC) SDK class Remote.
package com.taobao.process.interaction.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Remote {
}
