/*
 * Holds one favorite-company entry as a plain data object marked IMTOPDataObject, with a getter
 * and setter for each field and no logic of its own. It keeps type and id, a count, create and
 * modify dates, a nested view model and a validity flag.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.wireless.favorite.supplier.mtop.QueryFavoriteCompanyResViewModel;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One favorite company entry; contentId is boxed and may be null.
 */
public class QueryFavoriteCompanyResItemModel implements IMTOPDataObject {

	/**
	 * This is a free-form string with no check against the content-type constants.
	 */
	private String contentType;
	private Long contentId;
	/**
	 * Unboxed, so a missing count reads as 0.
	 */
	private int collectedCount;
	/**
	 * Both dates stay null until a setter assigns them, since reference fields default to null.
	 */
	private Date gmtCreate;
	private Date gmtModified;
	/**
	 * The nested model is null until it is set, so read it with a null check.
	 */
	private QueryFavoriteCompanyResViewModel model;
	/**
	 * Unboxed, so a missing value reads as false.
	 */
	private boolean valid;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public int getCollectedCount() {
		return collectedCount;
	}

	public void setCollectedCount(int collectedCount) {
		this.collectedCount = collectedCount;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public Date getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(Date gmtModified) {
		this.gmtModified = gmtModified;
	}

	public QueryFavoriteCompanyResViewModel getModel() {
		return model;
	}

	public void setModel(QueryFavoriteCompanyResViewModel model) {
		this.model = model;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
