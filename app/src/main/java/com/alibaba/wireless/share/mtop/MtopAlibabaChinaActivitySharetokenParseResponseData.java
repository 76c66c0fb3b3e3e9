/*
 * Holds what a share-token parse response carries for display as an mtop data object: dialog texts
 * and icon, button labels and a link, picture data, a source, a BackData object and an origin URL.
 * Every accessor first looks up its own key on the static $surgeonFlag. When InstrumentAPI.support
 * accepts it, the call goes to surgeon$dispatch with this and any argument, and the field is
 * skipped. Keys do not follow declaration order, so a handler must be matched by key, not by
 * position.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.BackData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChinaActivitySharetokenParseResponseData implements IMTOPDataObject {
	private static transient ISurgeon $surgeonFlag;

	private String title;
	private String content;
	private String iconLink;

	private String leftBtnText;
	private String rightBtnText;

	private String rightBtnLink;
	
	private String picUrl;
	/**
	 * A primitive, so it reads false until set; its accessors are named isPicToken and
	 * setPicToken.
	 */
	private boolean isPicToken;
	private String source;
	
	/**
	 * Stored by reference as given, so changes a caller makes to the object after setBackData show
	 * through getBackData.
	 */
	private BackData backData;
	
	private String originUrl;

	/**
	 * Keys "3" and "4" belong to title even though its accessors come first; content, declared
	 * after it, holds "1" and "2".
	 */
	public String getTitle() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return title;
	}

	public void setTitle(String title) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, title});
			return;
		}
		this.title = title;
	}

	public String getContent() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return content;
	}

	public void setContent(String content) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, content});
			return;
		}
		this.content = content;
	}

	public String getIconLink() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
		}
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, iconLink});
			return;
		}
		this.iconLink = iconLink;
	}
	
	/**
	 * The button setters come before their getters; leftBtnText sets with key "14" and gets with
	 * "13", the setter one above the getter as in most pairs here.
	 */
	public void setLeftBtnText(String leftBtnText) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, leftBtnText});
			return;
		}
		this.leftBtnText = leftBtnText;
	}

	public String getLeftBtnText() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return leftBtnText;
	}

	public void setRightBtnText(String rightBtnText) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, rightBtnText});
			return;
		}
		this.rightBtnText = rightBtnText;
	}

	public String getRightBtnText() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return rightBtnText;
	}

	public void setRightBtnLink(String rightBtnLink) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, rightBtnLink});
			return;
		}
		this.rightBtnLink = rightBtnLink;
	}

	public String getRightBtnLink() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
		}
		return rightBtnLink;
	}

	public String getPicUrl() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, picUrl});
			return;
		}
		this.picUrl = picUrl;
	}

	public boolean isPicToken() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			// The dispatch result is cast to Boolean and unboxed to the primitive return value.
			return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
		}
		return isPicToken;
	}

	public void setPicToken(boolean isPicToken) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			// The boolean argument is autoboxed into the Object[] passed to dispatch.
			surgeon.surgeon$dispatch("18", new Object[]{this, isPicToken});
			return;
		}
		this.isPicToken = isPicToken;
	}

	public String getSource() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
		}
		return source;
	}

	public void setSource(String source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[]{this, source});
			return;
		}
		this.source = source;
	}


	public BackData getBackData() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			return (BackData) surgeon.surgeon$dispatch("19", new Object[]{this});
		}
		return backData;
	}

	/**
	 * The setter uses key "22" rather than "20", which getOriginUrl holds, so the BackData pair's
	 * keys are "19" and "22".
	 */
	public void setBackData(BackData backData) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "22")) {
			surgeon.surgeon$dispatch("22", new Object[]{this, backData});
			return;
		}
		this.backData = backData;
	}
	
	/**
	 * originUrl takes keys "20" and "21", between the BackData getter's "19" and its setter's
	 * "22".
	 */
	public String getOriginUrl() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "20")) {
			return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
		}
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "21")) {
			surgeon.surgeon$dispatch("21", new Object[]{this, originUrl});
			return;
		}
		this.originUrl = originUrl;
	}
}
