// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.task.MediaJoinCreateInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media.task;

public class MediaJoinCreateInfo {
    public java.lang.Object clipList;
    public java.lang.Object outputPath;
    public MediaJoinCreateInfo() { }
}
