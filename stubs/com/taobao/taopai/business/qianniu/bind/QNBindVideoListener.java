// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.qianniu.bind.QNBindVideoListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.qianniu.bind;

public class QNBindVideoListener {
    public QNBindVideoListener() { }
    public void onCompleted(java.lang.Object p0, java.lang.Object p1) {  }
    public void onError(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
}
