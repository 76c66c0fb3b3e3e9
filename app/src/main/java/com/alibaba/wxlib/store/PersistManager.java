/*
 * Stores and reads string, int, long and float values either in a private SharedPreferences file
 * or in a properties file under the public Pictures directory, choosing between them from
 * SysUtil's share channel domain value. The typed getters and putters all pass through getObject
 * and putObject. These try external storage first when the domain is 2, or when a Public variant
 * forces it, and fall back to preferences when that yields nothing or fails. A static Properties
 * object is shared by the external read and write paths, and a failed external write switches the
 * domain to 3.
 */
package com.alibaba.wxlib.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.Properties;

/**
 * 保存基本数据类型
 * 
 */
public class PersistManager {
	private static final String TAG = "PersistManager";

	/**
	 * The four type codes select the matching branch in each read and write helper; a code outside
	 * 0..3 matches no branch, so reads give null and writes store nothing.
	 */
	private static final int STRING_TYPE = 0;
	private static final int INTEGER_TYPE = 1;
	private static final int LONG_TYPE = 2;
	private static final int FLOAT_TYPE = 3;
	/**
	 * Name of the preferences file that both getObjectFromSP and writeSp open, so reads see what
	 * writes committed.
	 */
	private static final String TCMS_SETTING_SP_NAME = "tcms_setting_sp";

	static {
		ReportUtil.addClassCallTime(885785939);
	}

	/**
	 * Eager singleton; as the only instance, it makes the synchronized putObject methods serialize
	 * every write made through this class within the process.
	 */
	private static final PersistManager instance = new PersistManager();

	private PersistManager() {

	}

	public static PersistManager getInstance() {
		return instance;
	}

	/**
	 * defValue is boxed to Long so the preferences lookup can cast it back; defValue is returned
	 * here only when getObject yields null, which on the preferences path happens only for a null
	 * context, since a missing key already returns defValue there.
	 */
	public Long getLong(Context context, String key, long defValue) {
		Object res = null;

		res = getObject(context, LONG_TYPE, key, defValue);
		if (res == null) {
			return defValue;
		} else {
			return (Long) res;
		}

	}

	public Float getFloat(Context context, String key, Float defValue) {
		Object res = null;

		res = getObject(context, FLOAT_TYPE, key, defValue);
		if (res == null) {
			return defValue;
		} else {
			return (Float) res;
		}
	}


	public int getInteger(Context context, String key, int defValue) {
		Object res = null;
		res = getObject(context, INTEGER_TYPE, key, defValue);
		if (res == null) {
			return defValue;
		} else {
			return (Integer) res;
		}
	}

	public String getString(Context context, String key, String defValue) {
		Object res = null;
		res = getObject(context, STRING_TYPE, key, defValue);
		if (res == null) {
			return defValue;
		} else {
			return (String) res;
		}
	}

	/**
	 * Always tries the external properties file first, whatever the domain value, then falls back
	 * to preferences; pairs with putPublicString.
	 */
	public String getPublicString(Context context, String key, String defValue) {
		Object res = null;
		res = getObject(context, STRING_TYPE, key, defValue, true);
		if (res == null) {
			return defValue;
		} else {
			return (String) res;
		}
	}

	/**
	 * The cast of defValue must match valueType, e.g. LONG_TYPE with an Integer default would
	 * throw ClassCastException; the public getters always pass matching pairs.
	 */
	private Object getObjectFromSP(Context context, int valueType,
			String key, Object defValue) {
		Object res = null;
		if (context == null) {
			res = null;
		} else {
			SharedPreferences sp = context.getSharedPreferences(
					TCMS_SETTING_SP_NAME, Context.MODE_PRIVATE);
			if (valueType == STRING_TYPE) {
				res = sp.getString(key, (String) defValue);
			} else if (valueType == INTEGER_TYPE) {
				res = sp.getInt(key, (Integer) defValue);
			} else if (valueType == LONG_TYPE) {
				res = sp.getLong(key, (Long) defValue);
			} else if (valueType == FLOAT_TYPE) {
				res = sp.getFloat(key, (Float) defValue);
			}
		}
		return res;
	}

	private Object getObjectFromSetting(Context context, int valueType, String key) {
		Object res = null;
		try {
			if (valueType == STRING_TYPE) {
				res = Settings.System.getString(context.getContentResolver(), key);
			} else if (valueType == INTEGER_TYPE) {
				res = Settings.System.getInt(context.getContentResolver(), key);
			} else if (valueType == LONG_TYPE) {
				res = Settings.System.getLong(context.getContentResolver(), key);
			} else if (valueType == FLOAT_TYPE) {
				res = Settings.System.getFloat(context.getContentResolver(), key);
			}
		} catch (Settings.SettingNotFoundException e) {
		}
		return res;
	}

	/**
	 * Returns null when the file is absent or on any failure, which makes getObject fall back to
	 * preferences; for numeric types a missing key is such a failure, because parsing a null
	 * property throws and the Throwable catch turns that into null.
	 */
	private Object getObjectFromExternalStorage(Context context, int valueType, String key, Object defValue) {
		try {
			File path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			File fileName = new File(path, ".tcms.jpg");
			path.mkdir();
			if (!fileName.exists()) {
				return null;
			}
			// Loading into the shared object adds the file's entries to those already held from
			// earlier loads or writes.
			if(properties == null){
				properties = new Properties();
			}
			FileInputStream in = null;
			try {
				in = new FileInputStream(fileName);
				properties.load(in);
				if (SysUtil.isDebug()) {
					BaseLog.v(TAG, "get, list properties.");
					for(Map.Entry<Object, Object> entry:properties.entrySet()){
						BaseLog.v(TAG, "key:" + entry.getKey() + " value:" + entry.getValue());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The lookup below then fails on the cleared object and the outer catch returns
				// null; the next call starts from a fresh Properties.
				properties = null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			if (valueType == STRING_TYPE) {
				return properties.getProperty(key);
			} else if (valueType == INTEGER_TYPE) {
				return Integer.parseInt(properties.getProperty(key));
			} else if (valueType == LONG_TYPE) {
				return Long.parseLong(properties.getProperty(key));
			} else if (valueType == FLOAT_TYPE) {
				return Float.parseFloat(properties.getProperty(key));
			}
			return null;
		} catch (Throwable e) {
			return null;
		}
	}

	// 渠道值: 2 为外部存储, 3 为SP
	private Object getObject(Context context, int valueType, String key, Object defValue){
		// Domain 2 routes the read through external storage first; any other value reads
		// preferences only.
		return getObject( context, valueType, key, defValue, SysUtil.getShareChannelDomain() == 2);
	}

	/**
	 * External storage is read only when isContains is set, and preferences whenever that gave
	 * null or was skipped, so an externally stored value wins over a preferences value for the
	 * same key.
	 */
	private Object getObject(Context context, int valueType, String key,
			Object defValue, boolean isContains) {
		Object res = null;
		if(isContains){
			res = getObjectFromExternalStorage(context, valueType, key, defValue);
		}
		if(res == null || !isContains){
			res = getObjectFromSP(context, valueType, key, defValue);
		}
		return res;
	}

	public void putLong(Context context, String key, long defValue) {
		putObject(context, key, LONG_TYPE, defValue);
	}

	public void putString(Context context, String key, String defValue) {
		putObject(context, key, STRING_TYPE, defValue);
	}

	public void putPublicString(Context context, String key, String defValue) {
		putObject(context, key, STRING_TYPE, defValue, true);
	}

	public void putInt(Context context, String key, int defValue) {
		putObject(context, key, INTEGER_TYPE, defValue);
	}

	public void putFloat(Context context, String key, float defValue) {
		putObject(context, key, FLOAT_TYPE, defValue);
	}

	private synchronized void putObject(Context context, String key,
			int valueType, Object defValue) {
		// When external storage was chosen but the result is not 2, the value went to preferences
		// or nowhere, and the domain becomes 3 so later reads skip the file that lacks it.
		boolean isContains = SysUtil.getShareChannelDomain() == 2;
		int res = putObject(context, key, valueType, defValue, isContains);
		if(isContains && res != 2)
			SysUtil.setShareChannelDomain(3);
	}

	private synchronized int putObject(Context context, String key,
			int valueType, Object defValue, boolean isContains) {
		// Result codes reuse the domain values: 2 when the file write succeeded, 3 when
		// preferences committed, 0 when neither did.
		int res = 0;
		if(isContains && writeExternalStorage(context, key, valueType, defValue)){
			res = 2;
 		}
		// Preferences are written when external storage was not chosen or its write failed; an
		// OutOfMemoryError there is swallowed and leaves res at 0.
		if((isContains && res != 2) || !isContains) {
			try{
				if (writeSp(context, key, valueType, defValue)) {
					res = 3;
				}
			}catch (OutOfMemoryError e){

			}
		}
		return res;
	}

	private boolean writeSp(Context context, String key, int valueType,
			Object defValue) {
		// commit writes synchronously and reports success, which putObject needs to pick its
		// result code.
		SharedPreferences sp = context.getSharedPreferences(
				TCMS_SETTING_SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (valueType == STRING_TYPE) {
			editor.putString(key, (String) defValue);
		} else if (valueType == INTEGER_TYPE) {
			editor.putInt(key, (Integer) defValue);
		}
		else if (valueType == FLOAT_TYPE) {
			editor.putFloat(key, (Float) defValue);
		}  else if (valueType == LONG_TYPE) {
			editor.putLong(key, (Long) defValue);
		}
		return editor.commit();
	}

	/**
	 * Shared by getObjectFromExternalStorage and writeExternalStorage; each call loads the file
	 * into it before use.
	 */
	private static Properties properties;
	private boolean writeExternalStorage(Context context, String key,
			int valueType, Object defValue) {
		try {
			File path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			File fileName = new File(path, ".tcms.jpg");
			path.mkdir();

			if(properties == null){
				properties = new Properties();
			}
			FileInputStream in = null;
			// A missing file makes FileInputStream throw; the exception is only printed, so a
			// first write carries on with the in-memory entries and creates the file below.
			try {
				in = new FileInputStream(fileName);
				properties.load(in);
				if (SysUtil.isDebug()) {
					BaseLog.v(TAG, "write, list properties.");
					for(Map.Entry<Object, Object> entry:properties.entrySet()){
						BaseLog.v(TAG, "key:" + entry.getKey() + " value:" + entry.getValue());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (valueType == STRING_TYPE) {
				properties.setProperty(key, (String) defValue);
			} else if (valueType == INTEGER_TYPE) {
				// Numbers are stored as decimal text so the read path can parse them back with
				// parseInt, parseLong or parseFloat.
				properties.setProperty(key, String.valueOf(defValue));
			} else if (valueType == FLOAT_TYPE) {
				properties.setProperty(key, String.valueOf(defValue));
			} else if (valueType == LONG_TYPE) {
				properties.setProperty(key, String.valueOf(defValue));
			}
			FileOutputStream out = null;
			try {
				// Opening the stream truncates the file before the whole property set is
				// rewritten; tryLock returns null when another process holds a lock, and the write
				// then reports false so putObject falls back to preferences.
				out = new FileOutputStream(fileName);

				FileLock fileLock = out.getChannel().tryLock();
				if (fileLock != null) {
					properties.store(out, "");
					fileLock.release();
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * Below API 23 returns true without checking; from 23 on the answer comes from
	 * Settings.System.canWrite for SysUtil.sApp.
	 */
	public static boolean isSettingWritable() {
		if (Build.VERSION.SDK_INT >= 23) {
			return Settings.System.canWrite(SysUtil.sApp);
		} else {
			return true;
		}
	}
}
