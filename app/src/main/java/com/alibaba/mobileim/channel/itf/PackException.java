/*
 * Checked exception that carries an integer error code next to its message; the code-only
 * constructor uses "unknown" as the message.
 */
package com.alibaba.mobileim.channel.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PackException extends Exception 
{

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 and can be changed after construction with setErrcode.
	 */
	private int	errcode_ = 0;

	static {
		ReportUtil.addClassCallTime(-136357138);
	}

	public PackException(int errcode, String message)
	{
		super(message);
		errcode_ = errcode;
	}

	public PackException(int errcode) 
	{
		this(errcode, "unknown");
	}

	public int getErrcode() 
	{
		return errcode_;
	}

	public void setErrcode(int errcode) 
	{
		this.errcode_ = errcode;
	}

}
