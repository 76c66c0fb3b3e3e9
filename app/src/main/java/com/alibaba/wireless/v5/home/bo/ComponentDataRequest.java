/*
 * Request object for component data; CrossUIBO.getComponentData fills pageId, componentIds and
 * param before sending it.
 */
package com.alibaba.wireless.v5.home.bo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentDataRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.ali.smartui.getComponentData";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public String param = null;
	public String pageId = null;
	public String componentIds = null;

}
