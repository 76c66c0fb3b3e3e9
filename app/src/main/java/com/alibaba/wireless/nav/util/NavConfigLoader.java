/*
 * Reads, writes and parses the Nav navigation configuration and handles links that cannot be
 * opened directly. saveUriConfigFile writes a UTF-8 string to the app-private file "uri_conf", and
 * loadUriConfigFile reads it back. Both that file and the "nav_url" asset read by loadNavConfig go
 * through parseNavConfig, which builds one flat HashMap of rules. dispatchNavIntent posts
 * showUnsafeLinkWarning, which shows a warning dialog on the current top activity. Before doing
 * anything else, each public method except showUnsafeLinkWarning checks InstrumentAPI for its own
 * id and hands the call to surgeon$dispatch when that id is supported.
 */
package com.alibaba.wireless.nav.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.dialog.DialogHelper;
import app.util2.CommonUtils;

/**
 * 这是辅助工具类，读取配置文件
 */
@SuppressLint("NewApi")
public final class NavConfigLoader {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * 对于 Nav 框架所支持的所有配置字段
	 * 可以通过这个字段查询到
	 */
	public final static String[] CONF_KEYS  = new String[] {
		"uriConf", "domConf", "urlWList" 
	};
	/**
	 * 保存配置文件 
	 */
	public static void saveUriConfigFile(Context context, String content) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[] { context, "uri_conf", content });
			return;
		}
		FileOutputStream fos = null;
		File f = context.getFileStreamPath("uri_conf");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			// FileOutputStream opened without append truncates the file, so null content leaves
			// "uri_conf" empty rather than unchanged.
			fos = new FileOutputStream(f);
			if (content != null) {
				fos.write(content.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 正在读取配置文件
	 * 1.首先从应用私有文件 uri_conf 中读出字符串
	 * 2.然后转化为 JSON 格式
	 * 3.最后把关键的配置取出来
	 */
	public static HashMap loadUriConfigFile(Application app) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (HashMap)$surgeonFlag.surgeon$dispatch("2", new Object[] { app, "uri_conf" });
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// When app is null, AppUtil.getApplication() is used to locate the file.
		File f = (app == null ? AppUtil.getApplication() : app).getFileStreamPath("uri_conf");
		StringBuilder builder = new StringBuilder();
		if (f != null && f.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), "UTF-8"));
				String line;
				// readLine drops line terminators, so the lines are joined with no separator.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		// A missing or empty file skips parsing and returns the empty map.
		if (!TextUtils.isEmpty(builder.toString())){

			map = parseNavConfig(builder.toString());
		}
		
		return map;
	}

	public static void notifyConfigChange(Context context, String intent) {
		// If id "7" is not supported, the method returns without doing anything.
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[] { context, intent });
		}
	}
	
	/**
	 * 加载 nav_url 导航配置并解析
	 */
	public static HashMap<String, Object> loadNavConfig() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (HashMap)$surgeonFlag.surgeon$dispatch("4", new Object[0]);
		}
		// Id "5" can replace how the asset text is read; otherwise it comes from
		// AssetUtil.readAssets("nav_url").
		final String                   json = ((InstrumentAPI.support($surgeonFlag, "5"))) ? (String)$surgeonFlag.surgeon$dispatch("5", new Object[] { "nav_url" }) : AssetUtil.readAssets("nav_url");

		return parseNavConfig(json);
	}
	/**
	 * 真正的解析过程, 分解出1..N
	 * 条前端的导航规则
	 */
	public static HashMap<String, Object> parseNavConfig(String json) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (HashMap)$surgeonFlag.surgeon$dispatch("3", new Object[] { json });
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject     node = null;
		// 判断是否解析是否成功
		try {
			// Parse errors are printed and leave node null, so the caller gets an empty map.
			node = JSON.parseObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (node == null) {
			return map;
		}
		// 把所有的配置直接映射到Object的数据结构里
		String                  k;
		JSONArray               a;
		String[]                ks = CONF_KEYS;
		for (int          i = 0, l = ks.length; i < l; i++) {
			k = ks[i];
			a = JSON.parseArray(node.getString(k));
			if (k.equalsIgnoreCase("urlWList")) {
				// The result is stored under "urlWlist", with a lowercase l, not under the config
				// key.
				map.put("urlWlist", JSON.toJavaObject(a, String[].class));
			} else if (a != null) {
				JSONObject      o ;
				for (int j = 0, ln = a.size(); j < ln; j++) {
					// Every element is cast to JSONObject. Because uri and domain entries share
					// one map, a later entry with the same key replaces an earlier one. For
					// example, uriConf [{"uri":"a"}] followed by domConf [{"domain":"a"}] leaves a
					// DomainInfo under "a".
					o = (JSONObject)a.get(j);
					if (k.equalsIgnoreCase("uriConf")) {
						map.put(o.getString("uri"), JSON.toJavaObject(o, NavUriInfo.class));
					} else if (k.equalsIgnoreCase("domConf")) {
						map.put(o.getString("domain"), JSON.toJavaObject(o, DomainInfo.class));
					}
				}
			}
		}
		return map;
	}
	/**
	 * 以 VIEW 动作在新任务中打开 Intent 对应的页面
	 */
	public static void openIntentView(Context context, final Intent intent) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[] { context, intent });
			return;
		}
		// 这个最后分发执行最后的跳转过程
		intent.setAction(Intent.ACTION_VIEW);
		// setFlags replaces any flags the intent already had with FLAG_ACTIVITY_NEW_TASK, which
		// allows starting from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		IntentPackageAdapter.startActivity(context, intent);
	}
	/**
	 * 接管 Intent 的 Uri分发过程
	 */
	public static void dispatchNavIntent(Context mContext, Intent intent) {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			$surgeonFlag.surgeon$dispatch("13", new Object[] { mContext, intent });
			return;
		}
		// A null intent, a null Uri or a null context ends the call silently.
		if (intent == null || intent.getData() == null || mContext == null) {
			return;
		}

		Uri data = intent.getData();

		// The QRCodeAction extra defaults to false when it is absent.
		boolean isQRCodeAction = intent.getBooleanExtra("QRCodeAction", false);
		Runnable r = () -> showUnsafeLinkWarning(data);

		// 扫码进入时延迟 500ms 再分发
		if (isQRCodeAction) {
			// A QR-code launch waits 500 ms before the warning runs; other launches pass the
			// runnable to c with no delay value.
			Handler_.b().postDelayed(r, 500);
		} else {
			Handler_.b().c(r);
		}
	}

	/**
	 * Warns on the top activity that the link cannot be opened directly.
	 */
	public static void showUnsafeLinkWarning(Uri uri) {
		final Activity topActivity = ApmFacade.getTopActivity();
		// No dialog is shown when there is no live top activity, because one that is finishing or
		// destroyed cannot host it.
		if (topActivity == null || topActivity.isFinishing() ||
				topActivity.isDestroyed()) {
			return;
		}
		String charSequence = CommonUtils.concatStrings(
				"当前链接由于安全限制无法直接打开。请谨慎确认后至浏览器访问。\n ",
				uri.getScheme(),
				"://",
				uri.getHost());
		DialogHelper.showDialog(
				topActivity,
				"风险提醒",
				charSequence,
				"暂不打开",
				true,
				null);
	}
}
