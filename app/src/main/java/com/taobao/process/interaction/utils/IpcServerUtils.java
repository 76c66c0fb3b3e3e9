/*
 * Sends Android Message objects from the main process to client processes over IIpcChannel, keyed
 * by a long token. Each send stamps the Bundle with an elapsed-realtime startTime and this class's
 * loader. It then either delivers at once through sendMsg or, when IpcChannelManager has no
 * channel for the token yet, parks the message and its callback in pendingAppMsgs. flushMessages
 * later drains one token's queue, and removeToken discards it. pendingAppMsgs is the only shared
 * state, and every access to it synchronizes on the map itself.
 */
package com.taobao.process.interaction.utils;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.log.PLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcServerUtils {
	public static final String LOG_TAG = ":IpcServer";
	/**
	 * Queued messages per client token, kept in send order; an entry exists only from the first
	 * queued message until flushMessages or removeToken deletes the whole list.
	 */
	private static final Map<Long, List<WrapMsg>> pendingAppMsgs = new HashMap<>();

	/**
	 * Delivers each queued message for token through its current channel, then drops the entry.
	 * Every queued message goes out under the biz "IPC_MAIN_PROCESS", whatever biz it was queued
	 * with. If the channel is still null, sendMsg returns without sending, the list is removed
	 * anyway, and none of those callbacks is called.
	 */
	public static void flushMessages(final long token){
		IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(token);
		List<WrapMsg> msgs;
		// Sending happens while the lock is held, so a concurrent addPendingAppMsgs waits until
		// this token's list is drained and removed, and then starts a new list.
		synchronized (pendingAppMsgs) {
			msgs = pendingAppMsgs.get(token);
			PLogger.d(LOG_TAG, "flushMessages: " + token + " msgSize: " + (msgs == null ? 0 : msgs.size()));
			if(msgs != null){
				for (WrapMsg msg : msgs){
					sendMsg(client, "IPC_MAIN_PROCESS", msg.getMsg(), msg.getCallback());
				}
			}
			pendingAppMsgs.remove(token);
		}

	}

	/**
	 * Forgets the queued messages for token without sending them or calling their callbacks.
	 */
	public static void removeToken(final long token){
		synchronized (pendingAppMsgs) {
			pendingAppMsgs.remove(token);
		}
	}

    /**
     * Messages sent here will be send to other process. This is a interface for the server process(Main process)
	 * to send msg to a client process
     * 
     * @param from
     *            Which process.
     * @param biz
     *            Identity of the message.
     * @param what
     *            What the message is.
     * @param data
     *            Extras of the message.
     */
    public static void sendMsgToClient(int from, String biz, int what, Bundle data) {
		sendMsgToClient(from, biz, what, data, null);
    }
	/**
	 * Messages sent here will be send to other process. This is a interface for the server process(Main process)
	 * to send msg to a client process
	 *
	 * @param from
	 *            Which process.
	 * @param biz
	 *            Identity of the message.
	 * @param what
	 *            What the message is.
	 * @param data
	 *            Extras of the message.
	 * @param callback
	 *            Callback
	 */
    public static void sendMsgToClient(final int from, final String biz, final int what, final Bundle data, final IMessageCallback callback) {
        // A what of 4 logs a warning with the caller's stack trace first; the message is otherwise
        // handled like any other.
        if (what == 4){
			PLogger.w(LOG_TAG, "send SERVER_MSG_FORCE_FINISH with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
		}
		final Message msg = new Message();
		msg.what = what;
		Bundle bundle = null;
		// A caller-supplied Bundle is modified in place, so reusing one overwrites its startTime
		// key on every send.
		if (data == null) {
			bundle = new Bundle();
		} else {
			bundle = data;
		}
		bundle.putLong("startTime", SystemClock.elapsedRealtime());
		bundle.setClassLoader(IpcServerUtils.class.getClassLoader());
		msg.setData(bundle);

		// For a token with no channel yet, the message is queued and only goes out on a later
		// flushMessages(token).
		IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(from);
		if(client == null){
			PLogger.d(LOG_TAG,  "sendMsgToClient (pending) " + what + " token: " + from);
			addPendingAppMsgs(from, msg, callback);
		} else {
			PLogger.d(LOG_TAG,  "sendMsgToClient (direct) " + what + " token: " + from);
			sendMsg(client, biz, msg, callback);
		}

	}

	public static void sendMsgToAllClient(String biz, int what, Bundle data) {
		sendMsgToAllClient(biz, what, data, null);
	}

	/**
	 * Sends one Message to tokens 1 through 5 in order, directly where a channel exists and queued
	 * for the rest. The same Message and Bundle instance is used for every token, so all of them
	 * carry one startTime. Each token without a client gets a pending entry that stays until it is
	 * flushed or removed.
	 */
	public static void sendMsgToAllClient(String biz, int what, Bundle data, IMessageCallback callback) {
		if (what == 4){
			PLogger.w(LOG_TAG, "send SERVER_MSG_FORCE_FINISH with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
		}
		final Message msg = new Message();
		msg.what = what;
		Bundle bundle = null;
		if (data == null) {
			bundle = new Bundle();
		} else {
			bundle = data;
		}
		bundle.putLong("startTime", SystemClock.elapsedRealtime());
		bundle.setClassLoader(IpcServerUtils.class.getClassLoader());
		msg.setData(bundle);

		for(long i = 1; i <= 5; i++){
			IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(i);
			if(client == null){
				PLogger.d(LOG_TAG,  "sendMsgToClient (pending) " + what + " token: " + i);
				addPendingAppMsgs(i, msg, callback);
			} else {
				PLogger.d(LOG_TAG,  "sendMsgToClient (direct) " + what + " token: " + i);
				sendMsg(client, biz, msg, callback);
			}
		}

	}


	/**
	 * Appends to the token's list, creating it on first use, so queued messages keep their send
	 * order.
	 */
	private static void addPendingAppMsgs(long token, Message msg, IMessageCallback callback){
		synchronized (pendingAppMsgs){
			List<WrapMsg> msgs = pendingAppMsgs.get(token);
			if(msgs == null){
				msgs = new ArrayList<>();
				pendingAppMsgs.put(token, msgs);
			}
			msgs.add(new WrapMsg(msg, callback));
		}
	}

	private static void sendMsg(IIpcChannel channel, String biz, Message msg){
		sendMsg(channel, biz, msg, null);
	}

	/**
	 * Wraps msg with biz in an IpcMessage, measures its parcelled size for the log and
	 * monitorMessageStartCount, then sends it. onSuccess runs once sendMessage returns. Only a
	 * RemoteException reaches onFail, with its message; other exceptions propagate to the caller.
	 * A null client returns before any logging, monitoring or callback.
	 */
	private static void sendMsg(IIpcChannel client, String biz, Message msg, IMessageCallback callback){
		if(client == null){
			return;
		}
		IpcMessage message = new IpcMessage();
		message.biz = biz;
		message.bizMsg = msg;

		int size = ProcessUtils.getParcelSizeInBytes(message);
		Log.e(LOG_TAG, "sendMsgToClient start ipc call. message=[" + message.biz + "], size:" + size);
		PLogger.e(LOG_TAG, "sendMsgToClient start ipc call. message=[" + message.biz + "], size:" + size);
		PRProxy.get(MonitorService.class).monitorMessageStartCount(size);
		try {
			client.sendMessage(message);
			if(callback != null){
				callback.onSuccess();
			}
		} catch (RemoteException e) {
			PLogger.e(LOG_TAG, "IpcMsgServer send error " + Log.getStackTraceString(e));
			if(callback != null){
				callback.onFail(e.getMessage());
			}
		}
	}

	/**
	 * Pairs a queued Message with the callback to run when it is finally sent.
	 */
	private static class WrapMsg{
		private Message mMessage;
		private IMessageCallback mCallback;

		public WrapMsg(Message message, IMessageCallback callback) {
			mMessage = message;
			mCallback = callback;
		}

		public Message getMsg() {
			return mMessage;
		}

		public IMessageCallback getCallback() {
			return mCallback;
		}
	}
}
