package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The log content cache, one instance per process.
 */
public class LogCache {

	private volatile boolean isInited = false;
	private Handler mHandler;
	private HandlerThread mHandlerThread;
	private Map<String, LogFileManager> mFileWriters;
	/**
	 * Counts bytes of content queued but not yet written. It starts at 1, not 0, so the count is
	 * one above the real queued size.
	 */
	private AtomicLong mMessageQueueSize = new AtomicLong(1);
	private static final int WRITE_FILE = 1;
	private static final int FLUSH_BUFFER = 2;
	private static LogCache instance = new LogCache();
	private static final String TAG = "TLog.LogCache";
	private static final String DEFAULT_KEY = "TAOBAO";
	/**
	 * Default limit of 512,000 bytes of queued content, checked by isMemoryLimit.
	 */
	private long mMemoryLimit = 512 * 1000;

	private LogCache() {
	}

	/**
	 * the Tlog SDK is one per process.
	 * 
	 * @title getInstance
	 * @return LogCache
	 */
	public static LogCache getInstance() {
		return instance;
	}

	/**
	 * Init the LogCache: starts the writer thread and its handler.
	 * 
	 * @title init
	 */
	public synchronized void init() {

		if (isInited) {
			return;
		} else {
			mFileWriters = new HashMap<String, LogFileManager>();
			mHandlerThread = new HandlerThread("LogCache",
					Process.THREAD_PRIORITY_LOWEST);
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper()) {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case WRITE_FILE:
						Bundle bundle = msg.getData();
						String fileName = null;
						if (bundle != null) {
							fileName = bundle.getString("fileName");
						}
						String content = (String) msg.obj;
						// Takes off the same byte count that put added, measured in the platform
						// default charset on both sides so the counter returns to its base.
						mMessageQueueSize.addAndGet(content.getBytes().length
								* -1);
						LogFileManager fileWriter = null;
						// An empty or missing file name shares the DEFAULT_KEY writer, so all
						// untagged logs go to one file.
						if (TextUtils.isEmpty(fileName)) {
							fileWriter = mFileWriters.get(DEFAULT_KEY);
						} else {
							fileWriter = mFileWriters.get(fileName);
						}

						if (fileWriter != null) {
							fileWriter.write(content);
						} else {
							// when the fileWriteManager is null,we should init
							// the fileWriteManager and put in this container.
							LogFileManager fileWriteHandler = null;
							boolean isInit = false;
							String preFileName = null;
							// Under MOREFILE the file last recorded for this process is reopened,
							// so a restart keeps appending to the same file instead of starting a
							// new one.
							if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
								SharedPreferences sharedPreferences = PreferenceManager
										.getDefaultSharedPreferences(TLogInitializer
												.getContext());
								preFileName = sharedPreferences
										.getString(
												"tlog_current_file_name"
														+ TLogUtils
																.getProcessName(TLogInitializer
																		.getContext()),
												null);
								if (TLogInitializer.isDebugable()) {
									Log.i(TAG, "The preFileName is : "
											+ preFileName);
								}
							}
							if (TextUtils.isEmpty(preFileName)) {
								fileWriteHandler = new LogFileManager(
										TLogUtils.getAbsoluteFileName(
												TLogInitializer.getContext(),
												fileName));
							} else {
								fileWriteHandler = new LogFileManager(
										preFileName);
							}
							isInit = fileWriteHandler.init();

							if (isInit) {
								if (TextUtils.isEmpty(fileName)) {
									mFileWriters.put(DEFAULT_KEY,
											fileWriteHandler);
								} else {
									mFileWriters.put(fileName,
											fileWriteHandler);
								}
							} else {
								// when the fileWriterHandler init failed,we
								// should stop the thread.
								mHandler.getLooper().quit();
								break;
							}
							fileWriteHandler.write(content);
						}
						break;
					case FLUSH_BUFFER:
						// Flushes every open writer, not only the default one.
						Iterator<LogFileManager> iterator = mFileWriters
								.values().iterator();
						LogFileManager logFileManager = null;
						while (iterator.hasNext()) {
							logFileManager = iterator.next();
							logFileManager.flushBuffer();
						}
						break;
					}
				}
			};

			isInited = true;
			return;
		}

	}

	/**
	 * Queues the content to be written to the file for the given name.
	 * 
	 * @param fileName
	 * @param content
	 */
	public void put(String fileName, String content) {
		// Writing lazily starts the cache, so callers need not call init first.
		if (!isInited) {
			init();
		}

		// Empty content is never queued, which also keeps the handler from writing zero-length
		// records.
		if (!isInited || TextUtils.isEmpty(content)) {
			return;
		}

		Message msg = mHandler.obtainMessage();
		msg.what = WRITE_FILE;
		msg.obj = content;
		if (!TextUtils.isEmpty(fileName)) {
			Bundle bundle = new Bundle();
			bundle.putString("fileName", fileName);
			msg.setData(bundle);
		}
		// when the thread died,discard the new log
		if (mHandler.getLooper().getThread().isAlive()) {
			mMessageQueueSize.getAndAdd(content.getBytes().length);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * @return whether the queued content exceeds the memory limit
	 */
	public boolean isMemoryLimit() {
		return mMessageQueueSize.get() > mMemoryLimit;
	}

	/**
	 * Set memory upper limit.
	 * 
	 * @param upperLimit
	 */
	public void setMemoryLimit(long upperLimit) {
		mMemoryLimit = upperLimit;
	}

	/**
	 * Stops recording: drops pending writes, quits the thread and closes the
	 * files.
	 */
	/**
	 * Sets the priority of the writing thread (a Process.THREAD_PRIORITY value); nothing before
	 * init has started it.
	 */
	public void setThreadPriority(int priority) {
		if (mHandlerThread != null && mHandlerThread.getThreadId() != -1) {
			Process.setThreadPriority(mHandlerThread.getThreadId(), priority);
		}
	}

	public void stopLogRecording() {
		isInited = false;
		if (mHandler != null) {
			mHandler.removeMessages(WRITE_FILE);
			mHandler.getLooper().quit();
		}
		if (mFileWriters != null) {
			Iterator<LogFileManager> iterator = mFileWriters.values()
					.iterator();
			LogFileManager logFileManager;
			while (iterator.hasNext()) {
				logFileManager = iterator.next();
				logFileManager.close();
			}
		}

	}

	/**
	 * Asks the writer thread to flush all file buffers.
	 */
	public void flushBuffer() {
		if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
			mHandler.sendEmptyMessage(FLUSH_BUFFER);
		}
	}

	/**
	 * Get the current file name by log type.
	 * 
	 * @param logTag
	 * @return
	 */
	public String getCurrentFileName(String logTag) {
		if (mFileWriters != null) {
			LogFileManager logFileManager = mFileWriters.get(logTag);
			if (logFileManager != null) {
				return logFileManager.getCurrentFileName();
			}
		}

		// PUSH has a name derived from its tag even when no writer for it exists yet.
		if (logTag.equalsIgnoreCase("PUSH")) {
			return TLogUtils.createFileName(logTag);
		}

		return null;
	}

	/**
	 * Get the message queue info.
	 * 
	 * @return String
	 */
	public String getMemoryLog() {
		StringBuilder stringBuilder = new StringBuilder();
		MemoryPrinter printer = new MemoryPrinter(stringBuilder);
		// Fails with a NullPointerException if called before init, since mHandler is still null.
		mHandler.dump(printer, "");
		if (TLogInitializer.isDebugable()) {
			Log.i(TAG, "The message queue log is : " + stringBuilder);
		}
		return stringBuilder.toString();
	}

	/**
	 * Collects the dump of the MessageQueue.
	 */

	class MemoryPrinter implements Printer {

		StringBuilder mStringBuilder;

		/**
		 * Constructer
		 * 
		 * @param stringBuilder
		 */
		MemoryPrinter(StringBuilder stringBuilder) {
			this.mStringBuilder = stringBuilder;
		}

		@Override
		public void println(String x) {
			if (mStringBuilder != null) {
				mStringBuilder.append(x);
				// Each dump line ends with CRLF.
				mStringBuilder.append("\r\n");
			}
		}
	}

}
