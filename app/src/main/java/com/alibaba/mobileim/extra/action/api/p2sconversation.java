/*
 * Runs an action by taking four control keys out of the incoming parameter map, sending the
 * remaining entries as a JSON payload through the socket channel's auto-reply request for the
 * current account, and reporting whether that request could be issued.
 */
package com.alibaba.mobileim.extra.action.api;

import android.content.Context;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.extra.action.ActionResult;
import com.alibaba.mobileim.extra.action.WANGWANG;
import com.alibaba.mobileim.extra.action.WANGX;
import com.alibaba.mobileim.extra.flexgrid.EgoContext;

import java.util.Map;

import org.json.JSONObject;

public class p2sconversation{


	@WANGWANG
	@WANGX
	public ActionResult packages(Context context, Map<String,String> params) {
		ActionResult action = new ActionResult();
		String type = params.get("serviceType");
		// Each control key is removed right after reading so it stays out of the JSON built below;
		// the caller's map is changed in place.
		params.remove("serviceType");
		String tbid = params.get("toId");
		params.remove("toId");
		String chatMsg = params.get("sendChatMsg");
		params.remove("sendChatMsg");
		String text = params.get("chatMsgType");
		params.remove("chatMsgType");
		JSONObject jsonObject = new JSONObject(params);
		EgoAccount account = EgoContext.getEgoAccount();
		if(null == account){
			action.setSuccess(false);
		}else{
			IWxCallback cb = new IWxCallback() {
				@Override
				public void onSuccess(Object... arg0) {

				}

				@Override
				public void onProgress(int arg0) {

				}

				@Override
				public void onError(int arg0, String arg1) {

				}
			};
			// The sender id is the current account id passed through hupanIdToTbId; the callback
			// ignores every outcome, so success below only means the request was handed to the
			// channel.
			SocketChannel.getInstance().reqAutoReply(account,cb,type,jsonObject, AccountUtils.hupanIdToTbId(account.getID()),tbid,10);
			action.setSuccess(true);
		}

		return action;
	}

}
