/*
 * Empty class with no fields or methods; it defines no behaviour.
 */
package com.taobao.message.launcher.init;

public class GlobalConfigCallBack {
}
