/*
 * Holds an expression as a binary tree: each node has a type and string operands or nested left
 * and right expressions.
 */
package com.taobao.weapp.data.dataobject;

import com.taobao.weapp.utils.LogUtils;

import java.io.Serializable;

public class WeAppExpressionDO implements Serializable,Cloneable{

	private static final long serialVersionUID = -8108488517625676943L;
    public String type;
    
    public String left;
    public WeAppExpressionDO leftExpression;
    
    public String right;
    public WeAppExpressionDO rightExpression;
    
    @Override
	public WeAppExpressionDO clone() {
    	WeAppExpressionDO wac = null;
		try {
			wac = (WeAppExpressionDO)super.clone();
			if (leftExpression != null) {
				wac.leftExpression = leftExpression.clone();
			}
			if (rightExpression != null) {
				wac.rightExpression = rightExpression.clone();
			}
			
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return wac;
	}
}
