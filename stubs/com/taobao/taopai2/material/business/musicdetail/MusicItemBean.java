// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.musicdetail.MusicItemBean: one music
// of the music service's answer (passed between pages as a Serializable extra); it keeps what it is given.
package com.taobao.taopai2.material.business.musicdetail;

public class MusicItemBean implements java.io.Serializable {
    public String id;
    public String name;
    public String artists;
    public String logoUrl;
    public java.util.List<String> iconUrls;
    public String listenUrl;
    public String downloadUrl;
    public String filePath;
    public long duration;
    public boolean liked;
    public int vendorType;
    public String dataFrom;
    public boolean directUseRefrain;
    public String refrainSource;
    public long refrainStartTime;
    public long refrainEndTime;
}
