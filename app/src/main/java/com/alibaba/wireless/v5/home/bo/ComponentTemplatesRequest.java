/*
 * Request object for component templates; templateIds stays null unless
 * CrossUIBO.getComponentTemplates gets types to comma-join.
 */
package com.alibaba.wireless.v5.home.bo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentTemplatesRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.ali.smartui.getComponentTemplates";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public String templateIds = null;

}
