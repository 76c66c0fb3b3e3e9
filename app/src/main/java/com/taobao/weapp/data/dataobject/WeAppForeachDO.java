/*
 * Describes a foreach: the array expression, start, end and step strings, and the component
 * template to repeat.
 */
package com.taobao.weapp.data.dataobject;

import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;

public class WeAppForeachDO implements WeAppCloneable,Serializable {

	private static final long serialVersionUID = -9210317539436133772L;

	public String array;

    public String start;

    public String end;

    public String step;

    public WeAppComponentDO template;


	@Override
	public WeAppForeachDO clone() {
		WeAppForeachDO waf = null;
		try {
			waf = (WeAppForeachDO)super.clone();
			if (template != null) {
				waf.template = template.clone();
			}
		} catch (CloneNotSupportedException e) {
		}
		return waf;
	}
}
