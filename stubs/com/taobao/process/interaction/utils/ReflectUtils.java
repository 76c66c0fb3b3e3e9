// Stand-in for the process-interaction (IPC) SDK class ReflectUtils.
package com.taobao.process.interaction.utils;

public class ReflectUtils {
}
