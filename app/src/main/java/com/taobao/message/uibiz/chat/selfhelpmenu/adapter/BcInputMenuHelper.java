/*
 * Handles clicks on a chat's self-help menu by routing each item's action string to a handler: a
 * phone dialer intent, an H5 page opened through Nav, a network request, an "openapi" navigation,
 * or a generic action passed to ActionUtils. Before routing, onMenuClick records tracking events,
 * increments the item's click count and rewrites the action's "data" query parameter to carry that
 * count. Network-backed actions show a progress popup below the menu's parent view and send the
 * request. A worker thread then either shows a recommended-goods component or turns the response
 * into a template card pushed as a local message into the current conversation. The conversation
 * is looked up from the cache at construction and fetched on demand when the cache had none; page
 * lifecycle events hide the popup and dispose the subscription.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.TemplateMsg;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;
import com.taobao.message.datasdk.ext.wx.packer.TemplateMsgPacker;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.BcRecommendItemHelper;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.convert.MessageConvert;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop.MtopCbMenuEventRequest;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Self help menu click event helper
 */
public class BcInputMenuHelper {
    private static final String TAG = "BcInputMenuHelper";
    /**
     * Key read from the downgrade config; its value "0", which is also the default, selects
     * handleCommonMtopRequestV2, and any other value selects the older handleCommonMtopRequest.
     */
    private static final String MENU_MTOP_ACTION_SWITCH = "menu_action_switch";
    /**
     * Prefix of dial actions, whose "num" query parameter holds the number; doMenuClickTBS also
     * matches it, with contains, to pick the phone tracking event.
     */
    private static final String DIAL_ACTION = "wangwang://system/dial?num=";
    /**
     * Action prefixes checked after a successful request: a match shows the response as a goods
     * list instead of building a card message.
     */
    private static final String GOODS_LIST_ACTION = "wangx://recommendItems/show";
    private static final String GOODS_LIST_ACTION_WX = "wangx://mtop/request";
    /**
     * Prefix of H5 actions, whose "url" query parameter holds the page to open.
     */
    private static final String H5_OPEN = "wangwang://h5/open?url=";
    private final Activity activity;
    private AbsComponentGroup componentGroup;
    /**
     * Lifecycle subscription created in the constructor and disposed when the page is destroyed.
     */
    private final Disposable disposable;
    private final OpenContext openContext;
    private final View selfHelpMenuView;
    /**
     * The popup currently shown, if any; showProgressWindow replaces it on each call, and
     * hideProgressWindow may be called from worker threads, so it only reads this field on the
     * main thread.
     */
    private PopupWindow showProgressWindow;
    /**
     * Pixel values converted in the constructor from 20dp (vertical drop below the anchor) and
     * 200dp (popup width).
     */
    private int yOffset;
    private int width;
    /**
     * Inflated on the first showProgressWindow call and reused by every later popup.
     */
    private LinearLayout progressLayout;
    /**
     * Null when the cache had no entry at construction; pushMessage then fetches the conversation
     * and stores it here for later clicks.
     */
    private Conversation conversation;
    private IAccount account;
    /**
     * Account key used to read the user ID for requests and to find the chat business service and
     * the goods helper.
     */
    private final String identifier;

    public BcInputMenuHelper(AbsComponentGroup componentGroup, OpenContext openContext, View selfHelpMenuView, IAccount account, String identifier) {
        this.componentGroup = componentGroup;
        this.openContext = openContext;
        // Errors on the lifecycle stream are only logged, so a failing stream does not crash the
        // page.
        this.disposable = openContext.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            @Override
            public void accept(PageLifecycle pageLifecycle) {
                handlePageLifecycle(pageLifecycle);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        });
        // The activity comes from the open context and is used to inflate and show the progress
        // popup.
        this.activity = openContext.getContext();
        this.selfHelpMenuView = selfHelpMenuView;
        this.account = account;
        this.identifier = identifier;
        // dip2px scales by this activity's display density, e.g. 20dp at density 3.0 gives 60px.
        this.yOffset = DisplayUtil.dip2px(activity, 20);
        this.width = DisplayUtil.dip2px(activity, 200);
        // The runtime bundle must carry bizType, entityType, targetId and targetType; pushMessage
        // builds the same key from the same bundle.
        Bundle bundle = componentGroup.getRuntimeContext().getParam();
        int bizType = bundle.getInt("bizType", -1);
        String entityType = bundle.getString("entityType");
        String targetId = bundle.getString("targetId");
        String targetType = bundle.getString("targetType");
        Target target = Target.obtain(targetType, targetId);
        // bizType is turned into a string, so a missing value becomes "-1" in the key.
        ConversationIdentifier conversationIdentifier =
                new ConversationIdentifier(target, bizType + "", entityType);
        // The cache is scoped by the open context's identifier and may return null, which
        // pushMessage handles.
        conversation = ConversationCacheManager.getInstance(openContext.getIdentifier()).getConversation(
                conversationIdentifier
        );
    }

    private void handlePageLifecycle(PageLifecycle event) {
        // PAGE_STOP hides the popup so it does not stay on screen over a stopped page;
        // PAGE_DESTORY releases the subscription, and the isDisposed check stops a second dispose.
        switch (event) {
            case PAGE_STOP:
                hideProgressWindow();
                break;
            case PAGE_DESTORY:
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击一级按钮
     */
    public void onMenuClick(MPInputMenuItem item) {
        //TBS
        doMenuClickTBS(item, item.getOwner());
        //累加点击次数
        item.setClickNum(item.getClickNum() + 1);
        // Runs after the increment so the rewritten action carries this click's count, and before
        // routing so both request paths read the updated "data" parameter.
        addClickNumToAction(item);
        // String.valueOf turns a null action into the text "null", which matches none of the
        // prefixes below, so such an item falls through to the generic ActionUtils branch.
        if (String.valueOf(item.getAction()).startsWith(DIAL_ACTION)) {
            handlePhoneNumClick(String.valueOf(item.getAction()));
        } else if (String.valueOf(item.getAction()).startsWith(H5_OPEN)) {
            handleH5Open(String.valueOf(item.getAction()));
        } else if (String.valueOf(item.getAction()).contains("mtop/request") || String.valueOf(item.getAction()).startsWith(GOODS_LIST_ACTION)) {
            // The downgrade switch picks the request path: "0" sends the action's raw api and
            // params (V2); other values send the typed menu event request.
            String menuDowngradeSwitch = ConfigCenterManager.getDownGradeConfig(MENU_MTOP_ACTION_SWITCH, "0");
            if (TextUtils.equals("0", menuDowngradeSwitch)) {
                handleCommonMtopRequestV2(item);
            } else {
                handleCommonMtopRequest(item);
            }
        } else if (String.valueOf(item.getAction()).startsWith("openapi")) {
            // Actions starting with "openapi" are handed to Nav as they are.
            Nav.from(openContext.getContext()).toUri(item.getAction());
        } else {
            // Remaining actions are run by ActionUtils with the chat's identifier, bizType (as
            // text, "-1" if absent), targetId and targetType as extra data.
            Map customData = new HashMap();
            customData.put("identifier", componentGroup.getRuntimeContext().getIdentifier());
            customData.put("bizType", componentGroup.getRuntimeContext().getParam().getInt("bizType", -1) + "");
            customData.put("targetId", componentGroup.getRuntimeContext().getParam().getString("targetId"));
            customData.put("targetType", componentGroup.getRuntimeContext().getParam().getString("targetType"));
            ActionUtils.callSingleAction(openContext.getContext(),
                    String.valueOf(item.getAction()),
                    customData, true, null);
        }
    }


    private void showProgressWindow() {
        // No popup is shown while the activity is finishing, because adding a window to a
        // finishing activity can fail.
        if (openContext.getContext().isFinishing()) {
            return;
        }
        // The popup is anchored to the menu view's parent, so nothing is shown when no menu view
        // was given.
        if (selfHelpMenuView != null) {
            if (progressLayout == null) {
                progressLayout = (LinearLayout) LayoutInflater.from(activity)
                        .inflate(R.layout.input_menu_click_progress, null);
            }
            // Any popup still on screen is dismissed first, so this helper shows at most one popup
            // at a time.
            hideProgressWindow();
            // Measuring with unspecified specs (0, 0) gives the layout's natural height, which
            // becomes the popup height.
            progressLayout.measure(0, 0);
            showProgressWindow = new PopupWindow(activity);
            showProgressWindow.setContentView(progressLayout);
            showProgressWindow.setWidth(width);
            showProgressWindow.setHeight(progressLayout.getMeasuredHeight());
            showProgressWindow.setOutsideTouchable(false);
            showProgressWindow.setBackgroundDrawable(new BitmapDrawable());
            // The x offset centres the popup on screen, e.g. a 1080px screen and a 600px popup
            // give (1080 - 600) / 2 = 240px, and the popup drops yOffset pixels below the anchor.
            showProgressWindow.showAsDropDown((View) this.selfHelpMenuView.getParent(), (DisplayUtil.getScreenWidth() - showProgressWindow.getWidth()) / 2, yOffset);
        }
    }

    private void hideProgressWindow() {
        // PopupWindow must be dismissed on the main thread: on it the dismiss happens at once,
        // otherwise it is posted to UIHandler and acts on whichever popup is current when it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (showProgressWindow != null && showProgressWindow.isShowing()) {
                showProgressWindow.dismiss();
            }
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (showProgressWindow != null && showProgressWindow.isShowing()) {
                        showProgressWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 手机号码点击处理
     */
    private void handlePhoneNumClick(String action) {
        String phoneNum = decodeParamFromAction(action, "num");
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        //If it is not in Activity, use FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //If there is a phone to process this data
        if (intent.resolveActivity(Env.getApplication().getPackageManager()) != null) {
            //Open the phone interface
            Env.getApplication().startActivity(intent);
        }
    }

    /**
     * 打开h5
     */
    private void handleH5Open(String action) {
        // The url parameter is percent-decoded by getQueryParameter, so an encoded page address in
        // the action opens as a plain address.
        String url = decodeParamFromAction(action, "url");
        Nav.from(Env.getApplication()).toUri(url);
    }

    /**
     * 从action 中解析参数
     */
    private String decodeParamFromAction(String action, String name) {
        // Returns null for an empty action or when the parameter is absent.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Uri uri = Uri.parse(action);
        return uri.getQueryParameter(name);
    }

    /**
     * 通用mtop 调用
     */
    private void handleCommonMtopRequest(final MPInputMenuItem item) {
        // The older path sends the typed menu event request built from the action's data.params,
        // whose handlerBonding and eventBonding entries are copied in as JSON text; after
        // addClickNumToAction, eventBonding holds the click count and itemId 0.
        showProgressWindow();
        MtopCbMenuEventRequest eventRequest = new MtopCbMenuEventRequest();
        try {
            // getMenuClickEventParam returns "" when there is nothing to send, and fastjson parses
            // empty text to null, which is the case checked here.
            JSONObject object = JSON.parseObject(getMenuClickEventParam(item));
            if (object == null) {
                MessageLog.e(TAG, "getMenuClickEvnetParam is empty");
                hideProgressWindow();
                return;
            }
            eventRequest.setHandlerBonding(object.getString("handlerBonding"));
            eventRequest.setEventBonding(object.getString("eventBonding"));
        } catch (JSONException e) {
            MessageLog.e(TAG, "getMenuClickEvnetParam error e=" + e.getMessage());
            hideProgressWindow();
        }
        // The request goes through the "INNER" Mtop instance with the app's TTID and the user ID
        // of the account for identifier.
        MtopBusiness mtopBusiness = CMMtopBusiness.build(
                Mtop.instance("INNER", Env.getApplication(), Env.getTTID()),
                eventRequest,
                Env.getTTID(), AccountContainer.getInstance().getAccount(identifier).getUserId()
        );
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Response handling moves off the callback thread into the pool; any UI work
                // inside is posted back with UIHandler.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        // The response data is re-parsed into a fastjson object so the same JSON
                        // API can read it below.
                        JSONObject dataJsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        if (dataJsonObject != null) {
                            try {
                                // A retCode containing "ERROR" or "FAIL", e.g. "SYS_ERROR", ends
                                // handling with the popup hidden and nothing shown or sent.
                                if (dataJsonObject.containsKey("retCode")) {
                                    String retCode = dataJsonObject.getString("retCode");
                                    if (retCode.contains("ERROR") || retCode.contains("FAIL")) {
                                        // 隐藏pop点击进度
                                        hideProgressWindow();
                                        return;
                                    }
                                }
                                // Goods actions parse the list on the worker thread, then on the
                                // main thread make sure the recommend component is assembled
                                // before looking it up by name and showing the items.
                                if (item.getAction().startsWith(GOODS_LIST_ACTION) || item.getAction().startsWith(GOODS_LIST_ACTION_WX)) {
                                    // 转出咨询商品列表

                                    BcRecommendItemHelper recommendItemHelper =
                                            new BcRecommendItemHelper(identifier);
                                    final List goodsItems = recommendItemHelper.parseGoodsItemList(dataJsonObject);
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 隐藏pop点击进度
                                            hideProgressWindow();
                                            MPChatBizComponentService mpChatBizComponentService =
                                                    GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, "im_bc");
                                            if (mpChatBizComponentService != null) {
                                                String[] components = new String[1];
                                                components[0] = "MPRecommendItemComponent";
                                                // Assembling first lets getComponentByName find the
                                                // component even if the chat had not created it yet.
                                                mpChatBizComponentService.assembleBizComponents(components);
                                            }
                                            final MPRecommendItemComponent recommendItemComponent = (MPRecommendItemComponent) componentGroup.getComponentByName(
                                                    "MPRecommendItemComponent");
                                            if (recommendItemComponent != null && goodsItems != null) {
                                                recommendItemComponent.show(openContext.getContext(), goodsItems);
                                            }
                                        }
                                    });
                                    // Returning here skips the card-message steps, so a goods
                                    // response never becomes a chat message.
                                    return;
                                }
                            } catch (JSONException e) {
                                // 隐藏pop点击进度
                                hideProgressWindow();
                                return;
                            }
                        }
                        // 隐藏pop点击进度
                        hideProgressWindow();

                        //join正常业务逻辑
                        String content = packH5CardRequestResult(dataJsonObject);
                        if (!TextUtils.isEmpty(content)) {
                            // The sender is the main account of the item's owner and the receiver
                            // is this account's long nick; a card that fails to unpack gives null
                            // and is dropped.
                            MessageItem item1 = buildTemplateMessage(content,
                                    AccountUtils.getMainAccountId(item.getOwner()), account.getLongNick());
                            if (item1 != null) {
                                List<MessageItem> messageItems = new ArrayList<MessageItem>();
                                messageItems.add(item1);
                                pushMessage(messageItems, item);
                            }
                        }
                        // 隐藏pop点击进度
                        hideProgressWindow();
                    }
                });
            }

            // Business and system errors only hide the popup and log; the click is not retried and
            // the user gets no message.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // 隐藏pop点击进度
                hideProgressWindow();
                MessageLog.e(TAG, "MtopCbMenuEventRequest error");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // 隐藏pop点击进度
                hideProgressWindow();
                MessageLog.e(TAG, "onSystemError error");
            }
        }).startRequest();
    }

    /**
     * 通用mtop 调用V2，V2采用直接发送通用参数不做转换处理
     */
    private void handleCommonMtopRequestV2(final MPInputMenuItem item) {
        // V2 reads api, params, needencode and needSession from the action's "data" JSON and sends
        // them as a generic request with version "1.0"; a null item or empty action or data ends
        // the click with the popup hidden.
        showProgressWindow();
        if (item == null || TextUtils.isEmpty(item.getAction())) {
            MessageLog.e(TAG, " menuItem is error " + item);
            hideProgressWindow();
            return;
        }
        final Uri actionUri = Uri.parse(item.getAction());
        String data = actionUri.getQueryParameter("data");
        if (TextUtils.isEmpty(data)) {
            MessageLog.e(TAG, " menuItem is error data is null " + item);
            hideProgressWindow();
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        try {
            JSONObject object = JSON.parseObject(data);
            mtopRequest.setApiName(object.getString("api"));
            JSONObject paramsJSON = JSON.parseObject(object.getString("params"));
            // Each param value is turned into text, so a nested object becomes JSON text, e.g.
            // {"a":1,"eventBonding":{"clickNum":2,"itemId":0}} becomes
            // {"a":"1","eventBonding":"{\"clickNum\":2,\"itemId\":0}"}.
            Map<String, Object> params = paramsJSON.getInnerMap();
            Map<String, String> paramsStrMap = new HashMap<>();
            for (String key : params.keySet()) {
                paramsStrMap.put(key, params.get(key).toString());
            }
            // The second argument turns off pretty printing, giving compact JSON for the request
            // body.
            mtopRequest.setData(JSONObject.toJSONString(paramsStrMap, false));
            // getBoolean returns a Boolean, so a missing flag unboxes null; that exception, like
            // missing params or parse errors, is caught below and ends the click.
            mtopRequest.setNeedEcode(object.getBoolean("needencode"));
            mtopRequest.setNeedSession(object.getBoolean("needSession"));
            mtopRequest.setVersion("1.0");
        } catch (Throwable e) {
            MessageLog.e(TAG, e.getMessage());
            hideProgressWindow();
            return;
        }
        // Built from the raw MtopRequest, and the user ID comes from the account for identifier.
        RemoteBusiness mtopBusiness = CMRemoteBusiness.build(
                mtopRequest,
                Env.getTTID(),
                AccountContainer.getInstance().getAccount(identifier).getUserId());
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Handling from here on matches the older path: a failed retCode stops, goods
                // actions show the recommend component, and other responses become a local card
                // message.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        JSONObject dataJsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        if (dataJsonObject != null) {
                            try {
                                if (dataJsonObject.containsKey("retCode")) {
                                    String retCode = dataJsonObject.getString("retCode");
                                    if (retCode.contains("ERROR") || retCode.contains("FAIL")) {
                                        // 隐藏pop点击进度
                                        hideProgressWindow();
                                        return;
                                    }
                                }
                                if (item.getAction().startsWith(GOODS_LIST_ACTION) || item.getAction().startsWith(GOODS_LIST_ACTION_WX)) {
                                    // 转出咨询商品列表

                                    BcRecommendItemHelper recommendItemHelper =
                                            new BcRecommendItemHelper(identifier);
                                    final List goodsItems = recommendItemHelper.parseGoodsItemList(dataJsonObject);
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 隐藏pop点击进度
                                            hideProgressWindow();
                                            MPChatBizComponentService mpChatBizComponentService =
                                                    GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, "im_bc");
                                            if (mpChatBizComponentService != null) {
                                                String[] components = new String[1];
                                                components[0] = "MPRecommendItemComponent";
                                                mpChatBizComponentService.assembleBizComponents(components);
                                            }
                                            final MPRecommendItemComponent recommendItemComponent = (MPRecommendItemComponent) componentGroup.getComponentByName(
                                                    "MPRecommendItemComponent");
                                            if (recommendItemComponent != null && goodsItems != null) {
                                                recommendItemComponent.show(openContext.getContext(), goodsItems);
                                            }
                                        }
                                    });
                                    return;
                                }
                            } catch (JSONException e) {
                                // 隐藏pop点击进度
                                hideProgressWindow();
                                return;
                            }
                        }
                        // 隐藏pop点击进度
                        hideProgressWindow();

                        //join正常业务逻辑
                        String content = packH5CardRequestResult(dataJsonObject);
                        if (!TextUtils.isEmpty(content)) {
                            MessageItem item1 = buildTemplateMessage(content,
                                    AccountUtils.getMainAccountId(item.getOwner()), account.getLongNick());
                            if (item1 != null) {
                                List<MessageItem> messageItems = new ArrayList<MessageItem>();
                                messageItems.add(item1);
                                pushMessage(messageItems, item);
                            }
                        }
                        // 隐藏pop点击进度
                        hideProgressWindow();
                    }
                });
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // 隐藏pop点击进度
                hideProgressWindow();
                MessageLog.e(TAG, "MtopCbMenuEventRequest error");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // 隐藏pop点击进度
                hideProgressWindow();
                MessageLog.e(TAG, "onSystemError error");
            }
        }).startRequest();
    }


    private void pushMessage(final List<MessageItem> messageItems, MPInputMenuItem item) {
        // Builds the same conversation key as the constructor so a conversation missing from the
        // cache can be fetched.
        Bundle bundle = componentGroup.getRuntimeContext().getParam();
        int bizType = bundle.getInt("bizType", -1);
        String entityType = bundle.getString("entityType");
        String targetId = bundle.getString("targetId");
        String targetType = bundle.getString("targetType");
        Target target = Target.obtain(targetType, targetId);
        ConversationIdentifier conversationIdentifier =
                new ConversationIdentifier(target, bizType + "", entityType);
        // With no cached conversation, the query's result is stored in the field and the messages
        // are pushed only from onComplete if a conversation was found; on error they are dropped
        // after logging.
        if (conversation == null) {
            MsgSdkAPI.getInstance().getDataService(openContext.getIdentifier(), ChatConstants.getDataSourceType(openContext.getParam())).getConversationService()
                    .listConversationByIdentifiers(Arrays.asList(conversationIdentifier), null, new DataCallback<List<Conversation>>() {
                        @Override
                        public void onData(List<Conversation> data) {
                            if (data != null && data.size() > 0) {
                                // Only the first returned conversation is used.
                                conversation = data.get(0);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (conversation != null) {
                                pushNewMessage(messageItems);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String message, Object data) {
                            MessageLog.e(TAG, "listConversation:" + errorCode + "|" + message);
                        }
                    });
        } else {
            pushNewMessage(messageItems);
        }
    }

    private void pushNewMessage(final List<MessageItem> messageItems) {
        // Each item gets this user's ID as target and the conversation's target ID as author, and
        // is converted with the conversation code before everything goes in one sendLocalMessages
        // call.
        List<SendMessageModel> sendMessageModels = new ArrayList<>();
        for (MessageItem item : messageItems) {
            item.setTargetId(AccountContainer.getUserId(openContext.getIdentifier()));
            item.setAuthorId(conversation.getConversationIdentifier().getTarget().getTargetId());
            SendMessageModel sendMessageModel = MessageConvert.convertTemplateMessageItemToSendMessageModel(conversation.getConversationCode(), item);
            sendMessageModels.add(sendMessageModel);
        }
        // Only failures are handled, by logging; data and completion callbacks do nothing.
        MsgSdkAPI.getInstance().getDataService(openContext.getIdentifier(), ChatConstants.getDataSourceType(openContext.getParam())).getMessageService().sendLocalMessages(sendMessageModels, null, new DataCallback<List<Message>>() {
            @Override
            public void onError(String code, String message, Object extra) {
                MessageLog.e(TAG, "sendLocalMessages failed:" + code + "|" + message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onData(List<Message> data) {

            }
        });
    }

    private static String getMenuClickEventParam(MPInputMenuItem item) {
        // Returns the action's data.params as JSON text, or "" when data is missing or empty, has
        // no params, or fails to parse.
        Uri actionUri = Uri.parse(item.getAction());
        String data = actionUri.getQueryParameter("data");
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            JSONObject object = JSON.parseObject(data);
            if (object.containsKey("params")) {
                return object.getJSONObject("params").toString();
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * 解析点击item事件mtop返回结果，构造h5卡片结构
     */
    private String packH5CardRequestResult(JSONObject menuClickEventResJo) {
        // Reads module.template.data.text, module.template.id, module.header.title and
        // module.header.summary; returns null when module or the template id is missing, or when a
        // JSON error is caught.
        try {
            if (menuClickEventResJo.containsKey("module")) {
                JSONObject moduleJo = menuClickEventResJo.getJSONObject("module");
                String name = null;
                String title = null;
                String cover = null;
                String id = null;
                if (moduleJo.containsKey("template")) {
                    JSONObject template = moduleJo.getJSONObject("template");
                    if (template.containsKey("data")) {
                        JSONObject data = template.getJSONObject("data");
                        if (data.containsKey("text")) {
                            name = data.getString("text");
                        }
                    }
                    if (template.containsKey("id")) {
                        id = template.getString("id");
                    }
                }

                if (moduleJo.containsKey("header")) {
                    JSONObject header = moduleJo.getJSONObject("header");
                    if (header.containsKey("title")) {
                        title = header.getString("title");
                    }
                    if (header.containsKey("summary")) {
                        cover = header.getString("summary");
                    }
                }
                // The template id decides which card is built, so a card without one is not built.
                if (TextUtils.isEmpty(id)) {
                    return null;
                }

                JSONObject temModuleJo = new JSONObject();
                JSONObject header = new JSONObject();
                JSONObject template = new JSONObject();
                JSONObject data = new JSONObject();
                JSONObject userData = new JSONObject();
                // For id 20003 a new card is built from the extracted fields, e.g. text "Hi" and
                // title "T" give a template with data {"text":"Hi","layout":"center"}, an empty
                // userData and id "20003", plus header {"title":"T"}; other ids copy the
                // response's template and header objects.
                long tempId = Long.parseLong(id);
                if (tempId == 20003L) {
                    data.put("text", name);
                    data.put("layout", "center");
                    template.put("userData", userData);
                    template.put("data", data);
                    template.put("id", id);
                    temModuleJo.put("template", template);

                    // Empty title or summary values are left out of the new header rather than
                    // written as empty strings.
                    if (!TextUtils.isEmpty(cover)) {
                        header.put("summary", cover);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        header.put("title", title);
                    }
                    temModuleJo.put("header", header);
                } else {
                    temModuleJo.put("template", moduleJo.getJSONObject("template"));
                    temModuleJo.put("header", moduleJo.getJSONObject("header"));
                }
                return temModuleJo.toString();
            }
        } catch (JSONException e) {
            MessageLog.e(TAG, "packH5CardRequestResult: " + e.toString());
        }
        return null;
    }

    private MessageItem buildTemplateMessage(String context, String senderId, String receiverId) {
        // Creates a template message with a new UUID and the current time from the config time
        // provider, stored in milliseconds and in whole seconds, e.g. 12,345 ms gives 12 s.
        long uuid = WXUtil.getUUID();
        MessageItem content = new TemplateMsg(uuid);                //实例化一个内容对象
        content.setMillisecondTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());    //创建消息的时间
        content.setTime(content.getMillisecondTime() / 1000);
        content.setAuthorId(senderId);                           //消息的发送者的UID
        content.setAuthorName(AccountUtils.getShortNick(senderId));
        content.setTargetId(receiverId);
        // Sub type 65 is written as given, and the card JSON becomes the message content.
        content.setSubType(65);
        content.setPreviewUrl(null);
        content.setContent(context);
        // The packer is bound to this same message, so unpackData fills its template fields from
        // the card JSON.
        ITemplatePackerMsg pm = (ITemplatePackerMsg) content;
        TemplateMsgPacker templateMsgPacker = new TemplateMsgPacker(pm);
        Map<String, String> extInfo = new HashMap<>(1);
        // The extension map marks the message as created on this device.
        extInfo.put("isLocal", String.valueOf(true));
        content.setMsgExtInfo(extInfo);
        // unpackData returns 0 on success; any other result gives null, so the caller sends
        // nothing.
        return templateMsgPacker.unpackData(context) == 0 ? content : null;
    }

    private void addClickNumToAction(MPInputMenuItem item) {
        // Leaves the action unchanged when it is empty, has no "data" parameter, or that parameter
        // fails to parse.
        if (TextUtils.isEmpty(item.getAction())) {
            return;
        }
        Uri uri = Uri.parse(item.getAction());
        String data = uri.getQueryParameter("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject object = null;
        try {
            object = JSON.parseObject(data);
            // Any existing eventBonding in params is replaced with the current click count and
            // itemId 0; data without params is re-serialized with its content unchanged.
            if (object.containsKey("params")) {
                JSONObject paramss = object.getJSONObject("params");
                //eventBonding
                JSONObject eventBonding = new JSONObject();
                //item 的点击次数
                eventBonding.put("clickNum", Integer.valueOf(item.getClickNum()));
                // 行为类型 二级菜单的itemId
                eventBonding.put("itemId", Integer.valueOf(0));
                paramss.put("eventBonding", eventBonding);
            }
        } catch (JSONException e) {
            MessageLog.e(TAG, "addClickNumToAction: " + e.toString());
        }
        // Rebuilds the query: other parameters keep their original encoding, every existing "data"
        // entry is dropped, and the new data is appended at the end.
        if (object != null) {
            StringBuilder query = new StringBuilder();
            for (String part : uri.getEncodedQuery().split("&")) {
                // Only the key before the first "=" is decoded and compared, so an encoded "data"
                // key is also dropped and values are never decoded.
                if (!part.isEmpty() && !"data".equals(Uri.decode(part.split("=", 2)[0]))) {
                    query.append(part).append('&');
                }
            }
            // The characters \":,{}[] stay unescaped, e.g. data {"params":{}} with click count 1
            // becomes data={"params":{"eventBonding":{"clickNum":1,"itemId":0}}} in the new
            // action.
            query.append("data=").append(Uri.encode(object.toString(), "\":,{}[]"));
            item.setAction(uri.buildUpon().encodedQuery(query.toString()).build().toString());
        }
    }

    /**
     * TBS
     */
    private void doMenuClickTBS(MPInputMenuItem item, String targetId) {
        // Sends nothing for a null item or an empty action; otherwise the level-one click event,
        // then one category event.
        if (item == null) {
            return;
        }
        String action = item.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Map<String, String> tbsParams = new HashMap<>(2);
        // The nick comes from the item owner passed in as targetId; title and action type come
        // from the item.
        tbsParams.put("nick", AccountUtils.getShortNick(targetId));
        tbsParams.put("menuTitle", item.getTitle());
        tbsParams.put("actionType", item.getActionType());
        ChatTBSUtil.ctrlClick("Bmenu-ClickLV1",tbsParams);
        // Categories are tried in order and the first match wins, so an action holding two handler
        // keys counts only once; the handlerKey checks match the stored action text with its
        // quotes written literally.
        if (action.contains("\"handlerKey\":\"cbinteraction-coupon\"")) {
            ChatTBSUtil.ctrlClick("Bmenu-Coupon",tbsParams);
        } else if (action.contains("\"handlerKey\":\"cbinteraction-trade\"")) {
            ChatTBSUtil.ctrlClick("Bmenu-RecentBuy",tbsParams);
        } else if (action.contains("\"handlerKey\":\"cbinteraction-newItem\"")) {
            ChatTBSUtil.ctrlClick("Bmenu-NewGoods",tbsParams);
        } else if (action.contains("\"handlerKey\":\"cbinteraction-recommondItem\"")) {
            ChatTBSUtil.ctrlClick("Bmenu-YouLike",tbsParams);
        } else if (action.contains("\"handlerKey\":\"cbinteraction-buyerShow\"")) {
            ChatTBSUtil.ctrlClick("Bmenu-Maijiaxiu",tbsParams);
        } else if (action.contains(DIAL_ACTION)) {
            ChatTBSUtil.ctrlClick("Bmenu-Phone",tbsParams);
        } else if (action.contains("open_group_chat")) {
            ChatTBSUtil.ctrlClick("Bmenu-GroupChat",tbsParams);
        } else {
            ChatTBSUtil.ctrlClick("Bmenu-Custom",tbsParams);
        }
    }
}
