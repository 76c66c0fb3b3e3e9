/*
 * Holds static crash-reporter state: the process name, the context, and one Properties set that
 * storeProperties writes to a file in the context's files directory. The name and context are null
 * until their setters run.
 */
package com.alibaba.motu.crashreporter2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

class Global {
	private static final String configFileName = "crashreporter_config.properties";
	public static final String CRASH_REPORTER_TAG = "crashreporter";

	private static String processName;

	private static Context context;

	public static String getProcessName() {
		return processName;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		Global.context = context;
	}

	public static void setProcessName(String processName) {
		Global.processName = processName;
	}

	/**
	 * Callers fill this instance through getConfigProperties, and storeProperties persists
	 * whatever it holds at that moment.
	 */
	private static final Properties configProperties = new Properties();

	public static Properties getConfigProperties() {
		return configProperties;
	}

	public static void storeProperties(Context context) {
		File configFile = new File(context.getFilesDir(),getConfigFileName());
		FileOutputStream fileOutputStream = null;
		try {
			// Opening the stream replaces the file's old contents, so the file always reflects the
			// current entries.
			fileOutputStream = new FileOutputStream(configFile);
			configProperties.store(fileOutputStream, null);
			fileOutputStream .close();
		} catch (Exception ex) {
			// Failures are only logged and nothing is thrown.
			Log.e(CRASH_REPORTER_TAG, ex.getMessage());
		}
	}

	public static String getConfigFileName() {
		return configFileName;
	}
}
