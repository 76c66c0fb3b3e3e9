/*
 * Holds paging API settings as map entries plus a parsed expression.
 */
package com.taobao.weapp.data.dataobject;

public class WeAppPagingApiDO extends WeAppBaseMapDO {
	private static final long serialVersionUID = -2241931594230405475L;
	public WeAppExpressionDO expressionValue;

	@Override
	public WeAppPagingApiDO clone() {
		return (WeAppPagingApiDO) super.clone();

	}

}
