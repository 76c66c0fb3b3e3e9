/*
 * Renders chat message rows from remotely synced templates, using a rendering engine that is
 * shared by components in the same Activity. componentWillMount must run before any other call,
 * because it fetches the template and layout sync services and builds the engine. getItemViewType
 * turns each message's template key and headType into a view type, sorts that type into center,
 * left-head or right-head groups, and records a TemplateItem for it. onCreateContentHolder then
 * builds a root view from that record, and onBindContentHolder prepares the UI JSON, renders it
 * and tags the views, or shows a degrade view instead. Engine events are posted to the UI thread
 * and sent on as bubble events, and each handler callback waits in callbackHolderMap until a
 * "refresh" event arrives through handleEvent.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.TraceHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.PelriToHandler;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.MsgIDXNotificationListener;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.configurable.ConfigurableFeatureUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.taobao.message.opentracing.OpenTracing;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.mdc.MsgPelritoEngine;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;
import com.taobao.unit.center.model.TemplateItem;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered and preloaded under NAME. One instance serves as the template sync listener,
 * long-press listener, image URL inspector and hierarchy listener for every row it creates.
 */
@ExportComponent(register = true, preload = true,name = DynamicXMessageView.NAME)
public class DynamicXMessageView extends BizMessageView<Object, DynamicXMessageView.ViewHolder> implements ITemplateSyncService.ISyncLisenter, LongClickListenRelativeLayout.OnLongPressListener, TUrlImageView.FinalUrlInspector, ViewGroup.OnHierarchyChangeListener {
    /**
     * The component name used by the export annotation and returned by getName.
     */
    public static final String NAME = "component.message.flowItem.dynamicXComponent";

    /**
     * Set in initEngine and possibly shared with other instances mounted on the same Activity, so
     * handlers registered here act on that shared engine.
     */
    private PelriToEngine engine;
    /**
     * Static cache keyed by mContext.toString(), or by the literal "fool" when there is no
     * context. The weak reference lets a cached engine be collected once nothing else holds it,
     * after which initEngine makes a new one.
     */
    private static Map<String, WeakReference<PelriToEngine>> sDXEngineMap = new HashMap<>();
    private Activity mContext;
    private String identifier;
    private ITemplateSyncService templateSyncService;
    private ILayoutSyncService layoutSyncService;
    /**
     * Maps a generated unique key to the callback that re-renders one root view. Entries are added
     * in handleClickEnvent and consumed by a "refresh" event in handleEvent.
     */
    private Map<String, Callback> callbackHolderMap = new ConcurrentHashMap<>();

    //维持对相同的新XML的类型
    private Map<String, Integer> layout2typeMap = new HashMap<>();

    /**
     * View types drawn centered, either because the template key is empty or because the layout
     * style is "card". A type with any other style is in none of the three sets, and fixDXposition
     * centers it as well.
     */
    private Set<Integer> centerSet = new HashSet<>();
    //头在左侧的layoutType
    private Set<Integer> leftHeadSet = new HashSet<>();

    //头在右侧的layoutType
    private Set<Integer> rightHeadSet = new HashSet<>();

    //type->布局信息
    private Map<Integer, TemplateItem> pelriToViewTypeMap = new HashMap<>();



    /**
     * The holder's pelriToView stays null when no template or view could be made for its type.
     * onBindContentHolder then shows the degrade view instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Built once per holder in onCreateContentHolder and reused for every bind of that holder.
         */
        public DXRootView pelriToView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The order matters here: the services must be fetched before the listener is added, and
     * mContext must be set before initEngine, since the engine cache is keyed by the context.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Both services are read from the delayed-init container and are used throughout this
        // class without null checks.
        templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
        templateSyncService.addSyncLisenter(this);
        mContext = getRuntimeContext().getContext();
        identifier = getRuntimeContext().getIdentifier();
        // Registers the notification listener and the four event handlers on the engine.
        initEngine();
    }

    @Override
    public void componentWillUnmount() {
        // Registers a new notification listener and EmptyTapHandler instances on the same four
        // event hashes that initEngine used, on the engine that may still be shared.
        super.componentWillUnmount();
        templateSyncService.removeSyncLisenter(this);
        engine.registerNotificationListener(new MsgIDXNotificationListener());
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new PelriToHandler.EmptyTapHandler());
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new PelriToHandler.EmptyTapHandler());

        engine.registerEventHandler(DXHashUtil.hash("mpAppear"), new PelriToHandler.EmptyTapHandler());
        engine.registerEventHandler(DXHashUtil.hash("mpDisappear"), new PelriToHandler.EmptyTapHandler());

        // The view-type maps and sets are cleared. A remount then registers each layout key
        // and its template again.
        pelriToViewTypeMap.clear();
        layout2typeMap.clear();
        centerSet.clear();
        leftHeadSet.clear();
        rightHeadSet.clear();
        callbackHolderMap.clear();
    }

    @Override
    @Nullable
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    /**
     * Returns one view type per distinct pair of template key and headType, and allocates a type
     * only the first time a pair is seen. For example, a null template key with headType 1 gives
     * the key "null1", which is centered because the key is empty.
     */
    @Override
    public int getItemViewType(MessageVO<Object> data, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        //根据业务类型进行分组
        String msgType = templateSyncService.getTemplateData(data.msgType);
        StringBuilder sb = new StringBuilder().append(msgType);
        String layoutUniqueKey = sb.append(data.headType).toString();
        int viewType = 0;
        // A known key only refreshes mRightLayoutType or mLeftLayoutType from the stored groups,
        // so the template lookup and download happen once per key.
        if (layout2typeMap.containsKey(layoutUniqueKey)) {
            viewType = layout2typeMap.get(layoutUniqueKey);
            if (rightHeadSet.contains(viewType)) {
                mRightLayoutType = viewType;
            } else if (leftHeadSet.contains(viewType)) {
                mLeftLayoutType = viewType;
            }

        } else {
            // The template key and headType decide the group only for a type that has just been
            // allocated.
            viewType = helper.allocateItemType();
            layout2typeMap.put(layoutUniqueKey, viewType);
            // No template record is stored for an empty key, so onCreateContentHolder leaves
            // pelriToView null and binding shows the degrade view.
            if (TextUtils.isEmpty(msgType)) {
                centerSet.add(viewType);
            } else {
                String layoutStyle = templateSyncService.getLayoutStyle(msgType);
                if (TextUtils.equals(layoutStyle, "bubble")) {
                    // In the bubble style, headType 2 puts the row in the right-head group, and
                    // any other headType puts it in the left-head group.
                    if (2 == data.headType) {
                        rightHeadSet.add(viewType);
                        mRightLayoutType = viewType;
                    } else {
                        leftHeadSet.add(viewType);
                        mLeftLayoutType = viewType;
                    }
                } else if (TextUtils.equals(layoutStyle, "card")) {
                    centerSet.add(viewType);
                }

                // The template key is a JSON string whose "nameSpace" and "layoutId" select the
                // layout record.
                JSONObject jsonObject = JSON.parseObject(msgType);
                UnitCenterLayoutInfoModel layoutInfoModel = layoutSyncService.getLayoutInfoModel(jsonObject.getString("nameSpace"), jsonObject.getString("layoutId"));
                if (layoutInfoModel != null && !TextUtils.isEmpty(layoutInfoModel.layoutData)) {
                    JSONObject layoutJSON = JSON.parseObject(layoutInfoModel.layoutData).getJSONObject("layoutJson");
                    if (layoutJSON != null) {
                        // The template's name, version, URL and height are read from the
                        // "layoutJson" object inside the layout data.
                        TemplateItem item = new TemplateItem(layoutJSON.getString("name"), layoutJSON.getLongValue("version"), layoutJSON.getString("url"), layoutJSON.getInteger("height"));
                        pelriToViewTypeMap.put(viewType, item);
                        //先判断模板是否下载 ,是否是最新模板
                        DXTemplateItem templateItem = TemplateItem.convertToDinamicItem(item);
                        DXTemplateItem fetchTemplateItem = engine.fetchTemplate(templateItem);
                        // Starts a download when the engine has no copy of the template or its
                        // copy has a different version. When the download finishes, the
                        // notification listener from initEngine refreshes the whole list.
                        if (fetchTemplateItem == null || fetchTemplateItem.version != templateItem.version) {
                            MessageLog.e("AbsComponent", "pelrito onCreateContentHolder fetchTemplate version not corret,start download template: " + templateItem.toString());
                            List list = new ArrayList(1);
                            list.add(templateItem);
                            engine.downLoadTemplates(list);
                        }
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // The row is inflated without being attached, so the parent's layout params are set on it
        // for fixShowTimeItemView to change.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_unit, parent, false);
        // Relies on getItemViewType having already filed viewType into its group, since
        // fixShowTimeItemView reads those sets.
        ViewHolder holder = new ViewHolder(fixShowTimeItemView(itemView,viewType));
        ((LongClickListenRelativeLayout) itemView).setOnLongPressListener(this);

        // Types with no template record, such as center types with an empty template, get a holder
        // with a null pelriToView.
        if (pelriToViewTypeMap.containsKey(viewType)) {
            TemplateItem templateItem = pelriToViewTypeMap.get(viewType);

            //S1.检查模板
            DXTemplateItem item = TemplateItem.convertToDinamicItem(templateItem);
            // Returns null while the template is not yet available locally, and the holder is then
            // returned without a root view.
            DXTemplateItem dxTemplateItem = engine.fetchTemplate(item);
            if (dxTemplateItem != null) {
                DXResult<DXRootView> rootViewDXResult = engine.createView(mContext, dxTemplateItem);
                holder.pelriToView = rootViewDXResult.result;

                if (holder.pelriToView != null) {
                    // Each child added to the root view triggers onChildViewAdded, which prepares
                    // any TUrlImageView in it.
                    holder.pelriToView.setOnHierarchyChangeListener(this);
                    // The first render uses empty data; the message's real data is rendered in
                    // onBindContentHolder.
                    engine.renderTemplate(holder.pelriToView, new JSONObject());
                    ((ViewGroup) holder.itemView).addView(holder.pelriToView);
                } else {
                    MessageLog.w("AbsComponent", "pelriToView create faild" + item.templateUrl);
                }
            } else {
                MessageLog.w("AbsComponent", "fetchTemplate faild" + (templateItem != null ? templateItem.templateUrl : ""));
            }

        }

        return holder;
    }

    //气泡类型的条目宽度改为自适应
    private ViewGroup fixShowTimeItemView(ViewGroup itemView,int type) {
        // When the flag "fixUCMViewShowTime" is on (the default is "true"), left-head and
        // right-head rows get a WRAP_CONTENT width, and centered rows keep their inflated width.
        if (itemView == null) {
            return null;
        }
        if("true".equalsIgnoreCase(
                ConfigManager.getInstance().getConfigCenter().getBusinessConfig("fixUCMViewShowTime", "true"))){
        // The local direction code is 0 for center, 1 for left and 2 for right.
        int layoutDirection = 0;//0 居中 1 左边  2 右边
        if (leftHeadSet.contains(type)) {
            layoutDirection = 1;
        }else if(rightHeadSet.contains(type)){
            layoutDirection = 2;
        }

        if(layoutDirection!=0){
            itemView.getLayoutParams().width = RecyclerView.LayoutParams.WRAP_CONTENT;

        }

        }
        return itemView;
    }

    @Override
    public void onBindContentHolder(ViewHolder holder, MessageVO<Object> data, int position) {

        // Row clicks are cleared here, so taps reach this component only through the engine's
        // mpTap and mpLTap handlers.
        data.isNeedHandleClick = false;
        // A holder created without a root view can only show the degrade view.
        if (holder.pelriToView == null) {
            degreeView(holder, data, position,"DX root view is null");
            return;
        }
        ViewGroup parentContainer = (ViewGroup) holder.itemView;
        //S1.渲染模板
        if (parentContainer.getChildAt(0) != null && !DXRootView.class.isInstance(parentContainer.getChildAt(0))) {
            parentContainer.removeViewAt(0);
        }
        if (holder.pelriToView.getParent() == null) {
            parentContainer.addView(holder.pelriToView);
        }

        Message msgObj = (Message) data.originMessage;
        DXResult<DXRootView> dxRootViewDXResult;
        // A message is identified by its message id followed by its client id, joined as strings.
        String messageId = msgObj.getCode().getMessageId() + msgObj.getCode().getClientId();
        boolean isRenderTemplate = true;
        // The tag holds the MessageVO from the last successful bind of this view. If it is the
        // same message, the stored UI data, which includes any merges made by refresh callbacks,
        // is used again and onRootViewAppear is skipped.
        Object tag = holder.pelriToView.getTag(R.id.message_flow_vo_tag_id);
        JSONObject uiData = null;
        if (tag != null) {
            MessageVO oldVO = (MessageVO) tag;
            Message oldMsgObj = (Message) oldVO.originMessage;
            String oldMessageId = oldMsgObj.getCode().getMessageId() + oldMsgObj.getCode().getClientId();
            if (TextUtils.equals(messageId, oldMessageId) ) {
                //判断重新渲染消息
                uiData = (JSONObject) holder.pelriToView.getTag(R.id.message_vo_pelrito_uidata);
                isRenderTemplate = false;
            } else {
                uiData = optUiData(msgObj);
            }
        } else {
            uiData = optUiData(msgObj);
        }

        //填充ui数据
        DXJSONDataUtil.optMessageUiDataV2(uiData, msgObj);
        //添加位置类型
        boolean latestReadPoint = ValueUtil.getBoolean(data.ext, "latestReadPoint", false);
        // Adds "mpmCellType", then appendInfo adds "props" and the SDK version, before the data is
        // handed to the engine.
        calPositionType(uiData, position, latestReadPoint);
        appendInfo(uiData, mProps);


        JSONObject originData = new JSONObject(uiData);

        // When a tracing provider exists for this identifier, the render carries the latest trace
        // context through DXRenderOptions.
        if(OpenTracing.getProvider(identifier)==null) {
            dxRootViewDXResult = engine.renderTemplate(holder.pelriToView, originData);
        }else{
            DXRenderOptions options = new DXRenderOptions.Builder().withOpenTraceContext(OpenTracing.getProvider(identifier).getContextLatest()).build();
            dxRootViewDXResult = engine.renderTemplate(holder.pelriToView.getContext(), holder.pelriToView, holder.pelriToView.getDxTemplateItem(), originData, -1, options);
        }
        // The diagnosis log is written only in builds that are both debug and test versions.
        if (Env.isDebug() && Env.isTestVersion()) {
            IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
            if (selriTiaProvider != null) {
                JSONObject probeJSON = new JSONObject();
                probeJSON.put("reqData", originData);
                probeJSON.put("api", "renderTemplate");
                probeJSON.put("success", true);
                selriTiaProvider.addDiagnosisLog(((Message) data.originMessage).getCode().getMessageId(), probeJSON);
            }
        }
        // Alignment is set on the root view's layout params even when the render fails.
        fixDXposition(holder.pelriToView,data);

        // A render that returns no root view swaps in the degrade view.
        if (dxRootViewDXResult.result == null) {
            MessageLog.e("AbsComponent", "pelrito render failed: " + (dxRootViewDXResult.hasError() ? dxRootViewDXResult.getDxError().toString() : ""));
            degreeView(holder, data, position,"DX root view is null");
        } else {
            // These tags are what later code reads: commitClick reads the MessageVO and the
            // position, refresh callbacks read the UI data, and onLongPress reads the tags set on
            // the item view.
            dxRootViewDXResult.result.setTag(R.id.message_flow_vo_tag_id, data);
            dxRootViewDXResult.result.setTag(R.id.message_vo_pelrito_uidata, originData);
            dxRootViewDXResult.result.setTag(R.id.message_vo_position_tag, position);
            holder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
            holder.itemView.setTag(R.id.message_vo_position_tag, position);
            // The appear notice is sent only when this view now shows a different message than on
            // its last bind.
            if (isRenderTemplate) {
                MessageLog.w("AbsComponent", "pelriToView onAppear: " + messageId);
                engine.onRootViewAppear(dxRootViewDXResult.result);

            }
        }
    }

    /**
     * Prefers data already converted and stored under "pelritoConvertData" in the message's local
     * ext. Otherwise it turns the original data into a JSON string and parses it back into a new
     * JSONObject.
     */
    private JSONObject optUiData(Message msgObj) {
        if (msgObj.getLocalExt().containsKey("pelritoConvertData")) {
            return (JSONObject) msgObj.getLocalExt().get("pelritoConvertData");
        }else{
            return JSON.parseObject(JSON.toJSONString(msgObj.getOriginalData()));
        }

    }

    /**
     * Rebuilds the same template key plus headType as getItemViewType to find the view type, then
     * leaves at most one alignment rule on the root view.
     */
    private void fixDXposition(DXRootView dxRootView,MessageVO data) {
        String msgType = templateSyncService.getTemplateData(data.msgType);
        StringBuilder sb = new StringBuilder().append(msgType);
        String layoutUniqueKey = sb.append(data.headType).toString();
        int viewType = 0;
        viewType = layout2typeMap.get(layoutUniqueKey);
        if (leftHeadSet.contains(viewType)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dxRootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (rightHeadSet.contains(viewType)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dxRootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            if("false".equalsIgnoreCase(
                    ConfigManager.getInstance().getConfigCenter().getBusinessConfig("fixUCMViewShowTime", "true"))) {
                // When the flag is on (the default), right-head rows get no alignment rule and
                // rely on the WRAP_CONTENT width set in fixShowTimeItemView.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            //居中
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dxRootView.getLayoutParams();
            resetLayoutParam(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Clears all three rules first, so a reused layout params object never keeps a rule from an
     * earlier bind.
     */
    private void resetLayoutParam(RelativeLayout.LayoutParams layoutParams) {
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void onSync() {
        // Template sync results are posted through UIHandler, so the full list refresh runs from
        // there.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });

    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        // The version is fixed at 0.
        return 0;
    }

    /**
     * A "refresh" event carries a map in event.object with "uniqueKey" and an optional Boolean
     * "keepAlive", and the matching callback receives event.data. Without keepAlive, the key is
     * removed after one use, and an unknown key does nothing. Every event still goes on to the
     * superclass.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        //refresh
        if (TextUtils.equals(event.name, "refresh")) {
            Map<String, Object> data = event.data;
            Map args = (Map) event.object;
            if (args != null) {
                String uniqueKey = (String) args.get("uniqueKey");
                boolean keepAlive = args.containsKey("keepAlive") ? (Boolean) args.get("keepAlive") : false;
                Callback callback = callbackHolderMap.get(uniqueKey);
                if (callback != null) {
                    callback.onData(data);
                }
                if (!keepAlive) {
                    callbackHolderMap.remove(uniqueKey);
                }
            }
        }

        return super.handleEvent(event);
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    private void initEngine() {
        // Looks up the engine cached for this Activity's string form, and treats a missing entry
        // and a collected reference the same way.
        PelriToEngine cachedEngine = sDXEngineMap.get(mContext != null ? mContext.toString() : "fool") != null ? sDXEngineMap.get(mContext != null ? mContext.toString() : "fool").get() : null;
        this.engine = cachedEngine;
        if (this.engine == null) {
            engine = MsgPelritoEngine.createNewEngine(mContext);
            sDXEngineMap.put(mContext != null ? mContext.toString() : "fool", new WeakReference<>(this.engine));
        }
        // When any template finishes downloading, every row is re-bound on the UI thread, so rows
        // bound before their template arrived can render.
        engine.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationData) {
                if (dxNotificationData != null) {
                    List<DXTemplateItem> templates = dxNotificationData.finishedTemplateItems;
                    if (templates != null && templates.size() > 0) {
                        MessageLog.e("AbsComponent", "pelrito DXNotificationResult finishedTemplateItems come back ");
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageFlow.notifyAllRangeChanged();
                            }
                        });

                    }
                }
            }
        });

        //消息点击事件
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {

                // A tap sends the card click bubble first and then runs the layout's own handlers
                // for the tap's first argument.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        commitClick(args, dxRuntimeContext);
                        handleClickEnvent("mpTap", event, args, dxRuntimeContext);
                    }
                });

            }
        });

        //消息长按事件
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
                // A long tap follows the same two steps as a tap, under the name "mpLTap".
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        commitClick(args, dxRuntimeContext);
                        handleClickEnvent("mpLTap", event, args, dxRuntimeContext);
                    }
                });
            }
        });

        //view appear事件
        engine.registerEventHandler(DXHashUtil.hash("mpAppear"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
                // Appear and disappear events only run layout handlers and send no click bubble.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleClickEnvent("mpAppear", event, args, dxRuntimeContext);
                    }
                });
            }
        });

        //view Disappear事件
        engine.registerEventHandler(DXHashUtil.hash("mpDisappear"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleClickEnvent("mpDisappear", event, args, dxRuntimeContext);
                    }
                });
            }
        });
    }

    /**
     * When props is null, only the SDK version is added. The user id comes from the account that
     * belongs to this component's identifier.
     */
    private void appendInfo(JSONObject originData, MessageFlowContract.Props props) {
        if (originData == null) {
            return;
        }
        //给dinamicx加一个props
        if (props != null) {
            JSONObject propsObj = new JSONObject();
            propsObj.put("targetId", props.getTarget().getTargetId());
            propsObj.put("targetType", props.getTarget().getTargetType());
            propsObj.put("bizType", props.getBizType());
            propsObj.put("identifier", identifier);
            propsObj.put("userId", AccountContainer.getInstance().getAccount(identifier).getUserId());
            propsObj.put("supportSubscribe", ConfigurableFeatureUtil.isSupportSubscribe());
            originData.put("props", propsObj);

        }
        // Every rendered payload carries the fixed "pelritoSDKVersion" "15", even when props is
        // null.
        originData.put("pelritoSDKVersion", "15");
    }

    @Override
    public void onLongPress(View view, MotionEvent motionEvent) {
        // The view is the row's item view, whose tags onBindContentHolder sets. The position is
        // included only when a bind has stored it.
        BubbleEvent<Object> bubbleEvent = new BubbleEvent("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", view.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", view);
        Object pos = view.getTag(R.id.message_vo_position_tag);
        if (pos != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", pos);
        }
        bubbleEvent.object = view.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
    }

    /**
     * 事件分发点击事件
     */
    private void commitClick(Object[] object, DXRuntimeContext context) {
        // The root view must carry a position tag; onBindContentHolder sets it only after a render
        // succeeds. A first argument that is a String is passed on as strArg0.
        ViewGroup argView = (ViewGroup) context.getRootView();
        final MessageVO messageVO = (MessageVO) argView.getTag(R.id.message_flow_vo_tag_id);
        int position = (int) argView.getTag(R.id.message_vo_position_tag);
        BubbleEvent<Object> stringBubbleEvent = new BubbleEvent<Object>("event.message.msgflow.cardClick");
        stringBubbleEvent.object = messageVO;
        stringBubbleEvent.intArg1 = position;
        if (object.length > 0 && object[0] instanceof String) {
            stringBubbleEvent.strArg0 = (String) object[0];
        }
        dispatch(stringBubbleEvent);
    }

    private void calPositionType(JSONObject ui_data, int position, boolean isReadLatest) {
        if (ui_data != null) {
            // The latest-read marker takes precedence over position: a row at position 0 that is
            // also the latest read gets "readLasted", not "top".
            String positionType = "normal";
            if (isReadLatest) {
                positionType = "readLasted";
            } else if (position == 0) {
                positionType = "top";
            }
            ui_data.put("mpmCellType", positionType);
        }
    }

    /**
     * Whatever sits at index 0 (the root view or an earlier degrade view) is replaced by a fresh
     * degrade view, which carries the same message and position tags so long press still works.
     * The error is then reported to the stable probe when it is present, and to the degrade and
     * trace logs.
     */
    private void degreeView(ViewHolder holder, MessageVO<Object> data, int position, String errorMsg) {
        ViewGroup parentContainer = (ViewGroup) holder.itemView;
        if (parentContainer.getChildAt(0) != null) {
            parentContainer.removeViewAt(0);
        }
        ViewGroup degradeView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mp_chat_item_msg_dx_degrade, null, false);
        TextView textView = degradeView.findViewById(R.id.degrade_text);
        textView.setText(R.string.alimp_text_dx_fail_tip);
        degradeView.setTag(R.id.message_flow_vo_tag_id, data);
        degradeView.setTag(R.id.message_vo_position_tag, position);

        parentContainer.addView(degradeView);


        IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if (data != null && data.originMessage != null && ((Message) data.originMessage).getCode() != null && selriTiaProvider != null) {
            selriTiaProvider.addError(((Message) data.originMessage).getCode().getMessageId(), errorMsg);
        }

        Map<String,String> ext = new HashMap<>();
        ext.put("position",String.valueOf(position));
        ext.put("msgType",String.valueOf(data.msgType));
        ext.put("isDynamicXViewDegradge","1");


        DegradeUtil.logDegrade(data,"AbsComponentdegreeView");
        TraceHelper.renderDegradeLog(data,ext);

    }

    /**
     * 处理不同事件的动态事件变更
     */
    private void handleClickEnvent(final String eventHandlerName, DXEvent event, Object[] object, final DXRuntimeContext context) {
        // Looks up the layout's "eventHandler" map. The event's first argument must be one of its
        // keys, and the array under that key lists the handler functions. Each function gets its
        // own callback and key, plus a "cardEventDispatch" bubble that carries the current UI
        // data, the raw arguments, the function name and the key.
        ViewGroup argView = (ViewGroup) context.getRootView();
        final MessageVO messageVO = (MessageVO) argView.getTag(R.id.message_flow_vo_tag_id);
        String msgType = String.valueOf(messageVO.msgType);
        String layoutInfoKey = templateSyncService.getTemplateData(msgType);
        // A message with no template key has no layout-defined handlers.
        if (TextUtils.isEmpty(layoutInfoKey)) {
            return;
        }
        JSONObject layoutInfo = JSON.parseObject(layoutInfoKey);
        UnitCenterLayoutInfoModel layoutInfoModel = layoutSyncService.getLayoutInfoModel(layoutInfo.getString("nameSpace"), layoutInfo.getString("layoutId"));

        if (layoutInfoModel != null) {
            JSONObject layoutInfoData = JSON.parseObject(layoutInfoModel.layoutData);
            if (layoutInfoData.containsKey("eventHandler")) {
                JSONObject eventHandler = layoutInfoData.getJSONObject("eventHandler");
                //handler 判断
                if (object.length >= 1 && object[0] instanceof String && eventHandler.containsKey(object[0])) {
                    JSONArray handlerFunction = eventHandler.getJSONArray((String) object[0]);
                    for (int i = 0, n = handlerFunction.size(); i < n; i++) {
                        // Merges the stored UI data with the returned map, so keys in the returned
                        // map win, and adds "__refreshTime" so each merged result differs. It
                        // renders the merged data and stores it as the new UI data, which later
                        // binds of the same message reuse.
                        final Callback callback = new Callback() {
                            @Override
                            public void onData(Map<String, Object> dataMap) {
                                DXRootView dxRootView = context.getRootView();
                                if (dxRootView == null) {
                                    MessageLog.w("AbsComponent", "dxRootView is null");
                                    return;
                                }

                                JSONObject uiData = new JSONObject();
                                JSONObject uidata = (JSONObject) dxRootView.getTag(R.id.message_vo_pelrito_uidata);
                                uiData.putAll(uidata);
                                uiData.putAll(dataMap);
                                uiData.put("__refreshTime",System.currentTimeMillis());

                                engine.renderTemplate(dxRootView, uiData);
                                dxRootView.setTag(R.id.message_vo_pelrito_uidata, uiData);

                                if (Env.isDebug() && Env.isTestVersion()) {
                                    IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                                    if (selriTiaProvider != null) {
                                        JSONObject probeJSON = new JSONObject();
                                        probeJSON.put("reqData", uidata);
                                        probeJSON.put("api", "renderTemplate");
                                        probeJSON.put("success", true);
                                        MessageVO<Object> messageVO = (MessageVO<Object>) dxRootView.getTag(R.id.message_flow_vo_tag_id);
                                        selriTiaProvider.addDiagnosisLog(((Message) messageVO.originMessage).getCode().getMessageId(), probeJSON);
                                    }
                                }


                            }

                        };
                        // A new key is made for each handler function, so two functions under one
                        // event each get their own callback.
                        String uniqueKey = getUniqueKey(messageVO);
                        callbackHolderMap.put(uniqueKey, callback);
                        BubbleEvent<Object> stringBubbleEvent = new BubbleEvent<Object>("event.message.msgflow.cardEventDispatch");

                        stringBubbleEvent.data = (Map<String, Object>) context.getRootView().getTag(R.id.message_vo_pelrito_uidata);
                        stringBubbleEvent.object = object;
                        stringBubbleEvent.strArg0 = handlerFunction.getString(i);
                        stringBubbleEvent.strArg1 = uniqueKey;

                        dispatch(stringBubbleEvent);
                    }
                }
            }
        }
    }

    /**
     * The MessageVO is not used here; the key is a random UUID followed by the current time in
     * milliseconds.
     */
    private String getUniqueKey(MessageVO messageVO) {
        return UUID.randomUUID() + "_" + System.currentTimeMillis();
    }


    /**
     * 遍历子 View，为 TUrlImageView 开启按布局参数取尺寸并设置 URL 检查器
     */
    private void hackTURLImageView(View view) {
        // Walks the subtree depth first and visits every descendant.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                hackTURLImageView(child);
            }
        } else if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).enableSizeInLayoutParams(true);
            ((TUrlImageView) view).setFinalUrlInspector(this);
        }
    }


    @Override
    public String inspectFinalUrl(String s, int viewWidth, int viewHeight) {
        // A URL that starts with "//" gets "https:" in front of it; any other value, including
        // null, is returned unchanged.
        if (s != null && s.startsWith("//")) {
            String prefix = "https:";
            return prefix.concat(s);
        }
        return s;
    }

    @Override
    public void onChildViewAdded(View view, View view1) {

        // The first parameter is the parent the child was added to, so the walk covers the
        // parent's whole subtree, including the new child.
        hackTURLImageView(view);
    }

    @Override
    public void onChildViewRemoved(View view, View view1) {

    }

    /**
     * Implemented inside handleClickEnvent and called from handleEvent when a matching "refresh"
     * event arrives.
     */
    public interface Callback {
        public void onData(Map<String, Object> dataMap);
    }

}
