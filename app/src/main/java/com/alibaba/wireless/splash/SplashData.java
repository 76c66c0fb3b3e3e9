/*
 * Holds one splash-screen entry, marked as an mtop data object: its display window, text or video
 * content, click target, priority, type code and ad tracking strings. Each method first asks
 * InstrumentAPI whether the static $surgeonFlag hook supports its string id, and if so returns the
 * hook's result instead of running its own body. isValid decides whether an entry is usable from
 * its content and the scm held in a SplashTrackInfo, which getKey also returns as the entry's key.
 * copy overwrites most fields from another instance, and getSpm builds a tracking string from the
 * type name that SplashFatigue returns.
 */
package com.alibaba.wireless.splash;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.text.MessageFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SplashData implements IMTOPDataObject {
    // Hotfix hook consulted before each method body
    private static transient ISurgeon $surgeonFlag;

    /**
     * These are the type codes stored in type. getIsAd compares type against TYPE_SPLASH_AD, and
     * getSplashTypeName passes type to SplashFatigue. The type field starts at 0, which matches
     * none of the three.
     */
    public final static int TYPE_SPLASH_MIND= 1;
    public final static int TYPE_SPLASH_OPERATION= 2;
    public final static int TYPE_SPLASH_AD= 3;

    /**
     * 开始时间
     */
    private long startTime= 0L;
    /**
     * 结束时间
     */
    private long endTime= 0L;
    /**
     * This field is public, so callers can write it directly without the setter and its hook. copy
     * does not carry it over.
     */
    public String targetBubbleWhite;
    /**
     * 文本内容
     */
    private String content = null;
    /**
     * 视频内容
     */
    private String videoContent = null;
    /**
     * 点击后跳转URL
     */
    private String actionUrl = null;
    /**
     * 点击Button文本
     */
    private String actionText= "上滑或点击查看详情";
    /**
     * 优先级
     */
    private Integer priority= 0;
    /**
     * 是否是广告
     */
    private boolean isAd = false;
    /**
     * 需要关闭动画指示出的target id
     */
    private String closeAnimTargetId= null;
    /**
     * 类型
     */
    private int type;
    /**
     * bubble
     */
    private String targetBubble;
    /**
     * 跟踪信息
     */
    private SplashTrackInfo trackInfo= null;
    /**
     * 广告的impressionEUrl
     */
    private String impressionEUrl= "";
    /**
     * eurl starts as an empty string rather than null, like impressionEUrl, so an instance that
     * was never filled in gives "" here and not null.
     */
    private String eurl= "";
    /**
     * 广告的campaign_id
     */
    private String campaign_id;
    /**
     * session_id and advertisementType start as null. copy carries both over through their
     * setters.
     */
    private String session_id;
    private String advertisementType;

    /**
     * 内容是否加载完成
     */
    private boolean isContentLoaded= false;

    /**
     * Serialises the object with fastjson, which reads bean getters. Any getter that throws can
     * affect this output.
     */
    @NonNull
    @Override
    public String toString() {
        // Hook ids only need to be unique within one class, because each class has its own static
        // hook field; SplashTrackInfo uses ids "1" to "4" for its own methods.
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            return (String) $surgeonFlag.surgeon$dispatch("44", new Object[]{this});
        }
        return JSON.toJSONString(this);
    }

    /**
     * The key is the scm of the tracking info. This returns null when trackInfo is null.
     */
    public String getKey() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // The key is read through getTrackInfo rather than the field, so a hook on id "22" also
        // changes the key and, through it, isValid.
        SplashTrackInfo info = getTrackInfo();
        return info == null ? null : info.getScm();
    }

    /**
     * Reads the source's fields directly, so no hook on the source's getters is consulted, while
     * each write goes through this object's setter and its hook. trackInfo, targetBubbleWhite and
     * isContentLoaded are not copied, so this object keeps its own key and validity. A null data
     * throws NullPointerException at the first field read.
     */
    public void copy(SplashData data) {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            $surgeonFlag.surgeon$dispatch("43", new Object[]{this, data});
            return;
        }
        setStartTime(data.startTime);
        setEndTime(data.endTime);
        setContent(data.content);
        setVideoContent(data.videoContent);
        setActionUrl(data.actionUrl);
        setActionText(data.actionText);
        setPriority(data.priority);
        // The raw isAd field is copied, but getIsAd on either object ignores it and derives its
        // answer from type alone.
        setIsAd(data.isAd);
        setCloseAnimTargetId(data.closeAnimTargetId);
        setType(data.type);
        setTargetBubble(data.targetBubble);
        setImpressionEUrl(data.impressionEUrl);
        setCampaign_id(data.campaign_id);
        setSession_id(data.session_id);
        setAdvertisementType(data.advertisementType);
        setEurl(data.eurl);
    }

    public long getStartTime() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The hook result is cast to Long and then unboxed for the primitive return, so the
            // hook must return a non-null Long. The other getters that return primitives work the
            // same way.
            return (Long) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return startTime;
    }

    public void setStartTime(long startTime) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The primitive argument is boxed so that it fits the Object[] passed to the hook.
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, new Long(startTime)});
            return;
        }
        this.startTime = startTime;
    }

    public long getEndTime() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Long) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return endTime;
    }

    public void setEndTime(long endTime) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, new Long(endTime)});
            return;
        }
        this.endTime = endTime;
    }

    public String getTargetBubble() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        return targetBubble;
    }

    public void setTargetBubble(String targetBubble) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, targetBubble});
            return;
        }
        this.targetBubble = targetBubble;
    }


    public String getTargetBubbleWhite() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return targetBubbleWhite;
    }

    public void setTargetBubbleWhite(String targetBubbleWhite) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, targetBubbleWhite});
            return;
        }
        this.targetBubbleWhite = targetBubbleWhite;
    }

    public String getContent() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getVideoContent() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, videoContent});
            return;
        }
        this.videoContent = videoContent;
    }

    public String getActionUrl() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, actionUrl});
            return;
        }
        this.actionUrl = actionUrl;
    }

    public String getActionText() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return actionText;
    }

    public void setActionText(String actionText) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, actionText});
            return;
        }
        this.actionText = actionText;
    }

    /**
     * priority starts at 0, but setPriority and copy accept null, so this getter can return null.
     */
    public Integer getPriority() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return priority;
    }

    public void setPriority(Integer priority) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, priority});
            return;
        }
        this.priority = priority;
    }

    public boolean getIsAd() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        // The answer depends only on type. For example, type 3 gives true, while setIsAd(true)
        // with type 1 still gives false.
        return type == TYPE_SPLASH_AD;
    }

    public void setIsAd(boolean isAd) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, new Boolean(isAd)});
            return;
        }
        this.isAd = isAd;
    }

    public String getCloseAnimTargetId() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return closeAnimTargetId;
    }

    public void setCloseAnimTargetId(String closeAnimTargetId) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, closeAnimTargetId});
            return;
        }
        this.closeAnimTargetId = closeAnimTargetId;
    }

    public SplashTrackInfo getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (SplashTrackInfo) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return trackInfo;
    }

    public void setTrackInfo(SplashTrackInfo trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    /**
     * The flag starts false and changes only through setContentLoaded; copy leaves it as it was.
     */
    public boolean isContentLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return isContentLoaded;
    }

    public void setContentLoaded(boolean contentLoaded) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, new Boolean(contentLoaded)});
            return;
        }
        isContentLoaded = contentLoaded;
    }

    /**
     * An entry is valid only with non-empty content, non-null trackInfo and a non-empty scm. The
     * null check comes before getKey, which returns null on a missing trackInfo.
     */
    public boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        // For example, content "x" with a trackInfo whose scm is "" fails the last check, and so
        // does the same content with trackInfo null, which the middle check rejects.
        return !TextUtils.isEmpty(this.content) && trackInfo != null && !TextUtils.isEmpty(this.getKey());
    }

    public int getType() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return type;
    }

    public void setType(int type) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, new Integer(type)});
            return;
        }
        this.type = type;
    }

    public String getImpressionEUrl() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return impressionEUrl;
    }

    public void setImpressionEUrl(String impressionEUrl) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, impressionEUrl});
            return;
        }
        this.impressionEUrl = impressionEUrl;
    }

    public String getSplashTypeName() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        // The raw type code is passed on unchanged, including values that match none of the TYPE_
        // constants.
        return SplashFatigue.getTypeName(type);
    }
    public String getSpm() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (String) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        // MessageFormat puts the type name in place of {0}. A null name is written as the text
        // "null", so the result is never null unless the hook returns null.
        return MessageFormat.format("a262eq.29649667/{0}.0.0", this.getSplashTypeName());
    }

    public String getCampaign_id() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (String) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36", new Object[]{this, campaign_id});
            return;
        }
        this.campaign_id = campaign_id;
    }

    public String getSession_id() {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            return (String) $surgeonFlag.surgeon$dispatch("37", new Object[]{this});
        }
        return session_id;
    }

    public void setSession_id(String session_id) {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38", new Object[]{this, session_id});
            return;
        }
        this.session_id = session_id;
    }

    public String getEurl() {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            return (String) $surgeonFlag.surgeon$dispatch("39", new Object[]{this});
        }
        return eurl;
    }

    public void setEurl(String eurl) {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            $surgeonFlag.surgeon$dispatch("40", new Object[]{this, eurl});
            return;
        }
        this.eurl = eurl;
    }

    public String getAdvertisementType() {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            return (String) $surgeonFlag.surgeon$dispatch("41", new Object[]{this});
        }
        return advertisementType;
    }

    public void setAdvertisementType(String advertisementType) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            $surgeonFlag.surgeon$dispatch("42", new Object[]{this, advertisementType});
            return;
        }
        this.advertisementType = advertisementType;
    }
}
