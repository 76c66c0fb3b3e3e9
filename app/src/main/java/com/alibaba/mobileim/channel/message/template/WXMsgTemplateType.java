/*
 * Holds the integer type codes 20001 through 20014 that tag plugin notification message templates.
 * They cover text with a URL, HTML, plain text, order, flow, audio, music, video, location,
 * horizontal, vertical and multi-item image-text, cloud auto-reply robot messages and a grid
 * layout. The class has only constants and a static registration call.
 */
package com.alibaba.mobileim.channel.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXMsgTemplateType {
	
	public static final int PluginNotifyTypeURL_V2 = 20001; //纯文本+url
	public static final int PluginNotifyTypeHTML_V2 = 20002; //html
	public static final int PluginNotifyTypeTEXT_V2 = 20003; //纯文本
	public static final int PluginNotifyTypeTrade = 20004; //订单
	public static final int PluginNotifyTypeFlow = 20005;	//流程
	public static final int PluginNotifyTypeAudio = 20006;	//音频
	public static final int PluginNotifyTypeMusic = 20007;	//音乐
	public static final int PluginNotifyTypeVideo = 20008;	//视频
	public static final int PluginNotifyTypeLocation = 20009;	//地址
	public static final int PluginNotifyTypeImageTextH = 20010;	//图文（横向）
	public static final int PluginNotifyTypeImageTextV = 20011;	//图文（竖向）
	public static final int PluginNotifyTypeImageTextMulti = 20012;	//图文（多条）
	public static final int PluginNotifyTypeCloudAutoReply = 20013; // 云旺机器人消息接受
	public static final int PluginNotifyTypeFlexGrid = 20014; //宫格

	static {
		ReportUtil.addClassCallTime(-1215757637);
	}
}
