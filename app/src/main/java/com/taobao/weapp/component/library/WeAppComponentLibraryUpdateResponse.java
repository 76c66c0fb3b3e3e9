/*
 * Parsed reply of a library update or module query: page flags, a verify token and the returned
 * modules.
 */
package com.taobao.weapp.component.library;

import java.io.Serializable;
import java.util.List;

public class WeAppComponentLibraryUpdateResponse implements Serializable {
	private static final long serialVersionUID = -7990680188950569369L;
	
	public boolean isFinalPage;
	public boolean clientModuleLibExpired;
	public String verify;
	public List<WeAppModuleUpdateDO> modules;
}
