/*
 * Describes an event with its type, the actions to run, extra parameters and listener references.
 */
package com.taobao.weapp.data.dataobject;

import com.taobao.weapp.utils.CloneUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppEventDO implements WeAppCloneable, Serializable {

	private static final long serialVersionUID = -8108488517625676943L;

	public String type;
    
    public List<WeAppActionDO> actions;
    public Map<String, Object> param;
    public List<WeAppListenerDO> listeners;
    
    @Override
    public Object clone() throws CloneNotSupportedException {
    	WeAppEventDO wae = null;
		try {
			wae = (WeAppEventDO)super.clone();
			if (type != null) {
				wae.type = type;
			}
			if (actions != null) {
				wae.actions = CloneUtils.cloneList(actions);
			}
			if (param != null) {
				wae.param = (Map<String,Object>)((HashMap<String,Object>)param).clone();
			}
			
			if(null != listeners){
				wae.listeners = CloneUtils.cloneList(listeners);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return wae;
	}
}
