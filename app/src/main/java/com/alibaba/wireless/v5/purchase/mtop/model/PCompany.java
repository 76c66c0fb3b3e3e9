/*
 * Holds supplier data read from the network layer, with helpers for its tags and promotion texts.
 * getTag and getPromotionInfo need the lists to exist, so callers check hasTag or hasPromotion
 * first.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import com.alibaba.wireless.v5.repid.mtop.model.PurchMemberTxtTag;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCompany implements IMTOPDataObject {
	public String loginId;
	public String companyName;
	public String userId;
	public String memberId;
	public String memberLevel;
	public boolean isPicAuth;
	public boolean isPriceAuth;
	public Map<String, PMixRule> mixConfig;
	public long mixNumber;
	public long mixAmount;
	public List<String> promotionTemplates;
	public List<PurchMemberTxtTag> memberTxtTagList;
	public List<PTag> tagList;
	
	/**
	 * False unless set by other code.
	 */
	public boolean isShowVolume = false;

	public boolean hasTag() {
		return tagList != null && tagList.size() > 0;
	}

	public PTag getTag(int index) {
		// No bounds check; index must be below tagList.size().
		return tagList.get(index);
	}

	public boolean hasPromotion() {
		return promotionTemplates != null && promotionTemplates.size() > 0;
	}

	/**
	 * Joins templates with newlines, e.g. ["A","B"] gives "A\nB" and an empty list gives ""; a
	 * null list fails.
	 */
	public String getPromotionInfo() {
		StringBuilder sb = new StringBuilder();
		for (String promotionTemplate : promotionTemplates) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(promotionTemplate);
		}
		return sb.toString();
	}
}
