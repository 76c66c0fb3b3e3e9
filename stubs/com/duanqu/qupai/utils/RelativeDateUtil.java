// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.RelativeDateUtil: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.utils;

public class RelativeDateUtil {
    public RelativeDateUtil() { }
}
