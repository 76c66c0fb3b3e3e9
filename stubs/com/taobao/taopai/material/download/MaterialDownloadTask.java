// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.download.MaterialDownloadTask: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.download;

public class MaterialDownloadTask {
    public MaterialDownloadTask() { }
    public MaterialDownloadTask(java.lang.Object p0) { }
    public void cancel() {  }
    public void start(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, int p3, boolean p4) {  }
}
