// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.utils.FileUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker.utils;

public class FileUtils {
    public FileUtils() { }
    public static void createOrExistsDir(java.lang.Object p0) {  }
}
