package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@ExportExtension()
public class WxActionSpanClickFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.WxActionSpanClickFeature";

    private PageHandler pageHandler;

    /**
     * Substring test, so a friend-request path anywhere in the URL, query included, enables the
     * toasts.
     */
    private boolean needShowToast(String url) {
        if (url.contains("mtop.com.taobao.relation.friendrequest")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        if ("MPMMIEventBubbleSpanClicked".equals(event.name)) {
            Map<String, Object> dataMap = event.data;
            // Unboxing needs the event data to carry an Integer under this key.
            int spanType = ((Integer) dataMap.get("MPMMLTextType")).intValue();
            // 4: span carries an action URL
            if (spanType == 4) {
                onClickSpanFromActive((MessageVO) dataMap.get("MPMMLMessageVO"), (ActivePart) dataMap.get("MPMMLText"));
            }
        }
        return super.handleEvent(event);
    }

    private void onClickSpanFromActive(MessageVO messageVO,ActivePart part) {
        // Clicks on spans with other URL schemes are ignored.
        if (part == null || messageVO == null || !isWangXAction(part.url)) {
            return;
        }
        // The service is looked up per click for this identity and data source; if none is found,
        // the click has no effect.
        IWXActionService actionService = DelayInitContainer.getInstance().get(IWXActionService.class, mIdentity, mDataSource);
        if (actionService == null) {
            return;
        }
        JSONObject objectData = new JSONObject();
        objectData.put("bizType", mBizType);
        objectData.put("oriMsgType", ((Message) messageVO.originMessage).getMsgType());
        objectData.put("msgType", messageVO.msgType);
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", mRuntimeContext.getIdentifier());
        // A missing bizType is sent as the string "-1".
        params.put("bizType", mRuntimeContext.getParam().getInt("bizType",-1) + "");
        params.put("targetId", mRuntimeContext.getParam().getString("targetId"));
        params.put("targetType", mRuntimeContext.getParam().getString("targetType"));
        // The span URL is wrapped as a one-element action list.
        actionService.callActions(mContext, Arrays.asList(part.url), params, null, objectData, new IWXActionService.IActionCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if (needShowToast(part.url)) {
                    showSuccessToast(part.url);
                }
                sendWxActionEvent(true, messageVO);
            }

            @Override
            public void onSuccessResultIntent(int i, Intent intent) {

            }

            @Override
            public void onError(int i, String s) {
                if (needShowToast(part.url)) {
                    showErrorToast(part.url, i, s);
                }
                sendWxActionEvent(false, messageVO);
            }
        });
    }

    private void sendWxActionEvent(boolean result, MessageVO messageVO) {
        // The event is sent only when the message's local ext holds this key. The stored object
        // rides along as event.object.
        Object obj = ((Message) messageVO.originMessage).getLocalExt().get("MPMMIEventBubbleSpanWxActionKey");
        if (obj != null) {
            BubbleEvent<Object> btEvent = new BubbleEvent<>("MPMMIEventBubbleSpanWxAction");
            btEvent.object = obj;
            Map<String, Object> data = new HashMap<>();
            data.put("success", result);
            data.put("message", messageVO);
            btEvent.data = data;
            mComponent.dispatch(btEvent);
        }
    }

    private void showErrorToast(String url, int i, final String info) {
        // Repeats the friend-request check, so calling it for other URLs shows nothing.
        if (!url.contains("mtop.com.taobao.relation.friendrequest")) {
            return;
        }
        // Posted through UIHandler so the toast is made on its thread, whatever thread the
        // callback runs on.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty error message falls back to a fixed text.
                if (TextUtils.isEmpty(info)) {
                    Toast.makeText(Env.getApplication(), "再试一下哦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Env.getApplication(), info, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void showSuccessToast(String url) {
        if (!url.contains("mtop.com.taobao.relation.friendrequest")) {
            return;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Env.getApplication(), "好友请求已发送", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Only these two schemes trigger an action; null or empty URLs are rejected first.
     */
    private boolean isWangXAction(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("wangwang://")
                || url.startsWith("wangx://"));
    }
}
