/*
 * Describes one form parameter: its key and real key, value, type, the view it comes from, a
 * source and its validation rules.
 */
package com.taobao.weapp.data.dataobject;

import com.taobao.weapp.form.param.WeAppFormParamType;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppCloneable;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.List;

public class WeAppFormParamDO implements WeAppCloneable, Serializable {

	private static final long serialVersionUID = -6480530579702870827L;

	public String     key;

	public String     realKey;

	public Object     value;

	/**
	 * Defaults to the name of the string parameter type.
	 */
	public String     type = WeAppFormParamType.string.getName();
	
	public String     viewId;
	
	public String     source;
	
	public List<WeAppFormValidateDO> validates;

	@Override
	public WeAppFormParamDO clone(){
		WeAppFormParamDO wafpdo = null;
		try {
			wafpdo = (WeAppFormParamDO)super.clone();
		} catch (CloneNotSupportedException e) {
			if(ConfigUtils.isApkDebugable()){
				WeAppLogUtils.print("clone weapp form do exception");
				WeAppLogUtils.printStackTrace(e);
			}
		}
		
		return wafpdo;
	}
}
