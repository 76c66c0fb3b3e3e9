/*
 * Holds the caller's settings for one upload as plain mutable fields with getters and setters.
 * Uploader's V2 path reads the file path and the WebP-to-JPG flag directly and passes the whole
 * object to UpFileItem.loadFromExtra. The same type comes back to callers in failure and progress
 * callbacks. Extra key-value parameters sit in a map that callers fill through putParameter.
 */
package com.selrovel.protocol.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName：UploaderExtra
 */
public class UploaderExtra {

    private String userAgent;
    private String token;
    private String filePath;
    private String upId;
    private int upIdx;
    private int upFrag;
    private long uip;
    private String mimeType;
    /**
     * Flags default to false except isWebpToJpg, which is true, so WebP conversion stays on unless
     * a caller turns it off.
     */
    private boolean isPrivate = false;
    private boolean isAvatar = false;
    private boolean isHd = false;
    private boolean isMediaId = false;
    private boolean isWebpToJpg = true;
    /**
     * Created at construction, so getParameters never returns null.
     */
    private Map<String, String> paras = new HashMap<String, String>();
    private long pointsSet;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isAvatar() {
        return isAvatar;
    }

    public void setAvatar(boolean isAvatar) {
        this.isAvatar = isAvatar;
    }

    public boolean isHd() {
        return isHd;
    }

    public void setHd(boolean isHd) {
        this.isHd = isHd;
    }

    public boolean isMediaId() {
        return isMediaId;
    }

    public void setMediaId(boolean isMediaId) {
        this.isMediaId = isMediaId;
    }

    public boolean isWebpToJpg() {
        return isWebpToJpg;
    }

    public void setWebpToJpg(boolean isWebpToJpg) {
        this.isWebpToJpg = isWebpToJpg;
    }

    /**
     * Returns the value previously stored under key, or null if there was none. A repeated key
     * overwrites the earlier value.
     */
    public String putParameter(String key, String value) {
        return paras.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this object.
     */
    public Map<String, String> getParameters() {
        return paras;
    }

    public long getPointsSet() {
        return pointsSet;
    }

    public void setPointsSet(long pointsSet) {
        this.pointsSet = pointsSet;
    }

    @Override
    public String toString() {
        // Lists every field except isWebpToJpg and pointsSet, including the token value as stored.
        return "UploaderExtra{" +
                "userAgent='" + userAgent + '\'' +
                ", token='" + token + '\'' +
                ", filePath='" + filePath + '\'' +
                ", upId='" + upId + '\'' +
                ", upIdx=" + upIdx +
                ", upFrag=" + upFrag +
                ", uip=" + uip +
                ", mimeType='" + mimeType + '\'' +
                ", isPrivate=" + isPrivate +
                ", isAvatar=" + isAvatar +
                ", isHd=" + isHd +
                ", isMediaId" + isMediaId +
                ", paras=" + paras +
                '}';
    }
}
