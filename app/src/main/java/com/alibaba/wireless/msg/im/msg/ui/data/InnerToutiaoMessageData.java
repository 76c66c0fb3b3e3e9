/*
 * Holds the fields of one pushed message: ids, sender, links, titles, text and picture, each with
 * a getter and a setter. Four fields carry @UIField: endVisibility, title, summaryPicture and
 * pushContent. The other fields are reached only through their accessors. endVisibility starts
 * true and isNewContent starts false; every other field starts null. The field declarations are
 * scattered among the accessors, so check the whole class before adding or renaming a field.
 */
package com.alibaba.wireless.msg.im.msg.ui.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;

public class InnerToutiaoMessageData {
    private String messageId;
    private String channelId;
    private String senderLogoUrl;
    private String noticeDefinitionId;
    private String pcTargetLink;
    private String description;
    private String noticeTypeName;
    private String pushTitle;
    private String senderName;
    private String bizSceneName;
    private String feedId;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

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
     * Starts true, so isEndVisibility returns true until setEndVisibility(false) is called.
     */
    @UIField
    private boolean endVisibility = true;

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

    @UIField
    private String title;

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

    @UIField
    private String summaryPicture;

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

    private String mobileTargetLink;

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
     * The accessors repeat the is-prefix around the field isNewContent. Under JavaBeans naming,
     * both isIsNewContent and setIsNewContent map to a property called isNewContent.
     */
    public boolean isIsNewContent() {
        return isNewContent;
    }

    public void setIsNewContent(boolean isNewContent) {
        this.isNewContent = isNewContent;
    }

    private boolean isNewContent;

    @UIField
    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
