/*
 * Callbacks for an HTTPS result: raw bytes with their charset on success, or an error code and
 * message.
 */
package com.alibaba.wireless.net.https;

public interface HttpsNetResult {
	public void onSuccess(byte[] result,String charSet);
	public void onError(int code,String msg);
}
