// Stand-in for the Taopai short-video SDK class com.taobao.taopai.mediafw.AlgorithmOutputLink: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public class AlgorithmOutputLink {
    public AlgorithmOutputLink() { }
    public void calculatored(int p0, java.lang.Object p1) {  }
}
