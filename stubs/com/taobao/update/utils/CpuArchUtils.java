// Stand-in for the app-update SDK class CpuArchUtils.
package com.taobao.update.utils;

public class CpuArchUtils {
}
