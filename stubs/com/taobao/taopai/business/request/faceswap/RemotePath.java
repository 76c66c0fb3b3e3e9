// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.faceswap.RemotePath: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.faceswap;

public class RemotePath {
    public String remotePath;
    public RemotePath() { }
}
