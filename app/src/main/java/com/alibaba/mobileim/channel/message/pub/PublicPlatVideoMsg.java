/*
 * Holds one video item built by videoFormJson and read back through the getters by packVideoData.
 */
package com.alibaba.mobileim.channel.message.pub;

class PublicPlatVideoMsg extends PublicPlatItemMsg implements IPublicPlatVideoMsg {

    private String mTitle;
    private String mDescription;
    private String mVideoUrl;
    private String mCover;
    private String mLink;
    private long mPlayTime;

    /**
     * Empty strings and a play time of -1 stand for fields the JSON left out; the parser sets the
     * video URL on every successful read.
     */
    public PublicPlatVideoMsg() {
        mTitle = "";
        mDescription = "";
        mVideoUrl = "";
        mCover = "";
        mLink = "";
        mPlayTime = -1;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setVideoUrl(String url) {
        mVideoUrl = url;
    }

    public void setCover(String url) {
        mCover = url;
    }

    public void setLink(String url) {
        mLink = url;
    }

    public void setPlayTime(long time) {
        mPlayTime = time;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public long getPlayTime() {
        return mPlayTime;
    }

    @Override
    public String getCover() {
        return mCover;
    }

    @Override
    public String getLink() {
        return mLink;
    }
}
