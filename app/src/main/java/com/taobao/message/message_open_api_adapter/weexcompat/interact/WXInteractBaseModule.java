/*
 * Serves general message actions to Weex scripts: deleting and forwarding a message found by its
 * code, raising container or instance events, and showing a choice dialog or a toast.
 * deleteMessage and forward both turn the script's bizType into a data-source type, falling back
 * to "im_cc" when no mapping exists. Script results return through JSCallback maps carrying a
 * "result" key. Events go out through WeexEventHelper, except a "destroy" service event, which
 * tears down the module's own instance on the main thread.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.provider.CvsBizTypeMapper;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXInteractBaseModule extends MessageBaseWXModule {

    @JSMethod(uiThread = true)
    public void deleteMessage(Map<String, Object> params) {
        // A null map returns with no log and no callback.
        if (params == null) {
            return;
        }
        try {
            // A non-String ccode throws ClassCastException, which the surrounding catch logs.
            final String ccode = (String) params.get("ccode");
            final String msgCode = ObjectUtil.toString(params.get("code"), "");
            // bizType is read as an int and turned back into a string for the mapper. For example,
            // the value "11" or 11 both look up "11".
            ICvsBizTypeMapperProvider.Types types = CvsBizTypeMapper.getTypesFromBizType(String.valueOf(ObjectUtil.toInt(params.get("bizType"))));
            String dataSrc = types != null ? types.dataSourceType : "im_cc";

            // The message service is scoped to this module's identifier and the chosen data
            // source.
            final IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifer(), dataSrc).getMessageService();
            MsgLocate msgLocate = new MsgLocate();
            msgLocate.setCid(ccode);
            MsgCode code = new MsgCode(msgCode, null);
            msgLocate.setCode(code);
            final List<MsgLocate> messageCodes = Collections.singletonList(msgLocate);
            // Deletion takes two asynchronous steps: the code is first resolved to full Message
            // objects, and only that list is then deleted. An error while resolving is ignored,
            // and the deletion result is only logged.
            messageService.listMessageByMessageCode(messageCodes, null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> messages) {
                    messageService.deleteMessage(messages, null, new DataCallback<Map<MsgCode, Boolean>>() {
                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                        }

                        @Override
                        public void onData(Map<MsgCode, Boolean> booleanMap) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object postData) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up the lookup are logged and not reported to the
            // script.
            MessageLog.e("MessageMenuItemService", "deleteMessage exception: " + e.toString());
        }
    }

    @JSMethod(uiThread = true)
    public void forward(Map<String, Object> params, JSCallback callback) {
        if (params == null) {
            // Both failure paths send result "false". A valid code opens the forward page, and on
            // that path no result is sent through the callback.
            callback.invoke(e.a("result", "false"));
            return;
        }
        final String msgCode = ObjectUtil.toString(params.get("code"), "");
        ICvsBizTypeMapperProvider.Types types = CvsBizTypeMapper.getTypesFromBizType(String.valueOf(ObjectUtil.toInt(params.get("bizType"))));
        // The data source is worked out here but does not affect the page forward opens.
        String dataSrc = types != null ? types.dataSourceType : "im_cc";
        if (TextUtils.isEmpty(msgCode)) {
            callback.invoke(e.a("result", "false"));
            return;
        }
        forward(mWXSDKInstance.getContext(), msgCode, dataSrc);
    }

    /**
     * 根据Name发送NotifyEvent
     */
    @JSMethod
    public void sendNotifyEvent(Map<String, Object> params) {
        Object name = params.get("name");
        // A non-String or absent name sends nothing.
        if (name != null && name instanceof String) {
            NotifyEvent event = new NotifyEvent((String) name);
            final Object data = params.get("data");
            if (data != null) {
                // A Map payload is used as it stands. A String payload is parsed as a JSON object,
                // and malformed JSON throws from the parser. Any other payload type leaves the
                // event without data.
                if (data instanceof Map) {
                    event.data = (Map) data;
                } else if (data instanceof String) {
                    final JSONObject jsonObject = JSON.parseObject(String.valueOf(params.get("data")));
                    event.data = jsonObject.getInnerMap();
                }
            }
            WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);

        }
    }

    @JSMethod
    public void sendWeexServiceEvent(Map<String, Object> params) {
        Object name = params.get("name");
        if (name != null && (name instanceof String)) {
            final Object data = params.get("data");
            if (data != null) {
                if (data instanceof Map) {
                } else if (data instanceof String) {
                    final JSONObject jsonObject = JSON.parseObject(String.valueOf(params.get("data")));

                }
            }
            // Only the name "destroy" has an effect here, whatever the payload.
            if (name instanceof String && "destroy".equals(name)) {
                // The teardown is posted to the main looper because this method is not marked
                // uiThread. The null check covers an instance cleared before the post runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWXSDKInstance != null) {
                            mWXSDKInstance.onActivityDestroy();
                        }
                        MessageLog.w("cbq@weex", "sendWeexServiceEvent destroy");
                    }
                });
            }
        }
    }

    @JSMethod(uiThread = true)
    public void showSelectDialog(Map<String, Object> params, List<String> itemList, final JSCallback callback) {

        // When either argument is null, the callback gets result "false" and no dialog is shown.
        if (params == null || itemList == null) {
            callback.invoke(e.a("result", "false"));
            return;
        }
        // Items keep list order, so a tapped row's position matches its index in itemList.
        TBSimpleListItem[] itemsArray = new TBSimpleListItem[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            itemsArray[i] = new TBSimpleListItem(itemList.get(i), TBSimpleListItemType.NORMAL);
        }
        new TBMaterialDialog
                .Builder(mWXSDKInstance.getContext())
                .items(itemsArray)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog dialog, View itemView, int position, TBSimpleListItem text) {
                        // A selection reports "ok" with the row index: tapping the third item
                        // gives which = 2.
                        HashMap eventData = e.a("result", "ok");
                        eventData.put("which", position);
                        callback.invoke(eventData);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A cancel also reports "ok", but with which = -1, so scripts must tell a
                        // cancel apart by the index and not by the result.
                        HashMap eventData = e.a("result", "ok");
                        eventData.put("which", -1);
                        callback.invoke(eventData);
                    }
                })
                .show();
    }

    private void forward(Context context, String messageId, String dataSrc) {
        Bundle bundle = new Bundle();
        bundle.putInt("controllerType", 0);
        bundle.putString("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject", messageId);
        // The owner id is added only when an account id exists, and it is parsed as a long, so a
        // non-numeric id throws here.
        if (!TextUtils.isEmpty(AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier()))) {
            bundle.putLong("ownerID", Long.parseLong(AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier())));
        }
        Nav nav = new Nav(context);
        nav.f(bundle);
        nav.e("http://m.taobao.com/go/forwardingSend.htm");
        // The slide transition applies only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
        }
    }

    @JSMethod(uiThread = true)
    public void showToast(Map<String, Object> params, String message) {
        // The params map is not read; only the message text is shown.
        TBToast.makeText(mWXSDKInstance.getContext(), message).show();
    }
}
