/*
 * Refers to a listener by its id string and supports cloning.
 */
package com.taobao.weapp.data.dataobject;

import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;

public class WeAppListenerDO implements WeAppCloneable, Serializable {

	private static final long serialVersionUID = -4250002371832411991L;
	public String id;
    
    @Override
    public Object clone() throws CloneNotSupportedException {
    	WeAppListenerDO wae = null;
		try {
			wae = (WeAppListenerDO)super.clone();
			if (id != null) {
				wae.id = id;
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return wae;
	}
}
