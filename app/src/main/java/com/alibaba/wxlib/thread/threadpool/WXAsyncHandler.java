/*
 * Runs work off the calling thread by handing it to a WXFixedThreadPool created in the
 * constructor. sendMessage wraps a Message in a task that calls the subclass's handleMessage on a
 * pool thread, and post submits a Runnable as is. With the one-argument constructor the pool has a
 * single thread, so submitted work runs one task at a time in submission order.
 */
package com.alibaba.wxlib.thread.threadpool;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 工具类，用以在异步线程中执行一些耗时操作，有效的减少对主线程帧率的影响。
 *
 */
public abstract class WXAsyncHandler {

    protected WXExecutor mExecutor;

    static {
        ReportUtil.addClassCallTime(538393599);
    }

    /**
     * 构造方法
     */
    public WXAsyncHandler(String threadName) {
    	// A null or empty name falls back to "wxsdk-async-", which the pool's thread factory maps
    	// to its own traffic-stats tag.
    	String newName = "wxsdk-async-";
		if (!TextUtils.isEmpty(threadName)) {
			newName = threadName;
		}
    	mExecutor = new WXFixedThreadPool(newName);
    }

    public WXAsyncHandler(String threadName, int coreSize) {
    	String newName = "wxsdk-async-";
		if (!TextUtils.isEmpty(threadName)) {
			newName = threadName;
		}
    	mExecutor = new WXFixedThreadPool(newName, coreSize);
    }


	/**
	 * 从消息池中取一个空的对象
	 *
	 * @param what when parameter
	 * @return message
	 */
    public final Message obtainMessage(int what) {
    	// The null target means the message only carries data; sendMessage delivers it to
    	// handleMessage rather than to an Android Handler.
    	return Message.obtain(null, what);
    }

    /**
	 * 从消息池中取一个空的对象
	 * @return message
	 */
    public final Message obtainMessage() {
		return obtainMessage(0);
	}

    /**
     * 发送一个消息对象
     * @param msg message
     */
    public final void sendMessage(final Message msg) {
    	mExecutor.execute(new Runnable() {
    		@Override
    		public void run() {
    			// This runs on a pool thread, not on the thread that called sendMessage.
    			handleMessage(msg);
    		}
    	});
    }

	/**
	 * 执行一个Runnable
	 * @param runnable runnable
	 */
	public final void post(Runnable runnable) {
		mExecutor.execute(runnable);
	}

    /**
     * 处理消息的具体逻辑，子类需要实现此方法
     * @param msg message
     */
    public abstract void handleMessage(Message msg);

}
