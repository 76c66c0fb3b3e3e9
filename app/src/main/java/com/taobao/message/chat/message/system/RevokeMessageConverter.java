/*
 * Builds the notice shown in place of a revoked message; isSupport accepts only type 108. convert
 * asks getRevokeMsgContent for a SystemText, then marks the target as bubble-less and as type 108.
 * The receiver's notice uses the sender's display name. The sender's notice says "you", and for an
 * original message of type 101 still inside the configured window it also gets a clickable part
 * whose action carries the message code as an openapi request.
 */
package com.taobao.message.chat.message.system;

import android.graphics.Color;
import android.taobao.windvane.jsbridge.UrlBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageConvertUtil;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.net.URLEncoder;
import java.util.Arrays;

public class RevokeMessageConverter implements ITypeMessageConverter {

    /**
     * 获取撤回消息的文案
     */
    private SystemText getRevokeMsgContent(Message message, ConvertContext convertContext) {
        String retString;

        //获取发送方向
        int direction = MessageConvertUtil.getMsgDirection(message, convertContext);

        //发送方为自己，显示“你”
        if (direction == NewMessageExtUtil.Direction.SEND.getValue()) {
            retString = String.format(
                    Env.getApplication().getResources().getString(R.string.mp_chat_msg_revoke_content),
                    Env.getApplication().getResources().getString(R.string.mp_chat_you)
            );
            //获取当前消息是否允许编辑
            String limitTime = ConfigCenterManager.getBusinessConfig("revokeEditValidInterval", "-1");
            //过期时间戳
            if (message.getMsgType() == 101) {
                long currentTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
                // Example: sent at 1000, now 5000, window 60000 gives 4000 < 60000, so the edit
                // label is added.
                if (currentTime - message.getSendTime() < Long.parseLong(limitTime)) {
                    retString = UrlBuilder.newBuilder(retString).append(Env.getApplication().getResources().getString(R.string.mp_chat_msg_revoke_edit)).toString();
                } else {
                    return new SystemText(retString, null, null);
                }
                //接口入参
                JSONObject contentJson = new JSONObject();
                contentJson.put("messageCode", message.getCode());

                JSONObject requestJson = new JSONObject();
                requestJson.put("data", contentJson);

                // The clickable range is fixed at characters 9 to 12 of the built text. The view
                // clamps or drops it if the localized text is shorter.
                ActivePart part = new ActivePart();
                part.index = 9;
                part.length = 4;
                part.url = "";
                part.color = Color.parseColor("#4B82E1");
                part.actionType = "openapi";
                // The request JSON is URL-encoded so it stays a single query parameter.
                part.actionValue = "openapi://componentAPI.input.revokeMessageEdit?request=" + URLEncoder.encode(requestJson.toString());

                String partStr = JSON.toJSONString(Arrays.asList(part));

                return new SystemText(retString, partStr, null);
            } else {
                return new SystemText(retString, null, null);
            }
        } else {
            retString = String.format(
                    Env.getApplication().getResources().getString(R.string.mp_chat_msg_revoke_content),
                    ValueUtil.getString(message.getViewMap(), "displayName")
            );
        }
        return new SystemText(retString, null, null);
    }

    @Override
    public boolean convert(Message msg, ConvertContext context, MessageVO target) {
        SystemText text = getRevokeMsgContent(msg, context);
        target.content = text;
        target.needBubble = false;
        target.msgType = 108;
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 108;
    }
}
