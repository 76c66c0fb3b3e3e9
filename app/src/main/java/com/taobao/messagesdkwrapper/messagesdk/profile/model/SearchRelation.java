/*
 * Serializable value for one relation search hit. It holds the matched target, nick, display name,
 * business type, the search tag that matched, and an open ext map. The fields are public and also
 * have getters, so a value can be set either way.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;
import java.util.HashMap;

public final class SearchRelation implements Serializable {
	public ProfileTarget profileTarget;
	public String nick;
	public String displayName;
	public String bizType;
	public String searchTag;
	public HashMap<String, Object> ext;

	/**
	 * @Description:搜索关系id
	 * @Return ProfileTarget
	 */
	public ProfileTarget getProfileTarget() {
		return profileTarget;
	}

	/**
	 * @Description:业务类型
	 * @Return String
	 */
	public String getBizType() {
		return bizType;
	}

	/**
	 * @Description:昵称
	 * @Return String
	 */
	public String getNick() {
		return nick;
	}

	/**
	 * @Description:别名
	 * @Return String
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @Description:当前搜索分词标识
	 * @Return String
	 */
	public String getSearchTag() {
		return searchTag;
	}

	/**
	 * @Description:扩展字段
	 * @Return HashMap<String,Object>
	 */
	public HashMap<String, Object> getExt() {
		return ext;
	}

	/**
	 * The parameter order differs from the field order: bizType comes before nick, and ext before
	 * searchTag. Callers must follow this signature, because swapping two String arguments still
	 * compiles. The ext map is stored by reference.
	 */
	public SearchRelation(ProfileTarget profileTarget, String bizType, String nick, String displayName,
			HashMap<String, Object> ext, String searchTag) {
		super();
		this.profileTarget = profileTarget;
		this.bizType = bizType;
		this.nick = nick;
		this.displayName = displayName;
		this.ext = ext;
		this.searchTag = searchTag;
	}

	/**
	 * Leaves every field null, including ext.
	 */
	public SearchRelation() {
		super();
	}

	/**
	 * Prints fields in the constructor's order rather than declaration order.
	 */
	@Override
	public String toString() {
		return "SearchRelation{" + "profileTarget=" + profileTarget + ",bizType=" + bizType + ",nick=" + nick
				+ ",displayName=" + displayName + ",ext=" + ext + ",searchTag=" + searchTag + "}";
	}
}
