/*
 * Keeps an insertion-ordered table per session of pending image-message send tasks, keyed by
 * message id. Tasks are released to a single background sender strictly in enqueue order. Callers
 * enqueue a task, then report its upload success or failure, and each report triggers a scan. The
 * scan moves the leading run of uploaded tasks into a blocking queue and stops at the first task
 * still uploading. The sender thread, started when the singleton is created, takes tasks off the
 * queue and sends each one as a p2p or tribe message, pausing 200 ms after each send.
 */
package com.alibaba.mobileim.channel.upload;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadManager {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully initialized
	 * instance to other threads.
	 */
	public static volatile UploadManager mInstance = null;

	private SendTaskTable mSendTaskTable = new SendTaskTable();
	/** 非公平锁 */
	private Object lock = new Object();
	private InvokeSendTaskQueue mInvokeSendTaskQueue = null;
	private TrySender mTrySender = null;

	/** 用于DebugLog */
	public static boolean UPDEV = true;
	/** 用于DebugLog */
	public static String TAG = "@sv@UPPIC";

	static {
		ReportUtil.addClassCallTime(-1157890062);
	}
	
	private UploadManager() {

	}

	/**
	 * Creates the queue and a sender bound to that same queue; getInstance calls this before
	 * starting the sender thread.
	 */
	public void init() {
		this.mInvokeSendTaskQueue = new InvokeSendTaskQueue();
		this.mTrySender = new TrySender(this.mInvokeSendTaskQueue);
	}

	public static UploadManager getInstance() {
		if (mInstance == null) {
			synchronized (UploadManager.class) {
				if (mInstance == null) {
					// The instance is initialized before it is assigned to mInstance, so no thread
					// can obtain it without its queue and sender.
					UploadManager instance = new UploadManager();
					instance.init();
					mInstance = instance;
					new Thread(mInstance.mTrySender,
							"sequenceSendPicMessage-thread").start();

				}
			}
		}

		return mInstance;
	}

	/**
	 * Enqueueing an msgId that is already present replaces the task but keeps its original
	 * position, because re-putting a key does not change LinkedHashMap insertion order.
	 */
	public void enqueueSendTask(SendTask sendTask) {
		synchronized (lock) {
			LinkedHashMap<Long, SendTask> tasks = mSendTaskTable
					.get(sendTask.key);
			if (tasks == null) {
				tasks = new LinkedHashMap<Long, SendTask>();
				mSendTaskTable.put(sendTask.key, tasks);
			}

			tasks.put(sendTask.msgId, sendTask);
		}
	}

	public void removeSendTask(String key, long msgId) {
		synchronized (lock) {
			LinkedHashMap<Long, SendTask> tasks = mSendTaskTable.get(key);
			if (tasks != null) {
				tasks.remove(msgId);
			}

			// Empty session maps are dropped, so the table only holds sessions that still have
			// pending tasks.
			if (tasks != null && tasks.size() == 0) {
				mSendTaskTable.remove(key);
			}
		}
	}

	/**
	 * Reads the table under the lock; scanSend takes the same lock before sending.
	 */
	public void invokeSendTaskSuccess(String key, IMsg imsg) {
		synchronized (lock) {
			LinkedHashMap<Long, SendTask> tasks = mSendTaskTable.get(key);
			if (tasks != null) {
				// The task is looked up by imsg.getMsgId(), which must match the msgId given at
				// enqueue; if nothing matches, nothing is marked, but the scan still runs.
				SendTask task = tasks.get(imsg.getMsgId());
				if (task != null) {
					// The message stored here is the one send() transmits later.
					task.msg = imsg;
					task.uploadSuccessed = true;
				}

				this.scanSend(key);
			}
		}
	}

	/**
	 * 上传失败时移除该任务，并继续按顺序发送其后已上传完毕的消息
	 */
	public void invokeSendTaskFail(String key, long msgId) {
		synchronized (lock) {
			LinkedHashMap<Long, SendTask> tasks = mSendTaskTable.get(key);
			if (tasks != null) {
				SendTask task = tasks.get(msgId);
				if (task != null) {
					task.msg = null;
					task.uploadFail = true;
				} 

				// removeSendTask takes the same lock again, which Java monitors allow; dropping
				// the failed task lets the scan move past it to later uploaded tasks.
				this.removeSendTask(key, msgId);
				this.scanSend(key);
			}
		}
	}

	/**
	 * 按照图片消息的发送顺序，依次发送 1、
	 * 如果该图片的前一张图片发送成功后，立刻发送该图片，这样能保证该图片绝对上传成功的
	 * 2、如果发现部分图片还没有上传完毕，则终止扫描
	 * 备注：Map的 iterator 按加入顺序
	 */
	private void scanSend(String key) {
		synchronized (lock) {
			LinkedHashMap<Long, SendTask> tasks = mSendTaskTable.get(key);
			if (tasks != null) {
				Iterator<Map.Entry<Long, SendTask>> ite = tasks.entrySet()
						.iterator();

				// For tasks A, B and C in that order, where B and C are uploaded but A is not, the
				// scan stops at A. When A succeeds, the next scan queues A, B and C in that order.
				while (ite.hasNext()) {
					Map.Entry<Long, SendTask> entry = ite.next();
					SendTask sendTask = entry.getValue();
					if (sendTask == null) {
						continue;
					}

					if (!sendTask.uploadSuccessed) {
						/** 图片消息没有上传完毕，而且之前的所有消息都没有出现上传失败的现象，那么需要阻塞之后的图片消息的发送 */
						break;
					} else {
						if (UPDEV) {
							WxLog.d(TAG, "send key >> "
									+ sendTask.key
									+ ", msgId >> "
									+ sendTask.msg.getMsgId());
						}

						this.mInvokeSendTaskQueue.offer(sendTask);
						// Removing through the iterator avoids a ConcurrentModificationException
						// and takes the task out of the table once it is queued.
						ite.remove();
					}
				}

				if (tasks != null && tasks.size() == 0) {
					mSendTaskTable.remove(key);
				}
			}
		}
	}

	/**
	 * Session keys map to per-session task maps, and both levels keep insertion order.
	 */
	class SendTaskTable
			extends
			LinkedHashMap<String/* session */, LinkedHashMap<Long/* messageId */, SendTask>> {

		static {
			ReportUtil.addClassCallTime(-246823601);
		}
	}

	public static class SendTask {
		public static final int TYPE_TRIBE_MESSAGE = 1;
		public static final int TYPE_P2P_MESSAGE = 2;

		public String key;
		public EgoAccount ego;
		IWxCallback cb;
		long tid;
		int timeout;
		long startTime;
		long msgId;
		IMsg msg;
		public boolean uploadSuccessed = false;
		public boolean uploadFail = false;
		/** 消息类型，1表示群消息，2表示p2p消息 */
		int type = TYPE_P2P_MESSAGE;
		/** p2p消息的对方id */
		String targetId;

		static {
			ReportUtil.addClassCallTime(-1403763265);
		}

		public SendTask(String key, EgoAccount ego, IWxCallback cb,
				long tid, int timeout, long startTime, long msgId,
				int type) {
			this.key = key;
			this.ego = ego;
			this.cb = cb;
			this.tid = tid;
			this.timeout = timeout;
			this.startTime = startTime;
			this.msgId = msgId;

			this.type = type;
		}

		public SendTask(String key, EgoAccount ego, IWxCallback cb,
				String targetId, int timeout, long startTime, long msgId,
				int type) {
			this.key = key;
			this.ego = ego;
			this.cb = cb;
			this.targetId = targetId;
			this.timeout = timeout;
			this.startTime = startTime;
			this.msgId = msgId;
			this.type = type;
		}

		/**
		 * Sends the stored msg; a type other than 1 or 2 sends nothing.
		 */
		public void send() {
			if (this.type == TYPE_P2P_MESSAGE) {
				SocketChannel.getInstance().sendP2PMessage(ego, cb, msg,
						targetId, timeout);
			} else if (this.type == TYPE_TRIBE_MESSAGE) {
				SocketChannel.getInstance().sendTribeMessage(ego, cb, tid, msg,
						timeout);
			}
		}
	}

	class TrySender implements Runnable {

		private InvokeSendTaskQueue mInvokeSendTaskQueue;

		static {
			ReportUtil.addClassCallTime(-490761858);
			ReportUtil.addClassCallTime(-1390502639);
		}

		public TrySender(InvokeSendTaskQueue mInvokeSendTaskQueue) {
			this.mInvokeSendTaskQueue = mInvokeSendTaskQueue;
		}

		@Override
		public void run() {
			try {
				// take blocks while the queue is empty; an interrupt during take or sleep ends the
				// loop.
				while (!Thread.interrupted()) {
					SendTask sendTask = this.mInvokeSendTaskQueue.take();
					sendTask.send();
					Thread.sleep(200);
				}
			} catch (InterruptedException ie) {
				System.out.println("Sender interrupted.");
			}

			System.out.println("Sender off.");
		}
	}

	/**
	 * Unbounded queue, so offer from scanSend never blocks or rejects.
	 */
	class InvokeSendTaskQueue extends LinkedBlockingQueue<SendTask> {

		static {
			ReportUtil.addClassCallTime(1365464698);
		}
	}
}
