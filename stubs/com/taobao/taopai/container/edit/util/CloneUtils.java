// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.edit.util.CloneUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.edit.util;

public class CloneUtils {
    public CloneUtils() { }
}
