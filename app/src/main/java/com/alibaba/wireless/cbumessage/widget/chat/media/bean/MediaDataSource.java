/*
 * Holds the image, video, sender and expiry fields of one media item as a mutable bean whose
 * defaults are 0, empty strings and false. Every accessor first asks InstrumentAPI whether the
 * shared static ISurgeon handler supports that method's string id. If it does, the call and its
 * arguments go to the handler, its result is returned, and the field is neither read nor written.
 * Otherwise the accessor reads or writes its own field directly. Nothing in the class checks
 * values or links one field to another.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MediaDataSource {
    /**
     * One handler shared by all instances. Each method reads it once into a local, so the support
     * check and the dispatch use the same reference even if the field changes between them.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts at 0. The class gives the values no meaning; it only stores and returns them.
     */
    private int itemType = 0;

    /**
     * All string fields start as empty strings rather than null, so a fresh instance's getters and
     * toString never yield null. A setter given null stores it unchanged.
     */
    private String imageUrl = "";
    private String imageLocalPath = "";
    private String thumbImageUrl = "";

    private String videoCoverUrl = "";
    private String videoUrl = "";
    private String videoLocalPath = "";

    private String uniqueId = "";

    private String senderAvatar = "";
    private String senderName = "";
    private String sendTime = "";

    /**
     * False until setExpired(true) is called. Only its own getter, its setter and toString touch
     * it.
     */
    private boolean expired = false;

    public String getImageLocalPath() {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        // Ids pair up per field: the getter takes an odd id and its setter the next even one
        // (imageUrl 3 and 4, imageLocalPath 5 and 6), and toString takes 25. Each id here
        // therefore maps to exactly one method.
        if (InstrumentAPI.support($ipChange, "5")) {
            // The handler's result is returned as is. The cast throws ClassCastException if that
            // result is not a String.
            return (String) $ipChange.surgeon$dispatch("5", new Object[]{this});
        }
        return imageLocalPath;
    }

    public String getImageUrl() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "3")) {
            return (String) $ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return imageUrl;
    }

    public int getItemType() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            // The Integer result is unboxed on return, so a null from the handler throws
            // NullPointerException here.
            return (Integer) $ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        return itemType;
    }

    public String getSendTime() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "21")) {
            return (String) $ipChange.surgeon$dispatch("21", new Object[]{this});
        }
        return sendTime;
    }

    public String getSenderAvatar() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "17")) {
            return (String) $ipChange.surgeon$dispatch("17", new Object[]{this});
        }
        return senderAvatar;
    }

    public String getSenderName() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "19")) {
            return (String) $ipChange.surgeon$dispatch("19", new Object[]{this});
        }
        return senderName;
    }

    public String getThumbImageUrl() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "7")) {
            return (String) $ipChange.surgeon$dispatch("7", new Object[]{this});
        }
        return thumbImageUrl;
    }

    public String getUniqueId() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "15")) {
            return (String) $ipChange.surgeon$dispatch("15", new Object[]{this});
        }
        return uniqueId;
    }

    public String getVideoCoverUrl() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "9")) {
            return (String) $ipChange.surgeon$dispatch("9", new Object[]{this});
        }
        return videoCoverUrl;
    }

    public String getVideoLocalPath() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "13")) {
            return (String) $ipChange.surgeon$dispatch("13", new Object[]{this});
        }
        return videoLocalPath;
    }

    public String getVideoUrl() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "11")) {
            return (String) $ipChange.surgeon$dispatch("11", new Object[]{this});
        }
        return videoUrl;
    }

    public boolean isExpired() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "23")) {
            // The Boolean result is unboxed on return, so a null from the handler throws
            // NullPointerException rather than reading as false.
            return (Boolean) $ipChange.surgeon$dispatch("23", new Object[]{this});
        }
        return expired;
    }

    public void setExpired(boolean expired) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "24")) {
            // The primitive is boxed with Boolean.valueOf because dispatch takes an Object array.
            // The return skips the field write, so the handler alone decides whether expired
            // changes.
            $ipChange.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(expired)});
            return;
        }
        this.expired = expired;
    }

    public void setImageLocalPath(String imageLocalPath) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            $ipChange.surgeon$dispatch("6", new Object[]{this, imageLocalPath});
            return;
        }
        // Stores the reference with no null or format check, so a later getImageLocalPath returns
        // exactly this value.
        this.imageLocalPath = imageLocalPath;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public void setItemType(int itemType) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            // Any int is accepted, negatives included. Integer.valueOf boxes it for the handler.
            $ipChange.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(itemType)});
            return;
        }
        this.itemType = itemType;
    }

    public void setSendTime(String sendTime) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "22")) {
            $ipChange.surgeon$dispatch("22", new Object[]{this, sendTime});
            return;
        }
        this.sendTime = sendTime;
    }

    public void setSenderAvatar(String senderAvatar) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "18")) {
            $ipChange.surgeon$dispatch("18", new Object[]{this, senderAvatar});
            return;
        }
        this.senderAvatar = senderAvatar;
    }

    public void setSenderName(String senderName) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "20")) {
            $ipChange.surgeon$dispatch("20", new Object[]{this, senderName});
            return;
        }
        this.senderName = senderName;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "8")) {
            $ipChange.surgeon$dispatch("8", new Object[]{this, thumbImageUrl});
            return;
        }
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setUniqueId(String uniqueId) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "16")) {
            $ipChange.surgeon$dispatch("16", new Object[]{this, uniqueId});
            return;
        }
        this.uniqueId = uniqueId;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "10")) {
            $ipChange.surgeon$dispatch("10", new Object[]{this, videoCoverUrl});
            return;
        }
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "14")) {
            $ipChange.surgeon$dispatch("14", new Object[]{this, videoLocalPath});
            return;
        }
        this.videoLocalPath = videoLocalPath;
    }

    public void setVideoUrl(String videoUrl) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "12")) {
            $ipChange.surgeon$dispatch("12", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "25")) {
            return (String) $ipChange.surgeon$dispatch("25", new Object[]{this});
        }
        // The label printed is MediaPreviewDataSource, not the class name, so log lines for this
        // bean carry that prefix. String values are wrapped in single quotes, itemType and expired
        // are printed bare, and a null string prints as null.
        return "MediaPreviewDataSource{" +
                "itemType=" + itemType +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageLocalPath='" + imageLocalPath + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoLocalPath='" + videoLocalPath + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", senderName='" + senderName + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", isExpired=" + expired +
                '}';
    }
}
