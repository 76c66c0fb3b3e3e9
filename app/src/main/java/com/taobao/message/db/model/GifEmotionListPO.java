/*
 * Plain data holder that pairs a keyword with a stored emotion list string and the time that entry
 * was last updated.
 */
package com.taobao.message.db.model;

public class GifEmotionListPO {
    /**
     * Boxed, so a no-argument instance has a null id, while lastUpdateTime starts at 0.
     */
    private Long id;
    private String keyword;
    private String emotionList;
    private long lastUpdateTime;

    public GifEmotionListPO(Long id, String keyword, String emotionList, long lastUpdateTime) {
        this.id = id;
        this.keyword = keyword;
        this.emotionList = emotionList;
        this.lastUpdateTime = lastUpdateTime;
    }

    public GifEmotionListPO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEmotionList() {
        return emotionList;
    }

    public void setEmotionList(String emotionList) {
        this.emotionList = emotionList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
