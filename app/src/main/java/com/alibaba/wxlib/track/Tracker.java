/*
 * Records named sessions made of timed steps as JSON objects and writes them to a per-process dump
 * file on external storage. enable must run first: it starts a dedicated handler thread, opens the
 * file on it and only then sets enableDump, so every call made before that finishes does nothing.
 * startSession stores a JSON object with its start time in "consume", beginStep and endStep add
 * and close step entries, and endSession turns "consume" into elapsed milliseconds and schedules a
 * dump 5 seconds later that writes and clears every stored session.
 */
package com.alibaba.wxlib.track;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {
	public static final String TAG = "Tracker";

	static {
		ReportUtil.addClassCallTime(27066568);
	}

	private static HandlerThread thread = new HandlerThread("Tracker-Thread");
	private static Handler handler;
	/**
	 * Keyed by session name, so starting a session under a name already in use replaces the
	 * earlier, unfinished one.
	 */
	static Map<String, JSONObject> sSessionMap = new ConcurrentHashMap<String, JSONObject>();
	static volatile int count = 0;
	static long lastSavedTime = 0;

	static Timer timer = null;
	static volatile TimerTask task = null;
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	static PrintWriter writer = null;
	static boolean enableDump = false;

	public static void enable(final Application app){

		if (app == null) {
			BaseLog.w(TAG, "enable failed cos app = null.");
			return;
		}	

		try {
			// start throws if the thread is already running; swallowing that lets enable be called
			// again.
			thread.start();
		} catch (Throwable ex) {
		}

		handler = new Handler(thread.getLooper());
		// dump 设置
		handler.post(new Runnable() {

			@Override
			public void run() {
				String status = Environment.getExternalStorageState();
				// The dump is enabled only when external storage is mounted; otherwise tracking
				// stays off.
				if (status != null && status.equals("mounted")) {
					String path = StorageConstant.getDebugLogcatPath();
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String curprocessname = SysUtil.getCurProcessName(app);
					File file = new File(path + curprocessname + ".dump");

					File oldfile = new File(path + curprocessname + ".dump.tmp");
					if (file.exists()) {
						// The previous dump is kept as .dump.tmp, so one earlier run survives each
						// enable.
						file.renameTo(oldfile);
					}
					try {
						if (writer != null) {
							writer.close();
						}
						// Auto-flush writes each println out at once.
						writer = new PrintWriter(new FileOutputStream(file),
								true);
						writer.println("pid:" + android.os.Process.myPid());
						writer.println("hardware info:");
						writer.println("  model:" + Build.MODEL);
						writer.println("  cpuinfo:" + Build.CPU_ABI);
						writer.println("  sdk:" + Build.VERSION.SDK_INT);
						writer.println("  release:" + Build.VERSION.RELEASE);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					enableDump = true;
				}
			}
		});
	}

	public static String startSession(String name) {
		if (!enableDump)
			return "";
		BaseLog.d(TAG, "startSession:" + name);

		JSONObject jo = new JSONObject();
		try {
			jo.put("name", name);
			jo.put("time",
					simpleDateFormat.format(new Date(System.currentTimeMillis())));
			// Holds the start timestamp until endSession replaces it with a duration.
			jo.put("consume", System.currentTimeMillis());
			jo.put("steps", new JSONArray());
			sSessionMap.put(name, jo);
			return name;
		} catch (JSONException e) {
			BaseLog.w(TAG, "startSession error.", e);
		}
		return "";
	}

	public static void endSession(String name, int result) {
		if (!enableDump)
			return;
		BaseLog.d(TAG, "endSession:" + name);
		JSONObject jo = sSessionMap.get(name);
		if (jo == null) {
			BaseLog.w(TAG, "endSession,can't find sessionId");
			return;
		}
		try {
			long consume = jo.getLong("consume");
			// A value below 1,000,000 is already a duration, meaning the session was ended before;
			// returning stops a second endSession from recomputing it and dumping again.
			if (consume < 1000000) {
				return;
			}
			jo.put("consume", System.currentTimeMillis() - consume);
			jo.put("result", result);
		} catch (JSONException e) {
			BaseLog.w(TAG, "endSession error.", e);
		}

		dump();
	}

	public static Object beginStep(String sessionName, String stepName) {
		if (!enableDump)
			return null;
		JSONObject jo = sSessionMap.get(sessionName);
		if (jo == null) {
			BaseLog.w(TAG, "beginStep, can't find sessinId");
			return null;
		}
		try {
			JSONArray array = jo.getJSONArray("steps");
			JSONObject result = new JSONObject();
			result.put("name", stepName);
			result.put("consume", System.currentTimeMillis());
			array.put(result);
			// The returned object is the one stored in the session's array, so endStep updates the
			// stored session through it.
			return result;
		} catch (JSONException e) {
			BaseLog.w(TAG, "beginStep error.", e);
		}
		return null;

	}

	public static void endStep(Object stepObj, int result, String sessionName) {
		if (!enableDump)
			return;

		JSONObject jo = sSessionMap.get(sessionName);

		if (jo == null || stepObj == null) {
			BaseLog.w(TAG, "endStep, can't find sessinId");
			return;
		}
		if (!(stepObj instanceof JSONObject)) {
			BaseLog.w(TAG, "endStep, can't find stepObj");
			return;
		}
		JSONObject step = (JSONObject) stepObj;
		try {
			long consume = step.getLong("consume");
			// A step started at 1,000,000,000,500 ms and ended at 1,000,000,000,820 ms stores 320.
			step.put("consume", System.currentTimeMillis() - consume);
			step.put("result", result);
		} catch (JSONException e) {
			BaseLog.w(TAG, "endStep error", e);
		}

	}

	private static void dump() {
		if (!enableDump)
			return;
		long currentTime = System.currentTimeMillis();
		int size = sSessionMap.size();
		// One TimerTask is created on first use and reused by every later dump.
		if (task ==null)
			task = new TimerTask() {
				
				@Override
				public void run() {
					BaseLog.d(TAG, "start dump task. size:"
							+ sSessionMap.size());
					Collection<JSONObject> list = sSessionMap.values();
					if (list.size() == 0) {
						timer = null;
						return;
					}
					try {
						for (JSONObject jo : list) {
							if (writer != null) {
								writer.println(jo.toString());
								BaseLog.d(TAG, jo.toString());
							}
						}
					} catch (ConcurrentModificationException e) {
					}
					// Clears every session, including ones still open; later calls for them log
					// that the session can't be found.
					sSessionMap.clear();
					BaseLog.d(TAG, "dump completed, sSessionMap.size="
							+ sSessionMap.size());
					timer = null;
				}
			};
		
		BaseLog.d(TAG, "call dump task.");
		// Removing before reposting means each endSession pushes the dump back 5 seconds, so
		// sessions that end close together are written in one batch.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 5000);
	}

}
