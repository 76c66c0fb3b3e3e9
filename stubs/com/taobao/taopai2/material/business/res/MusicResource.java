// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.res.MusicResource: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.business.res;

public class MusicResource {
    public java.lang.Object artists;
    public java.lang.Object directUseRefrain;
    public java.lang.Object duration;
    public java.lang.Object filePath;
    public java.lang.Object id;
    public java.lang.Object liked;
    public java.lang.Object logoUrl;
    public java.lang.Object musicPath;
    public java.lang.Object musicWavePath;
    public java.lang.Object name;
    public long refrainEndTime;
    public java.lang.Object refrainSource;
    public long refrainStartTime;
    public java.lang.Object vendorType;
    public MusicResource() { }
}
