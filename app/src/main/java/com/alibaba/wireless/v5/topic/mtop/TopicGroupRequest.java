/*
 * Describes a getTopicGroup request as an MTOP data object: an API name, a version and two flags,
 * each exposed through a getter and setter. Both flags are off by default, and nothing is checked
 * when a value is set.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TopicGroupRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.1688.topicGroupService.getTopicGroup";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;
	
	private boolean NEED_SESSION = false;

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
