/*
 * Holds one music item built by musicFormJson in PubMessagePacker, which reads these fields back
 * through the getters when packing a music message.
 */
package com.alibaba.mobileim.channel.message.pub;

class PublicPlatMusicMsg extends PublicPlatItemMsg implements IPublicPlatMusicMsg {

    private String mTitle;
    private String mDescription;
    private String mLqMusicUrl;
    private String mHqMusicUrl;
    private String mCover;
    private String mLink;
    private long mPlayTime;
    
    /**
     * Fields absent from the JSON keep these defaults: empty strings, and -1 for play time, which
     * packMusicData writes out as they are.
     */
    public PublicPlatMusicMsg(){
        mTitle = "";
        mDescription = "";
        mLqMusicUrl = "";
        mHqMusicUrl = "";
        mCover = "";
        mLink = "";
        mPlayTime = -1;
    }
    
    public void setTitle(String title){
        mTitle = title;
    };
    
    public void setDescription(String description){
        mDescription = description;
    };

    /**
     * Low- and high-quality URLs are kept apart and map to the musicUrl and hqMusicUrl keys.
     */
    public void setLQMusicUrl(String url){
        mLqMusicUrl = url;
    };

    public void setHQMusicUrl(String url){
        mHqMusicUrl = url;
    };
    
    public void setCover(String url){
        mCover = url;
    }
    
    public void setLink(String url){
        mLink = url;
    }

    public void setPlayTime(long time){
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
    public String getLQMusicUrl() {
        return mLqMusicUrl;
    }

    @Override
    public String getHQMusicUrl() {
        return mHqMusicUrl;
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
