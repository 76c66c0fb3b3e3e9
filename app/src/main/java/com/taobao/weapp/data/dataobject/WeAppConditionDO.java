/*
 * Describes one condition node: string operands left and right or nested leftCondition and
 * rightCondition subtrees, an executionType that decides whether evaluation stops after it, and
 * the events and bindings tied to it. lastExeResult caches the latest boolean outcome through
 * setExecteFlag and stays NONE until the first call.
 */
package com.taobao.weapp.data.dataobject;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WeAppConditionDO implements WeAppCloneable, Serializable {
	private static final long serialVersionUID = -8108488517625676943L;

	public static enum ExecuteFlag {
		NONE, TRUE, FALSE
	}

	public String type;
	
    /*
     * 类型：0： 执行，无论true or false 都break 1： 仅当执行（true）时，break 2：
     * 不break  3: 仅当不执行（false）时计算其他条件，false的时候会执行其他未执行的条件
     */
    public int executionType;
    

    /*
     * 左节点，eg： $_data.isLoading
     */

    public String left;
    public WeAppConditionDO leftCondition;
   
    /*
     * 右监节点，eg： true or false
     */
    public String right;
    public WeAppConditionDO rightCondition;
    public ArrayList<WeAppEventDO> events;
    public HashMap<String, Object> styleBinding;
    public HashMap<String, Object> dataBinding;

    public ExecuteFlag lastExeResult = ExecuteFlag.NONE;
    
    /**
     * True only for executionType 0; the annotation keeps fastjson from treating it as a JSON
     * property.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isBreak(){
    	return executionType == 0;
    }
    
    @Override
	public WeAppConditionDO clone() {
    	WeAppConditionDO wac = null;
		try {
			wac = (WeAppConditionDO)super.clone();
			if (leftCondition != null) {
				wac.leftCondition = leftCondition.clone();
			}
			if (rightCondition != null) {
				wac.rightCondition = rightCondition.clone();
			}
			if (events != null) {
				wac.events = (ArrayList<WeAppEventDO>)events.clone();
			}
			if(dataBinding != null){
				wac.dataBinding = (HashMap<String, Object>)dataBinding.clone();
			}
			if(styleBinding != null){
				wac.styleBinding = (HashMap<String, Object>)styleBinding.clone();
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return wac;
	}


    /**
     * cache true/false result
     * @param result
     */
	public void setExecteFlag(boolean result) {
		if (result) {
			lastExeResult = ExecuteFlag.TRUE;
		} else {
			lastExeResult = ExecuteFlag.FALSE;
		}
	}
}
