// Stand-in for the IM SDK class AudioTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls). It is one of the tree's BaseTemplateMsg kinds, so it stays in src/main/java.
package com.alibaba.mobileim.gingko.model.message.template;

public class AudioTemplateMsg extends BaseTemplateMsg {
    private String audioUrl;
    private int playTime;

    public void setAudioUrl(String p0) {
        this.audioUrl = p0;
    }

    public void setPlayTime(int p0) {
        this.playTime = p0;
    }


    public int getPlayTime() {
        return playTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
