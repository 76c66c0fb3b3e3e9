/*
 * Data object for collection progress, exchanged as an MTOP data object: a sold-out flag, a
 * progress bar text and description, current and required counts, and a rule title, link and image
 * link. Every field has a plain getter and setter with no checks or derived values.
 */
package com.alibaba.wireless.cht.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCollectInfoModel implements IMTOPDataObject {
	/**
	 * The accessors for this field are named isSaledOut and setSaledOut, without a second is
	 * prefix.
	 */
	private boolean isSaledOut;
	private String processingBarTxt;
	private String processingBarDesc;
	/**
	 * curCount and conditionCount are set separately and never compared here, so code relying on
	 * their relation must check it itself.
	 */
	private int curCount;

	private int conditionCount;
	private String collectRuleTitle;
	private String collectRuleUrl;
	private String collectRuleImageLink;

	public boolean isSaledOut() {
		return isSaledOut;
	}

	public void setSaledOut(boolean isSaledOut) {
		this.isSaledOut = isSaledOut;
	}

	public String getProcessingBarTxt() {
		return processingBarTxt;
	}

	public void setProcessingBarTxt(String processingBarTxt) {
		this.processingBarTxt = processingBarTxt;
	}

	public String getProcessingBarDesc() {
		return processingBarDesc;
	}

	public void setProcessingBarDesc(String processingBarDesc) {
		this.processingBarDesc = processingBarDesc;
	}

	public int getCurCount() {
		return curCount;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	public int getConditionCount() {
		return conditionCount;
	}

	public void setConditionCount(int conditionCount) {
		this.conditionCount = conditionCount;
	}

	public String getCollectRuleTitle() {
		return collectRuleTitle;
	}

	public void setCollectRuleTitle(String collectRuleTitle) {
		this.collectRuleTitle = collectRuleTitle;
	}

	public String getCollectRuleUrl() {
		return collectRuleUrl;
	}

	public void setCollectRuleUrl(String collectRuleUrl) {
		this.collectRuleUrl = collectRuleUrl;
	}

	public String getCollectRuleImageLink() {
		return collectRuleImageLink;
	}

	public void setCollectRuleImageLink(String collectRuleImageLink) {
		this.collectRuleImageLink = collectRuleImageLink;
	}
}
