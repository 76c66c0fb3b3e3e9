/*
 * Request object for adding a category to the browse history, sent through AliApiProxy by
 * CategoryBO.addCategoryHistory. Besides the API name, version and ecode/session flags it carries
 * a fixed type of category, an optional userId, the local device id and the category id as
 * objectId; CategoryBO sets userId only when the given value is non-empty.
 */
package com.alibaba.wireless.v5.category.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCategoryHistoryRequest implements IMTOPDataObject {
	//mtop名称，一般以mtop开头
	private String API_NAME = "mtop.ali.history.addBrowseHistory"; 
	//mtop版本号
	private String VERSION = "1.0"; 
	//是否需要ecode，默认不需要
	private boolean NEED_ECODE = false;
	//是否需要session，默认不需要
	private boolean NEED_SESSION = false;
	//类型--固定值：category
	public String type = "category";
    //用户id
	public String userId;
    //设备id
	public String deviceId;
    //分类ID
    public String objectId;

	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
}
