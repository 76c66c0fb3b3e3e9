package com.alibaba.wireless.common.modules.shortvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A short video being published or edited: the file, its cover, texts, the linked offer and who may see it. */
public class DynamicVideoModel implements IMTOPDataObject {

    private long videoId;
    private String filePath;
    private String fileName;
    private String fileId;
    private String fileUrl;
    private String videoUrl;
    private String imageurl;
    private long size;
    private long duration;
    private String remark;
    private String description;
    private int type;
    private long groupId;
    private String tag;
    private long offerIds;
    private String playLogo;
    private String videoVisibleAttr;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(long offerIds) {
        this.offerIds = offerIds;
    }

    public String getPlayLogo() {
        return playLogo;
    }

    public void setPlayLogo(String playLogo) {
        this.playLogo = playLogo;
    }

    public String getVideoVisibleAttr() {
        return videoVisibleAttr;
    }

    public void setVideoVisibleAttr(String videoVisibleAttr) {
        this.videoVisibleAttr = videoVisibleAttr;
    }


    /** The id of the offer the video is linked to (the same field as offerIds). */
    public void setOfferId(long offerId) {
        this.offerIds = offerId;
    }
}
