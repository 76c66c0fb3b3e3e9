/*
 * Resolves click actions from chat message bubbles. callActions passes each action string to
 * clickTemplateContent. That method drops URLs flagged for degrading and opens http(s) or
 * scheme-less URLs through a PageHandler. Any other URL goes to ActionUtils.callSingleAction,
 * whose callback opens a returned intent, posts a local system message, or falls back to Nav
 * navigation. The identify and type given to the constructor are held for the lifetime of the
 * instance and select the data SDK facade used for those local messages.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DegradeConvertHelper;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageHelper;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens web URLs directly and hands other actions to {@link ActionUtils}.
 */
public class WXActionService implements IWXActionService {

    private static final String TAG = "WXActionService";

    /**
     * Used only, together with type, as lookup keys for the IDataSDKServiceFacade when a local
     * system message is sent.
     */
    private String identify;
    private String type;

    public WXActionService(String identify, String type) {
        this.identify = identify;
        this.type = type;
    }

    /**
     * Actions are tried in order. ActionUtils.callActions runs only when every action is empty or
     * returns false.
     */
    @Override
    public void callActions(@NonNull Activity activity, @NonNull List<String> actions, @Nullable Map<String, Object> extension, @Nullable View convertView, @Nullable Object data, @Nullable IActionCallback callback) {
        // clickTemplateContent returns false only for an empty string, so only the first non-empty
        // action is processed; for ["", "a", "b"] only "a" runs and "b" is never tried.
        for (String action : actions) {
            if (!TextUtils.isEmpty(action)) {
                boolean result = clickTemplateContent(activity, extension, action, convertView, data, callback);
                if (result) {
                    // stop once an action was handled
                    return;
                }
            }
        }
        // Reached only when the list is empty or every entry is empty.
        ActionUtils.callActions(activity, actions, extension, data, callback);
    }

    public boolean clickTemplateContent(@NonNull final Activity activity, @Nullable final Map<String, Object> params, final String url, @Nullable final View convertView, @Nullable final Object data, final IActionCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL intercepted for degrading counts as handled, and nothing else is opened for it.
        if (DegradeConvertHelper.INSTANCE.checkInterceptByUrl(activity, url, "wangx_2_text")) {
            return true;
        }
        // The handler is resolved once per click and captured by the callbacks below, so later
        // intents open through the same instance.
        final PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
        // Falls back to a PageHelper for this activity when no PageHandler is registered.
        final PageHandler implPageHandler = pageHandler == null ? new PageHelper(activity) : pageHandler;
        String realUrl = url;
        try {
            // The decoded form is used only to detect http or https; the original url is the one
            // that gets opened.
            realUrl = URLDecoder.decode(url);
        } catch (Throwable throwable) {
            // On a decoding failure realUrl keeps the raw url, and the http check below runs on it
            // unchanged.
            MessageLog.e(TAG, throwable);
        }
        if (URLUtil.isHttpsUrl(realUrl) || URLUtil.isHttpUrl(realUrl)) {
            implPageHandler.open(new PageInfo(Uri.parse(url), null), null);
            return true;
        } else {
            try {
                String scheme = com.taobao.message.kit.util.URLUtil.getScheme(url);
                if (TextUtils.isEmpty(scheme)) {
                    String httpUrl = url.startsWith("//")
                            ? "http:" + url
                            : "http://" + url;
                    implPageHandler.open(new PageInfo(Uri.parse(httpUrl), null), null);
                    return true;
                }
            } catch (Throwable t) {
                // If the scheme lookup or open throws, the error is logged and the URL continues
                // down the ActionUtils path as if it had a scheme.
                MessageLog.e(TAG, "clickTemplateContent exception:" + t);
            }
            // Both branches return true, so after this point every non-empty URL counts as handled
            // whatever the async outcome.
            if (convertView != null) {
                // With a view present, the callback can read the bubble's MessageVO tag and report
                // a textual result back into the conversation.
                ActionUtils.callSingleAction(activity, url, params, data, new IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> dataMap) {
                        if (callback != null) {
                            callback.onSuccess(dataMap);
                        }
                    }

                    @Override
                    public void onSuccessResultIntent(int requestCode, Intent result) {
                        // An intent with an action or a component is opened as a page in a new
                        // task; result is assumed to be non-null here.
                        if (!TextUtils.isEmpty(result.getAction())) {
                            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            implPageHandler.open(new PageInfo(result), null);
                            return;
                        }
                        if (result.getComponent() != null) {
                            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            implPageHandler.open(new PageInfo(result), null);
                        } else {
                            // Otherwise a JSON "result" extra with a non-empty "module" is shown
                            // as a local system message in the bubble's conversation.
                            String resultStr = result.getStringExtra("result");
                            if (!TextUtils.isEmpty(resultStr)) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(resultStr);
                                    if (jsonObject.containsKey("module")) {
                                        String msg = jsonObject.getString("module");
                                        if (!TextUtils.isEmpty(msg)) {
                                            // The bubble's MessageVO is kept as a view tag under
                                            // message_flow_vo_tag_id; its originMessage must be a
                                            // Message to supply the conversation code.
                                            if (convertView.getTag(R.id.message_flow_vo_tag_id) != null &&
                                                    MessageVO.class.isInstance(convertView.getTag(R.id.message_flow_vo_tag_id))) {
                                                MessageVO mvo = (MessageVO) convertView.getTag(R.id.message_flow_vo_tag_id);
                                                if (mvo.originMessage != null && Message.class.isInstance(mvo.originMessage)) {
                                                    Message message = (Message) mvo.originMessage;
                                                    // The timestamp comes from the ConfigManager time
                                                    // provider rather than the device clock.
                                                    sendLocalSystemMessage(msg, ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp(), message.getConversationCode());
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed "result" string is printed and no message is
                                    // posted.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {

                        if (callback != null) {
                            callback.onError(errorCode, errorInfo);
                        }
                        try {
                            // After the caller's callback is told of the error, the raw url is
                            // handed to Nav as a last attempt; any navigation failure is only
                            // logged.
                            new Nav(activity).e(url);
                        } catch (Throwable throwable) {
                            MessageLog.e(TAG, throwable);
                        }
                    }

                    // Builds a system message from the text with no further arguments and marks
                    // its ext as local before sending.
                    private void sendLocalSystemMessage(String text, long time, String conversationIdentify) {
                        SendMessageModel model = SendMessageBuilder.createSystemMessage(text, null, null, conversationIdentify);
                        /**
                         * 表示为本地消息
                         */
                        NewMessageExtUtil.setLocal(model.getExt(), true);
                        // The facade lookup uses this service's identify and type, so the message
                        // lands in the data set this instance was built for.
                        IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identify, type).getMessageService();
                        Map<String, Object> params = new HashMap<>();
                        params.put("needComposeData", false);
                        // No send callback is given, so the outcome of posting the local message
                        // is not observed.
                        messageService.sendLocalMessages(Collections.singletonList(model), params, null);


                    }
                });
                return true;
            } else {
                // Without a view there is no message to report into, so intents with neither an
                // action nor a component are ignored.
                ActionUtils.callSingleAction(activity, url, params, data, new IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> dataMap) {
                        if (callback != null) {
                            callback.onSuccess(dataMap);
                        }
                    }

                    @Override
                    public void onSuccessResultIntent(int requestCode, Intent result) {
                        // As in the view branch, the result intent is read without a null check.
                        if (!TextUtils.isEmpty(result.getAction())) {
                            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            implPageHandler.open(new PageInfo(result), null);
                            return;
                        }
                        if (result.getComponent() != null) {
                            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            implPageHandler.open(new PageInfo(result), null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        if (callback != null) {
                            callback.onError(errorCode, errorInfo);
                        }
                        try {
                            String url1 = url;
                            // "http:" is added only when the URL starts with "//"; other URLs are
                            // kept as they are and opened only if hierarchical.
                            if (url1 != null && url1.startsWith("//")) {
                                url1 = "http:" + url;
                            }
                            if (Uri.parse(url1).isHierarchical()) {
                                new Nav(activity).e(url1);
                            }
                        } catch (Exception throwable) {
                            MessageLog.e(TAG, throwable);
                        }
                    }
                });

                // Returns true before the asynchronous action finishes, so callActions stops even
                // if the action later reports an error.
                return true;
            }
        }
    }
}
