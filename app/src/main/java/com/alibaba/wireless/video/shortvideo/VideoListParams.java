/*
 * Plain holder for the parameters a short-video list is opened with, read back through
 * VideoListInfoManager.
 */
package com.alibaba.wireless.video.shortvideo;

/**
 * Every field is a public String with no default, even width, height and hideAccountInfo, so unset
 * fields stay null and any parsing into numbers or flags happens elsewhere.
 */
public class VideoListParams {
    public String videoUrl;
    public String contentId;
    public String accountId;
    public String width;
    public String height;
    public String id;
    public String business_spm;
    public String type;
    public String spm;
    public String coverImage;
    public String source;
    public String sourcePageName;
    public String sourceId;
    public String shareScene;
    public String trackInfo;
    public String bizParameters;
    public String detailParameters;
    public String tppParameters;
    public String hideAccountInfo;
    public String hasSharedInstance;
    public String ab;
    public String extParams;
    // topic 社区
    public String topicId;
    public String interactiveId;
    public String miniAppId;
    public String utExtParams;
}
