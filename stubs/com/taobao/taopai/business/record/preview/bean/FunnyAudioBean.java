// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyAudioBean: the music
// of a funny template and where it starts (ms).
package com.taobao.taopai.business.record.preview.bean;

public class FunnyAudioBean extends FunnyBaseBean {
    public long startTime;
}
