// Stand-in for the WeApp SDK class com.taobao.weapp.utils.WeAppJsonUtils. The engine itself is not here.
package com.taobao.weapp.utils;

public class WeAppJsonUtils {
}
