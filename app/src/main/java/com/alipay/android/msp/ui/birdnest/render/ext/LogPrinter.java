/*
 * Adapts LogFactory.ILogPrinter to LogUtil through one lazily created shared instance, forwarding
 * tagged messages and throwables to LogUtil's recorder and stack-trace printer.
 */
package com.alipay.android.msp.ui.birdnest.render.ext;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.msp.utils.LogUtil;

public class LogPrinter implements LogFactory.ILogPrinter {

	private static LogPrinter mPrinter;

	static {
		Dog.watch(160, "com.alipay.android.phone.wallet:safepaybase");
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	public static LogPrinter getInstance(){
		if(mPrinter==null){
			mPrinter = new LogPrinter();
		}
		return mPrinter;
	}

	private LogPrinter(){

	}

	@Override
	public void print(String tag, String msg) {
		// Every message is recorded at the fixed level 2, whatever the tag.
		LogUtil.record(2, tag, msg);
	}

	@Override
	public void print(Throwable e) {
		LogUtil.printExceptionStackTrace(e);
	}

}
