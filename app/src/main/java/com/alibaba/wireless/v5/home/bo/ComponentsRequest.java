/*
 * Request object for components; CrossUIBO.getComponents sets ids to a JSON array string of the
 * given list.
 */
package com.alibaba.wireless.v5.home.bo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.ali.smartui.getComponents";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String ids = null;

}
