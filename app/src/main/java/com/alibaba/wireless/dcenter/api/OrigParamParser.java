/*
 * Parser that ignores the parameter name and returns the whole source.
 */
package com.alibaba.wireless.dcenter.api;

public class OrigParamParser implements IDParamParser{

	@Override
	public Object parse(String param,Object source) {
		return source;
	}


}
