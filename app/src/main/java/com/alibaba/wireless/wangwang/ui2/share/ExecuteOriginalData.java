/*
 * Serializable holder sent through Intent extras to the callback. It carries either a chat Message
 * to forward or an H5 red-package model to build a new message from.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 执行回调时传递的原始数据。
 */
public class ExecuteOriginalData implements Serializable{
	public Message model;
	public H5RedPackageModel h5RedPackageModel;

	static {
		ReportUtil.addClassCallTime(310764214);
		ReportUtil.addClassCallTime(1028243835);
	}
}
