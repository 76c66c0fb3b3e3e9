/*
 * Supplies the current user's id, ecode and session id.
 */
package com.alibaba.wireless.net;

public interface ILoginInfo {
	public String getUserId();
	public String getEcode();
	public String getSid();
}
