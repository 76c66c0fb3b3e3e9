/*
 * Records user interaction events in static lists and turns them into one JSON string on request.
 * init clears all state and stores page and app fields under "usr"; each event method then lazily
 * creates its list and appends a map of string values with a millisecond timestamp. getData
 * combines the environment flags, the usr fields and up to 50 newest entries per event list.
 * Nothing is returned until init has run at least once, and every page visit through init discards
 * earlier events.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rdssecuritysdk.face.RDSInfoSDK;
import com.alipay.rdssecuritysdk.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为信息采集
 *
 */
public class RDSInfoCollector {
	/**
	 * Holds only the "usr" map; it stays null until the first init, and getData uses it to decide
	 * whether anything can be returned.
	 */
	private static HashMap<String,Object> storage;
	/**
	 * These four lists share one lifecycle: null after init, created on the first matching event,
	 * and serialized by getData under ce, kc, st and fc.
	 */
	private static List<Map<String,String>> controlEventList;
	private static List<Map<String,String>> keyEventList;
	private static List<Map<String,String>> screenEventList;
	private static List<Map<String,String>> focusEventList;

	/**
	 * 初始化采集数据，清空已采集事件并保存用户及应用信息
	 *
	 * @param context
	 * @param userData
	 * @return
	 */
	public static boolean init(Context context, Map<String,String> userData) {

		// Clearing first means events from a previous page are never reported with the new page's
		// user data.
		storage = null;
		controlEventList = null;
		keyEventList = null;
		screenEventList = null;
		focusEventList = null;

		storage = new HashMap<String,Object>();
		Map<String,String> usr = new HashMap<String,String>();
		// When userData is null, usr stays empty and gets no pagetime, but init still returns
		// true.
		if(null!=userData){

			// basic user info
			if(CommonUtils.isNotBlank(userData.get("user"))){
				usr.put("user", userData.get("user"));
			}

			if(CommonUtils.isNotBlank(userData.get("pagesrc"))){
				usr.put("pagesrc", userData.get("pagesrc"));
			}

			if(CommonUtils.isNotBlank(userData.get("page"))){
				usr.put("page", userData.get("page"));
			}
			// pagetime is the init call time in epoch milliseconds and is always set when userData
			// is non-null.
			usr.put("pagetime", String.valueOf(System.currentTimeMillis()));

			if(CommonUtils.isNotBlank(userData.get("appname"))){
				usr.put("appname", userData.get("appname"));
			}

			if(CommonUtils.isNotBlank(userData.get("appver"))){
				usr.put("appver", userData.get("appver"));
			}

			if(CommonUtils.isNotBlank(userData.get("sdkname"))){
				usr.put("sdkname", userData.get("sdkname"));
			}

			if(CommonUtils.isNotBlank(userData.get("sdkver"))){
				usr.put("sdkver", userData.get("sdkver"));
			}

		}

		// Afterwards storage has one entry, so getData goes on to build JSON even if usr is empty.
		storage.put("usr",usr);
		return true;
	}

	/**
	 * 采集控件点击事件
	 *
	 *
	 * @param v 点击控件
	 */
	public static void controlClick(View v){

		if(CommonUtils.isListEmpty(controlEventList)){
			controlEventList = new ArrayList<Map<String,String>>();
		}

		Map<String,String> cc = new HashMap<String,String>();
		cc.put("ctrl", getViewName(v));
		cc.put("ctrltime", String.valueOf(System.currentTimeMillis()));
		// getLeft and getTop give the view's position inside its parent in pixels, not the click
		// point.
		cc.put("x", String.valueOf(v.getLeft()));
		cc.put("y", String.valueOf(v.getTop()));

		controlEventList.add(cc);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","Ctrl click :"+cc.get("ctrl")+"@ "+v.getLeft()+","+v.getTop());
		}
	}

	/**
	 * 采集键盘事件
	 *
	 *
	 * @param v
	 * @param keycode
	 */
	public static void keyDown(View v, int keycode){

		if(CommonUtils.isListEmpty(keyEventList)){
			keyEventList = new ArrayList<Map<String,String>>();
		}

		Map<String,String> kd = new HashMap<String,String>();

		kd.put("target", getViewName(v));
		// keytype "0" marks an int key code; the char and CharSequence overloads use "1". Password
		// callers in RDSInfoSDK send the char '*', so only a mask is stored.
		kd.put("keytype", "0");
		kd.put("tm", String.valueOf(System.currentTimeMillis()));
		kd.put("key", String.valueOf(keycode));

		keyEventList.add(kd);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","Key down:"+kd.get("target")+"@ "+keycode);
		}

	}

	/**
	 * 采集键盘事件
	 *
	 *
	 * @param v
	 * @param keycode
	 */
	public static void keyDown(View v, char keycode){

		if(CommonUtils.isListEmpty(keyEventList)){
			keyEventList = new ArrayList<Map<String,String>>();
		}

		Map<String,String> kd = new HashMap<String,String>();

		kd.put("target", getViewName(v));
		kd.put("keytype", "1");
		kd.put("tm", String.valueOf(System.currentTimeMillis()));
		kd.put("key", String.valueOf(keycode));

		keyEventList.add(kd);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","Key down:"+kd.get("target")+"@ "+keycode);
		}

	}

	/**
	 * 采集键盘事件
	 *
	 *
	 * @param v
	 * @param keyseq
	 */
	public static void keyDown(View v, CharSequence keyseq){

		if(CommonUtils.isListEmpty(keyEventList)){
			keyEventList = new ArrayList<Map<String,String>>();
		}

		// The list is already created, so a null or empty sequence can leave an empty list that
		// getData then omits.
		if(null==keyseq || keyseq.length()<1) return;

		Map<String,String> kd = new HashMap<String,String>();

		kd.put("target", getViewName(v));
		kd.put("keytype", "1");
		kd.put("tm", String.valueOf(System.currentTimeMillis()));
		kd.put("key", String.valueOf(keyseq));

		keyEventList.add(kd);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","Key down:"+kd.get("target")+"@ "+keyseq);
		}

	}

	/**
	 * 采集焦点事件
	 *
	 *
	 * @param v
	 * @param hasFocus
	 */
	public static void onFocusChange(View v, boolean hasFocus){
		if(CommonUtils.isListEmpty(focusEventList)){
			focusEventList = new ArrayList<Map<String,String>>();
		}

		Map<String,String> fc = new HashMap<String,String>();

		fc.put("target", getViewName(v));
		fc.put("tm", String.valueOf(System.currentTimeMillis()));
		if(hasFocus){
			fc.put("type", "1");
		}else{
			fc.put("type", "0");
		}

		focusEventList.add(fc);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","focus change :"+fc.get("target")+"@ "+hasFocus);
		}

	}

	/**
	 * 采集屏幕触摸事件
	 *
	 * @param v
	 * @param event
	 */
	public static void onTouchScreen(View v, MotionEvent event) {
		if(CommonUtils.isListEmpty(screenEventList)){
			screenEventList = new ArrayList<Map<String,String>>();
		}

		// Touch recording stops at 50 stored events until the next init. The other lists keep
		// growing and are only cut to 50 at output.
		if(null==event || screenEventList.size() >= 50) return;

		Map<String,String> st = new HashMap<String,String>();

		st.put("target", getViewName(v));
		st.put("tm", String.valueOf(System.currentTimeMillis()));

		st.put("action", String.valueOf(event.getAction()));
		st.put("x", String.valueOf(event.getX()));
		st.put("y", String.valueOf(event.getY()));

		screenEventList.add(st);

		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","screen touch :"+st.get("target")+"@ "+event.getX()+","+event.getY());
		}
	}

	/**
	 * 采集数据返回
	 *
	 *
	 * @param context
	 * @return 采集到的数据
	 */
	public static String getData(Context context) {
		JSONObject sdk = new JSONObject();
		if (CommonUtils.isMapEmpty(storage)){
		 return null;
		}else{

			try {
				// 环境信息数据
				sdk.put("env", buildEnvInfo(context));
				// 应用及用户数据
				JSONObject usrjson = map2Json((Map<String,String>)storage.get("usr"));
				// 控件点击数据
				if (CommonUtils.isListNotEmpty(controlEventList)) {
					usrjson.put("ce",list2Json(controlEventList));
				}
				// 键盘操作数据
				if (CommonUtils.isListNotEmpty(keyEventList)) {
					usrjson.put("kc",list2Json(keyEventList));
				}
				// 屏幕触摸数据
				if (CommonUtils.isListNotEmpty(screenEventList)) {
					usrjson.put("st",list2Json(screenEventList));
				}
				// 焦点变化数据
				if (CommonUtils.isListNotEmpty(focusEventList)) {
					usrjson.put("fc",list2Json(focusEventList));
				}

				sdk.put("usr",usrjson);

			} catch (Exception e) {
				if (RDSInfoSDK.isDebug()) {
					Log.e("RDSInfo", e.getMessage());
				}
			}
			return sdk.toString();
		}
	}

	/**
	 * 构造环境信息数据
	 *
	 * @param context
	 * @return JSONObject 环境信息JSON对象
	 * @throws JSONException
	 */
	private static JSONObject buildEnvInfo(Context context) throws JSONException{
		JSONObject env = new JSONObject();
		env.put("os","Android");
		env.put("root", EnvInfoCollector.isRooted());
		env.put("em", EnvInfoCollector.isEmulator(context));
		if(RDSInfoSDK.isDebug()){
			Log.i("RDSInfo","is root:"+env.getBoolean("root")+",  is Emulator:"+env.getBoolean("em"));
		}
		return env;
	}

	/**
	 * 将Map转换成JSON
	 *
	 * @param map
	 * @return JSONObject Map的JSON对象
	 * @throws JSONException
	 */
	private static JSONObject map2Json(Map<String,String> map) throws JSONException{
		JSONObject mj = new JSONObject();

		if(!CommonUtils.isMapEmpty(map)){
			Iterator<Map.Entry<String, String>> iterm = map.entrySet().iterator();
			while(iterm.hasNext()){
				Map.Entry<String,String> pairs = iterm.next();
				mj.put(pairs.getKey(),pairs.getValue());
			}
		}

		return mj;
	}

	/**
	 * 将List转换成JSON，从最新的事件开始，最多50条
	 *
	 * @param list
	 * @return JSONArray List的JSON对象
	 * @throws JSONException
	 */
	private static JSONArray list2Json(List<Map<String,String>> list) throws JSONException {
		JSONArray jl = new JSONArray();

		int count = 0;
		if(null!=list && list.size() > 0){

			// Walks from newest to oldest and stops after 50 entries. With 70 events, indices 69
			// down to 20 are emitted, and count reaches 51 before index 19 is read.
			for(int i = list.size()-1;i>=0; i--){
				if (++count > 50) {
					break;
				}
				Map<String,String> im = list.get(i);
				JSONObject jsoni = new JSONObject();
				Iterator<Map.Entry<String, String>> j =  im.entrySet().iterator();
				while(j.hasNext()){
					Map.Entry<String,String> pairs = j.next();
					jsoni.put(pairs.getKey(), pairs.getValue());
				}
				jl.put(jsoni);
			}

		}
		return jl;
	}

	/**
	 * 获取View的ID，View为空时返回空字符串
	 *
	 *
	 * @param v 输入字段对应的View
	 * @return String 字段名称
	 */
	private static String getViewName(View v) {

		// A view without an id gives View.NO_ID, so "-1" is stored.
		return (v==null)?"":String.valueOf(v.getId());

	}
}
