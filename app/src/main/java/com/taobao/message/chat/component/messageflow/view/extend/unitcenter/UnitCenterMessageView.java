/*
 * Renders every unit center message in the chat message flow as list items, choosing a view type,
 * a head placement and a rendering path for each message. getItemViewType maps a key built from
 * the template and message to an allocated view type and records it as left-head, right-head or
 * centered. onCreateViewHolder reads those sets to pick the head wrapper, and onBindContentHolder
 * picks a rendering path by the template's compatibility value and places the view the same way.
 * componentWillMount must run before any of this: it fetches the services, hands the shared map
 * and sets to the PelriTo handler and registers listeners, which componentWillUnmount removes.
 * Service callbacks post a refresh of the whole list on the UI handler.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.PelriToHandler;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.WeexToPelriToAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exported, registered and preloaded under NAME. It also serves as the template sync listener, the
 * unit center view, click and name listener, and the long-press listener for each item's content
 * layout.
 */
@ExportComponent(name = UnitCenterMessageView.NAME, register = true,preload = true)
public class UnitCenterMessageView extends BizMessageView<Object, UnitCenterMessageView.UnitCenterHolder> implements ITemplateSyncService.ISyncLisenter
        , IUnitCenterViewLisenter, IUnitCenterClickLisenter, IUnitCenterNameLisenter,LongClickListenRelativeLayout.OnLongPressListener {

    /**
     * Used as the component name in getName and as the value tagged onto degrade views.
     */
    public final static String NAME = "component.message.flowItem.unitcenter";
    /**
     * Config key read by fixShowTimeItemView each time a content holder is created. Its default is
     * "true".
     */
    public final static String ORANGE_SHOW_TIME = "fixUCMViewShowTime";
    /**
     * Config key read once at mount into mFixWrapContent. Its default is "true".
     */
    public static final String FIX_WRAP_CONTENT = "FIX_WRAP_CONTENT";
    /**
     * Context for params and degrade-view inflation. It is set at mount and cleared at unmount.
     */
    private Activity activity;
    /**
     * Message of the most recent bind. onError(View, ...) reports this message's original data.
     */
    private Message messageDO;
    private int bizType;
    private String type;
    private String identifier;
    private String entityType;
    private Target target;
    private ITemplateSyncService templateSyncService;
    private IWXActionService syriBexService;
    private IUnitCenterService unitCenterService;
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;
    /**
     * Maps an item key to its allocated view type. The PelriTo handler gets the same map at mount.
     */
    private Map<String, Integer> layout2typeMap = new HashMap<>();
    /**
     * View types placed in the center. An empty template or a "card" layout style adds its type
     * here.
     */
    private Set<Integer> centerSet = new HashSet<>();
    /**
     * View types with a left head, from "bubble" style with any head type other than 2.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();
    /**
     * View types with a right head, from "bubble" style with head type 2.
     */
    private Set<Integer> rightHeadSet = new HashSet<>();
    /**
     * Corner radius for the rounded Weex wrapper: 0 until mount, then 12dp converted to pixels.
     */
    private float radius = 0;
    /**
     * When true, head-type content is added without a left or right alignment rule.
     */
    private boolean mFixWrapContent;




    /**
     * Multitype mode, every message type is handled
     */
    @Override
    public boolean isSupportType(MessageVO msgType) {
        return true;
    }

    /**
     * Builds a key for the message, returns the view type already stored for it, or else allocates
     * one and sorts it into the placement sets. For example, a PelriTo-compatible template "T"
     * with head type 2 gives key "T2", so all such messages share one type. Other templates add
     * the message id and client id to the key.
     */
    @Override
    public int getItemViewType(MessageVO<Object> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        // The cast assumes every message in this flow carries a Message as its origin.
        Message message = (Message) messageVO.originMessage;
        String temp = templateSyncService.getTemplateData(messageVO.msgType);
        int compatible = unitCenterService.onCheckUnitCenterCompatible(temp);
        String key = "";
        if(WeexToPelriToAdapter.getInstance().isEnablePelriTo()){
            if (compatible == 4 && !TextUtils.isEmpty(temp)) {
                // PelriTo templates share one view type per template and head type
                key = new StringBuilder(temp).append(messageVO.headType).toString();
            } else {
                // Non-PelriTo templates get a key that includes the message id and client id, so
                // each such message gets its own view type and never shares a holder with another
                // message.
                key = templateSyncService.getTemplateData(messageVO.msgType) + message.getCode().getMessageId() + message.getCode().getClientId();
            }
        }else{
            key = templateSyncService.getTemplateData(messageVO.msgType) + message.getCode().getMessageId() + message.getCode().getClientId();
        }
        // Returning early keeps one type per key. The set updates and the handler call below run
        // only when a key is first seen.
        if (layout2typeMap.containsKey(key)) {
            return layout2typeMap.get(key);
        }
        int itemViewType = helper.allocateItemType();
        layout2typeMap.put(key, itemViewType);
        String style = "";
        // A type whose layout style is neither "bubble" nor "card" lands in no set. Every later
        // check then falls through to the centered case.
        if (TextUtils.isEmpty(temp)) {
            centerSet.add(itemViewType);
        } else {
            style = templateSyncService.getLayoutStyle(temp);
            if (TextUtils.equals(style, "bubble")) {
                // right or left head
                if (2 == messageVO.headType) {
                    rightHeadSet.add(itemViewType);
                } else {
                    leftHeadSet.add(itemViewType);
                }
            } else if (TextUtils.equals(style, "card")) {
                centerSet.add(itemViewType);
            }
        }
        // The PelriTo handler sees the type only after it is stored in the map and sets, since it
        // was given the same map and sets at mount time.
        if (WeexToPelriToAdapter.getInstance().isEnablePelriTo() && compatible == 4) {
            pelriToHandler.handleItemViewType(messageVO, helper, itemViewType, temp);
        }
        return itemViewType;
    }

    /**
     * Inflates the unit item layout without attaching it. The holder constructor casts the root to
     * LongClickListenRelativeLayout, so the layout's root must be that type.
     */
    @Override
    public UnitCenterHolder onCreateContentHolder(RelativeLayout parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.mp_chat_item_msg_unit, parentView, false);
        // fixShowTimeItemView reads the head sets, so getItemViewType must already have sorted
        // this viewType.
        UnitCenterHolder holder = new UnitCenterHolder(fixShowTimeItemView(itemView, viewType));
        // The handler prepares the holder whenever PelriTo is enabled, whatever the template's
        // compatibility.
        if(WeexToPelriToAdapter.getInstance().isEnablePelriTo()){
            pelriToHandler.onCreateContentHolder(holder,viewType);
        }
        return holder;
    }

    /**
     * Maps the view type to a head type for the wrapper: 1 for a left head, 2 for a right head, 0
     * otherwise. It then puts the content holder inside the wrapper's content view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        int headType = 0;
        if (leftHeadSet.contains(viewType)) {
            headType = 1;
        } else if (rightHeadSet.contains(viewType)) {
            headType = 2;
        }

        BaseMessageViewHolder<UnitCenterHolder> viewHolder = wrapViewHolderHelper.onCreateViewHolder(parentView.getContext(), parentView, headType);
        UnitCenterHolder holder = onCreateContentHolder(viewHolder.getContentView(), viewType);
        // holder.parent is the holder's itemView, which onBindContentHolder tags with the message
        // and position. onLongPress reads those tags.
        holder.parent.setOnLongPressListener(this);
        viewHolder.setInnerContentVH(holder);
        // Creating a holder clears the drag flag, which lets the PelriTo event scroll the list to
        // the bottom again.
        touchFlag = false;
        return viewHolder;
    }

    /**
     * Set when the user starts dragging the list. It is cleared when a holder is created and when
     * a flow card start or end is bound.
     */
    private   boolean touchFlag = false;
    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<>(60);

    /**
     * Fills UnitCenterParams from the bound message and its template, then takes one of three
     * paths by compatibility: Weex built from message fields, the PelriTo handler, or a view from
     * the unit center service. Every path ends with the message and position tagged onto the item
     * view.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(UnitCenterHolder holder, MessageVO<Object> objectIMessageVO, int position) {
        messageDO = (Message) objectIMessageVO.originMessage;
        String template = templateSyncService.getTemplateData(objectIMessageVO.msgType);
        int compatible = unitCenterService.onCheckUnitCenterCompatible(template);
        // The processor's result, when non-null, replaces both the message's original data and the
        // JSON, so every path below sees the processed data.
        String json = JSON.toJSONString(messageDO.getOriginalData());
        // 模板数据
        JSONObject grayData = DXMsgDataProcessor.processor(json, messageDO.getLocalExt());
        if (grayData != null) {
            messageDO.setOriginalData(grayData.getInnerMap());
            json = grayData.toJSONString();
        }

        UnitCenterParams params = new UnitCenterParams();
        params.context = activity;
        params.key = String.valueOf(bizType);
        params.msgData = messageDO;
        params.jsonMsgData = json;
        params.templateData = template;
        params.viewLisenter = this;
        params.clickLisenter = this;
        // Design widths are scaled by screen width over 750. For example, a 1080-pixel screen
        // gives 1.44.
        float scale = DisplayUtil.getScreenWidth() / 750f;
        params.wxScale = scale;
        // This key is built like the non-PelriTo key in getItemViewType. For PelriTo-compatible
        // templates that key was template plus head type, so the lookup can return null and the
        // view is then placed in the centered branches.
        String key = new StringBuilder().append(template).append(messageDO.getCode().getMessageId()).append(messageDO.getCode().getClientId()).toString();
        Integer viewType = layout2typeMap.get(key);
        // Compatibility value 1 builds a Weex view from the message's own wxTplUrl, wxData and
        // wxOpt fields. Values 2 and 3 and the PelriTo value 4 are handled in the branches below.
        if (compatible == 1 && DXJSUtil.INSTANCE.hasWeex()) {
            // These stay empty or zero when the JSON is empty or lacks the matching key.
            String wxUrl = "";
            String wxData = "";
            int wxHeight = 0;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject.containsKey("wxTplUrl")) {
                    wxUrl = jsonObject.getString("wxTplUrl");
                }

                if (jsonObject.containsKey("wxData")) {
                    // A missing, non-map or unparseable wxData string leaves an empty map. The
                    // environment block is still attached to it.
                    String wxDataString = jsonObject.getString("wxData");
                    Map<String, Object> wxDataMap = null;
                    if (!TextUtils.isEmpty(wxDataString)) {
                        try {
                            Object object = JSON.parse(wxDataString);
                            if (object instanceof Map) {
                                wxDataMap = (Map<String, Object>) object;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageLog.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                    if(wxDataMap == null) {
                        wxDataMap = new HashMap<>();
                    }
                    // In the "im_cc" channel the conversation code is converted for entity type
                    // "U" or "G". Any other channel or entity type keeps it as is.
                    String ccode = ((Message) objectIMessageVO.originMessage).getConversationCode();
                    if ("im_cc".equals(getProps().getChannelType())) {
                        if ("U".equals(entityType)) {
                            ccode = AmpUtil.new2OldPrivateCcode(ccode);
                        } else if ("G".equals(entityType)) {
                            ccode = AmpUtil.new2OldGroupCcode(ccode);
                        }
                    }
                    Map<String, Object> env = new HashMap<>();
                    // With "fix_env_user_id" at its default "1", userId comes from the account for
                    // this identifier. Any other value uses the props target id.
                    if("1".equals(ConfigCenterManager.getBusinessConfig("fix_env_user_id", "1"))){
                        env.put("userId", AccountContainer.getUserId(identifier));
                    }else{
                        env.put("userId", getProps().getTarget().getTargetId());
                    }
                    env.put("version", 3);
                    env.put("code", ((Message) objectIMessageVO.originMessage).getCode().getMessageId());
                    env.put("id", ((Message) objectIMessageVO.originMessage).getCode().getMessageId());
                    env.put("templateId", String.valueOf(messageDO.getMsgType()));
                    env.put("ccode", ccode);
                    env.put("sendId", ((Message) objectIMessageVO.originMessage).getSender().getTargetId());
                    env.put("sendNick", objectIMessageVO.senderName);
                    env.put("senderId", ((Message) objectIMessageVO.originMessage).getSender().getTargetId());
                    env.put("senderNick", objectIMessageVO.senderName);
                    env.put("identifier", identifier);
                    env.put("dataSourceType", type);
                    env.put("clientId", ((Message) objectIMessageVO.originMessage).getCode().getClientId());
                    env.put("newCcode", ((Message) objectIMessageVO.originMessage).getConversationCode());
                    if (jsonObject.containsKey("wxIdentity")) {
                        env.put("identity", jsonObject.getString("wxIdentity"));
                    }
                    // Without a target, the bizType, targetType and targetId entries are left out.
                    if (target != null) {
                        env.put("bizType", String.valueOf(bizType));
                        env.put("targetType", target.getTargetType());
                        env.put("targetId", target.getTargetId());
                    }
                    // The whole map, including the environment block under "MSG$Env", is
                    // serialized as the Weex data.
                    wxDataMap.put("MSG$Env", env);
                    wxData = JSON.toJSONString(wxDataMap);
                }
                if (jsonObject.containsKey("wxOpt")) {
                    try {
                        JSONObject optJSONObject = jsonObject.getJSONObject("wxOpt");
                        if (optJSONObject != null && optJSONObject.containsKey("height")) {
                            // The height is scaled like design widths: 100 at scale 1.44 becomes
                            // 144. A failure reading it is logged and leaves wxHeight at 0.
                            wxHeight = (int) (optJSONObject.getInteger("height") * scale);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            params.wxURL = wxUrl;
            params.wxData = wxData;
            // Head-type items use 0.65066665 of screen width and others 0.936. On a 1080-pixel
            // screen that is 702 and 1010 pixels. A null viewType matches neither set and takes
            // the wider value.
            if (leftHeadSet.contains(viewType) || rightHeadSet.contains(viewType)) {
                params.wxWidth = (int) (DisplayUtil.getScreenWidth() * 0.65066665f);
            } else {
                params.wxWidth = (int) (DisplayUtil.getScreenWidth() * 0.936f);
            }
            params.wxHeight = wxHeight;
            View wxView = holder.wxView;
            UnitCenterParams unitCenterParams = null;
            // The holder's current view carries the params it was built with as its tag. With the
            // same URL and data the view is kept; a different URL, different data or no tag builds
            // a new one.
            if (wxView != null && wxView.getTag() != null && holder.wxView.getTag() instanceof UnitCenterParams) {
                unitCenterParams = (UnitCenterParams) holder.wxView.getTag();
            }
            if (unitCenterParams != null) {
                if (unitCenterParams.wxURL.equals(params.wxURL)) {
                    wxView = holder.wxView;
                    if (!unitCenterParams.wxData.equals(params.wxData)) {
                        wxView = unitCenterService.onUnitCenterWeexView(params);
                    }
                } else {
                    wxView = unitCenterService.onUnitCenterWeexView(params);
                }
            } else {
                wxView = unitCenterService.onUnitCenterWeexView(params);
            }
            // A null view from the service shows the degrade view instead.
            if (wxView == null) {
                addDegradeView(holder, objectIMessageVO, viewType, "item view is null");
            } else {
                // The view is wrapped and added to the parent whenever the holder gets a new one,
                // replacing the old content. On later binds with the same view it stays in place.
                if (holder.wxView != wxView) {
                    holder.parent.removeAllViews();
                    wxView.setTag(params);
                    holder.wxView = wxView;
                    // The Weex view is wrapped in a rounded layout using the mount-time radius.
                    // The wrapper is sized wxWidth by wxHeight.
                    RoundedRelativeLayout roundedRelativeLayout = new RoundedRelativeLayout(activity);
                    roundedRelativeLayout.setRadius(radius);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    roundedRelativeLayout.addView(wxView, layoutParams);
                    roundedRelativeLayout.setWillNotDraw(false);
                    ViewGroup.LayoutParams attr = new ViewGroup.LayoutParams(params.wxWidth, params.wxHeight);
                    // Head types align to their side only when mFixWrapContent is false. Otherwise
                    // no alignment rule is added.
                    if (leftHeadSet.contains(viewType)) {
                        RelativeLayout.LayoutParams customParm = new RelativeLayout.LayoutParams(attr.width, attr.height);
                       if(!mFixWrapContent) {
                           customParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                       }
                        holder.parent.addView(roundedRelativeLayout, customParm);
                    } else if (rightHeadSet.contains(viewType)) {
                        RelativeLayout.LayoutParams customParm = new RelativeLayout.LayoutParams(attr.width, attr.height);
                        if(!mFixWrapContent) {
                            customParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                        holder.parent.addView(roundedRelativeLayout, customParm);
                    } else {
                        RelativeLayout.LayoutParams customParm = new RelativeLayout.LayoutParams(attr.width, attr.height);
                        customParm.addRule(RelativeLayout.CENTER_IN_PARENT);
                        holder.parent.addView(roundedRelativeLayout, customParm);
                    }
                }

            }
        }else if(compatible == 4 && WeexToPelriToAdapter.getInstance().isEnablePelriTo()){
            // PelriTo rendering
            JSONObject optUiData = WeexToPelriToAdapter.getInstance().optuUiData(messageDO,objectIMessageVO);
            // Without UI data the flag is left as it is, and the handler still binds.
            if (optUiData != null) {
                String title = optUiData.getString("title");
                // Reaching the start or end of a flow card clears the drag flag, so the next
                // PelriTo event may scroll to the bottom again.
                if ("isFlowCardEnd".equals(title) || "isFlowCardStart".equals(title)) {
                    touchFlag = false;
                }
            }
            pelriToHandler.onBindContentHolder(holder,objectIMessageVO,position,template);
        } else {
            // This branch runs for compatibility 2, for 3 with Weex, and for any other value,
            // including 1 or 3 without Weex and 4 while PelriTo is disabled.
            String cacheKey = "";
            View itemView = null;
            // The cache key is the MD5 of the original data plus message id and client id. A
            // cached view is detached from its old parent, and the item view is then always
            // obtained from the service.
            if (compatible == 2) {
                cacheKey = fastKey((Message) objectIMessageVO.originMessage);
                View tempView = viewCache.get(cacheKey);
                if (tempView != null) {
                    ViewParent parent = tempView.getParent();
                    if (parent != null && ViewGroup.class.isInstance(parent)) {
                        ViewGroup vg = (ViewGroup) parent;
                        vg.removeView(tempView);
                    }
                }
                itemView = unitCenterService.onUnitCenterView(params);
            } else if (compatible == 3 && DXJSUtil.INSTANCE.hasWeex()) {
                //走weex
                params.wxData = params.jsonMsgData;
                UnitCenterTemplateData unitCenterTemplateData = JSON.parseObject(template, UnitCenterTemplateData.class);
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = unitCenterService.getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null && !TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
                    JSONObject jsonObject = JSON.parseObject(unitCenterLayoutInfoModel.layoutData);
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("tplUrl")) {
                            params.wxURL = jsonObject.getString("tplUrl");
                        }
                        if (jsonObject.containsKey("height")) {
                            params.wxHeight = (int) (jsonObject.getInteger("height") * params.wxScale);
                        }
                    }
                }

                // Reuse is decided by the URL in the holder view's params tag alone. A missing tag
                // or a different URL asks the service for a new view.
                View wxView = holder.wxView;
                UnitCenterParams unitCenterParams = null;
                if (wxView != null && wxView.getTag() != null && holder.wxView.getTag() instanceof UnitCenterParams) {
                    unitCenterParams = (UnitCenterParams) holder.wxView.getTag();
                }
                if (unitCenterParams != null) {
                    if (unitCenterParams.wxURL.equals(params.wxURL)) {
                        // the existing view is reused even when the data differs
                        itemView = holder.wxView;
                        unitCenterParams.wxData.equals(params.wxData);
                    } else {
                        itemView = unitCenterService.onUnitCenterView(params);
                    }
                } else {
                    itemView = unitCenterService.onUnitCenterView(params);
                }
            } else {
                itemView = unitCenterService.onUnitCenterView(params);
            }

            if (itemView == null) { // 直接走降级UI
                addDegradeView(holder, objectIMessageVO, viewType, "item view is null");
            } else {
                // Compatibility 2 stores the view in the LRU view cache of 60 entries.
                // Compatibility 3 stores it in the holder only when the holder has none, so the
                // tag is set just once.
                if (compatible == 2) {
                    viewCache.put(cacheKey, itemView);
                } else if (compatible == 3 && DXJSUtil.INSTANCE.hasWeex()) {
                    if (holder.wxView == null) {
                        itemView.setTag(params);
                        holder.wxView = itemView;
                    }
                }

                // A view without layout params is added with default params and no alignment rule.
                // Otherwise its width and height are copied into new RelativeLayout params with
                // the placement rule for its view type.
                ViewGroup.LayoutParams attr = itemView.getLayoutParams();
                holder.parent.removeAllViews();
                if (attr == null) {
                    holder.parent.addView(itemView);
                } else if (leftHeadSet.contains(viewType)) {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(attr.width, attr.height);
                    if(!mFixWrapContent) {
                        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    holder.parent.addView(itemView, params1);
                } else if (rightHeadSet.contains(viewType)) {
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(attr.width, attr.height);
                    if(!mFixWrapContent) {
                        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    holder.parent.addView(itemView, params2);
                } else {
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(attr.width, attr.height);
                    params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.parent.addView(itemView, params3);
                }
            }
        }

        // These tags are read by onLongPress, and the message tag by onClickEvent.
        holder.itemView.setTag(R.id.message_flow_vo_tag_id, objectIMessageVO);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
    }

    /**
     * 长按事件
     */
    @Override
    public void onLongPress(View v, MotionEvent event) {
        BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", v);
        Object positionObj = v.getTag(R.id.message_vo_position_tag);
        if (positionObj != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", positionObj);
        }
        bubbleEvent.object = (MessageVO)v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
    }

    /**
     * Must run before any view-type or bind call, since those use the services, sets and handler
     * set up here. super runs first because getRuntimeContext and messageFlow are read afterwards.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The hook is looked up by conversation code plus container id, with -1 as the default id.
        // For example, "abc" with no id gives "abc-1". No match leaves the hook null.
        mMessageFlowSelriTiaHook = MessageFlowSelriTiaCache.getInstance().getHook(getRuntimeContext().getParam().getString("conversation_code") + getRuntimeContext().getParam().getInt("containerUniqueId", -1));
        identifier = getRuntimeContext().getIdentifier();
        type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        activity = getRuntimeContext().getContext();
        bizType = props.getBizType();
        target = props.getTarget();
        entityType = props.getEntityType();
        templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        // Registering here makes template syncs reach onSync.
        templateSyncService.addSyncLisenter(this);
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        unitCenterService = DelayInitContainer.getInstance().get(IUnitCenterService.class);
        radius = DensityUtil.dip2px(activity, 12.0f);
        // The handler receives the same map and sets, so view types it handles follow the same
        // placement rules as those allocated here.
        pelriToHandler.componentWillMount(this,props,messageFlow,unitCenterService,templateSyncService,centerSet,leftHeadSet,rightHeadSet,layout2typeMap);
        String fixOrangeSet = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(FIX_WRAP_CONTENT, "true");
        mFixWrapContent =  "true".equalsIgnoreCase(fixOrangeSet);
        // The PelriTo handler's event scrolls the list to the bottom only while the user has not
        // dragged it since the flag was last cleared.
        pelriToHandler.event = () -> {
            if(!touchFlag) {
                dispatch(new BubbleEvent<>("event.message.msgflow.goToBottom"));
            }
        };
        // A drag sets touchFlag, which stops the handler's event from scrolling to the bottom.
        messageFlow.addScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    touchFlag = true;
                }
            }
        });
    }

    /**
     * Holds views for compatibility-2 templates under the fastKey key, up to 60 entries.
     */
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<>(60);

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    /**
     * Empties both caches, detaches this from both services and the handler, and tears down unit
     * center state for the bizType string. It then drops the activity.
     */
    @SuppressLint("NewApi")
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        viewCache.evictAll();
        md5Cache.evictAll();
        templateSyncService.removeSyncLisenter(this);
        if (unitCenterService != null) {
            unitCenterService.onDestroyUnitCenter(String.valueOf(bizType));
            unitCenterService.removeIUnitCenteNameLisenter(this);
            unitCenterService.removeUnitCenterViewLisenter(this);
            unitCenterService.removeUnitCenterClickLisenter(this);
        }
        pelriToHandler.componentWillUnmount();
        activity = null;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        boolean handle = super.handleEvent(bubbleEvent);
        // Events the base class does not consume are offered to the PelriTo handler.
        if (!handle && pelriToHandler!=null) {
            return pelriToHandler.handleEvent(bubbleEvent);
        }
        return handle;
    }

    /**
     * Created with the component, so it exists before componentWillMount passes it its state.
     */
    private PelriToHandler pelriToHandler=new PelriToHandler();


    /**
     * Weex callbacks from the unit center service are ignored.
     */
    @Override
    public void onUnitCenterWeexCallBack(Map<String, Object> map) {
    }

    /**
     * Only event code 10002 is acted on, and only when the actions list, view and template are all
     * present in reserve. The actions then run through the action service.
     */
    @Override
    public void onClickEvent(String s, int eventCode, Map<String, Object> reserve) {
        // 10002: run the actions of the flex template
        if (eventCode == 10002) {
            List actionList = (List) reserve.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_ACTIONS");
            View itemView = (View) reserve.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_VIEW");
            Template template = (Template) reserve.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_TEMPLATE");

            if (actionList != null && itemView != null && template != null) {
                JSONObject reserveJsonObj = new JSONObject();
                // The bizType here is read from the runtime params with -1 as the default, not
                // from the mount-time field.
                int bizType = ValueUtil.getInteger(getRuntimeContext().getParam(), getRuntimeContext().getParam(), "bizType", -1);
                reserveJsonObj.put("bizType", bizType);
                Object tagObject = itemView.getTag(R.id.message_flow_vo_tag_id);
                // The message types are added only when the view was tagged with a MessageVO
                // during bind.
                if (tagObject != null && tagObject instanceof MessageVO) {
                    MessageVO messageVO = (MessageVO) tagObject;
                    reserveJsonObj.put("oriMsgType", ((Message) messageVO.originMessage).getMsgType());
                    reserveJsonObj.put("msgType", messageVO.msgType);
                }

                Map<String, Object> params=new HashMap<>();
                params.put("identifier",getRuntimeContext().getIdentifier());
                params.put("bizType",""+getRuntimeContext().getParam().getInt("bizType",-1));
                params.put("targetId",getRuntimeContext().getParam().getString("targetId"));
                params.put("targetType",getRuntimeContext().getParam().getString("targetType"));

                // All three callbacks are empty, so the action results are not used here.
                syriBexService.callActions(activity, actionList, params, itemView, reserveJsonObj, new IWXActionService.IActionCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onSuccessResultIntent(int requestCode, Intent intent) {

                    }

                    @Override
                    public void onSuccess(Map<String, Object> msg) {

                    }
                });
            }
        }
    }

    /**
     * Long clicks reported by the unit center service are ignored.
     */
    @Override
    public void onLongClick(String s, int i, Map<String, Object> map) {

    }

    /**
     * Service errors are only logged.
     */
    @Override
    public void onError(String errorName, String eMessage, String eCode) {
        MessageLog.e(TAG, "onError name:" + errorName + ",eMessage:" + eMessage + ",eCode:" + eCode);
    }

    @Override
    public void onSuccess(String s, Map<String, Object> map) {
        MessageLog.e(TAG, "onSuccess name:" + s + ",reuslt:" + JSON.toJSONString(map));
    }

    @Override
    public void onRefresh(String s, Map<String, Object> map) {
        MessageLog.e(TAG, "onRefresh name:" + s + ",reuslt:" + JSON.toJSONString(map));
    }

    /**
     * A template sync posts a refresh of the whole range on the UI handler, so items are rebound
     * with the new template data.
     */
    @Override
    public void onSync() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });

    }

    /**
     * A view success refreshes the whole list on the UI handler, like onSync.
     */
    @Override
    public void onSuccess(View view, Map<String, Object> map) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * Records the error with the original data of the last bound message through the hook, when
     * one exists. It then refreshes the whole list.
     */
    @Override
    public void onError(View view, String eMessage, String eCode) {
        msgBubblesRecordElement("UnitCenterMessageView_WEEX_EXCEPTION", new HashMap<String, Object>() {
            {
                put("eMessage", eMessage);
                put("eCode", eCode);
                put("msgType","Weex");
                put("message", messageDO.getOriginalData());
            }
        });
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * A view refresh also posts a full-range refresh.
     */
    @Override
    public void onRefresh(View view, Map<String, Object> map) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * Replaces the holder's content with the degrade view. A null viewType falls into the centered
     * case.
     */
    private void addDegradeView(UnitCenterHolder holder, MessageVO<Object> objectIMessageVO, Integer viewType, String message) {
        View view = degreeView(objectIMessageVO, message);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The degrade view follows the same left, right or centered placement as the real content.
        // The parent is cleared before it is added.
        if (leftHeadSet.contains(viewType)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (rightHeadSet.contains(viewType)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        holder.parent.removeAllViews();
        // Clearing wxView means the next Weex bind finds no tagged view and builds a new one
        // rather than reusing the removed one.
        holder.wxView = null;
        holder.parent.addView(view, layoutParams);
        // degreeView also logs a degrade, so each call here logs twice.
        DegradeUtil.logDegrade(objectIMessageVO, getName());
    }

    /**
     * Inflates the degrade layout from the activity with no root and shows the degrade tip. When
     * the stable probe provider exists, the view is tagged with NAME under the provider's key and
     * the error is recorded against the message id.
     */
    private View degreeView(MessageVO<Object> objectIMessageVO, String message) {
        ViewGroup degreeView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.mp_chat_item_msg_degrade, null, false);
        TextView degradeTV = (TextView) degreeView.findViewById(R.id.degrade_text);
        degradeTV.setText(R.string.alimp_text_degrade_tip);
        IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if (provider != null) {
            degreeView.setTag(provider.getDemoteViewTag(), NAME);
            if (objectIMessageVO != null && objectIMessageVO.originMessage != null) {
                provider.addError(((Message) objectIMessageVO.originMessage).getCode().getMessageId(), message);
            }

        }
        DegradeUtil.logDegrade(objectIMessageVO, "UnitCenterMessageViewdegreeView");
        return degreeView;
    }

    /**
     * Returns the MD5 of the original-data JSON followed by message id and client id. A message
     * with no original data hashes the empty string. The MD5 is cached under the full JSON, so
     * identical data is hashed once until the cache evicts it.
     */
    @SuppressLint("NewApi")
    private String fastKey(Message message){
        String json = "";
        if (message.getOriginalData() != null) {
            json = JSON.toJSONString(message.getOriginalData());
        }
        String lastJson = md5Cache.get(json);
        // An empty cached value counts as a miss and is computed again.
        if(TextUtils.isEmpty(lastJson)){
            lastJson = MD5Util.getInstance().getMD5String(json);
            md5Cache.put(json,lastJson);
        }
        return new StringBuilder(lastJson).append(message.getCode().getMessageId())
                .append(message.getCode().getClientId()).toString();
    }

    /**
     * Head-type items use wrap_content width
     */
    private ViewGroup fixShowTimeItemView(ViewGroup viewGroup,int viewType) {
        if(viewGroup == null) {
            return null;
        }
        // The config is read on every call. Any value other than "true", ignoring case, leaves the
        // width unchanged.
        String fixOrangeSet = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ORANGE_SHOW_TIME, "true");
        boolean fixOrange =  "true".equalsIgnoreCase(fixOrangeSet);
        if(fixOrange){
            int viewShortType = 0;
            if (leftHeadSet.contains(viewType)) {
                // right or left head
                viewShortType = 1;
            } else if (rightHeadSet.contains(viewType)) {
                viewShortType = 2;
            }
            // Centered types keep the inflated width.
            if (viewShortType==1||viewShortType==2) {
                viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        return viewGroup;
    }

    /**
     * Sets the item width to wrap_content for head types and match_parent for others. It does
     * nothing when the item has no layout params.
     */
    private void getParentWidth(UnitCenterHolder holder, int viewType) {
        if (holder.itemView.getLayoutParams() == null) {
            return;
        }

        if (leftHeadSet.contains(viewType) || rightHeadSet.contains(viewType)) {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }


    /**
     * Records an element through the hook found at mount. Without a hook the record is dropped.
     */
    private void msgBubblesRecordElement(String pageID, Map<String, Object> properties) {
        if (mMessageFlowSelriTiaHook != null) {
            mMessageFlowSelriTiaHook.msgBubblesRecordElement(pageID, properties);
        }
    }

    private static final String TAG = "UnitCenterMessageView";

    /**
     * Holds one item's content. itemView and parent are the same object, cast to
     * LongClickListenRelativeLayout. wxView is the last Weex or compatibility-3 view, tagged with
     * the params it was built from.
     */
    public static class UnitCenterHolder extends RecyclerView.ViewHolder {

        public View wxView;
        public DXRootView pelriToView;
        public LongClickListenRelativeLayout parent;

        public UnitCenterHolder(View itemView) {
            super(itemView);
            parent = (LongClickListenRelativeLayout) itemView;
        }
    }
}
