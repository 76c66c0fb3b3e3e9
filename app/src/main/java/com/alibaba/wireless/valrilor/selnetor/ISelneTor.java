/*
 * start takes the Application and returns an ISelneTor, so calls can chain from it; finish takes a
 * result code and a message.
 */
package com.alibaba.wireless.valrilor.selnetor;

import android.app.Application;

public interface ISelneTor {
	public ISelneTor start(Application context);

	public void step(String msg);
	public void step(String stage, String msg);

	public void snapshot();

	public void pushSnapshot();

	public void finish(int resultCode, String resultMsg);

	public boolean finished();

	public void publish();
}
