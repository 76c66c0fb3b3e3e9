/*
 * Handles clicks on a card's action button in chat. On "EVENT_BUBBLE_C1_CLICK" it fills the
 * session and message placeholders in the action URL, then dispatches it through the injected
 * action service along with identifier, bizType and target parameters. After the action's success
 * or error callback, if the URL targets the msgAction API, it rewrites the message's originalData
 * with a fixed btn label and an empty btnAction, then saves that through the message service. Both
 * services are set by InjectHelper during componentWillMount.
 */
package com.taobao.message.groupchat.interactive;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardLikeFeature extends ChatBizFeature {
	public static final String NAME = "extension.message.chat.cardLike";
	private  static final String TAG = "CardLikeFeature";
    /**
     * Both service fields are filled by InjectHelper.injectService in componentWillMount and are
     * used only in handleEvent and likeSpecialLogic.
     */
    public IWXActionService syriBexService;
    public IMessageServiceFacade mMessageService;



	@Override
	public void componentWillMount(AbsComponentGroup componentGroup) {
		super.componentWillMount(componentGroup);
		InjectHelper.injectService(this, mIdentity);

	}

	@Override
	public boolean handleEvent(final BubbleEvent<?> event) {
		if (equalsEvent(event, "EVENT_BUBBLE_C1_CLICK")) {
			if (event.object == null){
				return false;
			}
			// event.strArg0 carries the raw action URL to be filled and dispatched.
			final String actionUrl = specialLogical((Message)event.object,event.strArg0);
			final List<String> list = new ArrayList<>();
			list.add(actionUrl);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bizType", "10001");
			if(event.object instanceof Message){
				jsonObject.put("oriMsgType",((Message) event.object).getMsgType());
			}
			Map params = new HashMap();
			params.put("identifier", mRuntimeContext.getIdentifier());
			// A missing bizType param reads as -1 and is sent as the string "-1".
			params.put("bizType", ""+mRuntimeContext.getParam().getInt("bizType",-1));
			params.put("targetId", mRuntimeContext.getParam().getString("targetId"));
			params.put("targetType", mRuntimeContext.getParam().getString("targetType"));
			syriBexService.callActions(mContext, list,params, null, jsonObject,new IWXActionService.IActionCallback(){

				@Override
				public void onSuccess(Map<String, Object> map) {
					// The card is updated after both success and error, so the button changes even
					// when the action call fails.
					likeSpecialLogic((Message)event.object,actionUrl);
				}
				@Override
				public void onError(int code, String msg) {
					likeSpecialLogic((Message)event.object,actionUrl);
				}

				@Override
				public void onSuccessResultIntent(int resultCode, Intent data) {

				}
			});
			// Returning true consumes the click so that super.handleEvent does not also see it.
			return true;
		}
		return super.handleEvent(event);
	}

	/**
	 * Example: with conversation code C7 and message id M9,
	 * "...mtop.taobao.amp2.im.msgAction?s=$sessionViewId&m=$msgCode" becomes "...s=C7&m=M9"; the
	 * dollar signs are escaped because replaceFirst takes a regex, and only the first occurrence
	 * of each placeholder is replaced.
	 */
	private String specialLogical(Message message,String actionUrl){
		if(message ==null || message.getCode()==null || TextUtils.isEmpty(message.getCode().getMessageId())){
			return actionUrl;
		}
		// With no conversation, or a URL for another API, the URL is returned unchanged.
		if(actionUrl.contains("mtop.taobao.amp2.im.msgAction") && mConversation!=null){
			actionUrl =  actionUrl.replaceFirst("\\$sessionViewId", ""+mConversation.getConversationCode()).replaceFirst("\\$msgCode", message.getCode().getMessageId());
		}
		return actionUrl;
	}

	private void likeSpecialLogic(Message message,String actionUrl){
		if(message==null){
			return;
		}
		// Only msgAction URLs change the stored card; other actions leave the message as it is.
		if(!actionUrl.contains("mtop.taobao.amp2.im.msgAction")){
			return;
		}
		// originalData is converted to text, edited as an org.json object and later parsed back
		// with fastjson, so the saved value is a fastjson object.
		JSONObject object = new JSONObject(message.getOriginalData());
		String url = object.toString();
		try {
			org.json.JSONObject json = new org.json.JSONObject(url);
			json.put("btn","已喜欢");
			json.put("btnAction","");
			url = json.toString();
		}catch (Throwable ignore){
			return;
		}
		if(TextUtils.isEmpty(url)){
			return;
		}
		Map map1 = new HashMap();
		map1.put("originalData", JSON.parseObject(url));
		MessageUpdateData messageUpdateData = new MessageUpdateData();
		// The update is keyed on the message code alone and replaces originalData.
		messageUpdateData.setCode(message.getCode());
		messageUpdateData.setUpdate(map1);
		// With no injected message service, the edit is dropped; all callbacks of the update
		// ignore their results.
		if(mMessageService!=null){
			mMessageService.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
				@Override
				public void onData(List<MessageUpdateData> data) {

				}

				@Override
				public void onError(String errorCode, String errorMsg, Object postData) {

				}

				@Override
				public void onComplete() {

				}
			});
		}
	}

	@Override
	public String getName() {
		return NAME;
	}
}
