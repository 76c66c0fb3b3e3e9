/*
 * Sends click-tracking events for self-help menu taps and other chat controls through
 * UTWrapper.controlClick. doMenuClickTBS sends a generic level-one click event for the item, then
 * one category event picked by the first literal marker found in its action text. Both of those
 * events are built by the item-aware doCustomClickEvent. The other two overloads build the log
 * text and property map for callers that have only a target id or a Properties table.
 */
package com.alibaba.mobileim.kit.selfhelpmenu;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TBSMenuEvent {
	
	private static final String DIAL_ACTION = "wangwang://system/dial?num=";

	static {
		ReportUtil.addClassCallTime(-1407907976);
	}

	/**
	 * 自定义NBSSystem
	 * @param pageName 页面标识
	 * @param eventId 事件Id
	 * @param targetId 聊天对方的NBSID
	 * @param selfHelpMenuItem 菜单对象 
	 */
	public static void doCustomClickEvent(String pageName,String eventId,String targetId,BaseMenuItem selfHelpMenuItem){
		// No event is sent for an empty target; otherwise the target is reduced to the short form
		// of its main account id before it is logged.
		if(TextUtils.isEmpty(targetId)){
			return;
		}
		targetId = AccountUtils.getShortUserID(AccountUtils.getMainAccouintId(targetId));
		Map<String,String> properties = new HashMap<String,String>();
	  	properties.put("nick", targetId);
	  	// The log text is "nick=<id>", plus ",menuTitle=<title>" when an item is given, and is
	  	// passed as both text arguments of controlClick.
	  	StringBuilder logInfo = new StringBuilder();
	  	logInfo.append("nick="+targetId);
	  	if(selfHelpMenuItem != null){
	  		properties.put("menuTitle", selfHelpMenuItem.getTitle());
	  		logInfo.append(",");
	  		logInfo.append("menuTitle="+selfHelpMenuItem.getTitle());
	  	}
	  	UTWrapper.controlClick(pageName, eventId, logInfo.toString(), logInfo.toString(), properties);
	}
	
	/**
	 * 自助菜单事件汇总，统计转化率
	 * @param selfHelpMenuItem
	 * @param targetId 对方的NBS ID
	 */
	public static void doMenuClickTBS(String pageName,BaseMenuItem selfHelpMenuItem,String targetId){
		if(selfHelpMenuItem == null){
			return;
		}
		String action = selfHelpMenuItem.getAction();
		// An item with no action produces no events at all.
		if(TextUtils.isEmpty(action)){
			return;
		}
		doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-ClickLV1",targetId,selfHelpMenuItem);
		// Markers are checked in this order against the raw action text, so an action holding two
		// of them is logged under the first, and one matching none is logged as Custom.
		if(action.contains("\"handlerKey\":\"cbinteraction-coupon\"")){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-Coupon",targetId,selfHelpMenuItem);
		}else if(action.contains("\"handlerKey\":\"cbinteraction-trade\"")){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-RecentBuy",targetId,selfHelpMenuItem);
		}else if(action.contains("\"handlerKey\":\"cbinteraction-newItem\"")){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-NewGoods",targetId,selfHelpMenuItem);
		}else if(action.contains("\"handlerKey\":\"cbinteraction-recommondItem\"")){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-YouLike",targetId,selfHelpMenuItem);
		}else if(action.contains("\"handlerKey\":\"cbinteraction-buyerShow\"")){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-Maijiaxiu",targetId,selfHelpMenuItem);
		}else if(action.contains(DIAL_ACTION)){
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-Phone",targetId,selfHelpMenuItem);
		}else{
			doCustomClickEvent(pageName,"Page_Message_Button-Bmenu-Custom",targetId,selfHelpMenuItem);
		}
	}
	
	/**
	 * 自定义NBSSystem
	 * @param pageName 页面标识
	 * @param eventId 事件名称
	 * @param targetId 聊天对方的NBS ID
	 */
	public static void doCustomClickEvent(String pageName,String eventId,String targetId){
		// Unlike the item overload, this one sends even an empty targetId and passes an empty
		// string as the fourth argument.
		Map<String,String> properties = new HashMap<String,String>();
	  	properties.put("nick", targetId);
	  	StringBuilder logInfo = new StringBuilder();
	  	logInfo.append("nick="+targetId);
	  	UTWrapper.controlClick(pageName, eventId, logInfo.toString(),"", properties);
	}
	
	public static void doCustomClickEvent(String pageName,String eventId,Properties properties){
		// Null or empty properties send nothing.
		if(properties != null && properties.size()> 0){
			StringBuilder logInfo = new StringBuilder();
			Map<String,String> props = new HashMap<String,String>();
			Enumeration<Object> keys = properties.keys();
			Object key;
			// Builds "k1=v1,k2=v2" in the table's enumeration order, adding a comma after every
			// key but the last by comparing the index with size minus one; keys must be Strings or
			// the casts throw.
			for(int i = 0; keys.hasMoreElements(); i++){
				key = keys.nextElement();
				if(i < properties.keySet().size() -1){
					logInfo.append(key + "=");
					logInfo.append(properties.getProperty((String) key));
					logInfo.append(",");
				}else{
					logInfo.append(key + "=");
					logInfo.append(properties.getProperty((String) key));
				}
				props.put((String)key, properties.getProperty((String) key));
			}
			UTWrapper.controlClick(pageName, eventId, logInfo.toString(),"", props);					
		}
	}
	
}
