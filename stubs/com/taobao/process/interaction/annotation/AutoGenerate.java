// Stand-in for the process-interaction (IPC) SDK annotation AutoGenerate: marks a remote
// interface whose proxy the SDK generates; nothing reads it here.
package com.taobao.process.interaction.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface AutoGenerate {
}
