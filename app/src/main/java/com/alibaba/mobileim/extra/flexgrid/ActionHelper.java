/*
 * Wraps a list of action strings into one JSON payload and passes it to the shared ActionProxy as
 * an asynchronous call with no callback.
 */
package com.alibaba.mobileim.extra.flexgrid;

import android.content.Context;

import com.alibaba.mobileim.extra.action.ActionParam;
import com.alibaba.mobileim.extra.action.ActionProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionHelper {
	public static void callAction(Context mContext,List<String> actions){
		// A null or empty list sends nothing.
		if(actions != null && actions.size() > 0){
			final ActionParam actionParam = new ActionParam();
		    actionParam.setAsync(true);
		    actionParam.setContext(mContext);
		    actionParam.setUri(getActionParam(actions));
		    ActionProxy.getInstance().callAction(actionParam,null);
		}
	}
	/**
	 * Builds {"action":[...]} in list order, e.g. ["a","b"] gives {"action":["a","b"]}. On a
	 * JSONException the trace is printed and the partly built object is still returned.
	 */
	private static String getActionParam(List<String> actions){
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for(int i=0 ;i <actions.size();i++){
				array.put(i,actions.get(i) );
			}
			obj.put("action",array );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return obj.toString();
	}
}
