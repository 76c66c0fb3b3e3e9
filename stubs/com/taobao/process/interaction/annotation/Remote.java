// Stand-in for the process-interaction (IPC) SDK annotation Remote: marks an interface callable
// from other processes; there is only this one process here.
package com.taobao.process.interaction.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Remote {
}
