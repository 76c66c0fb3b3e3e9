/*
 * Decides how many columns a banner row shows. The declared displayType is kept when it matches
 * the tag count; otherwise a column count is derived from how many tags there are.
 */
package com.alibaba.wireless.v5.huopin.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinBannerColumn implements Serializable,IMTOPDataObject {

	public static final int COLUMN_NONE = 0;
	public static final int COLUMN_1 = 1;
	public static final int COLUMN_2 = 2;
	public static final int COLUMN_4 = 4;
	public int displayType;
	public List<HuopinFeatureTag> columnTags;
	
	/**
	 * Valid when displayType is nonzero and equals the tag list size, so displayType 3 with 3 tags
	 * is valid and yields 3.
	 */
	public boolean isValid(){
		return displayType != COLUMN_NONE && columnTags != null && displayType == columnTags.size();
	}
	
	/**
	 * 获取正确显示的 column 的个数
	 */
	public int getTargetDisplayType(){
		int realDisplayType = COLUMN_NONE;
		if(isValid()){
			realDisplayType = displayType;
		}else{
			// The fallback rounds the tag count down to 4, 2 or 1: 5 tags give COLUMN_4 and 3 give
			// COLUMN_2. Null or empty tags keep COLUMN_NONE.
			if(columnTags != null && !columnTags.isEmpty()){
				if(columnTags.size() >= 4){
					realDisplayType = COLUMN_4;
				}else if(columnTags.size() >= 2){
					realDisplayType = COLUMN_2;
				}else{
					realDisplayType = COLUMN_1;
				}
			}
		}
		return realDisplayType;
	}
}
