/*
 * Three public string fields describing a task error: code, subcode, info.
 */
package com.taobao.mira.core.adapter.uploader;

public class MiraTaskError {
	/**
	 * 错误码
	 */
	public String code;

	/**
	 * 子类错误码
	 */
	public String subcode;

	/**
	 * 附加错误信息
	 */
	public String info;
}
