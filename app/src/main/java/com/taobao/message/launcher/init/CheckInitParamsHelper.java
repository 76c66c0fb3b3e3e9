/*
 * checkParams has an empty body, so calling it has no effect.
 */
package com.taobao.message.launcher.init;

public class CheckInitParamsHelper {
    public static void checkParams() {
    }
}
