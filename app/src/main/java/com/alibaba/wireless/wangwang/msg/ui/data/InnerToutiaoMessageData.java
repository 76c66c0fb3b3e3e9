/*
 * Plain data holder for one message item. It carries identifiers (channel, message, feed and
 * notice definition), display text, sender details, a summary picture, and separate PC and mobile
 * target links. Each getter returns its field and each setter stores its argument unchanged, with
 * no validation or rules across fields.
 */
package com.alibaba.wireless.wangwang.msg.ui.data;

import com.alibaba.wireless.mvvm.util.UIField;

public class InnerToutiaoMessageData {

    private String channelId;
    private String messageId;

    @UIField
    private boolean endVisibility = true;
    @UIField
    private String pushContent;
    @UIField
    private String summaryPicture;
    @UIField
    private String title;
    /**
     * The remaining fields have no annotation and start as null, or as false for isNewContent,
     * until a setter runs.
     */
    private String senderLogoUrl;
    private String noticeDefinitionId;
    private String pcTargetLink;
    private String description;
    private String noticeTypeName;
    private String pushTitle;
    private String senderName;
    private String mobileTargetLink;
    private String bizSceneName;
    private String feedId;
    private boolean isNewContent;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Stays true until setEndVisibility(false) is called.
     */
    public boolean isEndVisibility() {
        return endVisibility;
    }

    public void setEndVisibility(boolean endVisibility) {
        this.endVisibility = endVisibility;
    }

    public String getSenderLogoUrl() {
        return senderLogoUrl;
    }

    public void setSenderLogoUrl(String senderLogoUrl) {
        this.senderLogoUrl = senderLogoUrl;
    }

    public String getNoticeDefinitionId() {
        return noticeDefinitionId;
    }

    public void setNoticeDefinitionId(String noticeDefinitionId) {
        this.noticeDefinitionId = noticeDefinitionId;
    }

    /**
     * pcTargetLink and mobileTargetLink are stored independently. Nothing in this class picks one
     * of them or falls back to the other.
     */
    public String getPcTargetLink() {
        return pcTargetLink;
    }

    public void setPcTargetLink(String pcTargetLink) {
        this.pcTargetLink = pcTargetLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoticeTypeName() {
        return noticeTypeName;
    }

    public void setNoticeTypeName(String noticeTypeName) {
        this.noticeTypeName = noticeTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSummaryPicture() {
        return summaryPicture;
    }

    public void setSummaryPicture(String summaryPicture) {
        this.summaryPicture = summaryPicture;
    }

    public String getMobileTargetLink() {
        return mobileTargetLink;
    }

    public void setMobileTargetLink(String mobileTargetLink) {
        this.mobileTargetLink = mobileTargetLink;
    }

    public String getBizSceneName() {
        return bizSceneName;
    }

    public void setBizSceneName(String bizSceneName) {
        this.bizSceneName = bizSceneName;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * The accessor names use the IsNewContent spelling. Anything that finds properties by accessor
     * name sees this one through isIsNewContent and setIsNewContent, so renaming either changes
     * that name.
     */
    public boolean isIsNewContent() {
        return isNewContent;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setIsNewContent(boolean newContent) {
        isNewContent = newContent;
    }

    /**
     * Like every field, pushContent is returned exactly as stored, which may be null.
     */
    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
