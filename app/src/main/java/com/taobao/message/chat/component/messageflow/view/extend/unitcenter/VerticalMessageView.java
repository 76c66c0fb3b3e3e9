/*
 * Renders unit-center message cards in a chat message list. For each message it looks up the
 * template data, turns the layout into a view tree with LayoutProtocol, and draws it with a
 * WidgetRenderImpl into a long-press-aware RelativeLayout. Item view types are allocated per
 * template-data-plus-head-type key, and the template's layout style sorts each type into left
 * bubble, right bubble or centered card; that choice sizes the container at creation and aligns
 * the rendered child at bind. Widget events travel through EventActionDispatcher into
 * sendClickEvent, which config can intercept; otherwise the event runs the URL directly or goes to
 * the JS bridge, whose callback may refresh the card. componentWillMount fills the services that
 * binding needs, and componentWillUnmount disposes every live renderer and sets a flag so late
 * callbacks do nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.PelriToWeexBridgeImpl;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.IPelriToWeexBridge;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.WeexToPelriToAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner.Schedules;
import com.taobao.message.lab.comfrm.inner2.LayoutProtocol;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import com.taobao.message.lab.comfrm.render.WidgetRenderImpl;
import com.taobao.message.lab.comfrm.util.StyleUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.JSRenderInfo;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.renderattrs.RenderAttrsManager;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered under NAME and preloaded. It listens for long presses on every item container and for
 * template sync updates, which trigger a full list redraw.
 */
@ExportComponent(name = VerticalMessageView.NAME, preload = true, register = true)
public class VerticalMessageView extends BizMessageView<Object, VerticalMessageView.Holder> implements LongClickListenRelativeLayout.OnLongPressListener, ITemplateSyncService.ISyncLisenter {
    static {
        Dog.watch(460, "com.taobao.android:message_basic_card_pkg");
    }

    /**
     * Bridge to the card JavaScript, built in componentWillMount with this component. It receives
     * the onClick, onLongClick, onCreate and onAppear calls, and is told onDestroyed on unmount.
     */
    private IPelriToWeexBridge service;
    private ITemplateSyncService templateSyncService;
    private ILayoutSyncService layoutSyncService;
    public static final String NAME = "component.message.flowItem.vertical";
    private IWXActionService syriBexService;
    /**
     * Set from the runtime context on mount and not cleared on unmount. Toasts and action calls
     * use this, while activity (cleared on unmount) is what new renderers get.
     */
    private Activity mContext;
    private String type;
    private Activity activity;
    private String identifier;
    private Message messageDO;
    private static final String TAG = "cbq@vertical";
    private Map<String, Integer> layout2typeMap = new HashMap<>();//template data + head type -> item view type
    /**
     * Types for centered cards, including those whose template data is empty. fixDXposition
     * centers any type not found in the left or right set, so a type in none of the sets is also
     * centered.
     */
    private Set<Integer> centerSet = new HashSet<>();
    private Set<Integer> leftHeadSet = new HashSet<>();//item types shown as left bubbles
    private Set<Integer> rightHeadSet = new HashSet<>();//item types shown as right bubbles
    private int bizType;
    private IWXActionService wangXServive;
    private Conversation conversation;
    /**
     * Set on unmount. The JS callbacks check it so a response arriving after teardown neither
     * refreshes a card nor opens a URL.
     */
    private boolean isDestroyed = false;
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;
    /**
     * Keys are messageId + clientId. Each key is added the first time the card binds, so onCreate
     * is sent at most once per card for this component instance.
     */
    private Set<String> cardOnCreatedSet = new HashSet<>();
    /**
     * Static, so it is shared by every instance. It maps the same messageId + clientId key to the
     * last time onAppear was allowed, and entries are never removed in this file.
     */
    private static volatile HashMap<String, Long> lastAppearTimeMap = new HashMap<>(8);
    /**
     * Every renderer still alive, so componentWillUnmount can dispose those bound to holders that
     * were never rebound.
     */
    private HashSet<WidgetRenderImpl> renderSet = new HashSet<>();

    @Override
    public int getVersion() {
        // Fixed version number reported for this component.
        return 0;
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        // Accepts every MessageVO; this component does not filter by message type.
        return true;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        RuntimeContext runtimeContext = getRuntimeContext();
        // The hook key joins the conversation code and the container id, with -1 when the id is
        // absent. For example, "abc" and 3 give "abc3".
        mMessageFlowSelriTiaHook = MessageFlowSelriTiaCache.getInstance().getHook(getRuntimeContext().getParam().getString("conversation_code") + getRuntimeContext().getParam().getInt("containerUniqueId", -1));
        identifier = getRuntimeContext().getIdentifier();
        mContext = runtimeContext.getContext();
        this.type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        this.activity = getRuntimeContext().getContext();
        this.bizType = props.getBizType();
        this.templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        // Registering here makes onSync redraw the list whenever templates change;
        // componentWillUnmount removes the listener.
        templateSyncService.addSyncLisenter(this);
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, this.getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(this.getRuntimeContext().getParam()));
        this.layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
        this.service = new PelriToWeexBridgeImpl(this);
        this.wangXServive = DelayInitContainer.getInstance().get(IWXActionService.class, runtimeContext.getIdentifier(), ChatConstants.getDataSourceType(runtimeContext.getParam()));
        // Read later by getEnv for the bizType, targetType and targetId fields.
        this.conversation = (Conversation)runtimeContext.getParam().getSerializable("conversation");
    }

    @SuppressLint("NewApi")
    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
        // Unregister first so no sync redraw is posted after teardown starts.
        this.templateSyncService.removeSyncLisenter(this);
        this.activity = null;
        this.service.onDestroyed();
        this.isDestroyed = true;
        // Each renderer left in renderSet is disposed. The ones already replaced on rebind were
        // removed and disposed in onBindContentHolder.
        Iterator<WidgetRenderImpl> iterator = renderSet.iterator();
        while (iterator.hasNext()) {
            iterator.next().dispose();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapper receives a head position code: 0 for centered, 1 for left-bubble and 2 for
        // right-bubble view types, as set by getItemViewType.
        int position = 0;
        if(leftHeadSet.contains(viewType)){
            position = 1;
        }else if(rightHeadSet.contains(viewType)){
            position = 2;
        }
        BaseMessageViewHolder<Holder> baseMessageViewHolder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, position);
        Holder rootView = onCreateContentHolder(baseMessageViewHolder.getContentView(), viewType);
        // The container is the long-press source, and onBindContentHolder stores the VO and
        // position as tags on it for onLongPress to read.
        rootView.parent.setOnLongPressListener(this);
        ((BaseMessageViewHolder) baseMessageViewHolder).setInnerContentVH(rootView);
        return baseMessageViewHolder;
    }

    /**
     * Sets width, corner radius and white background of the item container.
     */
    private ViewGroup fixShowTimeItemView(ViewGroup targetViewParent, int position){
        // A null container yields a null result, and Holder then gets a null itemView.
        if(targetViewParent == null){
            return null;
        }

        // The position argument is the item view type, so membership in the head sets decides
        // bubble sizing. Both bubble sides get the full UED width and a 12dp corner radius.
        if(leftHeadSet.contains(position)){
            //left bubble has all width
            targetViewParent.getLayoutParams().width = DensityUtil.getUEDWidth();
            if (targetViewParent instanceof LongClickListenRelativeLayout) {
                ((LongClickListenRelativeLayout) targetViewParent).setRadius(DensityUtil.dip2px(targetViewParent.getContext(),12));
            }
        }else if (rightHeadSet.contains(position)){
            targetViewParent.getLayoutParams().width = DensityUtil.getUEDWidth();
            if (targetViewParent instanceof LongClickListenRelativeLayout) {
                ((LongClickListenRelativeLayout) targetViewParent).setRadius(DensityUtil.dip2px(targetViewParent.getContext(),12));
            }
        }
        ((LongClickListenRelativeLayout)targetViewParent).setBackgroundColor(Color.parseColor("#FFFFFF"));
        return targetViewParent;
    }

    @Override
    protected Holder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Inflated with attachToRoot false, so the wrapper's content view only supplies layout
        // params; the caller attaches it.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mp_chat_item_vertical, parent, false);
        return new Holder(fixShowTimeItemView(rootView, viewType));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onBindContentHolder(final Holder holder, final MessageVO<Object> vo, final int position) {
        // Stored in a field and overwritten on each bind; the rest of this bind reads the field.
        this.messageDO = (Message) vo.originMessage;
        // The raw template data string is passed on only for the fallback key lookup in
        // getItemType.
        String unitCenterData = this.templateSyncService.getTemplateData(vo.msgType);
        UnitCenterTemplateData dbData = this.templateSyncService.getTemplateDataModel(vo.msgType);
        // Without a template model nothing is rendered, no tags are set and no create or appear
        // events are sent for this bind.
        if (dbData == null) {
            return;
        }
        UnitCenterLayoutInfoModel layoutInfoModel = this.layoutSyncService.getLayoutInfoModel(dbData.nameSpace, dbData.layoutId);
        // The preprocessor reads the original data as a JSON string together with the local
        // extension map. A non-null result replaces the message's original data in place, so the
        // full data built next already includes it.
        JSONObject preProcessedData = DXMsgDataProcessor.processor(JSON.toJSONString(messageDO.getOriginalData()), messageDO.getLocalExt());
        if (preProcessedData != null) {
            messageDO.setOriginalData(preProcessedData.getInnerMap());
        }
        JSONObject data = DXJSONDataUtil.getMessageFullData(messageDO);
        //Parse the layout and build the view tree from the message data
        LayoutProtocol.processLayout(layoutInfoModel.layoutInfo);
        // The builder may return something other than a ViewObject; tree then stays null and
        // rendering is skipped.
        Object result = LayoutProtocol.buildViewObject(layoutInfoModel.layoutInfo, data, null, false);
        ViewObject tree = null;
        if (result instanceof ViewObject) {
            tree = (ViewObject) result;
        }

        // The layoutJson part of the layout data goes to the JS bridge as the template in getData.
        JSONObject template = JSON.parseObject(layoutInfoModel.layoutData).getJSONObject("layoutJson");

        // Clicks are handled through the widget event dispatcher instead of the list's generic
        // click handling.
        vo.isNeedHandleClick = false;


        try {
            // Each bind creates a new renderer. It is kept in renderSet so that
            // componentWillUnmount can dispose of it; the holder's previous renderer is disposed on rebind.
            WidgetRenderImpl renderImpl = new WidgetRenderImpl(activity);
            if (tree != null) {
                // The dispatcher reads these keys back: messageVO, position (boxed Integer) and
                // template, which is absent when layoutJson is missing.
                HashMap<String, Object> context = new HashMap<>();
                context.put("messageVO", vo);
                context.put("position", position);
                if (template != null) {
                    context.put("template", template);
                }
                // tree.data becomes the dispatcher's shared state, which event handlers use to
                // build their actions.
                renderImpl.render(tree, new EventActionDispatcher(this, identifier, context, tree.data, holder.itemView));
                MessageLog.e(TAG, "render success, msgType is " + vo.msgType);
                // The previous renderer is disposed only after the new one has rendered, and only
                // then is it swapped out of renderSet.
                if (holder.renderImpl != null) {
                    renderSet.remove(holder.renderImpl);
                    holder.renderImpl.dispose();
                }
                holder.renderImpl = renderImpl;
                renderSet.add(renderImpl);
                holder.verticalView = renderImpl.getView();
                //The holder may be reused, so drop the previously rendered view first
                holder.parent.removeAllViews();
                holder.parent.addView(holder.verticalView);
                // Styles from the root view info apply to the freshly added view.
                StyleUtil.processStyle(holder.verticalView, tree.info.style);
            }

            // This runs even when no tree was built. In that case it repositions whatever view the
            // holder already held, if any.
            if (holder.verticalView != null) {
                fixDXposition(holder.verticalView, messageDO, vo, unitCenterData);
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, "render fail, msgType is " + vo.msgType);
            MessageLog.e(TAG, Log.getStackTraceString(t));
            throw t;
        }
        // onLongPress reads these two tags from the container view.
        holder.itemView.setTag(R.id.message_flow_vo_tag_id, vo);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);

        // This runs even when no tree was built; holder.verticalView may then be null or an older
        // view.
        sendOnCreateOrAppearEvent(mProps, holder.verticalView, vo, template, position);
    }

    /**
     * Each branch first clears earlier alignment rules, because reused holders keep their layout
     * params. Left bubbles align to the parent's left, right bubbles get only the reset, and every
     * other type is centered.
     */
    private void fixDXposition(View target, Message msg, MessageVO<Object> vo, String unitCenterData){
        int itemType = getItemType(msg, vo, unitCenterData);
        if(leftHeadSet.contains(itemType)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
            resetLayoutParam(params);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else if (rightHeadSet.contains(itemType)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
            resetLayoutParam(params);
        }else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
            resetLayoutParam(params);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Tries the same key getItemViewType uses (template data + headType). If it is missing, it
     * tries a second key made of the passed template data, messageId and clientId.
     */
    private int getItemType(Message msg, MessageVO vo, String templateData){
        String key = templateSyncService.getTemplateData(vo.msgType) + vo.headType;
        Integer itemType = layout2typeMap.get(key);
        if (itemType != null) {
            return itemType;
        } else {
            String key1 = templateData + msg.getCode().getMessageId() + msg.getCode().getClientId();
            return layout2typeMap.get(key1);
       }
    }

    /**
     * removeRule exists only from API 17; on older versions the method does nothing and earlier
     * rules stay on the params.
     */
    private void resetLayoutParam(RelativeLayout.LayoutParams params){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Types are cached per template data + headType string. For example, template data "T" with
     * headType 2 gives key "T2". The first call allocates a type, and if the style of "T" is
     * "bubble" that type goes into rightHeadSet; later calls return the cached type. Empty
     * template data puts the type into centerSet. A style other than bubble or card leaves the
     * type in no set.
     */
    @Override
    public int getItemViewType(MessageVO<Object> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper viewTypeHelper) {
        String templateData = templateSyncService.getTemplateData(messageVO.msgType);
        String key = templateData + messageVO.headType;
        if(layout2typeMap.containsKey(key)){
            return layout2typeMap.get(key);
        }

        // A new type comes from the shared helper so it does not clash with types from other
        // components in the list.
        int itemType = viewTypeHelper.allocateItemType();
        layout2typeMap.put(key,itemType);

        if(TextUtils.isEmpty(templateData)){
            //default
            centerSet.add(itemType);
        }else {
            String layoutStyle = templateSyncService.getLayoutStyle(templateData);
            if(TextUtils.equals(layoutStyle,"bubble")){
                if(2 == messageVO.headType){
                    rightHeadSet.add(itemType);
                }else {
                    leftHeadSet.add(itemType);
                }
            }else if(TextUtils.equals(layoutStyle,"card")){
                centerSet.add(itemType);
            }
        }
        return itemType;
    }



    @Override
    public void onSync() {
        // Posted through UIHandler instead of running on the thread that reports the sync, and it
        // redraws every item.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });

    }

    @Override
    public void onLongPress(View v, MotionEvent event) {
        // The event carries the VO and the container view. The position is added only when the
        // bind tag is present, so a container that was never fully bound sends no position.
        BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", v);
        Object position = v.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", position);
        }
        // The VO is also placed on the event object for handlers that read it directly.
        bubbleEvent.object = (MessageVO) v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Adds nothing; events go straight to the parent handling.
        return super.handleEvent(event);
    }

    /**
     * The order matters. With no args nothing happens at all. Otherwise the cardClick event is
     * dispatched before any interception check, so it fires even when config later stops the
     * click. The checks run in turn: msgType toast, URL degrade, and the direct URL action when
     * the message type has no JS info. Only then is the JS bridge called.
     */
    private void sendClickEvent(String behaviorType, Object[] args, View holderView, MessageVO messageVO, JSONObject template, int position, String eventType, String eventName, Object eventData) {
        if (!checkArgs(args)) {
            return;
        }
        JSONObject eventMsg = new JSONObject();
        eventMsg.put("name", eventName);
        eventMsg.put("type", eventType);
        eventMsg.put("data", eventData);
        commitClick(args, messageVO, position);

        JSONObject params = getParams(this.mProps, messageVO, args);
        params.put("event",eventMsg);
        if (checkInterceptClickById(messageVO)) {
            return;
        }
        //Degrade by url
        if(args.length >= 2 && (args[1] instanceof String) && DegradeConvertHelper.INSTANCE.checkInterceptByUrl(this.mContext,
            (String)args[1], "dxclick_url_2_text")){
            return;
        }

        if (!hasJSURLInfo(messageVO.msgType)) {
            //no JS configured: run the url action directly
            if (args.length >= 2 && args[1] instanceof String) {
                String url = (String)args[1];
                if (!TextUtils.isEmpty(url)) {
                    openWangX(Arrays.asList(url), holderView);
                }
            }
            return;
        }
        // Click and long click go to different bridge methods but share the same callback
        // handling.
        if ("click".equals(behaviorType)) {
            service.onClick(params, getData(messageVO, template), getUniqueKey(messageVO, args), new WeexCallback() {
                @Override
                public void onData(JSONObject data, boolean refresh, boolean isIntercepted) {
                    clickEventCallBack(messageVO, position, args, holderView, data, refresh, isIntercepted);
                }
            });

        } else {
            service.onLongClick(params, getData(messageVO, template), getUniqueKey(messageVO, args), new WeexCallback() {
                @Override
                public void onData(JSONObject data, boolean refresh, boolean isIntercepted) {
                    clickEventCallBack(messageVO, position, args, holderView, data, refresh, isIntercepted);
                }
            });
        }
    }

    /**
     * Dispatches a card click event to the message flow
     */
    private void commitClick(Object[] args, MessageVO<Object> vo, int position) {
        // strArg0 carries args[0] only when it is a String; otherwise it is left unset.
        BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.cardClick");
        bubbleEvent.object = vo;
        bubbleEvent.intArg1 = position;
        if (args.length > 0 && args[0] instanceof String) {
            bubbleEvent.strArg0 = (String) args[0];
        }
        dispatch(bubbleEvent);
    }

    /**
     * Intercepts clicks by message type, showing the configured toast instead
     *
     * @param vo
     * @return true if the click was intercepted
     */
    private boolean checkInterceptClickById(MessageVO<Object> vo) {
        // The config maps msgType strings to toast text. For example, {"101":"text"} with msgType
        // 101 posts that toast and returns true. A missing or empty entry, or any error while
        // reading the config, returns false, so the click goes on.
        try {
            JSONObject configs = OrangeConfigCacheUtil.getCachedJSONConfig("dxclick_id_2_text"
                , Env.getDefaultConfig("dxclick_id_2_text", "{}"));
            String toast = configs.getString(String.valueOf(vo.msgType));
            if (!TextUtils.isEmpty(toast)) {
                MessageLog.w(TAG, "DX tap intercepted toast for : " + vo.msgType);
                // The toast is posted to the UI handler, so this method returns before it shows.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                return false;
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, Log.getStackTraceString(t));
            return false;
        }
        return true;

    }

    /**
     * Does nothing after teardown or when the JS side intercepted the event. A refresh request
     * updates the card; otherwise the URL in args[1] runs, if present and non-empty.
     */
    private void clickEventCallBack(MessageVO<Object> vo, int position, Object[] args, View holderView, JSONObject data, boolean needRefresh, boolean isIntercepted) {
        if (this.isDestroyed) {
            return;
        }

        if (isIntercepted) {
            return;
        }


        if (needRefresh) {
            refreshMessageCard(vo, data, position);
        } else {
            if (args.length >= 2 && args[1] instanceof String) {
                String url = (String)args[1];
                if (!TextUtils.isEmpty(url)) {
                    openWangX(Arrays.asList(url), holderView);
                }
            }
        }
    }

    /**
     * Sends onCreate to js the first time a card is shown, and a throttled onAppear on every show
     *
     * @param props
     * @param rootView
     * @param messageVO
     * @param template
     * @param position
     */
    private void sendOnCreateOrAppearEvent(MessageFlowContract.Props props, View rootView, MessageVO messageVO, JSONObject template, int position) {
        // Cards without JS info get neither event. The key is messageId + clientId. On first sight
        // onCreate is sent and then onAppear; after that only the throttled onAppear is sent.
        // Because the appear times are static while the created set is per instance, a new
        // component instance sends onCreate again but stays bound by earlier appear times.
        if(!hasJSURLInfo(messageVO.msgType)){
            return;
        }
        Message message = (Message) messageVO.originMessage;
        String cardRoot = message.getCode().getMessageId() + message.getCode().getClientId();
        if (this.cardOnCreatedSet.contains(cardRoot)) {
            checkCallonAppearJSEvent(props, rootView, messageVO, cardRoot, template);
        } else {
            this.cardOnCreatedSet.add(cardRoot);
            this.onCreateJSEvent(props, rootView, messageVO, cardRoot, template, position);
            checkCallonAppearJSEvent(props, rootView, messageVO, cardRoot, template);
        }

    }


    /**
     * Is onAppear callback trigger allowed
     * @param messageVO
     * @param cardRoot
     * @return
     */
    private boolean shouldCallOnAppear(MessageVO<Object> messageVO, String cardRoot) {
        // The gap is resolved as the msgType entry, then "all", then 5000 ms. For example, with a
        // 5000 ms gap and a last time of 10000: at 14000, 9000 > 10000 fails and the call returns
        // false; at 15001, 10001 > 10000 passes and 15001 is stored. The time is recorded only
        // when the call is allowed, and any error returns false.
        try {
            Long nativeDefaultGapTime = 5 * 1000L;
            JSONObject configs = OrangeConfigCacheUtil.getCachedJSONConfig("js_onappear_event_timegap"
                , "{}");
            Long specificGapTime = configs.getLong(String.valueOf(messageVO.msgType));
            Long defaultGapTime = configs.getLong("all");

            Long appearGapTime = nativeDefaultGapTime;
            if (specificGapTime != null) {
                appearGapTime = specificGapTime;
                MessageLog.w(TAG, "appearGapTime use specific for " + messageVO.msgType + ":" + appearGapTime);
            } else if (defaultGapTime != null) {
                appearGapTime = defaultGapTime;
                MessageLog.w(TAG, "appearGapTime use defaultGapTime for " + messageVO.msgType + ":" + appearGapTime);
            } else {
                MessageLog.w(TAG, "appearGapTime use nativeDefaultGapTime for " + messageVO.msgType + ":" + appearGapTime);
            }

            Long lastAppearTime = lastAppearTimeMap.get(cardRoot);
            if (lastAppearTime == null) {
                lastAppearTimeMap.put(cardRoot, System.currentTimeMillis());
                MessageLog.w(TAG, "appear first called for  " + cardRoot);
                return true;
            } else {
                long now = System.currentTimeMillis();
                if ((now - appearGapTime) > lastAppearTime) {
                    lastAppearTimeMap.put(cardRoot, now);
                    MessageLog.w(TAG, "appear called for " + cardRoot);
                    return true;
                }
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, Log.getStackTraceString(t));
            return false;
        }
        return false;
    }

    /**
     * The bridge call runs as a background task, and the onAppear callback ignores whatever the JS
     * returns.
     */
    private void checkCallonAppearJSEvent(final MessageFlowContract.Props props, final View rootView, final MessageVO<Object> messageVO, final String cardRoot, final JSONObject template) {
        if (shouldCallOnAppear(messageVO, cardRoot)) {
            MessageLog.w(TAG, "sendOnAppear" + cardRoot);
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    JSONObject params = getParams(props, messageVO, null);
                    service.onAppear(params, getData(messageVO, template), getUniqueKey(messageVO, null), new WeexCallback() {
                        @Override
                        public void onData(JSONObject data, boolean refresh, boolean isIntercepted) {
                        }
                    });
                }
            });
        } else {
            MessageLog.w(TAG, cardRoot + " sendOnAppear too frequently");
        }
    }

    /**
     * Runs on a background task. The callback checks teardown and interception, and its refresh
     * uses the position captured at bind time.
     */
    private void onCreateJSEvent(final MessageFlowContract.Props props, final View rootView, final MessageVO<Object> messageVO, final String cardRoot, final JSONObject template, final int position) {
        MessageLog.w(TAG, "sendOnCreate" + cardRoot);
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                JSONObject params = getParams(props, messageVO, null);
                service.onCreate(params, getData(messageVO, template), getUniqueKey(messageVO, null), new WeexCallback() {
                    @Override
                    public void onData(JSONObject data, boolean refresh, boolean isIntercepted) {
                        if (isDestroyed) {
                            return;
                        }

                        if (isIntercepted) {
                            return;
                        }

                        if (refresh) {
                            refreshMessageCard(messageVO, data, position);
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates the message data and refreshes the card display
     *
     * @param vo
     * @param data
     * @param position
     */
    private void refreshMessageCard(final MessageVO<Object> vo, JSONObject data, final int position) {
        // Acts only when the response has a "data" object and "saveDataToDB" is the string "true".
        // For example, {"saveDataToDB":"true","data":{"item":{...}}} replaces the original data.
        if (data == null || data.getJSONObject("data") == null) {
            return;
        }

        if (!"true".equals(data.getString("saveDataToDB"))) {
            return;
        }

        JSONObject msgObj = data.getJSONObject("data");
        JSONObject rawData = msgObj.getJSONObject("item");
        JSONObject dxConvertData = msgObj.getJSONObject("pelritoConvertData");
        // Converted data, when present, goes into the message's local extension map in place of
        // the raw item, which is then left unapplied.
        if (dxConvertData != null) {
            ((Message) vo.originMessage).getLocalExt().put("pelritoConvertData", dxConvertData);
        } else {
            ((Message)vo.originMessage).setOriginalData(rawData);
        }
        // Redraws just the one item at the given position, which triggers a fresh bind.
        this.messageFlow.notifyItemRangeChanged(position, 1, null);

    }

    /**
     * Builds the JS payload: props (target, bizType, identifier), the MSG$Env map, the message
     * when present, and args, which is null for create and appear calls.
     */
    private JSONObject getParams(MessageFlowContract.Props props, MessageVO<Object> messageVO, Object[] args) {
        JSONObject params = new JSONObject();
        JSONObject propsObj = new JSONObject();
        propsObj.put("targetId", props.getTarget().getTargetId());
        propsObj.put("targetType", props.getTarget().getTargetType());
        propsObj.put("bizType", props.getBizType());
        propsObj.put("identifier", getRuntimeContext().getIdentifier());
        params.put("props", propsObj);
        params.put("MSG$Env", this.getEnv(props, messageVO, (Message) messageVO.originMessage));
        if (messageVO.originMessage != null) {
            params.put("message", messageVO.originMessage);
        }
        params.put("args", args);
        return params;
    }

    /**
     * All three arguments must be non-null, or the map stays empty. For entity type U or G the
     * conversation code is converted to the old private or group form, while newCcode keeps the
     * original. sendId/senderId and sendNick/senderNick carry the same values under both names.
     */
    private Map<String, String> getEnv(MessageFlowContract.Props props, MessageVO<Object> vo, Message message) {
        HashMap env = new HashMap();
        if (message != null && vo != null && props != null) {
            String ccode = ((Message) vo.originMessage).getConversationCode();
            if ("U".equals(props.getEntityType())) {
                ccode = AmpUtil.new2OldPrivateCcode(ccode);
            } else if ("G".equals(props.getEntityType())) {
                ccode = AmpUtil.new2OldGroupCcode(ccode);
            }
            env.put("userId", AccountContainer.getUserId(this.identifier));
            env.put("version", "3");
            env.put("code", message.getCode().getMessageId());
            env.put("id", message.getCode().getMessageId());
            env.put("templateId", String.valueOf(message.getMsgType()));
            env.put("ccode", ccode);
            env.put("sendId", message.getSender().getTargetId());
            env.put("sendNick", vo.senderName);
            env.put("senderId", ((Message) vo.originMessage).getSender().getTargetId());
            env.put("senderNick", vo.senderName);
            env.put("identifier", getRuntimeContext().getIdentifier());
            env.put("dataSourceType", ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
            env.put("clientId", ((Message) vo.originMessage).getCode().getClientId());
            env.put("newCcode", ((Message) vo.originMessage).getConversationCode());
            env.put("time", String.valueOf(((Message) vo.originMessage).getSendTime()));
            // The page name comes from the hosting activity's intent extra, when present.
            if(getRuntimeContext().getContext().getIntent() != null && getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name") != null){
                env.put("pageName", getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name"));
            }


            // Conversation-level bizType and target come from the conversation stored on mount,
            // and each is added only when present.
            if (this.conversation.getConversationIdentifier() != null) {
                env.put("bizType", "" + this.conversation.getConversationIdentifier().getBizType());
                if (this.conversation.getConversationIdentifier().getTarget() != null) {
                    env.put("targetType", this.conversation.getConversationIdentifier().getTarget().getTargetType());
                    env.put("targetId", this.conversation.getConversationIdentifier().getTarget().getTargetId());

                }
            }

            if (getRuntimeContext().getParam().containsKey("mpm_page_spm")) {
                env.put("spm", getRuntimeContext().getParam().getString("mpm_page_spm"));
            }
        }

        return env;
    }

    /**
     * Gets the incoming template data
     *
     * @param messageVO
     * @param template
     * @return
     */
    private JSONObject getData(MessageVO<Object> messageVO, JSONObject template) {
        // Returns {"template": template, "item": ui data}. The item comes from the adapter and is
        // then passed through optMessageUiDataV2 together with the message.
        Message message = (Message) messageVO.originMessage;
        JSONObject data = WeexToPelriToAdapter.getInstance().optuUiData(message,messageVO);
        DXJSONDataUtil.optMessageUiDataV2(data, message);

        JSONObject obj = new JSONObject();
        obj.put("template", template);
        obj.put("item", data);
        return obj;
    }

    /**
     * The key is messageId + clientId, with "_" and a String args[0] appended when args exist. For
     * example, "m1" and "c1" give "m1c1"; with args ["tap"] the key is "m1c1_tap", and a
     * non-String args[0] gives "m1c1_".
     */
    private String getUniqueKey(MessageVO<Object> messageVO, Object[] args) {
        Message message = (Message) messageVO.originMessage;
        String dataUniqueKey = message.getCode().getMessageId() + message.getCode().getClientId();
        if (!checkArgs(args)) {
            return dataUniqueKey;
        }
        return dataUniqueKey + "_" + (args[0] instanceof String ? (String) args[0] : "");
    }

    /**
     * True only for a non-null array with at least one element.
     */
    private boolean checkArgs(Object[] args) {
        if (args == null || args.length < 1) {
            return false;
        }
        return true;
    }
    /**
     * Check if the JS configuration information exists
     * @param msgType
     * @return
     */
    private boolean hasJSURLInfo( int msgType){
        // A missing info object or jsType -1 both mean no JS for this message type.
        JSRenderInfo jsRenderInfo = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);
        if(jsRenderInfo == null || jsRenderInfo.getJsType() == -1){
            return false;
        }
        return true;
    }
    /**
     * Runs the given actions through the action service
     *
     * @param cel
     * @param target
     */
    private void openWangX(List<String> cel, View target) {
        // Passes the runtime identifier as an extension, and every action callback is left empty,
        // so results and errors are ignored.
        Map<String, Object> extension = new HashMap<>();
        extension.put("identifier", this.getRuntimeContext().getIdentifier());
        wangXServive.callActions(mContext, cel, extension, target, null, new IWXActionService.IActionCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {

            }

            @Override
            public void onSuccessResultIntent(int resultCode, Intent intent) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Bridges widget events to the component. It keeps the bind-time context map, the tree data
     * used as shared state, and the holder's item view.
     */
    private static class EventActionDispatcher implements ActionDispatcher {

        static {
            Dog.watch(32, "com.taobao.android:message_comfrm");
            Dog.watch(460, "com.taobao.android:message_basic_card_pkg");
        }

        private String identifier;
        private final VerticalMessageView verticalMessageView;
        private final Map<String, Object> context;
        private final Object sharedState;
        private View holderView;

        public EventActionDispatcher(VerticalMessageView verticalMessageView, String identifier, Map<String, Object> context, Object sharedState, View holderView) {
            this.verticalMessageView = verticalMessageView;
            this.identifier = identifier;
            this.context = context;
            this.sharedState = sharedState;
            this.holderView = holderView;
        }

        @Override
        public void dispatch(final Action action) {
            // Handler lookup and action building run on the logic scheduler rather than the
            // caller's thread.
            Schedules.logic(new Runnable() {
                @Override
                public void run() {
                    ViewObject viewObject = (ViewObject) action.getContext().get("viewObject");
                    // Handlers are looked up by action name on the view object taken from the
                    // action context. An unknown name has no list, so nothing is sent.
                    List<EventHandlerItem> list = viewObject.info.eventHandler.get(action.getName());
                    if (list != null) {
                        for (EventHandlerItem item : list) {
                            // With no shared state, matched handlers send nothing.
                            if (sharedState != null) {
                                Action target = LayoutProtocol.buildEventAction(item, sharedState, viewObject.indexs, action.getContext());
                                String name = target.getName();
                                Object data = target.getData();
                                String type = item.type;
                                MessageLog.e(TAG, "event send, name is " + name);
                                // Always sent as "click", with args taken from the built action's
                                // context and messageVO, template and position taken from the
                                // bind-time map.
                                verticalMessageView.sendClickEvent("click", (Object[]) target.getContext().get("args"), holderView, (MessageVO) context.get("messageVO"), (JSONObject) context.get("template"), (Integer) context.get("position"), type, name, data);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the container and the view and renderer from the latest successful bind;
     * onBindContentHolder replaces both on each rebind.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        static {
            Dog.watch(460, "com.taobao.android:message_basic_card_pkg");
        }

        public com.taobao.message.chat.component.messageflow.view.extend.unitcenter.LongClickListenRelativeLayout parent;
        public View verticalView;
        public WidgetRenderImpl renderImpl;

        Holder(View itemView) {
            super(itemView);
            // The item view must be a LongClickListenRelativeLayout, which the inflated root
            // provides.
            this.parent = (LongClickListenRelativeLayout) itemView;
        }
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        // No MVP view is supplied; rendering happens in the bind methods.
        return null;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // No parent component is reported.
        return null;
    }
}
