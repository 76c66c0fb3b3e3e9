/*
 * Holds a name fixed at construction plus a parameter map that stays null until setParams assigns
 * one.
 */
package app.data2;

import java.util.HashMap;
import java.util.Map;

public final class BindingHolder {

	/** 名称 */
	public final String name;
	/** 参数 */
	public Map<String, Object> params;

	public BindingHolder(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final Map<String, Object> getParams() {
		return this.params;
	}

	public final void setParams(HashMap params) {
		this.params = params;
	}

}
