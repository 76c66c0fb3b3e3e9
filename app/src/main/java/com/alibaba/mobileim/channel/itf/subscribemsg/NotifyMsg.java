/*
 * Turns a system-notification payload into a NotifyPlugin, and maps sub-message ids between server
 * and local numbering. toSystemNotifyPlugin parses the outer JSON and takes its "biz" string. It
 * passes that string to parseSystemBusinessNode, which fills a BusinessSystemNode from optional
 * keys, then copies the node's fields onto a new NotifyPlugin. The id helpers add or subtract the
 * fixed 0x400000 offset.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息解析类
 */
public class NotifyMsg {

    public static final int SUBMSG_TRIDE_ID = 4194322;
    private static final int SUBMSG_OFFSET = 4194304; // 0x400000

    static {
        ReportUtil.addClassCallTime(-564333720);
    }

    /**
     * 解析系统消息,返回一个系统消息对象。
     */
    public static NotifyPlugin toSystemNotifyPlugin(String biz ){
    	// businessNode stays null when the outer JSON has no "biz" key, so such a payload returns
    	// null just like malformed JSON.
    	BusinessSystemNode businessNode = null;
    	try {
			JSONObject jobj = new JSONObject(biz);
			if(jobj.has("biz")){
				String bizstr = jobj.getString("biz");
				businessNode = parseSystemBusinessNode(bizstr);
			}

		} catch (JSONException e) {
			return null;
		}
    	if (businessNode == null) {
			return null;
		}else {
			NotifyPlugin notifyPlugin = new NotifyPlugin();
			notifyPlugin.setData(businessNode.getData());
			// The node's type becomes the extra flag, its summary the message body, and its
			// from/to app ids the app id and bind pid.
			notifyPlugin.setExtraFlag(businessNode.getType());
			notifyPlugin.setMsgbody(businessNode.getSummary());
			notifyPlugin.setAppId(businessNode.getFromAppid());
			notifyPlugin.setBindPid(businessNode.getToAppid());
			// The int flag is stored as its decimal string, e.g. 3 becomes "3".
			notifyPlugin.setSyncFlag(businessNode.getFlag() + "");
			return notifyPlugin;
		}
    }
    
    private static  BusinessSystemNode parseSystemBusinessNode(String bizStr) {
    	// A null or empty biz string gives null rather than a node left at its defaults.
    	if(TextUtils.isEmpty(bizStr)){
    		return null;
    	}
		BusinessSystemNode bizNode = new BusinessSystemNode();
		try {
			JSONObject json = new JSONObject(bizStr);
				// Every key is optional and a missing one leaves the node's default, but a present
				// key whose value can't be read as the asked type, such as "type":"abc", throws
				// and makes the whole parse return null.
				if (json.has("summary")) {
					bizNode.setSummary(json.getString("summary"));
				}
				if (json.has("type")) {
					bizNode.setType(json.getInt("type"));
				}
				if (json.has("data")) {
					bizNode.setData(json.getString("data"));
				}
				if (json.has("fromappid")) {
					bizNode.setFromAppid(json.getInt("fromappid"));
				}
				if (json.has("toappid")) {
					bizNode.setToAppid(json.getInt("toappid"));
				}
				if (json.has("flag")) {
					bizNode.setFlag(json.getInt("flag"));
				}

		} catch (JSONException e) {
			return null;
		}
		return bizNode;
	}



	/**
     * 获取系统消息插件会话Id
     * 
     * @param submsgId 系统消息插件号（服务器端插件号，本地编号加了0x400000）
     * @return 系统消息插件的会话Id
     * {@hide}
     */
    public static String getConversationId(int submsgId) {
        // Example: server id 5 becomes local 4194309, giving "sysplugin4194309".
        return "sysplugin" + getLocalSubmsgId(submsgId);
    }


    /**
     * 获取本地的子消息Id
     * 
     * @param serverId - 服务器端的子消息Id
     * @return 本地的子消息Id
     */
    public static int getLocalSubmsgId(int serverId) {
        // Example: 5 maps to 4194309, and getServerSubMsgId maps it back to 5.
        return serverId + SUBMSG_OFFSET;
    }

    /**
     * 获取服务器端子消息Id
     * 
     * @param localSubMsgId - 本地的子消息Id
     * @return 服务器端子消息Id
     */
    public static int getServerSubMsgId(int localSubMsgId) {
        return localSubMsgId - SUBMSG_OFFSET;
    }

    public static boolean isSubmsgType(int serverId) {
        // True for any value at or above the offset, e.g. 4194309, and false for 5.
        return serverId >= SUBMSG_OFFSET;
    }

}
