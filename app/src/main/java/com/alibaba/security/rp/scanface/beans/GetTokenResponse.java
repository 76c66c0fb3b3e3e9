/*
 * Plain data holder with four public string fields for a token reply.
 */
package com.alibaba.security.rp.scanface.beans;

public class GetTokenResponse {

	public String retCode;

	public String expire;

	public String url;

	public String verifyToken;
}
