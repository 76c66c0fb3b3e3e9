/*
 * Marks a map of data binding entries, with typed getters.
 */
package com.taobao.weapp.data.dataobject;

public class WeAppDataBindingDO extends WeAppBaseMapDO {

	private static final long serialVersionUID = -2241931594230405475L;
	
	@Override
	public WeAppDataBindingDO clone() {
		return (WeAppDataBindingDO)super.clone();
	}

}
