/*
 * Data object for one topic card, made of plain getters and setters. Three title values and the
 * cover image reach the view through UIField keys. beforeSpace and afterSpace are observable flags
 * for bound views to react to; nothing in this class sets them.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TopicModel implements IMTOPDataObject {

	/**
	 * Numeric id, unlike ZhiBoModel, whose id is a String.
	 */
	private long id;
	private String topicTitle;
	private String nickName;
	private int participatorCount;
	private String senderLoginId; // 拿货人登录Id
	private String coverImageUrl; // 拿货圈图片url
	private String linkUrl; // 拿货圈链接
	private String subTitle;
	private int browsingCount; // 帖子浏览次数
	private String content;
	private String userIcon;
	private boolean canPublish; // 发布按钮状态
	private boolean canJoinActivity; // 参与活动按钮状态
	private String activityText;  // 参与活动按钮文字
	/**
	 * Observable so a bound view updates when the value is set; it starts unset.
	 */
	public OBField<Boolean> beforeSpace = new OBField<>();
	public OBField<Boolean> afterSpace = new OBField<>();


	public long getId() {
		return id;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setId(long id) {
		this.id = id;
	}

	@UIField(bindKey = "topicTitle")
	public String getTopicTitle() {
		// Cuts the display title to its first 8 chars, so ABCDEFGHIJ shows as ABCDEFGH; null or a
		// title of 8 chars or fewer comes back unchanged. Counting is by Java char, so a character
		// outside the Basic Multilingual Plane counts as two.
		String title = topicTitle;
		if(title != null && title.length()>8){
			title = topicTitle.substring(0,8); //只显示前8位
		}
		return title;
	}

	/**
	 * The same underlying title, untruncated, under its own bind key.
	 */
	@UIField(bindKey = "titile")
	public String getTitle(){
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public int getParticipatorCount() {
		return participatorCount;
	}

	public void setParticipatorCount(int participatorCount) {
		this.participatorCount = participatorCount;
	}

	public String getSenderLoginId() {
		return senderLoginId;
	}

	public void setSenderLoginId(String senderLoginId) {
		this.senderLoginId = senderLoginId;
	}

	@UIField(bindKey = "coverImageUrl")
	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@UIField(bindKey = "subTitle")
	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getBrowsingCount() {
		return browsingCount;
	}

	public void setBrowsingCount(int browsingCount) {
		this.browsingCount = browsingCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCanPublish() {
		return canPublish;
	}

	public void setCanPublish(boolean canPublish) {
		this.canPublish = canPublish;
	}

	public boolean isCanJoinActivity() {
		return canJoinActivity;
	}

	public void setCanJoinActivity(boolean canJoinActivity) {
		this.canJoinActivity = canJoinActivity;
	}

	public String getActivityText() {
		return activityText;
	}

	public void setActivityText(String activityText) {
		this.activityText = activityText;
	}
}
