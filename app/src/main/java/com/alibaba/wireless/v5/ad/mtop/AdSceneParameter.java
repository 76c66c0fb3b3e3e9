/*
 * Serializable holder for the scene part of an ad request: a keyword and a place, set and read
 * through plain accessors.
 */
package com.alibaba.wireless.v5.ad.mtop;

import java.io.Serializable;

/**
 * 类描述：广告请求参数：场景
 */
public class AdSceneParameter implements Serializable {
    /**
     * Fixed version id; changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 6345834776951482077L;
    private String keyword;
    private String place;
    public String getKeyword() {
        return keyword;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }
}
