/*
 * Builds the JSON request arguments for a chunk upload from the sender account, target id, message
 * and public flag. The result is written into one JSONObject held by the instance, so repeated
 * calls on the same creator overwrite the same keys and return the same object. Subclasses can
 * reach that object through the protected field.
 */
package com.alibaba.mobileim.channel.upload.args;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传参数创造器的默认实现类。
 * 
 *
 */
class DefaultArgCreator implements ArgCreator{
	
	/**
	 * Shared across every createArgs call on this instance; the method fills and returns this
	 * object rather than a fresh one.
	 */
	protected JSONObject json = new JSONObject();

	static {
		ReportUtil.addClassCallTime(-1005212065);
		ReportUtil.addClassCallTime(-119141970);
	}
	
	@Override
	public JSONObject createArgs(EgoAccount account, String targetId, IMsg msg, boolean isPublic) {
		// If a put throws JSONException, the error is logged and the partly filled object is still
		// returned.
		try {
			json.put("from_id", Base64Util.fetchEcodeLongUserId(account.getEgoId()));
			json.put("to_id", targetId);
			
			// Subtype 4 is sent as type 1, which matches the factory routing 4 through the image
			// creator.
			if (msg.getSubType() == 4)
				json.put("type", 1);
			else
				json.put("type", msg.getSubType());//消息类型：1图片,2音频
			json.put("msg_type", isPublic?1:0);//是否公共：0个人,1公共
			json.put("msg_id", msg.getMsgId());//消息id
		} catch (JSONException e) {
			WxLog.e(DefaultArgCreator.class.getSimpleName(), e.toString());
		}
		return json;
	}
}
