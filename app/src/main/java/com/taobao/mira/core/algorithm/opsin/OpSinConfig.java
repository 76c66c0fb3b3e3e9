/*
 * Serializable settings bean whose public fields are all Strings.
 */
package com.taobao.mira.core.algorithm.opsin;

import java.io.Serializable;

public class OpSinConfig implements Serializable {
	/** 算法唯一标识 **/
	public String modelKey;
	/** 算法类型 **/
	public String type;
	/** 间隔时长 **/
	public String frameRate;
	
}
