/*
 * Holds the parameters for the mtop call named in its API_NAME field. These are fixed request
 * settings (name, version, the ECODE and session flags) plus share-card fields such as title,
 * content, two button texts and links, an icon link, a start time and an offer id. Every getter
 * and setter first copies the static $surgeonFlag into a local and asks InstrumentAPI.support
 * whether the key string for that method is supported. If so, the call goes to surgeon$dispatch
 * with this and any argument; otherwise the field is read or written directly. No method calls
 * another, so fields can be set in any order.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  API_NAME : mtop.alibaba.china.activity.sharetoken.create
 *  API_VERSION : 3.0
 */
public class MtopAlibabaChinaActivitySharetokenCreateRequest implements IMTOPDataObject {

	/**
	 * API_NAME
	 */
	private String API_NAME = "mtop.alibaba.china.activity.sharetoken.create";

	/**
	 * VERSION
	 */
	private String VERSION = "3.0";

	/**
	 * NEED_ECODE
	 */
	private boolean NEED_ECODE = false;

	/**
	 * NEED_SESSION
	 */
	private boolean NEED_SESSION = false;

	/**
	 * 右侧按钮链接
	 */
	private String rightBtnLink = null;

	/**
	 * 图标链接
	 */
	private String iconLink = null;

	/**
	 * 业务类型
	 */
	private String bizType = null;

	/**
	 * 右侧按钮文案
	 */
	private String rightBtnText = null;

	/**
	 * 左侧按钮文案
	 */
	private String leftBtnText = null;

	/**
	 * 开始时间
	 */
	private long startTime = 0l;

	/**
	 * 来源
	 */
	private String source = null;

	/**
	 * 标题
	 */
	private String title = null;

	/**
	 * 内容
	 */
	private String content = null;

	/**
	 * 左侧按钮链接
	 */
	private String leftBtnLink = null;

	/**
	 * 描述
	 */
	private String desc;

	/**
	 * offerid
	 */
	private String offerId;

	/**
	 * Returns the API name, which starts as the create API string and changes only through
	 * setAPI_NAME. When key "1" is supported, whatever dispatch returns is cast to String and
	 * returned instead of the field, so a result of another type throws ClassCastException.
	 */
	public String getAPI_NAME() {
		// The static is copied into a local so that the support check and the dispatch below use
		// the same reference, even if the static is reassigned between them.
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}

	public String getBizType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return bizType;
	}

	public String getContent() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "25")) {
			return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
		}
		return content;
	}

	/**
	 * desc and offerId have no initializer, but as object fields they still start null, just like
	 * the fields set to null explicitly.
	 */
	public String getDesc() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "30")) {
			return (String) surgeon.surgeon$dispatch("30", new Object[]{this});
		}
		return desc;
	}

	public String getIconLink() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return iconLink;
	}

	public String getLeftBtnLink() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "27")) {
			return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
		}
		return leftBtnLink;
	}

	public String getLeftBtnText() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
		}
		return leftBtnText;
	}

	public String getOfferId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "32")) {
			return (String) surgeon.surgeon$dispatch("32", new Object[]{this});
		}
		return offerId;
	}

	public String getRightBtnLink() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return rightBtnLink;
	}

	public String getRightBtnText() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
		}
		return rightBtnText;
	}

	public String getSource() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "21")) {
			return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
		}
		return source;
	}

	/**
	 * Dispatch returns Object, so a dispatched result must be a Long; it is unboxed with
	 * longValue, and a null result throws NullPointerException. Without dispatch the value is 0
	 * until setStartTime runs.
	 */
	public long getStartTime() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			return ((Long) surgeon.surgeon$dispatch("19", new Object[]{this})).longValue();
		}
		return startTime;
	}

	public String getTitle() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "23")) {
			return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
		}
		return title;
	}

	/**
	 * Starts as "3.0" and is replaced only by setVERSION, which accepts any string, null included.
	 */
	public String getVERSION() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return VERSION;
	}

	/**
	 * Starts false. A dispatched result must be a non-null Boolean, since it is unboxed the same
	 * way as in getStartTime.
	 */
	public boolean isNEED_ECODE() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return NEED_ECODE;
	}

	/**
	 * Defaults to false for this request and stays so unless setNEED_SESSION or a dispatched value
	 * says otherwise.
	 */
	public boolean isNEED_SESSION() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		return NEED_SESSION;
	}

	/**
	 * Every setter has this shape. With dispatch, the argument is placed in an Object array after
	 * this and the field is left untouched; without it, the field is assigned. Exactly one of the
	 * two happens per call, and the value is stored as given with no null or format check.
	 */
	public void setAPI_NAME(String API_NAME) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
		} else {
			this.API_NAME = API_NAME;
		}
	}

	public void setBizType(String bizType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, bizType});
		} else {
			this.bizType = bizType;
		}
	}

	public void setContent(String content) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "26")) {
			surgeon.surgeon$dispatch("26", new Object[]{this, content});
		} else {
			this.content = content;
		}
	}

	public void setDesc(String desc) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "29")) {
			surgeon.surgeon$dispatch("29", new Object[]{this, desc});
		} else {
			this.desc = desc;
		}
	}

	public void setIconLink(String iconLink) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, iconLink});
		} else {
			this.iconLink = iconLink;
		}
	}

	public void setLeftBtnLink(String leftBtnLink) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "28")) {
			surgeon.surgeon$dispatch("28", new Object[]{this, leftBtnLink});
		} else {
			this.leftBtnLink = leftBtnLink;
		}
	}

	public void setLeftBtnText(String leftBtnText) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			surgeon.surgeon$dispatch("18", new Object[]{this, leftBtnText});
		} else {
			this.leftBtnText = leftBtnText;
		}
	}

	/**
	 * The primitive is boxed with Boolean.valueOf because the dispatch arguments travel in an
	 * Object array.
	 */
	public void setNEED_ECODE(boolean NEED_ECODE) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
		} else {
			this.NEED_ECODE = NEED_ECODE;
		}
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
		} else {
			this.NEED_SESSION = NEED_SESSION;
		}
	}

	public void setOfferId(String offerId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "31")) {
			surgeon.surgeon$dispatch("31", new Object[]{this, offerId});
		} else {
			this.offerId = offerId;
		}
	}

	public void setRightBtnLink(String rightBtnLink) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, rightBtnLink});
		} else {
			this.rightBtnLink = rightBtnLink;
		}
	}

	public void setRightBtnText(String rightBtnText) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[]{this, rightBtnText});
		} else {
			this.rightBtnText = rightBtnText;
		}
	}

	public void setSource(String source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "22")) {
			surgeon.surgeon$dispatch("22", new Object[]{this, source});
		} else {
			this.source = source;
		}
	}

	/**
	 * Boxed with Long.valueOf for the same reason as the boolean setters. There is no range check,
	 * so zero or negative values are stored as given.
	 */
	public void setStartTime(long startTime) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "20")) {
			surgeon.surgeon$dispatch("20", new Object[]{this, Long.valueOf(startTime)});
		} else {
			this.startTime = startTime;
		}
	}

	public void setTitle(String title) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "24")) {
			surgeon.surgeon$dispatch("24", new Object[]{this, title});
		} else {
			this.title = title;
		}
	}

	public void setVERSION(String VERSION) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
		} else {
			this.VERSION = VERSION;
		}
	}

	/**
	 * Static, so the one value read here drives the dispatch check for every instance of the
	 * class. Each method passes its own key string, and no two methods in this class share a key.
	 */
	private static transient ISurgeon $surgeonFlag;
}
