/*
 * Holds public mutable fields for a page, version range, phone and jump target, with no methods or
 * checks.
 */
package com.alibaba.wireless.v5.score;

public class ScoreParam {
	public String action;
	/** 页面名(activity名) */
	public String pageName;
	public String calzzName;
	/** 评价的最小版本 */
	public String miniVers;
	/** 评价的最大版本 */
	public String maxVers;
	/** 手机型号 */
	public String mobileModel;
	/** 手机品牌 */
	public String mobileBrand;
	
	/**跳转信息*/
	public int jumpType;
	public String jumpURI;
}
