/*
 * Holds one promotion as delivered in GetPromotionListResponseData.result.
 * FuturePromotionListAdapter reads its fields to fill a list row and to build the reminder key. It
 * is also Serializable, so an instance can be stored or passed as a single value.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import java.io.Serializable;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionData implements Serializable, IMTOPDataObject {

	/**
	 * Fixed so that instances serialized earlier can still be read after fields are added, as long
	 * as the changes stay compatible.
	 */
	private static final long serialVersionUID = -5648900231311975852L;

	/**
	 * Together with both online times, the id forms the reminder key in
	 * FuturePromotionListAdapter.generateKey, so changing any of the three orphans a stored
	 * reminder flag.
	 */
	private Long id;

	private String name;

	private String subject;

	/**
	 * The adapter reads both online times without a null check, in formatTime and generateKey, so
	 * rows need them set.
	 */
	private Date gmtOnlineBegin;

	private Date gmtOnlineEnd;

	private String wirlessBannerUrl;

	private String promotionWords;

	private String wirelessUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getGmtOnlineBegin() {
		return gmtOnlineBegin;
	}

	public void setGmtOnlineBegin(Date gmtOnlineBegin) {
		this.gmtOnlineBegin = gmtOnlineBegin;
	}

	public Date getGmtOnlineEnd() {
		return gmtOnlineEnd;
	}

	public void setGmtOnlineEnd(Date gmtOnlineEnd) {
		this.gmtOnlineEnd = gmtOnlineEnd;
	}

	public String getWirlessBannerUrl() {
		return wirlessBannerUrl;
	}

	public void setWirlessBannerUrl(String wirlessBannerUrl) {
		this.wirlessBannerUrl = wirlessBannerUrl;
	}

	public String getPromotionWords() {
		return promotionWords;
	}

	public void setPromotionWords(String promotionWords) {
		this.promotionWords = promotionWords;
	}

	public String getWirelessUrl() {
		return wirelessUrl;
	}

	public void setWirelessUrl(String wirelessUrl) {
		this.wirelessUrl = wirelessUrl;
	}

}
