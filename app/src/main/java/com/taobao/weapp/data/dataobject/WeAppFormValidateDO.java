/*
 * Holds one validation rule: its type, an expression to check and a message.
 */
package com.taobao.weapp.data.dataobject;

import java.io.Serializable;

public class WeAppFormValidateDO implements Serializable {

	private static final long serialVersionUID = 4015495174762397424L;

	public String type;

    public String expression;

    public String msg;

}
