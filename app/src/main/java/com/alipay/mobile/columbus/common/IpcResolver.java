/*
 * Static holder for IPC state: the current Messenger and a message callback, both replaced by
 * their setters. The proxy, registration and send methods do nothing in this class, and
 * getIpcProxy returns null, so callers must handle a null proxy.
 */
package com.alipay.mobile.columbus.common;

import android.os.Message;
import android.os.Messenger;

/**
 * IPC 适配类
 */
public class IpcResolver {

	private static final String TAG = "IpcResolver";

	/**
	 * Shared static reference: each updateMessenger call replaces it for every caller of
	 * getMessenger.
	 */
	private static Messenger mMessenger;

	private static IpcMsgCallback sIpcMsgCallback;

	/**
	 * 更新Messenger
	 */
	public static void updateMessenger(Messenger messenger) {
		LogUtil.info(TAG, "updateMessenger" + messenger);
		// The log line records the new Messenger before the old one is replaced; null is accepted
		// and clears it.
		mMessenger = messenger;
	}

	/**
	 * 获取当前保存的Messenger
	 */
	public static Messenger getMessenger() {
		return mMessenger;
	}

	public static void setIpcMsgCallback(IpcMsgCallback ipcMsgCallback) {
		 sIpcMsgCallback = ipcMsgCallback;
	}

	/**
	 * 将接口交给IPC代理
	 */
	public static <T> T getIpcProxy(Class<T> proxyInterface) {
		// Always null here, whatever interface is asked for.
		return null;
	}

	/**
	 * 注册IPC通讯客户端
	 */
	public static void registerIpcMsgClient() {

	}

	/**
	 * 注册IPC通讯服务端
	 */
	public static void registerIpcMsgServer() {

	}

	/**
	 * 发送延迟数据到客户端
	 */
	public static void reply(Messenger messenger, String action, Message data) {

	}

	public static void sendMessageToServer(int coordinationMessageCode) {

	}

	/**
	 * 服务器信息回调
	 */
	public interface IpcMsgCallback {
		//服务器收到的信息
		void handleMessage(Message msg);
	}
}
