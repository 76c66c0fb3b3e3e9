// Stand-in for the IM SDK class AudioTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

public class AudioTemplateMsg {
    private String audioUrl;
    private int playTime;
    private String from;

    public void setAudioUrl(String p0) {
        this.audioUrl = p0;
    }

    public void setPlayTime(int p0) {
        this.playTime = p0;
    }

    public void setFrom(String p0) {
        this.from = p0;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
