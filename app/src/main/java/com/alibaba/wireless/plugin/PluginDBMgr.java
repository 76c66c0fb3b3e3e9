package com.alibaba.wireless.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.wireless.db.AlibabaDBDef;
import com.alibaba.wireless.db.DBHelper;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plugin records (one row per plugin key) in the app database, and the version helpers
 * the plugin code shares.
 */
public final class PluginDBMgr {

	public static final String TABLE = "plugin_record";

	/** Broadcast (to this package only) when the plugins' unread-message badges should refresh. */
	public static final String ACTION_PLUGIN_UNREAD = "com.alibaba.wireless.plugin.UNREAD_MSG";
	public static final String EXTRA_UNREAD_TOTAL = "unreadTotal";

	private static final String[] COLUMNS = new String[]{
			"plugin_key", "name", "secret", "icon", "type", "download_url", "download_url_index", "home_url",
			"description", "sort_order", "scene", "latest_use_date", "status", "msg_count", "download_progress",
			"is_download", "size", "install_strategy", "update_strategy", "icon1", "icon2", "title_color",
			"grp", "unread_msg", "sub_title", "match_client_vers", "ver", "usertrack", "visiable", "data",
			"msg_id", "need_login", "icon_data", "previous_ver", "previous_status", "release_strategy",
			"failures", "level", "_id"
	};

	private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, plugin_key TEXT UNIQUE NOT NULL, name TEXT, secret TEXT,"
			+ " icon TEXT, type TEXT, download_url TEXT, download_url_index INTEGER, home_url TEXT,"
			+ " description TEXT, sort_order INTEGER, scene TEXT, latest_use_date INTEGER, status INTEGER,"
			+ " msg_count INTEGER, download_progress INTEGER, is_download INTEGER, size INTEGER,"
			+ " install_strategy INTEGER, update_strategy INTEGER, icon1 TEXT, icon2 TEXT,"
			+ " title_color INTEGER, grp TEXT, unread_msg INTEGER, sub_title TEXT, match_client_vers TEXT,"
			+ " ver TEXT, usertrack TEXT, visiable INTEGER, data TEXT, msg_id TEXT, need_login INTEGER,"
			+ " icon_data BLOB, previous_ver TEXT, previous_status INTEGER, release_strategy INTEGER,"
			+ " failures INTEGER, level INTEGER)";

	private static DBHelper sHelper;

	private PluginDBMgr() {
	}

	/**
	 * Opens the database and creates the plugin table when it is missing.
	 */
	public static synchronized void init() {
		SQLiteDatabase db = db();
		if (db != null) {
			db.execSQL(CREATE_SQL);
		}
	}

	private static synchronized SQLiteDatabase db() {
		if (sHelper == null) {
			sHelper = new DBHelper(AppUtil.getApplication(), new AlibabaDBDef());
			SQLiteDatabase db = sHelper.getWritableDatabase();
			if (db != null) {
				db.execSQL(CREATE_SQL);
			}
			return db;
		}
		return sHelper.getWritableDatabase();
	}

	// ---------------------------------------------------------------- reads

	/** All plugins, in their display order (order, then insertion). */
	public static List<PluginVO> getPlugins() {
		return query(null, null);
	}

	public static PluginVO getPluginByKey(String key) {
		if (key == null) {
			return null;
		}
		List<PluginVO> list = query("plugin_key = ?", new String[]{key});
		return list.isEmpty() ? null : list.get(0);
	}

	public static PluginVO getPluginByHomeUrl(String homeUrl) {
		if (homeUrl == null) {
			return null;
		}
		List<PluginVO> list = query("home_url = ?", new String[]{homeUrl});
		return list.isEmpty() ? null : list.get(0);
	}

	/** The stored plugins among the given keys, in display order. */
	public static List<PluginVO> getPluginsByKeys(String[] keys) {
		if (keys == null || keys.length == 0) {
			return new ArrayList<PluginVO>();
		}
		StringBuilder where = new StringBuilder("plugin_key IN (");
		for (int i = 0; i < keys.length; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(")");
		return query(where.toString(), keys);
	}

	public static List<PluginVO> getPluginsByLevel(int level) {
		return query("level = ?", new String[]{String.valueOf(level)});
	}

	/**
	 * The plugins shown in a scene; a plugin's scene may name several scenes, separated by commas.
	 */
	public static List<PluginVO> getPluginsByScene(String scene) {
		List<PluginVO> result = new ArrayList<PluginVO>();
		if (scene == null) {
			return result;
		}
		for (PluginVO p : getPlugins()) {
			if (inScene(p, scene)) {
				result.add(p);
			}
		}
		return result;
	}

	/**
	 * The plugins of a scene, split by their group; groups keep the order of their first plugin.
	 */
	public static List<List<PluginVO>> getPluginsBySceneGroup(String scene) {
		Map<String, List<PluginVO>> groups = new LinkedHashMap<String, List<PluginVO>>();
		for (PluginVO p : getPluginsByScene(scene)) {
			String group = p.getGroup() == null ? "" : p.getGroup();
			List<PluginVO> items = groups.get(group);
			if (items == null) {
				items = new ArrayList<PluginVO>();
				groups.put(group, items);
			}
			items.add(p);
		}
		return new ArrayList<List<PluginVO>>(groups.values());
	}

	/** The plugin of the list with the same key as the given one, or null. */
	public static PluginVO getPlugin(List<PluginVO> plugins, PluginVO plugin) {
		if (plugins == null || plugin == null) {
			return null;
		}
		for (PluginVO p : plugins) {
			if (TextUtils.equals(p.getKey(), plugin.getKey())) {
				return p;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- writes

	/**
	 * Replaces the stored plugins with the given list: plugins not in it are removed.
	 */
	public static synchronized void updatePlugins(List<PluginVO> plugins) {
		SQLiteDatabase db = db();
		if (db == null || plugins == null) {
			return;
		}
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (PluginVO p : plugins) {
				if (p.getKey() != null) {
					db.insertWithOnConflict(TABLE, null, toValues(p), SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores a gray-released plugin, adding it or replacing the stored one of the same key. */
	public static synchronized void updateGrayPlugin(PluginVO plugin) {
		SQLiteDatabase db = db();
		if (db == null || plugin == null || plugin.getKey() == null) {
			return;
		}
		db.insertWithOnConflict(TABLE, null, toValues(plugin), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Writes the install state of a plugin: status, the previous version and status, progress. */
	public static void updateStatus(PluginVO plugin) {
		if (plugin == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("status", plugin.getStatus());
		values.put("previous_ver", plugin.getPreviousVer());
		values.put("previous_status", plugin.getPreviousStatus());
		values.put("ver", plugin.getVer());
		values.put("download_progress", plugin.getDownloadProgress());
		values.put("is_download", plugin.isDownload() ? 1 : 0);
		values.put("download_url_index", plugin.getDownloadUrlIndex());
		values.put("failures", plugin.getFailures());
		values.put("latest_use_date", plugin.getLatestUseDate() == null ? null : plugin.getLatestUseDate().getTime());
		update(plugin.getKey(), values);
	}

	public static synchronized void updateStatus(List<PluginVO> plugins) {
		if (plugins == null) {
			return;
		}
		SQLiteDatabase db = db();
		if (db == null) {
			return;
		}
		db.beginTransaction();
		try {
			for (PluginVO p : plugins) {
				updateStatus(p);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void updatePluginSize(PluginVO plugin) {
		if (plugin == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("size", plugin.getSize());
		update(plugin.getKey(), values);
	}

	public static void updateStrategy(PluginVO plugin) {
		if (plugin == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("install_strategy", plugin.getInstallStrategy());
		values.put("update_strategy", plugin.getUpdateStrategy());
		values.put("release_strategy", plugin.getReleaseStrategy());
		update(plugin.getKey(), values);
	}

	public static void updateMsgCount(String key, int count) {
		ContentValues values = new ContentValues();
		values.put("msg_count", count);
		update(key, values);
	}

	public static void updateUnread(String key, int unread) {
		ContentValues values = new ContentValues();
		values.put("unread_msg", unread);
		update(key, values);
	}

	/** Writes the unread count and the subtitle of each given plugin to the stored one. */
	public static synchronized void updateUnreadAndSubTitle(List<PluginVO> plugins) {
		if (plugins == null) {
			return;
		}
		for (PluginVO p : plugins) {
			ContentValues values = new ContentValues();
			values.put("unread_msg", p.getUnreadMsg());
			values.put("sub_title", p.getSubTitle());
			update(p.getKey(), values);
		}
	}

	/**
	 * Tells the badges to refresh: broadcasts, to this app only, the total unread count of the
	 * visible plugins.
	 */
	public static void notifyPluginUnreadMsg() {
		int total = 0;
		for (PluginVO p : getPlugins()) {
			if (p.isVisiable() && p.getUnreadMsg() > 0) {
				total += p.getUnreadMsg();
			}
		}
		Context context = AppUtil.getApplication();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(ACTION_PLUGIN_UNREAD);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_UNREAD_TOTAL, total);
		context.sendBroadcast(intent);
	}

	// ---------------------------------------------------------------- versions and files

	/** The directory the downloaded plugin packages go to; made when missing. */
	public static String getPluginFileDir() {
		File dir = new File(AppUtil.getApplication().getFilesDir(), "plugins");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * A plugin version may carry a development number after '_' ("1.2.0_15"); the product version
	 * is the part before it (the whole version when there is none).
	 */
	public static String getProductVer(String ver) {
		if (ver == null) {
			return null;
		}
		int i = ver.indexOf('_');
		return i < 0 ? ver : ver.substring(0, i);
	}

	/** The development number of a version (the part after '_'), or the whole version without one. */
	public static String getDevVer(String ver) {
		if (ver == null) {
			return null;
		}
		int i = ver.lastIndexOf('_');
		return i < 0 ? ver : ver.substring(i + 1);
	}

	/**
	 * Compares two versions part by part (numbers as numbers): positive when {@code to} is newer
	 * than {@code from}, negative when older, 0 when the same. A null version is the oldest.
	 */
	public static int compareVer(String from, String to) {
		if (TextUtils.equals(from, to)) {
			return 0;
		}
		if (from == null) {
			return 1;
		}
		if (to == null) {
			return -1;
		}
		String[] a = from.split("[._]");
		String[] b = to.split("[._]");
		int n = Math.max(a.length, b.length);
		for (int i = 0; i < n; i++) {
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			int r;
			try {
				r = Long.compare(Long.parseLong(y.trim()), Long.parseLong(x.trim()));
			} catch (NumberFormatException e) {
				r = y.compareTo(x);
			}
			if (r != 0) {
				return r > 0 ? 1 : -1;
			}
		}
		return 0;
	}

	/** Whether the server's version is newer than the client's. */
	public static boolean needUpdate(String clientVer, String serverVer) {
		return compareVer(clientVer, serverVer) > 0;
	}

	/**
	 * Whether the plugin runs on this client version. matchClientVers lists the versions,
	 * separated by commas; an entry ending in '*' matches every version starting with what comes
	 * before it. No list means every version.
	 */
	public static boolean matchClientVer(PluginVO plugin, String clientVer) {
		String vers = plugin.getMatchClientVers();
		if (TextUtils.isEmpty(vers)) {
			return true;
		}
		if (clientVer == null) {
			return false;
		}
		for (String v : vers.split(",")) {
			v = v.trim();
			if (v.endsWith("*")) {
				if (clientVer.startsWith(v.substring(0, v.length() - 1))) {
					return true;
				}
			} else if (v.equals(clientVer)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- rows

	private static synchronized void update(String key, ContentValues values) {
		SQLiteDatabase db = db();
		if (db == null || key == null) {
			return;
		}
		db.update(TABLE, values, "plugin_key = ?", new String[]{key});
	}

	private static boolean inScene(PluginVO p, String scene) {
		String s = p.getScene();
		if (s == null) {
			return false;
		}
		for (String one : s.split(",")) {
			if (scene.equals(one.trim())) {
				return true;
			}
		}
		return false;
	}

	private static synchronized List<PluginVO> query(String where, String[] args) {
		List<PluginVO> list = new ArrayList<PluginVO>();
		SQLiteDatabase db = db();
		if (db == null) {
			return list;
		}
		Cursor c = db.query(TABLE, COLUMNS, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(fromCursor(c));
			}
		} finally {
			c.close();
		}
		// Plugins without an order come after those with one; ties keep the stored order.
		Collections.sort(list, new Comparator<PluginVO>() {
			@Override
			public int compare(PluginVO l, PluginVO r) {
				if (l.getOrder() == null || r.getOrder() == null) {
					return l.getOrder() == null ? (r.getOrder() == null ? 0 : 1) : -1;
				}
				return l.getOrder().compareTo(r.getOrder());
			}
		});
		return list;
	}

	private static ContentValues toValues(PluginVO p) {
		ContentValues v = new ContentValues();
		v.put("plugin_key", p.getKey());
		v.put("name", p.getName());
		v.put("secret", p.getSecret());
		v.put("icon", p.getIcon());
		v.put("type", p.getType());
		v.put("download_url", p.getDownloadUrl());
		v.put("download_url_index", p.getDownloadUrlIndex());
		v.put("home_url", p.getHomeUrl());
		v.put("description", p.getDesc());
		v.put("sort_order", p.getOrder());
		v.put("scene", p.getScene());
		v.put("latest_use_date", p.getLatestUseDate() == null ? null : p.getLatestUseDate().getTime());
		v.put("status", p.getStatus());
		v.put("msg_count", p.getMsgCount());
		v.put("download_progress", p.getDownloadProgress());
		v.put("is_download", p.isDownload() ? 1 : 0);
		v.put("size", p.getSize());
		v.put("install_strategy", p.getInstallStrategy());
		v.put("update_strategy", p.getUpdateStrategy());
		v.put("icon1", p.getIcon1());
		v.put("icon2", p.getIcon2());
		v.put("title_color", p.getTitleColor());
		v.put("grp", p.getGroup());
		v.put("unread_msg", p.getUnreadMsg());
		v.put("sub_title", p.getSubTitle());
		v.put("match_client_vers", p.getMatchClientVers());
		v.put("ver", p.getVer());
		v.put("usertrack", p.getUsertrack());
		v.put("visiable", p.isVisiable() ? 1 : 0);
		v.put("data", p.getData());
		v.put("msg_id", p.getMsgId());
		v.put("need_login", p.isNeedLogin() ? 1 : 0);
		v.put("icon_data", p.getIconData());
		v.put("previous_ver", p.getPreviousVer());
		v.put("previous_status", p.getPreviousStatus());
		v.put("release_strategy", p.getReleaseStrategy());
		v.put("failures", p.getFailures());
		v.put("level", p.getLevel());
		return v;
	}

	private static PluginVO fromCursor(Cursor c) {
		PluginVO p = new PluginVO();
		int i = 0;
		p.setKey(c.getString(i++));
		p.setName(c.getString(i++));
		p.setSecret(c.getString(i++));
		p.setIcon(c.getString(i++));
		p.setType(c.getString(i++));
		p.setDownloadUrl(c.getString(i++));
		p.setDownloadUrlIndex(c.getInt(i++));
		p.setHomeUrl(c.getString(i++));
		p.setDesc(c.getString(i++));
		p.setOrder(c.isNull(i) ? null : c.getInt(i));
		i++;
		p.setScene(c.getString(i++));
		p.setLatestUseDate(c.isNull(i) ? null : new Date(c.getLong(i)));
		i++;
		p.setStatus(c.getInt(i++));
		p.setMsgCount(c.getInt(i++));
		p.setDownloadProgress(c.getInt(i++));
		p.setIsDownload(c.getInt(i++) != 0);
		p.setSize(c.getLong(i++));
		p.setInstallStrategy(c.getInt(i++));
		p.setUpdateStrategy(c.getInt(i++));
		p.setIcon1(c.getString(i++));
		p.setIcon2(c.getString(i++));
		p.setTitleColor(c.getLong(i++));
		p.setGroup(c.getString(i++));
		p.setUnreadMsg(c.getInt(i++));
		p.setSubTitle(c.getString(i++));
		p.setMatchClientVers(c.getString(i++));
		p.setVer(c.getString(i++));
		p.setUsertrack(c.getString(i++));
		p.setVisiable(c.getInt(i++) != 0);
		p.setData(c.getString(i++));
		p.setMsgId(c.getString(i++));
		p.setNeedLogin(c.getInt(i++) != 0);
		p.setIconData(c.getBlob(i++));
		p.setPreviousVer(c.getString(i++));
		p.setPreviousStatus(c.getInt(i++));
		p.setReleaseStrategy(c.getInt(i++));
		p.setFailures(c.getInt(i++));
		p.setLevel(c.getInt(i++));
		p.setId(c.getLong(i));
		return p;
	}
}
