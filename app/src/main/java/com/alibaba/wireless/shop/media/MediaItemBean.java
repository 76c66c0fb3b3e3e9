/*
 * Serializable holder for one media entry's string fields, with a check for whether the entry is a
 * video and a field-by-field text form. Each method first asks the static $surgeonFlag hook
 * whether it handles the method's id. If it does, the method returns the hook's result instead of
 * running its own body.
 */
package com.alibaba.wireless.shop.media;

import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class MediaItemBean implements Serializable {
    /**
     * Shared by all instances; as a static field it is never part of an entry's serialized form.
     */
    private static transient ISurgeon $surgeonFlag;

    public String authorMemberId;
    public String authorUserId;
    public String cbuVideoId;
    public String coverImg;
    public String duration;
    public String gmtCreate;
    public String gmtModified;
    public String labelCodes;
    public String manualScore;
    public String rn;
    public String tbVideoId;
    public String text;
    public String title;
    public String type;
    public String videoUrl;

    public MediaItemBean() {
    }

    public MediaItemBean(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // True when either videoUrl or tbVideoId is neither null nor empty; cbuVideoId is not
        // checked. For example, an entry with only coverImg set is not a video, while one with
        // only tbVideoId set is.
        return !TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(tbVideoId);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Null fields print as null inside the quotes. The builder, cbuVideoId and the closing
        // text are passed to a_2.b, and its result is returned.
        return a_2.b(new StringBuilder("MediaItemBean{" +
                "text='" + text + '\'' +
                ", type='" + type + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", labelCodes='" + labelCodes + '\'' +
                ", authorMemberId='" + authorMemberId + '\'' +
                ", manualScore='" + manualScore + '\'' +
                ", gmtModified='" + gmtModified + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", tbVideoId='" + tbVideoId + '\'' +
                ", authorUserId='" + authorUserId + '\'' +
                ", rn='" + rn + '\'' +
                ", cbuVideoId='"), cbuVideoId, "'}");
    }
}
