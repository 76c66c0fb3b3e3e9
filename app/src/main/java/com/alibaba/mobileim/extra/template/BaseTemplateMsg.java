/*
 * Plain serializable holder filled by TemplateMsgParser through its setters; readers get the
 * values back unchanged, with no checks or derived fields.
 */
package com.alibaba.mobileim.extra.template;

import java.io.Serializable;

/**
 * 卡片模板消息对象，成员变量分为两类: data是用于客户自定义数据协议的变量 ，其余的则为模板原始layout数据和公共字段数据
 *
  */
public class BaseTemplateMsg implements Serializable {

	/**
	 * Fixed id that Java serialization checks on read, so stored instances keep deserializing
	 * across field changes as long as this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private int tmpid;
	private String title;
	private String summary;
	private String icon;
	private String groupid;
	private int groupType;
	/**
	 * Read and written through getDegreeText and setDegreeText, whose names differ from the field.
	 */
	private String degradeText;
	/**
	 * Numeric text of the chosen degrade strategy; the parser leaves it null when that strategy is
	 * 2.
	 */
	private String degradeType;
	/**
	 * JSON text of the form {"action":[...]} that wraps the header's action array.
	 */
	private String action;
	/**
	 * Copied from the header; a missing header leaves it 0.
	 */
	private int expiretime;
	/**
	 * Only the layout value taken out of the template's data object.
	 */
	private String layout;
	/**
	 * The template's whole data object as JSON text, including its layout key.
	 */
	private String tmp;
	/**
	 * The template's userData value, not the data object that the tmp field holds.
	 */
	private String data;
	private String usertrackArgs;



	public int getTmpid() {
		return tmpid;
	}

	public void setTmpid(int tmpid) {
		this.tmpid = tmpid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/**
	 * Both "Degree" accessor pairs map to the degrade fields.
	 */
	public String getDegreeText() {
		return degradeText;
	}

	public void setDegreeText(String degreeText) {
		this.degradeText = degreeText;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public String getDegreeType() {
		return degradeType;
	}

	public void setDegreeType(String degreeType) {
		this.degradeType = degreeType;
	}

	public int getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(int expiretime) {
		this.expiretime = expiretime;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUsertrackArgs() {
		return usertrackArgs;
	}

	public void setUsertrackArgs(String usertrackArgs) {
		this.usertrackArgs = usertrackArgs;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
}
