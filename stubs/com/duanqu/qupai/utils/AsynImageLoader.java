// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.AsynImageLoader: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.utils;

public class AsynImageLoader {
    public AsynImageLoader() { }
    public AsynImageLoader(android.content.ContentResolver p0) { }
    public void imageLoadeRelease() {  }
}
