/*
 * One returned module: its name, view text (passed to query listeners) and verify token.
 */
package com.taobao.weapp.component.library;

import java.io.Serializable;

public class WeAppModuleUpdateDO implements Serializable {
	private static final long serialVersionUID = -7990680188950569369L;
	
	public String name;
	public String view;
	public String verify;
}
