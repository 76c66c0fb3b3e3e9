/*
 * Describes one favorited entry in a query response: when it was favorited and last updated on the
 * server, its content type and id, a collected count, a validity flag, and a nested
 * QueryFavoriteCompanyResViewModel with the seller details shown for it. Items of this type fill
 * the modelList of QueryFavoriteCompanyResModel. Each getter and setter first checks
 * InstrumentAPI.support for its own key against the static $surgeonFlag handler. When the key is
 * supported, it returns whatever surgeon$dispatch yields, or returns right after dispatching for a
 * setter. Only otherwise does it touch the field.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用来展示的数据
 */
public class QueryFavoriteCompanyResItemModel  implements IMTOPDataObject{

	private Date gmtCreate;//收藏时间
	private Date gmtModified;//后端更新时间

	private String contentType;//消息类型
	/**
	 * Boxed Long, so it stays null when no id was set, and unboxing it to long without a check
	 * throws NullPointerException.
	 */
	private Long contentId;//商家ID

	/**
	 * These primitive fields hold 0 and false until set, so an unset value cannot be told apart
	 * from a real zero or false.
	 */
	private int collectedCount;
	private boolean valid;
	/**
	 * May be null, and callers reach the company name, ids and latest offers through it, so check
	 * it before chaining getters.
	 */
	private QueryFavoriteCompanyResViewModel model;

	public int getCollectedCount() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return ((Integer)surgeon.surgeon$dispatch("5", new java.lang.Object[]{this})).intValue();
		}
		return collectedCount;
	}

	public Long getContentId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Long)surgeon.surgeon$dispatch("3", new java.lang.Object[]{this});
		}
		return contentId;
	}

	public String getContentType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (java.lang.String)surgeon.surgeon$dispatch("1", new java.lang.Object[]{this});
		}
		return contentType;
	}

	public Date getGmtCreate() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (java.util.Date)surgeon.surgeon$dispatch("7", new java.lang.Object[]{this});
		}
		// Returns the stored Date itself rather than a copy, so changing it through the returned
		// reference also changes this item.
		return gmtCreate;
	}

	public Date getGmtModified() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (java.util.Date)surgeon.surgeon$dispatch("9", new java.lang.Object[]{this});
		}
		return gmtModified;
	}

	public QueryFavoriteCompanyResViewModel getModel() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (com.alibaba.wireless.favorite.supplier.mtop.QueryFavoriteCompanyResViewModel)surgeon.surgeon$dispatch("11", new java.lang.Object[]{this});
		}
		return model;
	}

	public boolean isValid() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			// The dispatched Boolean is unboxed here, so a null result from the handler would
			// throw NullPointerException.
			return ((Boolean)surgeon.surgeon$dispatch("13", new java.lang.Object[]{this})).booleanValue();
		}
		return valid;
	}

	public void setCollectedCount(int collectedCount) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			// The int is autoboxed to Integer inside the argument array before it is dispatched.
			surgeon.surgeon$dispatch("6", new java.lang.Object[]{this,collectedCount});
			return;
		}
		this.collectedCount = collectedCount;
	}

	public void setContentId(Long contentId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new java.lang.Object[]{this,contentId});
			return;
		}
		this.contentId = contentId;
	}

	public void setContentType(String contentType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new java.lang.Object[]{this,contentType});
			return;
		}
		this.contentType = contentType;
	}

	public void setGmtCreate(Date gmtCreate) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new java.lang.Object[]{this,gmtCreate});
			return;
		}
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModified(Date gmtModified) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new java.lang.Object[]{this,gmtModified});
			return;
		}
		this.gmtModified = gmtModified;
	}

	public void setModel(QueryFavoriteCompanyResViewModel model) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new java.lang.Object[]{this,model});
			return;
		}
		this.model = model;
	}

	public void setValid(boolean valid) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new java.lang.Object[]{this,valid});
			return;
		}
		this.valid = valid;
	}
	private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
}
