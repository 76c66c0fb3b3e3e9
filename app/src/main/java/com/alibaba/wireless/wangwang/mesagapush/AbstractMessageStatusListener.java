/*
 * Forwards each onReceive and onRead call to the thread that created the listener by posting it to
 * a Handler, where the subclass's doReceive or doRead then runs.
 */
package com.alibaba.wireless.wangwang.mesagapush;

import android.os.Handler;

import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister.MessageStatus;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister.MessageStatusListener;

/**
 * Description: 将消息回调切换到创建者所在线程执行
 */
public abstract class AbstractMessageStatusListener implements MessageStatusListener {
	private Handler mHandler;
	/**
	 * Handler() binds to the current thread's Looper, so instances must be built on a thread that
	 * has one, such as the main thread.
	 */
	protected AbstractMessageStatusListener() {
		mHandler = new Handler();
	}
	
	@Override
	public void onReceive(final MessageStatus status, final int bizType) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// 子类重写执行其方法
				doReceive(status, bizType);
			}
		});
	}

	@Override
	public void onRead(final MessageStatus status, final int bizType) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// 子类重写执行其方法
				doRead(status, bizType);
			}
		});
	}
	
	protected abstract void doReceive(MessageStatus status, int bizType);
	protected abstract void doRead(MessageStatus status, int bizType);

}
