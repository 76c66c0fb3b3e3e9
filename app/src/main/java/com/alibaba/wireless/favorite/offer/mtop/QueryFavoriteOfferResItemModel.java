package com.alibaba.wireless.favorite.offer.mtop;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One favorited entry in a query page; contentType and contentId identify the favorited item, and
 * model carries its display data.
 */
public class QueryFavoriteOfferResItemModel implements IMTOPDataObject {

	private String contentType;
	private Long contentId;
	/**
	 * May be null when the response has no view data, so callers should check before reading offer
	 * fields.
	 */
	private QueryFavoriteOfferResViewModel model;
	/**
	 * Primitive, so an absent value reads as 0 rather than null.
	 */
	private int collectedCount;
	/**
	 * offer is valid or not
	 */
	private boolean valid;
	private Date gmtCreate;
	private Date gmtModified;

	/**
	 * collected count
	 * 
	 * @return
	 */
	public int getCollectedCount() {
		return collectedCount;
	}

	public Long getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * gmt create date
	 * 
	 * @return
	 */
	public Date getGmtCreate() {
		return gmtCreate;
	}

	/**
	 * gmt modified date
	 * 
	 * @return
	 */

	public Date getGmtModified() {
		return gmtModified;
	}

	public QueryFavoriteOfferResViewModel getModel() {
		return model;
	}

	/**
	 * 商品是否在架
	 * 
	 * @return
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * collected count
	 * 
	 * @param collectedCount
	 */
	public void setCollectedCount(int collectedCount) {
		this.collectedCount = collectedCount;
	}

	/**
	 * @param contentId
	 */
	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	/**
	 * @param contentType
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * gmt create date
	 * 
	 * @param gmtCreate
	 */
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	/**
	 * gmt modified date
	 * 
	 * @param gmtModified
	 */
	public void setGmtModified(Date gmtModified) {
		this.gmtModified = gmtModified;
	}

	/**
	 * @param model
	 */
	public void setModel(QueryFavoriteOfferResViewModel model) {
		this.model = model;
	}

	/**
	 * 商品是否在架
	 * 
	 * @param valid
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
