/*
 * Serializable query holding a bizType and a subType string. Nothing in this class sets or reads
 * them.
 */
package com.taobao.taopai.business.request.faceswap;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TopicResourceQuery implements Serializable {
	public String bizType;
	public String subType;

	static {
		Dog.watch(144, "com.taobao.android:taopai_lab");
	}
}
