/*
 * Hooks around message body conversion. Before the body is converted, PelriToConvert may remap a
 * native message type to a template type for the current conversation. After it,
 * DegradeConvertHelper decides whether the converted message can be shown. When it returns a text,
 * that text is written to the message's local ext under DEGRADE_TEXT. The view is then replaced by
 * a non-quotable Text without a bubble.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Wraps body conversion. Before it, native types are remapped to PelriTo. After it, the message
 * is replaced with plain text when the helper yields a degrade text.
 */
public class DXCompatAdvMessageConvert implements IAdvMessageConvert {

    private static final String TAG = "cbq@downgrade";
    /**
     * Local-ext key under which the degrade text is stored and later read back.
     */
    public static final String DEGRADE_TEXT = "localDegradeText";

    /**
     * Reads the text back from local ext and falls back to the localized degrade tip when the
     * value is not a String. A message with null original data keeps its converted content.
     */
    @Nullable
    private MessageVO convertDowngradeTextMessage(Message msg, MessageVO msgVO) {
        Map<String, Object> data = msg.getOriginalData();
        if (data == null) {
            return msgVO;
        }
        Object degradeText = msg.getLocalExt().get(DEGRADE_TEXT);
        String text;
        if (degradeText instanceof String) {
            text = (String) degradeText;
        } else {
            text = Env.getApplication().getString(R.string.alimp_text_degrade_tip);
        }
        Text msgTxt = new Text(text);
        msgTxt.canQuote = false;
        msgVO.content = msgTxt;
        msgVO.needBubble = false;
        return msgVO;
    }

    @Override
    public void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO messageVO) {
        // Any failure in the helper or the replacement is only logged, so conversion continues
        // with whatever messageVO already holds.
        try {
            String text = DegradeConvertHelper.INSTANCE.msgtype2text(messageVO);
            if (!TextUtils.isEmpty(text)) {
                message.setLocalExtValue(DEGRADE_TEXT, text);
                convertDowngradeTextMessage(message, messageVO);
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO messageVO) {
        PelriToConvert.convert(message, messageVO, convertContext.getConversationIdentifier());
    }
}
