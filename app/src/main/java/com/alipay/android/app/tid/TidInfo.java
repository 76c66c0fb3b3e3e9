/*
 * Holds a tid, its client key and a timestamp, and keeps one shared instance that save() and
 * getTidInfo() fill in. getTidInfo returns the cached instance while its tid passes
 * checkTidFormat. Otherwise it moves a tid out of the old shared preferences, deleting those
 * entries and decrypting the tid with Des. If that gives no usable tid and key, it falls back to
 * the database row keyed by IMSI and IMEI. A pair found in preferences is written to the database,
 * and delete() clears both the shared instance and that row.
 */
package com.alipay.android.app.tid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.app.encrypt.Des;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.util.List;

public class TidInfo {
	private static final String SHARED = "shared";
	private static final String TID = "tid";

	private static final String SETTING_INFOS = "SharedPref";
	private static final String TID_TIME_STAMP = "tidTimeStamp";
	private static final String KEY = "key";

	private String mTid;
	private long mTime;
	private String mKey;

	private static TidInfo sInstance;

	private TidInfo() {
	}

	/**
	 * Returns null unless both tid and key are non-empty; the tid's format is not checked here.
	 */
	public static TidInfo createTid(String tid, String key, long time) {
		TidInfo ti = null;
		if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(tid)) {
			ti = new TidInfo();
			ti.mTid = tid;
			ti.mKey = key;
			ti.mTime = time;
		} 
		return ti;
	}

	public String getTid() {
		return mTid;
	}

	public String getClientKey() {
		return mKey;
	}

	public long getTimestamp() {
		return mTime;
	}

	public void setTid(String tid) {
		mTid = tid;
	}

	public void setClientKey(String key) {
		mKey = key;
	}

	public void resetClientKey() {
		mKey = getTidKey();
	}

	public void setTimestamp(long timestamp) {
		mTime = timestamp;
	}

	/**
	 * Creates the shared instance lazily and leaves its fields empty; callers copy their values in
	 * afterwards.
	 */
	private static synchronized void createMainTidInfo() {
		if (sInstance == null) {
			sInstance = new TidInfo();
		}
	}

	/**
	 * Does nothing when mTid fails checkTidFormat. Database errors are only logged, and the helper
	 * is closed in every case.
	 */
	public synchronized void save(Context context) {
		if (checkTidFormat(mTid)) {
			createMainTidInfo();
			sInstance.mTid = mTid;
			sInstance.mKey = mKey;
			sInstance.mTime = mTime;
			TidDbHelper db = new TidDbHelper(context);
			try {
				db.saveTid(DeviceInfo.getInstance(context).getIMSI(),
						DeviceInfo.getInstance(context).getIMEI(),
						sInstance.mTid, sInstance.mKey);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			} finally {
				db.close();
			}
		}
	}

	public boolean isEmpty(){
		return TextUtils.isEmpty(mTid);
	}
	
	/**
	 * Looks at the shared instance's tid, not this object's.
	 */
	public boolean isEmptyLocal(){
		return TextUtils.isEmpty(sInstance.mTid);
	}
	
	public static synchronized TidInfo getTidInfo() {
		if (sInstance != null && checkTidFormat(sInstance.mTid))
			return sInstance;
		Context context = GlobalContext.getInstance().getContext();
		TidDbHelper db = new TidDbHelper(context);
		String tid = null;
		String key = null;
		long time = 0;
		try {
			SharedPreferences sp = context.getSharedPreferences(SETTING_INFOS,
					0);
			// migrate a tid left in the old shared preferences, if any
			try {
				SharedPreferences.Editor editor = sp.edit();
				tid = sp.getString(SHARED + TID, "");
				editor.remove(SHARED + TID);
				key = sp.getString(SHARED + KEY, "");
				editor.remove(SHARED + KEY);
				try {
					// A stored timestamp that does not parse as a long is replaced by the current
					// time.
					time = Long.valueOf(sp.getString(SHARED + TID_TIME_STAMP, "0"));
				} catch (Exception e) {
					time = System.currentTimeMillis();
				}
				editor.remove(SHARED + TID_TIME_STAMP);
				editor.commit();
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			} finally {
				// Runs even if reading preferences threw, so a partly read tid is still decrypted
				// and checked. A tid that fails the check also clears key and time.
				if (!TextUtils.isEmpty(tid)) {
					tid = Des.decrypt(tid, DeviceInfo.getDesKey(context));
				}
				if (!checkTidFormat(tid)) {
					tid = null;
					time = 0;
					key = null;
				}
			}
			String imsi = null;
			String imei = null;
			imsi = DeviceInfo.getInstance(context).getIMSI();
			imei = DeviceInfo.getInstance(context).getIMEI();

			// The preference values are used only when both tid and key are non-empty. Otherwise
			// the database is read, and a stored tid that fails the check gets its row deleted.
			if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(key)) {
				tid = db.getTid(imsi, imei);
				LogUtils.d("msp", "db.getTid imsi imei");
				LogUtils.d("msp", "db.getTid");
				if (!checkTidFormat(tid)) {
					db.delete(imsi, imei);
					tid = null;
					time = 0;
					key = null;
				} else {
					key = db.getKeyForTid(imsi, imei);
					time = db.getTidTime(imsi, imei);
				}
			} else if (!TextUtils.isEmpty(tid)) {
				db.saveTid(imsi, imei, tid, key);
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			// keep what was read so far only if the tid passes the check and has its key
			if (!checkTidFormat(tid) || TextUtils.isEmpty(key)) {
				tid = null;
				time = 0;
				key = null;
			}
		} finally {
			db.close();
			createMainTidInfo();
			// With no new key and no cached key, a fresh one comes from getTidKey. A non-empty new
			// key replaces the cached key. An empty new key keeps an existing cached key. Tid and
			// time are overwritten every time, even with null and 0.
			if (TextUtils.isEmpty(key) && TextUtils.isEmpty(sInstance.mKey)) {
				sInstance.mKey = getTidKey();
			} else if (!TextUtils.isEmpty(key) || TextUtils.isEmpty(sInstance.mKey)) {
				sInstance.mKey = key;
			}
			sInstance.mTime = time;
			sInstance.mTid = tid;
		}
		return sInstance;
	}

	/**
	 * Setting sInstance to null makes the next getTidInfo read storage again.
	 */
	public static void delete() {
		sInstance.mTid = null;
		sInstance.mKey = getTidKey();
		sInstance.mTime = 0;
		sInstance = null;
		Context context = GlobalContext.getInstance().getContext();
		String imsi = DeviceInfo.getInstance(context).getIMSI();
		String imei = DeviceInfo.getInstance(context).getIMEI();
		TidDbHelper db = new TidDbHelper(context);
		db.delete(imsi, imei);
		db.close();
	}

	/**
	 * Returns null when the database read throws.
	 */
	public static List<String> getTids() {
		Context context = GlobalContext.getInstance().getContext();
		TidDbHelper db = new TidDbHelper(context);
		try {
			return db.getTids();
		} catch (Exception e) {
			return null;
		} finally {
			db.close();
		}
	}

	/**
	 * Keeps the last ten hex digits of the current millis. For example, 1700000000000 is
	 * "18bcfe56800" in hex (eleven digits), which becomes "8bcfe56800".
	 */
	public static String getTidKey() {
		String key = Long.toHexString(System.currentTimeMillis());
		if (key.length() > 10)
			key = key.substring(key.length() - 10);
		return key;
	}

	/**
	 * True only for a non-empty string made entirely of hex digits in either case: "0aF9" passes,
	 * "0x1" fails at 'x', and null or "" fail.
	 */
	public static boolean checkTidFormat(String tid) {
		boolean ret = false;
		if (!TextUtils.isEmpty(tid)) {
			char c;
			for (int i = 0; i < tid.length(); i++) {
				c = tid.charAt(i);
				if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')
						|| (c >= 'A' && c <= 'F')) {
					continue;
				} else {
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}
}
