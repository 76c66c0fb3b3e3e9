/*
 * Renders chat message cards through a PelriToEngine and shows a degrade view when the layout,
 * template or render fails. componentWillMount must run first: it stores the props, services and
 * view-type sets, then obtains an engine shared per Activity. handleItemViewType records a
 * template for each view type, onCreateContentHolder builds the root view, and onBindContentHolder
 * builds the render data and renders it. Taps on a card come back through handleEvent and go
 * either to the JS bridge in `service` or to the action service. Bridge results can rewrite the
 * message's data and refresh that row, and componentWillUnmount detaches the handler so late
 * callbacks do nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.expression.event.DXCheckBoxEvent;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXSwitchEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.TraceHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DegradeConvertHelper;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.PelriToWeexBridgeImpl;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.IPelriToWeexBridge;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.data.DXEventData;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.configurable.ConfigurableFeatureUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.other.PageHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.data.JSRenderInfo;
import com.taobao.unit.center.mdc.MsgPelritoEngine;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;
import com.taobao.unit.center.model.TemplateItem;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.renderattrs.RenderAttrsManager;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PelriToHandler extends DXRootView.DXRootViewLifeCycle implements IUnitMessageHandler, TUrlImageView.FinalUrlInspector, ViewGroup.OnHierarchyChangeListener {

    private static final String TAG = "cbq@dxjs";
    /**
     * Key under which native-converted render data sits in a message's ext or localExt map.
     * getPelritoConvertData reads it, preferring localExt, and refreshMessageCard writes it into
     * localExt.
     */
    public static final String DINAMIC_EXT_KET = "pelritoConvertData";


    /**
     * Listener called after each streamed flow-card render finishes. It is held in the public
     * `event` field and cleared in componentWillUnmount.
     */
    public interface FlowMsgArriveEvent {
        void onNewMsgArrive();
    }

    /**
     * Handler that does nothing. componentWillUnmount registers it for mpTap and mpLTap so the
     * shared engine stops dispatching taps into this instance's MessageView.
     */
    public static class EmptyTapHandler extends DXAbsEventHandler {
        @Override
        public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        }
    }


    /**
     * Engines shared by all handlers of one Activity, keyed by the context's toString(), or "fool"
     * when there is no context. Because the references are weak, an engine that no handler holds
     * can be collected, and initEngine then creates a fresh one.
     */
    private static Map<String, WeakReference<PelriToEngine>> sDXEngineMap = new HashMap<String, WeakReference<PelriToEngine>>();
    private PelriToEngine engine;

    private ITemplateSyncService templateSyncService;

    private IUnitCenterService unitCenterService;
    private MessageFlowContract.Props mProps;
    private MessageFlowContract.Interface messageFlow;
    private Activity mContext;
    private String identity;
    private String type;
    /**
     * Maps layout key strings to list item view types. The map passed to componentWillMount
     * replaces it, and getItemType reads it.
     */
    private Map<String, Integer> layout2typeMap = new HashMap<>();

    /**
     * Message last passed to onBindContentHolder. It is overwritten on every bind, and openWangX's
     * diagnosis logging reads its message id.
     */
    private Message mMessageDO;
    /**
     * View object of the message last bound. openWangX reads its msgType values into the user
     * context.
     */
    private MessageVO mMessageVO;
    private IPelriToWeexBridge service = null;

    private PageHelper pageHelper;
    /**
     * Set only by componentWillUnmount. Bridge callbacks check it so results that arrive after
     * unmount neither refresh nor navigate.
     */
    private boolean isDestroyed = false;
    /**
     * View types for centred cards. This set and the two head sets below are replaced by the sets
     * passed to componentWillMount, and the shared references mean later changes by the caller are
     * seen here. fixDXposition uses the left and right sets to choose the alignment.
     */
    private Set<Integer> centerSet = new HashSet<>();
    private Set<Integer> leftHeadSet = new HashSet<>();
    private Set<Integer> rightHeadSet = new HashSet();

    /**
     * Every view type that handleItemViewType has seen, including those whose layout did not
     * resolve to a template.
     */
    private Set<Integer> pelriToViewTypeSet = new HashSet();
    /**
     * Template for each view type whose layout did resolve. onCreateContentHolder only builds a
     * view when a type is in both this map and the set above.
     */
    private Map<Integer, TemplateItem> pelriToViewTypeMap = new HashMap<>();

    private Conversation conversation;
    private MessageView mMessageView;
    private IWXActionService wangXServive;
    /**
     * Component ids (messageId + clientId) that have already been sent onCreate. Later renders of
     * the same card send only the throttled onAppear. The set lives for one handler instance.
     */
    private Set<String> cardOnCreatedSet = new HashSet<>();

    /**
     * Receive the page's resume, pause and destroy events. On destroy each listener is called and
     * then dropped from the list.
     */
    private List<IActivityListener> mActivityListeners = new ArrayList<>();
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;
    /**
     * Takes streamed flow-card data through process() and hands the data to render back through
     * its FlowMsgArriveEvent callback.
     */
    private FlowCardOutputManager flowCardOutputManager = new FlowCardOutputManager();
    /**
     * Static, so it is shared by every handler instance. It maps a component id to the time in
     * milliseconds when onAppear was last sent for it, and shouldCallOnAppear uses it for
     * throttling. Entries are never removed here.
     */
    private static volatile HashMap<String, Long> lastAppearTimeMap = new HashMap<>(8);
    public FlowMsgArriveEvent event;
    /**
     * Name of a config switch. When the switch is "1", which is the default, getEnv reports the
     * logged-in account's user id instead of the chat target's id.
     */
    public static final String FIX_ENV_USER_ID = "fix_env_user_id";

    /**
     * Adds a "props" object to the render data, holding the target, bizType, identifier, the
     * current account's user id and whether subscribe is supported. pelritoSDKVersion "15" is
     * always set, even when props is null. The object is changed in place, so whether the render
     * sees these keys depends on the object handed to the engine. It needs mMessageView, which
     * componentWillMount sets.
     */
    private void appendInfo(JSONObject dxData, MessageFlowContract.Props props) {
        if (dxData == null) {
            return;
        }
        if (props != null) {
            JSONObject propsJSON = new JSONObject();
            propsJSON.put("targetId", props.getTarget().getTargetId());
            propsJSON.put("targetType", props.getTarget().getTargetType());
            propsJSON.put("bizType", props.getBizType());
            propsJSON.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
            propsJSON.put("userId", AccountContainer.getInstance().getAccount(mMessageView.getRuntimeContext().getIdentifier()).getUserId());
            propsJSON.put("supportSubscribe", ConfigurableFeatureUtil.isSupportSubscribe());
            dxData.put("props", propsJSON);
        }
        //版本号
        dxData.put("pelritoSDKVersion", "15");
    }


    // Stores the cell position type in the render data.
    private void calPositionType(JSONObject dxData, String dummy) {
        // A null dxData is skipped. The value comes from messageVO.ext and is stored as is,
        // without any check.
        if (dxData != null) {
            dxData.put("mpmCellType", dummy);
        }
    }

    /**
     * When the throttle allows it, sends onAppear to the JS bridge on a background thread and logs
     * otherwise. The callback discards the bridge's reply, so onAppear never refreshes the card,
     * unlike onCreate.
     */
    private void checkCallonAppearJSEvent(final MessageFlowContract.Props props, final DXRootView dxRootView, final MessageVO<Object> messageVO, final String key, final JSONObject item) {
        if (shouldCallOnAppear(messageVO, key)) {
            MessageLog.w(TAG, "sendOnAppear" + key);
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    // No click arguments are passed, so getUniqueKey gives just messageId +
                    // clientId.
                    final JSONObject params = getParams(props, messageVO, null);
                    service.onAppear(params, getData(messageVO, item), getUniqueKey(messageVO, null), new WeexCallback() {
                        @Override
                        public void onData(JSONObject data, boolean isSuccess, boolean saveToDB) {
                        }
                    });
                }
            });
        } else {
            MessageLog.w(TAG, key + " sendOnAppear too frequently");
        }
    }

    /**
     * Throttles onAppear per key. The gap is taken first from the config entry for this msgType,
     * then from the "all" entry, and otherwise is 5000 ms. Example: with config {"all":3000} and a
     * last send at t=10000, a call at 12500 gives 12500-3000=9500, not above 10000, so it returns
     * false. A call at 13500 gives 10500, so it records 13500 and returns true. The first call for
     * a key always returns true, and any exception returns false.
     */
    private boolean shouldCallOnAppear(MessageVO<Object> messageVO, String key) {
        try {
            Long defaultGapTime = 5000L;
            JSONObject configObject = OrangeConfigCacheUtil.getCachedJSONConfig("js_onappear_event_timegap", "{}");
            Long specificGapTime = configObject.getLong(String.valueOf(messageVO.msgType));
            Long defaultGapTimeClient = configObject.getLong("all");
            if (specificGapTime != null) {
                MessageLog.w(TAG, "appearGapTime use specific for " + messageVO.msgType + ":" + specificGapTime);
                defaultGapTime = specificGapTime;
            } else if (defaultGapTimeClient != null) {
                MessageLog.w(TAG, "appearGapTime use defaultGapTime for " + messageVO.msgType + ":" + defaultGapTimeClient);
                defaultGapTime = defaultGapTimeClient;
            } else {
                MessageLog.w(TAG, "appearGapTime use nativeDefaultGapTime for " + messageVO.msgType + ":" + defaultGapTime);
            }
            Long lastAppearTime = lastAppearTimeMap.get(key);
            if (lastAppearTime == null) {
                lastAppearTimeMap.put(key, System.currentTimeMillis());
                MessageLog.w(TAG, "appear first called for  " + key);
                return true;
            } else {
                long newAppearTime = System.currentTimeMillis();
                // The test is strict, so a call exactly one gap after the last send is still
                // refused.
                if (newAppearTime - defaultGapTime > lastAppearTime) {
                    lastAppearTimeMap.put(key, newAppearTime);
                    MessageLog.w(TAG, "appear called for " + key);
                    return true;
                }
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Sets up all the state the other methods use, so it must run before any create, bind or
     * click. The view-type sets and the layout map are stored by reference, not copied. initEngine
     * depends on mContext, which is set earlier here. The page lifecycle subscription forwards
     * resume, pause and destroy to the registered activity listeners.
     */
    @Override
    public void componentWillMount(final MessageView messageView, final MessageFlowContract.Props props, MessageFlowContract.Interface messageFlow, IUnitCenterService unitCenterService, ITemplateSyncService templateSyncService, Set<Integer> centerSet, Set<Integer> leftHeadSet, Set<Integer> rightHeadSet, Map<String, Integer> layout2typeMap) {
        RuntimeContext runtimeContext = messageView.getRuntimeContext();
        // Builds the key for the probe hook. Example: conversation_code "abc" with
        // containerUniqueId 3 gives "abc3". When the id is missing, the default -1 gives "abc-1".
        String code = runtimeContext.getParam().getString("conversation_code") + runtimeContext.getParam().getInt("containerUniqueId", -1);
        mMessageFlowSelriTiaHook = MessageFlowSelriTiaCache.getInstance().getHook(code);
        this.messageFlow = messageFlow;
        this.mProps = props;
        mContext = runtimeContext.getContext();
        identity = runtimeContext.getIdentifier();
        type = ChatConstants.getDataSourceType(runtimeContext.getParam());
        pageHelper = new PageHelper(mContext);
        conversation = (Conversation) runtimeContext.getParam().getSerializable("conversation");
        mMessageView = messageView;
        wangXServive = DelayInitContainer.getInstance().get(IWXActionService.class, runtimeContext.getIdentifier(), ChatConstants.getDataSourceType(runtimeContext.getParam()));
        this.unitCenterService = unitCenterService;
        this.templateSyncService = templateSyncService;
        // Each handler gets its own bridge, and componentWillUnmount destroys it.
        service = new PelriToWeexBridgeImpl(messageView);

        this.centerSet = centerSet;
        this.leftHeadSet = leftHeadSet;
        this.rightHeadSet = rightHeadSet;
        this.layout2typeMap = layout2typeMap;
        initEngine();
        runtimeContext.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            @Override
            public void accept(PageLifecycle pageLifecycle) throws Exception {
                if (pageLifecycle == PageLifecycle.PAGE_RESUME) {
                    for (IActivityListener listener : mActivityListeners) {
                        listener.onResume();
                    }
                } else if (pageLifecycle == PageLifecycle.PAGE_PAUSE) {
                    for (IActivityListener listener : mActivityListeners) {
                        listener.onPause();
                    }
                } else if (pageLifecycle == PageLifecycle.PAGE_DESTORY) {
                    // An iterator is used so each listener can be removed as it is destroyed.
                    // After this loop the list is empty.
                    Iterator<IActivityListener> iterator = mActivityListeners.iterator();
                    while (iterator.hasNext()) {
                        IActivityListener activityListener = iterator.next();
                        activityListener.onDestroy();
                        iterator.remove();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the lifecycle stream are only logged.
                MessageLog.e(TAG, Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Builds the root view in advance for view types that handleItemViewType mapped to a template.
     * If no template is cached, holder.pelriToView is left unset and onBindContentHolder builds
     * the view itself. The view then gets the hierarchy listener that fixes image URLs and a first
     * render with empty data. The template's name, version, URL and height are tagged on it, and
     * the click and onCreate paths later send that tag to the bridge as "template".
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void onCreateContentHolder(final UnitCenterMessageView.UnitCenterHolder holder, int viewType) {
        if (!pelriToViewTypeSet.contains(viewType)) {
            return;
        }
        if (!pelriToViewTypeMap.containsKey(viewType)) {
            return;
        }
        TemplateItem templateItem = pelriToViewTypeMap.get(viewType);
        DXTemplateItem tempItem = TemplateItem.convertToDinamicItem(templateItem);
        final DXTemplateItem fetchTemplate = engine.fetchTemplate(tempItem);
        if (fetchTemplate == null) {
            MessageLog.e(TAG, "pelrito onCreateContentHolder fetchTemplate empty: " + tempItem.toString());
            return;
        } else {
            // If the cached version differs from the requested one, the requested version is
            // queued for download, but this view is still built from the cached template so the
            // row renders now. The template-finished notification then refreshes every row.
            if (fetchTemplate.version != tempItem.version) {
                MessageLog.e(TAG,
                    "pelrito onCreateContentHolder fetchTemplate version not corret,start download template: " + tempItem
                        .toString());
                List<DXTemplateItem> list = new ArrayList<>(1);
                list.add(tempItem);
                engine.downLoadTemplates(list);
            }
        }

        DXResult<DXRootView> pelriToView = engine.createView(mContext, fetchTemplate);

        holder.pelriToView = pelriToView.result;

        if (holder.pelriToView == null) {
            MessageLog.e(TAG, "pelrito onCreateContentHolder pelriToView is null ");
            return;
        }
        // Images the engine adds under the root later pass through onChildViewAdded, which sets
        // them up.
        holder.pelriToView.setOnHierarchyChangeListener(this);

        hackDXRootView(holder.pelriToView);
        holder.parent.addView(holder.pelriToView);
        //将模版的完整信息存储下
        JSONObject ext = new JSONObject();
        ext.put("name", templateItem.name);
        ext.put("version", templateItem.version);
        ext.put("url", templateItem.templateUrl);
        ext.put("height", templateItem.height);
        holder.pelriToView.setTag(R.id.message_vo_pelrito_uidata, ext);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void onBindContentHolder(final UnitCenterMessageView.UnitCenterHolder holder, final MessageVO<Object> messageVO, final int position, final String layoutInfo) {
        mMessageVO = messageVO;
        mMessageDO = (Message) messageVO.originMessage;
        // Clicks on these cards arrive through the engine's mpTap and mpLTap handlers and
        // handleEvent.
        messageVO.isNeedHandleClick = false;
        try {
            if (holder.pelriToView == null) {
                //create holder
                JSONObject jsonDinamicLayout = JSON.parseObject(layoutInfo);
                UnitCenterLayoutInfoModel layoutInfoModel = unitCenterService.getUnitCenterLayoutInfoModel(jsonDinamicLayout.getString("nameSpace"), jsonDinamicLayout.getString("layoutId"));
                if (layoutInfoModel == null) {
                    degreeView(holder, messageVO, position, layoutInfo, "DX layout data is null");
                    return;
                }
                String layoutDXJSON = layoutInfoModel.layoutData;
                JSONObject sourceData = JSON.parseObject(layoutDXJSON);
                if (sourceData == null) {
                    degreeView(holder, messageVO, position, layoutInfo, "DX layout data is null");
                    return;
                }
                JSONObject pelriToObject = sourceData;
                if (layoutInfoModel.layoutType == 1) {
                    //mcl里面的dinamicX布局
                    pelriToObject = sourceData.getJSONObject("dynamicXData");
                } else {
                    pelriToObject = sourceData.getJSONObject("layoutJson");
                }

                if (pelriToObject == null) {
                    degreeView(holder, messageVO, position, layoutInfo, "DX layout data is null");
                    return;
                }
                DXTemplateItem templateItem = new DXTemplateItem();
                templateItem.name = pelriToObject.getString("name");
                templateItem.version = pelriToObject.getLongValue("version");
                templateItem.templateUrl = pelriToObject.getString("url");
                final DXTemplateItem fetchTemplate = engine.fetchTemplate(templateItem);
                // No cached template: the configured one is queued for download and a degrade view
                // is shown for now. When the download finishes, the notification listener
                // refreshes every row so this row binds again. A cached template of any version is
                // used as it is here, with no version check.
                if (fetchTemplate == null) {
                    //缓存不存在，使用配置的模版去下载,.
                    MessageLog.e(TAG, "pelrito onBindContentHolder fetchTemplate empty" + templateItem.toString());
                    List<DXTemplateItem> list = new ArrayList<>(1);
                    list.add(templateItem);
                    engine.downLoadTemplates(list);
                    degreeView(holder, messageVO, position, layoutInfo, "DX Template is null");
                    return;
                }

                DXResult<DXRootView> pelriToView = engine.createView(mContext, fetchTemplate);

                holder.pelriToView = pelriToView.result;

                if (holder.pelriToView == null) {
                    degreeView(holder, messageVO, position, layoutInfo, "DX root view is null");
                    return;
                }
                holder.pelriToView.setOnHierarchyChangeListener(this);
                holder.parent.addView(holder.pelriToView);
                // On this path the tag is the whole template JSON from the layout, not the
                // four-field object that onCreateContentHolder builds.
                holder.pelriToView.setTag(R.id.message_vo_pelrito_uidata, pelriToObject);
            }
            // Only the first child is checked. Anything there that is not a DXRootView, such as
            // the view added by an earlier degreeView, is removed before the render.
            if (holder.parent.getChildAt(0) != null) {
                if (!DXRootView.class.isInstance(holder.parent.getChildAt(0))) {
                    holder.parent.removeViewAt(0);
                }
            }
            // Builds the render data from the message, then applies the image-data compatibility
            // step. getData builds the same data again for bridge calls.
            JSONObject dxData = WeexToPelriToAdapter.getInstance().optuUiData(mMessageDO, messageVO);
            //兼容dx对图片的数据处理
            DXJSONDataUtil.optMessageUiDataV2(dxData, mMessageDO);
            calPositionType(dxData, ValueUtil.getString(messageVO.ext, "mpmCellType"));

            //优先走native数据转换的逻辑
            JSONObject pelritoConvertData = getPelritoConvertData(mMessageDO);
            String cbuBizExtValue = "";
            try {
                // A missing value leaves null. A non-String value or a null ext throws, is logged
                // and leaves "". In each of these cases the flow-card branch is skipped.
                cbuBizExtValue = (String) ((Message) messageVO.originMessage).getExt().get("cbuBizExtValue");
            } catch (Throwable e) {
                MessageLog.e(TAG, "cbuBizExtValue cast error");
            }
            //流式的方案走这里，注意渲染的msgCode要保持一致
            if ("isFlowCard".equals(cbuBizExtValue)) {
                JSONObject flowCardData = null;
                if (pelritoConvertData != null) {
                    flowCardData = new JSONObject(pelritoConvertData);
                } else {
                    flowCardData = new JSONObject(dxData);
                }
                String isFlowCard = flowCardData.getString("title");
                if ("isFlowCardUpdate".equals(isFlowCard) || "isFlowCardStart".equals(isFlowCard)) {
                    if ("isFlowCardStart".equals(isFlowCard)) {
                        flowCardOutputManager.reset();
                        flowCardOutputManager.setEvent(new FlowCardOutputManager.FlowMsgArriveEvent() {
                            @Override
                            public void onNewMsgArrive(JSONObject realData) {
                                // The callback keeps the holder, messageVO and position of the
                                // start bind, so every later update renders into that same root
                                // view. It tags the view before sendOnCreateOrAppearEvent reads
                                // the message tag back from it.
                                DXResult dxResult = engine.renderTemplate(holder.pelriToView, realData);
                                ((DXRootView) dxResult.result).setTag(R.id.message_flow_vo_tag_id, messageVO);
                                ((DXRootView) dxResult.result).setTag(R.id.message_vo_position_tag, position);
                                sendOnCreateOrAppearEvent(mProps, holder.pelriToView);
                                if (event != null) {
                                    event.onNewMsgArrive();
                                }
                            }
                        });
                    }
                    // Here appendInfo targets the flowCardData copy made above, so the props
                    // added are part of what is processed.
                    appendInfo(flowCardData, mProps);
                    holder.pelriToView.setTag(R.id.message_vo_pelrito_handler, PelriToHandler.this);
                    holder.pelriToView.setTag(R.id.message_vo_position_tag, position);
                    if (flowCardOutputManager != null) {
                        flowCardOutputManager.process(flowCardData);
                    }
                    // Flow cards return here, so they skip the normal render, the lifecycle
                    // registration and fixDXposition.
                    return;
                }
            }
            DXResult dxResult;
            // Native-converted data takes priority over the adapted UI data. appendInfo runs on
            // the convert-data object read from the message before it is wrapped for rendering.
            if (pelritoConvertData != null) {
                appendInfo(pelritoConvertData, mProps);
                JSONObject dxDataf = new JSONObject(pelritoConvertData);
                // The handler and position tags are set before rendering. Click handling and
                // onCreateJSEvent read the position back from the root view.
                holder.pelriToView.setTag(R.id.message_vo_pelrito_handler, PelriToHandler.this);
                holder.pelriToView.setTag(R.id.message_vo_position_tag, position);
                dxResult = engine.renderTemplate(holder.pelriToView, dxDataf);
            } else {
                appendInfo(dxData, mProps);
                dxData = new JSONObject(dxData);
                holder.pelriToView.setTag(R.id.message_vo_pelrito_handler, PelriToHandler.this);
                holder.pelriToView.setTag(R.id.message_vo_position_tag, position);
                dxResult = engine.renderTemplate(holder.pelriToView, dxData);
            }
            // Registers this instance so onAttachedToWindow and onDetachedFromWindow pass the root
            // view's appear and disappear on to the engine.
            engine.registerDXRootViewLifeCycle((DXRootView) dxResult.result, PelriToHandler.this);
            fixDXposition(holder.pelriToView, mMessageDO, messageVO, layoutInfo);

            // A render without a result view shows the degrade view, with the engine's error
            // logged when there is one.
            if (dxResult.result == null) {
                MessageLog.e(TAG, "pelrito render failed: "
                    + (dxResult.hasError() ? dxResult.getDxError().toString() : ""));

                degreeView(holder, messageVO, position, layoutInfo, "DX root view is null");
                return;
            }

            ((DXRootView) dxResult.result).setTag(R.id.message_flow_vo_tag_id, messageVO);
            ((DXRootView) dxResult.result).setTag(R.id.message_vo_position_tag, position);

            sendOnCreateOrAppearEvent(mProps, holder.pelriToView);
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            degreeView(holder, messageVO, position, layoutInfo, "DX view exception");
        }
    }

    /**
     * Returns the converted render data for the message, or null when the message or its ext is
     * null or neither map holds the key. localExt is preferred because refreshMessageCard writes
     * updates there. Example: the key only in ext gives null from localExt, so the ext value is
     * returned. The code expects getLocalExt() to be non-null whenever ext is non-null.
     */
    private JSONObject getPelritoConvertData(Message mMessageDO) {
        if (mMessageDO == null) {
            return null;
        }
        Map<String, Object> ext = mMessageDO.getExt();
        Map<String, Object> localExt = mMessageDO.getLocalExt();
        if (ext == null) {
            return null;
        }
        if (ext.containsKey(DINAMIC_EXT_KET) || localExt.containsKey(DINAMIC_EXT_KET)) {
        } else {
            return null;
        }
        JSONObject convertData = (JSONObject) localExt.get(DINAMIC_EXT_KET);
        if (convertData == null) {
            convertData = (JSONObject) ext.get(DINAMIC_EXT_KET);
        }
        return convertData;
    }

    /**
     * Aligns the root view inside its RelativeLayout parent by view type. Left-head types align to
     * the parent's left. Right-head types get no rule unless config fixUCMViewShowTime is "false"
     * in any letter case, in which case they align right. Every other type is centred. The old
     * rules are cleared first because holders are reused for different messages.
     */
    private void fixDXposition(DXRootView rootView, Message mMessageDO, MessageVO<Object> messageVO, String layoutType) {
        int viewType = getItemType(mMessageDO, messageVO, layoutType);
        if (leftHeadSet.contains(viewType)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (rightHeadSet.contains(viewType)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            String showTime = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("fixUCMViewShowTime", "true");
            if ("false".equalsIgnoreCase(showTime)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    //解析到错误视图的埋点
    private void degreeView(final UnitCenterMessageView.UnitCenterHolder holder, MessageVO<Object> messageVO, int position, String layoutInfo, String errorMsg) {
        // Replaces the first child, which may be the card's root view or an older degrade view,
        // with a freshly inflated failure view. It tags the failure view with the message and
        // position, reports errorMsg to the probe provider under the message id when both are
        // available, and records the degrade with the position and layout.
        if (holder.parent.getChildAt(0) != null) {
                holder.parent.removeViewAt(0);
        }
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mp_chat_item_msg_dx_degrade, null, false);
        TextView title = view.findViewById(R.id.degrade_text);
        title.setText(R.string.alimp_text_dx_fail_tip);
        view.setTag(R.id.message_flow_vo_tag_id, messageVO);
        view.setTag(R.id.message_vo_position_tag, position);
        holder.parent.addView(view);
        IStableProbeProvider probeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if (messageVO != null && messageVO.originMessage != null && ((Message) messageVO.originMessage).getCode() != null && probeProvider != null) {
            //register probe
            probeProvider.addError(((Message) messageVO.originMessage).getCode().getMessageId(), errorMsg);
        }
        Map<String, String> param = new HashMap<>();
        param.put("position", String.valueOf(position));
        param.put("layout", layoutInfo);
        param.put("isDynamicXViewDegradge", "1");
        DegradeUtil.logDegrade(messageVO, TAG + "degreeView");
        TraceHelper.renderDegradeLog(messageVO, param);
    }

    /**
     * Finds the view type under one of two keys. When the compatibility check returns 4 and the
     * template data is non-empty, the key is templateData + headType, so "T" with headType 2 gives
     * "T2". Otherwise it is templateData + messageId + clientId. If that misses, it tries
     * layoutType + messageId + clientId. When both miss, unboxing the null Integer throws, and
     * onBindContentHolder's catch turns that into a degrade view.
     */
    private int getItemType(Message messageDo, MessageVO<Object> messageVO, String layoutType) {
        String layoutDatainfo = templateSyncService.getTemplateData(messageVO.msgType);
        String layoutTypeKey = layoutDatainfo;
        if (unitCenterService.onCheckUnitCenterCompatible(layoutDatainfo) == 4 && !TextUtils.isEmpty(layoutDatainfo)) {
            layoutTypeKey = layoutDatainfo + messageVO.headType;
        } else {
            layoutTypeKey = templateSyncService.getTemplateData(messageVO.msgType) + messageDo.getCode().getMessageId() + messageDo.getCode().getClientId();
        }
        Integer itemType = layout2typeMap.get(layoutTypeKey);
        if (itemType == null) {
            layoutTypeKey = layoutType + messageDo.getCode().getMessageId() + messageDo.getCode().getClientId();
            itemType = layout2typeMap.get(layoutTypeKey);
        }
        return itemType;
    }

    // Clears the alignment rules set by fixDXposition.
    private void resetLayoutParam(RelativeLayout.LayoutParams rootView) {
        rootView.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootView.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.removeRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Reuses the engine stored for this Activity's key or creates one and stores it, then
     * registers this instance's listeners on it. A template-download notification posts
     * notifyAllRangeChanged on the UI thread, so rows that degraded while waiting bind again. The
     * mpTap and mpLTap handlers wrap each event into a BubbleEvent and dispatch it through the
     * MessageView, and it comes back through handleEvent.
     */
    private void initEngine() {
        PelriToEngine tempEngine = null;
        WeakReference<PelriToEngine> weakReference = sDXEngineMap.get(mContext != null ? mContext.toString() : "fool");
        if (weakReference != null) {
            tempEngine = weakReference.get();
        }

        engine = tempEngine;
        if (engine == null) {
            engine = MsgPelritoEngine.createNewEngine(mContext);
            sDXEngineMap.put(mContext != null ? mContext.toString() : "fool", new WeakReference<>(engine));
        }

        engine.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                if (dxNotificationResult != null) {
                    List<DXTemplateItem> finishedTemplateItems = dxNotificationResult.finishedTemplateItems;
                    if (finishedTemplateItems != null && finishedTemplateItems.size() > 0) {
                        MessageLog.e(TAG, "pelrito DXNotificationResult finishedTemplateItems come back ");
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Refreshes every row, not just the ones whose templates finished.
                                messageFlow.notifyAllRangeChanged();
                            }
                        });
                    }
                }
            }
        });
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                BubbleEvent<DXEventData> bubbleEvent = new BubbleEvent<DXEventData>("event.message.msgflow.DXCardClick");
                DXEventData data = new DXEventData(dxEvent, objects, dxRuntimeContext);
                bubbleEvent.object = data;
                mMessageView.dispatch(bubbleEvent);
            }
        });

        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                BubbleEvent<DXEventData> bubbleEvent = new BubbleEvent<DXEventData>("event.message.msgflow.DXCardLongClick");
                DXEventData data = new DXEventData(dxEvent, objects, dxRuntimeContext);
                bubbleEvent.object = data;
                mMessageView.dispatch(bubbleEvent);
            }
        });
    }

    /**
     * Renders the root view once with an empty JSON object. The hackDX tag marks views already
     * done, so repeat calls return early.
     */
    private void hackDXRootView(DXRootView dxRootView) {
        if (dxRootView == null){
            return;
        }
        if (dxRootView.getTag(R.id.hackDX) != null) {
            return;
        }
        JSONObject data = new JSONObject();
        engine.renderTemplate(dxRootView, data);
        dxRootView.setTag(R.id.hackDX, new Object());
    }

    /**
     * Walks the view tree depth first. Every TUrlImageView found takes its size from its layout
     * params and runs its URLs through inspectFinalUrl.
     */
    private void hackTURLImageView(View dxView) {
        if (dxView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) dxView;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                View childView = viewGroup.getChildAt(i);
                hackTURLImageView(childView);
            }
        } else if (dxView instanceof TUrlImageView) {
            ((TUrlImageView) dxView).enableSizeInLayoutParams(true);
            ((TUrlImageView) dxView).setFinalUrlInspector(this);
        }
    }

    /**
     * Tells the engine when a root view is shown. The call is skipped when no engine exists.
     */
    @Override
    public void onAttachedToWindow(DXRootView dxRootView) {
        super.onAttachedToWindow(dxRootView);
        if (engine != null) {
            engine.onRootViewAppear(dxRootView);
        }
    }

    /**
     * Tells the engine when a root view is no longer shown. The call is skipped when no engine
     * exists.
     */
    @Override
    public void onDetachedFromWindow(DXRootView dxRootView) {
        super.onDetachedFromWindow(dxRootView);
        if (engine != null) {
            engine.onRootViewDisappear(dxRootView);
        }
    }


    /**
     * Does nothing unless JS render info is configured for the card's msgType. On the first render
     * of a component id in this handler it sends onCreate and then onAppear. On later renders it
     * sends only onAppear, which shouldCallOnAppear throttles across all handlers. The root view
     * must already carry the message tag.
     */
    private void sendOnCreateOrAppearEvent(final MessageFlowContract.Props props, final DXRootView dxRootView) {
        final MessageVO<Object> messageVO = (MessageVO<Object>) dxRootView.getTag(R.id.message_flow_vo_tag_id);
        if (!hasJSURLInfo(messageVO.msgType)) {
            return;
        }
        Message mMessageDO = (Message) messageVO.originMessage;
        String componentId = mMessageDO.getCode().getMessageId() + mMessageDO.getCode().getClientId();

        final JSONObject item = (JSONObject) dxRootView.getTag(R.id.message_vo_pelrito_uidata);
        if (cardOnCreatedSet.contains(componentId)) {
            checkCallonAppearJSEvent(props, dxRootView, messageVO, componentId, item);
        } else {
            cardOnCreatedSet.add(componentId);
            onCreateJSEvent(props, dxRootView, messageVO, componentId, item);
            checkCallonAppearJSEvent(props, dxRootView, messageVO, componentId, item);
        }
    }

    /**
     * Sends onCreate on a background thread. The position tag is read when the task runs, not when
     * it is queued. The bridge's reply is dropped after unmount or when the bridge intercepts it.
     * Otherwise, when the save flag is set, refreshMessageCard stores the new data and refreshes
     * that row.
     */
    private void onCreateJSEvent(final MessageFlowContract.Props props, final DXRootView dxRootView, final MessageVO<Object> messageVO, final String key, final JSONObject item) {
        MessageLog.w(TAG, "sendOnCreate" + key);
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                final int position = (int) dxRootView.getTag(R.id.message_vo_position_tag);
                final JSONObject params = getParams(props, messageVO, null);
                service.onCreate(params, getData(messageVO, item), getUniqueKey(messageVO, null), new WeexCallback() {
                    @Override
                    public void onData(JSONObject ext, boolean saveDataToDB, boolean isInterceptor) {
                        if (isDestroyed) {
                            return;
                        }
                        if (isInterceptor) {
                            return;
                        }
                        if (saveDataToDB) {
                            refreshMessageCard(messageVO, ext, position);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles a tap or long tap from a card; an empty or null argument array is ignored. The
     * cardClick bubble event is always sent first. After that, a toast configured for the msgType
     * or a configured URL in the second argument stops processing. Cards without JS info open the
     * second argument directly through the action service. Otherwise the bridge's onClick or
     * onLongClick is called, chosen by the action string, with checkbox or switch state under
     * "event". Example: arguments ["btn", "someUrl"] give the bridge key messageId + clientId +
     * "_btn".
     */
    private void sendClickEvent(String action, DXEvent dxEvent, Object[] objects, final DXRuntimeContext dxRuntimeContext) {
        if (!checkArgs(objects)) {
            return;
        }
        JSONObject eventData = new JSONObject();
        if (dxEvent instanceof DXCheckBoxEvent) {
            DXCheckBoxEvent dxCheckBoxEvent = (DXCheckBoxEvent) dxEvent;
            eventData.put("eventType", "checkBox");
            JSONObject eventValue = new JSONObject();
            String eventTypeText = dxCheckBoxEvent.isChecked() ? "on" : "off";
            eventValue.put("status", eventTypeText);
            eventData.put("eventValue", eventValue);
        } else if (dxEvent instanceof DXSwitchEvent) {
            DXSwitchEvent dxSwitchEvent = (DXSwitchEvent) dxEvent;
            eventData.put("eventType", "switch");
            JSONObject eventValue = new JSONObject();
            String eventTypeText = dxSwitchEvent.isOn() ? "on" : "off";
            eventValue.put("status", eventTypeText);
            eventData.put("eventValue", eventValue);
        }
        final MessageVO<Object> messageVO = (MessageVO<Object>) dxRuntimeContext.getRootView().getTag(R.id.message_flow_vo_tag_id);
        final JSONObject item = (JSONObject) dxRuntimeContext.getRootView().getTag(R.id.message_vo_pelrito_uidata);
        final int position = (int) dxRuntimeContext.getRootView().getTag(R.id.message_vo_position_tag);

        // Sent before the interception checks, so a click is bubbled even when it is then
        // intercepted.
        commitClick(objects, messageVO, position);
        final JSONObject params = getParams(mProps, messageVO, objects);
        params.put("event", eventData);

        if (checkInteceptClickById(messageVO)) {
            return;
        }
        if (objects.length >= 2 && objects[1] instanceof String) {
            String cjump = (String) objects[1];
            if (DegradeConvertHelper.INSTANCE.checkInterceptByUrl(mContext, cjump, "dxclick_url_2_text")) {
                return;
            }
        }
        if (!hasJSURLInfo(messageVO.msgType)) {
            if (objects.length >= 2 && objects[1] instanceof String && !TextUtils.isEmpty((String) objects[1])) {
                List<String> actionList = Arrays.asList((String) objects[1]);
                openWangX(actionList, dxRuntimeContext.getRootView());
            }
            return;
        }
        if (action.equals("click")) {
            service.onClick(params, getData(messageVO, item), getUniqueKey(messageVO, objects), new WeexCallback() {
                @Override
                public void onData(JSONObject ext, boolean saveDataToDB, boolean isInterceptor) {
                    clickEventCallBack(messageVO, position, objects, dxRuntimeContext.getRootView(), ext, saveDataToDB, isInterceptor);
                }
            });
        } else {
            service.onLongClick(params, getData(messageVO, item), getUniqueKey(messageVO, objects), new WeexCallback() {
                @Override
                public void onData(JSONObject ext, boolean saveDataToDB, boolean isInterceptor) {
                    clickEventCallBack(messageVO, position, objects, dxRuntimeContext.getRootView(), ext, saveDataToDB, isInterceptor);
                }
            });
        }
    }

    /**
     * Builds the bridge parameters. They hold the props (target, bizType and identifier, but no
     * userId, unlike appendInfo), the environment under "MSG$Env", the raw message when present,
     * and the click arguments, which may be null. props must be non-null.
     */
    private JSONObject getParams(MessageFlowContract.Props props, MessageVO<Object> messageVO, Object[] objects) {
        JSONObject resultParams = new JSONObject();
        //拼完整信息去调用
        JSONObject propsJSON = new JSONObject();
        propsJSON.put("targetId", props.getTarget().getTargetId());
        propsJSON.put("targetType", props.getTarget().getTargetType());
        propsJSON.put("bizType", props.getBizType());
        propsJSON.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
        resultParams.put("props", propsJSON);

        Map<String, String> env = getEnv(props, messageVO, (Message) messageVO.originMessage);
        resultParams.put("MSG$Env", env);
        if (messageVO.originMessage != null) {
            resultParams.put("message", messageVO.originMessage);
        }
        resultParams.put("args", objects);
        return resultParams;
    }

    /**
     * Pairs the template tag with the card's UI data, rebuilt from the message the same way as
     * during a bind. Converted data is not consulted here.
     */
    private JSONObject getData(MessageVO<Object> messageVO, JSONObject item) {
        Message message = (Message) messageVO.originMessage;
        JSONObject data = WeexToPelriToAdapter.getInstance().optuUiData(message, messageVO);
        DXJSONDataUtil.optMessageUiDataV2(data, message);
        JSONObject resultData = new JSONObject();
        resultData.put("template", item);
        resultData.put("item", data);
        return resultData;
    }

    /**
     * Identifies a card, and also a clicked element of it, for the bridge. Example: messageId
     * "m1", clientId "c1" and arguments ["btn"] give "m1c1_btn". A non-String first argument gives
     * "m1c1_", and null or empty arguments give "m1c1".
     */
    private String getUniqueKey(MessageVO<Object> messageVO, Object[] objects) {
        Message messageDO = (Message) messageVO.originMessage;
        String uniqueKey = messageDO.getCode().getMessageId() + messageDO.getCode().getClientId();
        if (checkArgs(objects)) {
            uniqueKey += "_" + (objects[0] instanceof String ? (String) objects[0] : "");
        }
        return uniqueKey;
    }

    // Handles the JS bridge result of a card click or long click.
    private void clickEventCallBack(final MessageVO<Object> messageVO, final int position, final Object[] args, final DXRootView dxRootView, JSONObject ext, boolean saveDataToDB, boolean isInterceptor) {
        if (isDestroyed) {
            return;
        }
        // When the bridge intercepts the click and config makeUpExceptionNav is "1", which is the
        // default, it navigates to the message's original actionUrl, but only if that is a network
        // URL.
        if (isInterceptor) {
            if ("1".equals(ConfigCenterManager.getBusinessConfig("makeUpExceptionNav", "1"))) {
                Object originalMessage = messageVO.originMessage;
                if (originalMessage instanceof Message) {
                    Map<String, Object> originalData = ((Message) originalMessage).getOriginalData();
                    Object actionUrl = originalData.get("actionUrl");
                    if (actionUrl instanceof String && URLUtil.isNetUrl((String) actionUrl)) {
                        new Nav(mContext).e((String) actionUrl);
                    }
                }
            }
            return;
        }
        // A reply that asks to save data refreshes the card. Otherwise a non-empty String second
        // argument is opened as an action URL.
        if (saveDataToDB) {
            refreshMessageCard(messageVO, ext, position);
        } else {
            if (args.length < 2 || !(args[1] instanceof String) || TextUtils.isEmpty((String) args[1])) {
                return;
            }
            openWangX(Arrays.asList((String) args[1]), dxRootView);
        }
    }

    /**
     * Bubbles a cardClick event carrying the message, its position in intArg1 and, when it is a
     * String, the first click argument in strArg0.
     */
    private void commitClick(Object[] objects, MessageVO<Object> messageVO, int index) {
        BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.cardClick");
        bubbleEvent.object = messageVO;
        bubbleEvent.intArg1 = index;
        if (objects.length >= 1 && objects[0] instanceof String) {
            bubbleEvent.strArg0 = (String) objects[0];
        }
        mMessageView.dispatch(bubbleEvent);
    }

    /**
     * True only when render info exists for the msgType and its JS type is not -1. This decides
     * whether card events go to the JS bridge at all.
     */
    private boolean hasJSURLInfo(int msgType) {
        JSRenderInfo js = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);
        if (js == null || js.getJsType() == -1) {
            //没有配置
            return false;
        }
        return true;
    }

    /**
     * Reads a config map from msgType to toast text. A non-empty text is shown as a long toast on
     * the UI thread and the click counts as intercepted. A missing entry or any exception lets the
     * click continue.
     */
    private boolean checkInteceptClickById(final MessageVO<Object> messageVO) {
        try {
            JSONObject configObject = OrangeConfigCacheUtil.getCachedJSONConfig("dxclick_id_2_text", Env.getDefaultConfig("dxclick_id_2_text", "{}"));
            final String toast = configObject.getString(String.valueOf(messageVO.msgType));
            if (TextUtils.isEmpty(toast)) {
                return false;
            }
            MessageLog.w(TAG, "DX tap intercepted toast for : " + messageVO.msgType);
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
                }
            });
            return true;
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Builds the environment map sent to the JS bridge, or an empty map when any argument is null.
     * For the "im_cc" channel the conversation code is converted with the private ("U") or group
     * ("G") converter. "code" and "id" both carry the message id, and "sendId" and "senderId" both
     * carry the sender. pageName, bizType, target and spm are added only when their sources exist.
     */
    private Map<String, String> getEnv(MessageFlowContract.Props props, MessageVO messageVO, Message messageDO) {
        Map<String, String> map = new HashMap<>();
        if (messageDO == null || messageVO == null || props == null) {
            return map;
        }
        String oldCCode = ((Message) messageVO.originMessage).getConversationCode();
        if ("im_cc".equals(props.getChannelType())) {
            if ("U".equals(props.getEntityType())) {
                oldCCode = AmpUtil.new2OldPrivateCcode(oldCCode);
            } else if ("G".equals(props.getEntityType())) {
                oldCCode = AmpUtil.new2OldGroupCcode(oldCCode);
            }
        }
        if ("1".equals(ConfigCenterManager.getBusinessConfig(FIX_ENV_USER_ID, "1"))) {
             map.put("userId", AccountContainer.getUserId(identity));
        } else {
            map.put("userId", props.getTarget().getTargetId());
        }
        map.put("version", "3");
        map.put("code", messageDO.getCode().getMessageId());
        map.put("id", messageDO.getCode().getMessageId());
        map.put("templateId", String.valueOf(messageDO.getMsgType()));
        map.put("ccode", oldCCode);
        map.put("sendId", messageDO.getSender().getTargetId());
        map.put("sendNick", messageVO.senderName);
        map.put("senderId", ((Message) messageVO.originMessage).getSender().getTargetId());
        map.put("senderNick", messageVO.senderName);
        map.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
        map.put("dataSourceType", ChatConstants.getDataSourceType(mMessageView.getRuntimeContext().getParam()));
        map.put("clientId", ((Message) messageVO.originMessage).getCode().getClientId());
        map.put("newCcode", ((Message) messageVO.originMessage).getConversationCode());
        map.put("time", String.valueOf(((Message) messageVO.originMessage).getSendTime()));
        if (mMessageView.getRuntimeContext().getContext().getIntent() != null
            && mMessageView.getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name") != null) {
            map.put("pageName", mMessageView.getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name"));

        }
        if (conversation != null && conversation.getConversationIdentifier() != null) {
            map.put("bizType", "" + conversation.getConversationIdentifier().getBizType());
            if (conversation.getConversationIdentifier().getTarget() != null) {
                map.put("targetType", conversation.getConversationIdentifier().getTarget().getTargetType());
                map.put("targetId", conversation.getConversationIdentifier().getTarget().getTargetId());
            }
        }
        if (mMessageView.getRuntimeContext().getParam().containsKey("mpm_page_spm")) {
            map.put("spm", mMessageView.getRuntimeContext().getParam().getString("mpm_page_spm"));
        }
        return map;
    }

    /**
     * Applies a bridge reply to the message. This needs a "data" object in ext and saveDataToDB
     * set to the string "true", on top of the callback's own save flag. Converted data goes into
     * localExt, which getPelritoConvertData prefers. Otherwise data.item replaces the message's
     * original data. Only the one row at position is refreshed.
     */
    private void refreshMessageCard(MessageVO<Object> messageVO, JSONObject ext, int position) {
        if (ext == null || ext.getJSONObject("data") == null) {
            return;
        }
        String saveDataToDB = ext.getString("saveDataToDB");
        if (!"true".equals(saveDataToDB) ){
            //只有在明确要更新的时候更新
            return;
        }
        JSONObject data = ext.getJSONObject("data");
        JSONObject dxData = data.getJSONObject("item");
        //兼容优化native数据转换的逻辑
        JSONObject dxConvertData = data.getJSONObject("pelritoConvertData");
        if (dxConvertData != null) {
            ((Message) messageVO.originMessage).getLocalExt().put(DINAMIC_EXT_KET, dxConvertData);
        } else {
            ((Message) messageVO.originMessage).setOriginalData(dxData);
        }
        messageFlow.notifyItemRangeChanged(position, 1, null);
    }


    // Runs the card's action URLs through the action service.
    private void openWangX(List<String> actionUrls, View dxRootView) {
        // The user context comes from the props and the last bound message. The runtime context
        // comes from page params, with bizType defaulting to -1.
        JSONObject userContext = new JSONObject();
        userContext.put("bizType", mProps.getBizType());
        if (mMessageVO != null) {
            userContext.put("oriMsgType", ((Message) mMessageVO.originMessage).getMsgType());
            userContext.put("msgType", mMessageVO.msgType);
        }

        Map<String, Object> context = new HashMap<>();
        context.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
        context.put("bizType", "" + mMessageView.getRuntimeContext().getParam().getInt("bizType", -1));
        context.put("targetId", mMessageView.getRuntimeContext().getParam().getString("targetId"));
        context.put("targetType", mMessageView.getRuntimeContext().getParam().getString("targetType"));

        wangXServive.callActions(mContext, actionUrls, context, dxRootView, userContext, new IWXActionService.IActionCallback() {
            @Override
            public void onSuccess(Map<String, Object> resData) {
                // The diagnosis log is written only when the build is both a debug and a test
                // version and a probe provider exists. It is keyed by the last bound message's id.
                if (!Env.isDebug() || !Env.isTestVersion()) {
                    return;
                }
                IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                if (selriTiaProvider == null) {
                    return;
                }
                JSONObject diagReq = new JSONObject();
                diagReq.put("reqData", JSON.toJSON(actionUrls).toString());
                diagReq.put("resData", JSON.toJSON(resData).toString());
                diagReq.put("api", "openWangX");
                diagReq.put("success", true);
                selriTiaProvider.addDiagnosisLog(mMessageDO.getCode().getMessageId(), diagReq);
            }

            @Override
            public void onSuccessResultIntent(int requstCode, Intent intent) {

            }

            @Override
            public void onError(int statusCode, String data) {
                // On error the status code and data are logged with the request when it is both a
                // debug and a test build, keyed by the last bound message's id.
                if (!Env.isDebug() || !Env.isTestVersion()) {
                    return;
                }
                IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                if (selriTiaProvider == null) {
                    return;
                }
                JSONObject diagReq = new JSONObject();
                diagReq.put("reqData", JSON.toJSON(actionUrls).toString());
                diagReq.put("api", "openWangX");
                JSONObject resData = new JSONObject();
                resData.put("code", statusCode);
                resData.put("info", data);
                diagReq.put("resData", resData);
                diagReq.put("success", false);
                selriTiaProvider.addDiagnosisLog(mMessageDO.getCode().getMessageId(), diagReq);
            }
        });

    }

    /**
     * True when at least one click argument exists. getUniqueKey and sendClickEvent depend on this
     * before they read the first argument.
     */
    private boolean checkArgs(Object[] objects) {
        return objects != null && objects.length >= 1;
    }

    /**
     * Registered listeners are told of page resume and pause, and on page destroy they are called
     * and then removed automatically.
     */
    public void addActivityListener(IActivityListener listener) {
        mActivityListeners.add(listener);
    }

    public void removeActivityListener(IActivityListener listener) {
        mActivityListeners.remove(listener);
    }


    /**
     * Gives other code access to the message flow, which refreshMessageCard and the engine
     * listener use to refresh rows.
     */
    public MessageFlowContract.Interface getMessageFlow() {
        return messageFlow;
    }

    /**
     * Clears the view-type data and destroys the bridge. It removes this Activity's engine from
     * the shared map, so the next initEngine for that key creates a new engine. It swaps in a
     * fresh MsgIDXNotificationListener and the no-op tap handlers so the engine no longer calls
     * into this instance. Last, it sets isDestroyed so bridge callbacks still pending do nothing.
     * cardOnCreatedSet and lastAppearTimeMap are left as they are.
     */
    @Override
    public void componentWillUnmount() {
        pelriToViewTypeSet.clear();
        pelriToViewTypeMap.clear();
        service.onDestroyed();
        sDXEngineMap.remove(mContext != null ? mContext.toString() : "fool");
        engine.registerNotificationListener(new MsgIDXNotificationListener());
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new EmptyTapHandler());
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new EmptyTapHandler());
        isDestroyed = true;
        event = null;
    }

    /**
     * Takes back the events that the engine's tap handlers dispatched and sends them to
     * sendClickEvent as "click" or "longClick". It returns true only when the event was one of
     * these two.
     */
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("event.message.msgflow.DXCardClick".equals(bubbleEvent.name) && bubbleEvent.object instanceof DXEventData) {
            DXEventData data = (DXEventData) bubbleEvent.object;
            sendClickEvent("click", data.getEvent(), data.getArgs(), data.getRuntimeContext());
            return true;
        } else if ("event.message.msgflow.DXCardLongClick".equals(bubbleEvent.name) && bubbleEvent.object instanceof DXEventData) {
            DXEventData data = (DXEventData) bubbleEvent.object;
            sendClickEvent("longClick", data.getEvent(), data.getArgs(), data.getRuntimeContext());
            return true;
        }
        return false;
    }

    /**
     * Records viewType even when layoutInfo is empty or does not resolve, so the set can hold
     * types with no template. onCreateContentHolder skips those types, and onBindContentHolder
     * builds their views itself. It uses the same "dynamicXData" or "layoutJson" choice as
     * onBindContentHolder.
     */
    @Override
    public void handleItemViewType(MessageVO<Object> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper itemViewTypeHelper, int viewType, String layoutInfo) {
        pelriToViewTypeSet.add(viewType);
        if (TextUtils.isEmpty(layoutInfo)) {
            return;
        }
        JSONObject layoutJsonObject = JSON.parseObject(layoutInfo);
        UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = unitCenterService
                .getUnitCenterLayoutInfoModel(layoutJsonObject.getString("nameSpace"),
                        layoutJsonObject.getString("layoutId"));
        if (unitCenterLayoutInfoModel == null || TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
            return;
        }
        JSONObject json = JSON.parseObject(unitCenterLayoutInfoModel.layoutData);
        JSONObject templateJSonObject;
        if (unitCenterLayoutInfoModel.layoutType == 1) {
            templateJSonObject = json.getJSONObject("dynamicXData");
        } else {
            templateJSonObject = json.getJSONObject("layoutJson");
        }
        if (templateJSonObject == null) {
            return;
        }
        TemplateItem templateItem = new TemplateItem(templateJSonObject.getString("name"), templateJSonObject.getLongValue("version"), templateJSonObject.getString("url"), templateJSonObject.getInteger("height"));
        pelriToViewTypeMap.put(viewType, templateItem);
    }

    /**
     * Turns a protocol-relative image URL into HTTPS by putting "https:" in front of a value
     * starting with "//". Any other value, including null, is returned unchanged.
     */
    @Override
    public String inspectFinalUrl(String inputUrl, int width, int height) {
        if (inputUrl != null && inputUrl.startsWith("//")) {
            return "https:" + inputUrl;
        }
        return inputUrl;
    }

    /**
     * Only direct children of a root view fire this listener. Each time, the whole subtree is
     * walked, so images already set up are set up again.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        hackTURLImageView(parent);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

}
