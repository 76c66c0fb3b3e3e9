/*
 * Renders chat messages whose content is a FlexTemplate by choosing a RecyclerView view type per
 * message, inflating the template text with a DynamicInflater, and attaching the result to a
 * rounded holder container. getItemViewType records each type's bubble side in one of three sets,
 * and onCreateViewHolder and onBindContentHolder read those sets later, so item types must be
 * computed before holders are created or bound. Inflated views are kept in an LRU cache keyed by
 * template hash plus message ids, and any WebView inside an evicted view is destroyed. Template
 * actions go first to registered handlers and then to an action service, and long presses are sent
 * upward as bubble events.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.protocal.ITemplateMessageViewHandler;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import imageloader.ImageLoader2;
import imageurl.FileUrlHelper;

/**
 * 动态模板消息组件
 */
@ExportComponent(name = TemplateMessageView.NAME, preload = true, register = true)
public class TemplateMessageView extends BizMessageView<FlexTemplate, TemplateMessageView.TemplateViewHolder> implements View.OnLongClickListener, CloudAutoReplyHelper.OnCloudAutoReplyLongClickLisenter {

    public static final String NAME = "component.message.flowItem.template";
    private static final String TAG = "TemplateMessageView";
    /**
     * Set either by the Activity constructor or from the runtime context in onCreate; used to
     * build the inflater, the reply helper and fallback views.
     */
    private Activity mContext;
    private DynamicInflater dynamicInflater;
    /**
     * Last H5 card height read from memory, preferences or layout; one field shared by both card
     * kinds and by the layout listener.
     */
    private int hackH5Height = 0;
    private static final String KEY_HACK_H5_HEIGHT = "keyhackH5Height";
    private static final String PREF_HACK_H5_HEIGHT = "hackH5Height";
    private CloudAutoReplyHelper cloudAutoReplyHelper;
    /**
     * Registered action handlers, asked in iteration order before the action service; the first
     * one that returns true ends the action dispatch.
     */
    private Set<ITemplateMessageViewHandler> handlers = new HashSet<>();
    /**
     * Maps the key from fastKey to the view type allocated for it, so each message keeps one type
     * across rebinds.
     */
    private Map<String, Integer> template2typeMap = new HashMap<>();
    /**
     * The three sets record which bubble side each allocated view type uses; a type whose layout
     * matches no rule is in none of them.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();
    private Set<Integer> centerHeadSet = new HashSet<>();
    private Set<Integer> rightHeadSet = new HashSet<>();
    /**
     * Caches the MD5 of template text (up to 60 entries) so repeated lookups for the same template
     * skip rehashing.
     */
    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<>(60);
    /**
     * Holds up to 60 inflated template views keyed by fastKey so rebinding a message reuses its
     * view instead of inflating it again.
     */
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<String, View>(60) {

        @Override
        public void entryRemoved(boolean evicted, String key, View oldValue, View newValue) {
            // Runs on eviction, explicit removal and replacement alike, so any WebView in a
            // dropped view is destroyed and not left running.
            releaseWebView(oldValue);
        }
    };

    /**
     * With this constructor mContext is null and init has not run, so onCreate must run before
     * componentWillMount, which uses cloudAutoReplyHelper.
     */
    public TemplateMessageView() {
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The parent is cast to the message flow interface and stored; the action handler and the
        // cloud auto-reply helper depend on it later.
        cloudAutoReplyHelper.setProps(props, getRuntimeContext());
        this.props = props;
        this.messageFlow = (MessageFlowContract.Interface) getParent();
    }

    @Override
    @SuppressLint("NewApi")
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Evicting every view makes entryRemoved destroy each cached WebView when the component
        // unmounts.
        this.viewCache.evictAll();
        this.md5Cache.evictAll();
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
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

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Claims any message whose content is a FlexTemplate; a null VO is rejected.
     */
    @Override
    public boolean isSupportType(MessageVO vo) {
        if (vo == null) {
            return false;
        }
        return vo.content instanceof FlexTemplate;
    }

    /**
     * Builds the inflater and reply helper at once, so the later onCreate skips init because
     * mContext is already set.
     */
    public TemplateMessageView(Activity activity) {
        this.mContext = activity;
        init();
    }

    private String h5HackHeightKey = "templateH5Height";

    /**
     * In-memory store of measured H5 card heights keyed by card type, checked before
     * SharedPreferences.
     */
    private Map<String, Integer> h5CardHeightCache = new HashMap<String, Integer>(4);

    /**
     * 优惠券/商品推荐 h5 卡片：复用已记录的高度，首次时监听布局并记录测量高度
     */
    @SuppressLint("NewApi")
    private void hackSetAndGetH5Height(final MessageVO<FlexTemplate> vo , RelativeLayout.LayoutParams layoutParams, FlexTemplate template, View parentView) {
      if (null == template) {
          return;
      }

        // The card type is chosen from markers in the raw template text; content with neither
        // marker is left untouched.
        String type = "";
        if (template.getTemplateContent().contains("http://taoquan.taobao.com/coupon/unify_apply.htm")) {
            type = TYPE_H5_CARD_COUPON;
        } else if (template.getTemplateContent().contains("客服向你推荐了一个新商品")) {
            type = TYPE_H5_CARD_GOODS;
        } else {
            return;
        }

        if (null == parentView) {
            return;
        }
        final View view = parentView.findViewById(R.id.content_layout);
        if (null == view) {
            // 未找到hack容器
            return;
        }

        // Lookup order is memory first, then preferences; a stored 0 means unknown, so any
        // non-zero value is applied directly to the content layout height.
        hackH5Height = ValueUtil.getInteger(h5CardHeightCache, type, 0);
        if (hackH5Height != 0) {
            // 内存中已记录h5高度
            if (null != view.getLayoutParams()) {
                view.getLayoutParams().height = hackH5Height;
            }
            return;
        }

        // The preference key is the prefix plus the card type, e.g. "keyhackH5Height" +
        // "h5CardCoupon" gives "keyhackH5Heighth5CardCoupon".
        hackH5Height = SharedPreferencesUtil.getIntSharedPreference(PREF_HACK_H5_HEIGHT, KEY_HACK_H5_HEIGHT + type, 0);
        if (hackH5Height != 0) {
            // 持久化存储中已记录h5高度
            if (null != view.getLayoutParams()) {
                view.getLayoutParams().height = hackH5Height;
            }
            return;
        }

        // Once set, this flag stays true for the life of the component, so at most one layout
        // listener is attached across all cards.
        if (isLisentingHeight) {
            return;
        }
        isLisentingHeight = true;
        MessageLog.e("TemplateMessageView", "addOnLayoutChangeListener set ");
        final String finalType = type;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Heights under 200 are skipped as not final. Example: a pass at 150 is ignored; a
                // later pass at 480 is saved to preferences and memory, then the listener removes
                // itself.
                int h = view.getMeasuredHeight();
                MessageLog.e("TemplateMessageView", "onLayoutChange height= " + h);
                if (h < 200) {
                    return;
                }

                // If the measured height already equals the recorded one, nothing is stored and
                // the listener just detaches.
                if (hackH5Height == h) {
                    view.removeOnLayoutChangeListener(this);
                    MessageLog.e("TemplateMessageView", "addOnLayoutChangeListener1 height= " + h + " object=" + this + " view=" + view);
                    return;
                }

                SharedPreferencesUtil.addIntSharedPreference(PREF_HACK_H5_HEIGHT, KEY_HACK_H5_HEIGHT + finalType, h);
                hackH5Height = h;
                h5CardHeightCache.put(finalType, hackH5Height);
                if (h != 0) {
                    view.removeOnLayoutChangeListener(this);
                    MessageLog.e("TemplateMessageView", "addOnLayoutChangeListener2 height= " + h + " object=" + this + " view=" + view);
                }
            }
        });
    }

    private boolean isLisentingHeight = false;

    /**
     * Wires the inflater's image loading, template action dispatch and long-press handling back
     * into this component.
     */
    private DynamicInflater create(Context context) {
        return new DynamicInflaterBuilder(context)
                .setImageLoader(new IImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String s) {
                        IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                        if (selriTiaProvider != null && imageView != null) {
                            imageView.setTag(selriTiaProvider.getMonitorUrlTag(), s);
                        }
                        // Network URLs load directly; any other string is treated as a drawable
                        // resource name in this app's package.
                        if (URLUtil.isNetworkUrl(s)) {
                            ImageLoader2.getInstance().load(s).into(imageView, 1.0F);
                        } else {
                            ImageLoader2.getInstance().load(FileUrlHelper.fromResourceId(getDrawableIdByName(mContext, s))).into(imageView, 1.0F);
                        }
                    }
                }).setActionHandler(new IActionHandler() {
                    @Override
                    public void callActions(View view, Context context, Template template, List<String> actions) {
                        // While the list is in multi-choice mode, template actions are ignored.
                        if (messageFlow.isMultiChoiceMode()) {
                            //当前处于多选状态
                            return;
                        }
                        MessageVO<FlexTemplate> messageVO = (MessageVO<FlexTemplate>) view.getTag(R.id.message_flow_vo_tag_id);
                        if (null != actions) {
                            for(String action : actions){
                                if(TextUtils.isEmpty(action)){
                                    continue;
                                }
                                // Each non-empty action is offered to every handler in turn; the
                                // first true return ends the whole call, including the action
                                // service step below.
                                for (ITemplateMessageViewHandler handler : handlers) {
                                    if (handler.onAction(view, mContext, messageVO, action,getRuntimeContext().getIdentifier())) {
                                        return;
                                    }
                                }
                            }
                        }

                        // The action service is looked up per runtime identifier and data source
                        // type; without one, actions that no handler took are dropped.
                        IWXActionService actionService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
                        if (null == actionService) {
                            return;
                        }
                        JSONObject ext = new JSONObject();
                        // bizType falls back to -1 when the runtime params lack it; the same value
                        // goes into ext as a number and into params as a string.
                        int bizType = ValueUtil.getInteger(getRuntimeContext().getParam(), getRuntimeContext().getParam(), "bizType", -1);
                        ext.put("bizType", bizType);
                        if (messageVO != null) {
                            if (messageVO.originMessage instanceof Message) {
                                if (messageVO.originMessage instanceof Message) {
                                    ext.put("oriMsgType", ((Message) messageVO.originMessage).getMsgType());
                                }
                                ext.put("msgType", messageVO.msgType);
                            }
                        }
                        // Conversation identity from the runtime params is passed along with the
                        // full action list, the source view and ext.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("identifier", getRuntimeContext().getIdentifier());
                        params.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
                        params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
                        params.put("targetType", getRuntimeContext().getParam().getString("targetType"));
                        actionService.callActions(mContext, actions, params, view, ext, new IWXActionService.IActionCallback() {
                            @Override
                            public void onSuccess(Map<String, Object> result) {

                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }

                            @Override
                            public void onSuccessResultIntent(int requestCode, Intent data) {

                            }
                        });
                    }
                }).setOnLongClickListener(this)
                .build();
    }

    /**
     * Creates the auto-reply helper and the inflater from mContext, so mContext must be set first.
     */
    private void init() {
        cloudAutoReplyHelper = new CloudAutoReplyHelper(mContext);
        dynamicInflater = create(mContext);
    }

    /**
     * Resolves a drawable resource id by name within this app's package.
     */
    public int getDrawableIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public void registerHandler(ITemplateMessageViewHandler handler) {
        handlers.add(handler);
    }

    public void unregisterHandler(ITemplateMessageViewHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Covers the no-arg constructor path by taking the context from the runtime and running init
     * once.
     */
    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        if (mContext == null) {
            mContext = runtimeContext.getContext();
            init();
        }
    }

    /**
     * Builds the cache key from the template text hash plus the message id and client id, so
     * identical templates in different messages get different keys. Empty template text is hashed
     * as "".
     */
    private String fastKey(FlexTemplate template, Message message) {
        String templateContent = !TextUtils.isEmpty(template.getTemplateContent()) ? template.getTemplateContent() : "";
        String md5Key = md5Cache.get(templateContent);
        if (TextUtils.isEmpty(md5Key)) {
            md5Key = MD5Util.getInstance().getMD5String(templateContent);
            md5Cache.put(templateContent, md5Key);
        }
        // The builder comes from b_2.d with the hash; message id then client id are appended to
        // it, so the message must have a non-null code.
        StringBuilder stringBuilder = b_2.d(md5Key);
        stringBuilder.append(message.getCode().getMessageId());
        stringBuilder.append(message.getCode().getClientId());
        return stringBuilder.toString();
    }

    private static final String TYPE_H5_CARD_COUPON = "h5CardCoupon";

    private static final String TYPE_H5_CARD_GOODS = "h5CardGoods";

    /**
     * Allocates a fresh view type the first time a key is seen and files it under a bubble side;
     * later calls return the stored type.
     */
    @Override
    public int getItemViewType(MessageVO<FlexTemplate> data, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        FlexTemplate template = data.content;
        String key = fastKey(template, (Message) data.originMessage);

        if (template2typeMap.containsKey(key)) {
            return template2typeMap.get(key);
        }
        int viewType = helper.allocateItemType();
        template2typeMap.put(key, viewType);
        // A FlexTemplate with no parsed template is filed as left-side.
        if (template.getTemplate() == null) {
            leftHeadSet.add(viewType);
            return viewType;
        }
        String layout = template.getTemplate().getLayout();
        // For side layouts the message head type picks the side: head type 2 goes right, anything
        // else left.
        if (TextUtils.equals(layout, "side") || TextUtils.equals(layout, "wideside")) {
            if (2 == data.headType) {
                rightHeadSet.add(viewType);
            } else {
                leftHeadSet.add(viewType);
            }
        } else if (TextUtils.equals(layout, "fullscreen") || TextUtils.equals(layout, "center")) {
            centerHeadSet.add(viewType);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the side sets to a head type: left gives 1, center gives 0, and right or unfiled
        // types give 2. Example: a "fullscreen" type is in centerHeadSet, so it gets 0.
        int headType = leftHeadSet.contains(viewType) ? 1 : centerHeadSet.contains(viewType) ? 0 : 2;
        BaseMessageViewHolder holder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, headType);
        holder.setInnerContentVH(onCreateContentHolder(holder.getContentView(), viewType));
        return holder;
    }

    private static final String SUB_TEMPLATE_TYPE_HONGBAO = "100";

    /**
     * Returns the view type stored by getItemViewType for this message, or -1 if none was
     * recorded.
     */
    private int getItemTypeFromCache(FlexTemplate template, MessageVO<FlexTemplate> data) {
        String key = fastKey(template, (Message) data.originMessage);
        Integer vt = template2typeMap.get(key);
        if (vt == null) {
            return -1;
        }
        return vt;
    }

    /**
     * Requires a non-null parsed template. Centered layouts get wrap-size params centered in the
     * parent; left and right types get plain wrap-size params; anything else returns null so the
     * caller adds the view with default params.
     */
    private RelativeLayout.LayoutParams getLayoutParams(int viewType, FlexTemplate template, MessageVO<FlexTemplate> data) {
        String layout = template.getTemplate().getLayout();
        if (TextUtils.equals(layout, "fullscreen") || TextUtils.equals(layout, "center")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }
        // A type of -1 means getItemViewType never ran for this message, so no params are built.
        if (viewType == -1) {
            return null;
        }
        if (leftHeadSet.contains(viewType)) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        if (rightHeadSet.contains(viewType)) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return null;
    }



    /**
     * Branches on the template id: one id reuses cached inflated views with the red packet
     * wrapper, one goes through the cloud auto-reply helper, two reuse cached views with the H5
     * height adjustment, and any other id shows a fallback text.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBindContentHolder(TemplateViewHolder holder, MessageVO<FlexTemplate> data, int position) {
        FlexTemplate template = data.content;
        Template template1 = template.getTemplate();
        String layout = template1.getLayout();
        int tmpid = template1.getTmpid();
        // Old children and padding are cleared first so the holder shows only this message's view.
        if(tmpid == 20014){
            holder.itemView.removeAllViews();
            holder.itemView.setPadding(0,0,0,0);
            int viewType = getItemTypeFromCache(template, data);
            RelativeLayout.LayoutParams layoutParams = getLayoutParams(viewType, template, data);

            String key = fastKey(template, (Message) data.originMessage);

            // A reused view may still be attached to a previous holder; it is detached first
            // because a View with a parent cannot be added again.
            View view = viewCache.get(key);
            if (null != view) {
                ViewParent viewParent = view.getParent();
                if (null != viewParent && ViewGroup.class.isInstance(viewParent)) {
                    ((ViewGroup)viewParent).removeView(view);
                }
            } else {
                view = dynamicInflater.inflate(template.getTemplateContent());
                viewCache.put(key, view);
            }

            view.setTag(R.id.message_flow_vo_tag_id, data);
            view.setTag(R.id.message_vo_position_tag, position);

            Set flag = new HashSet();
            // The wrapper may replace the view; it adds true to the flag set when it does.
            view = hongBaoHack(data,viewType,template1,view,flag);

            getParentWidth(holder, layout);
            // When the view was wrapped, or no params exist, it is added with default params
            // rather than the computed ones.
            if (null == layoutParams || flag.contains(true)) {
                holder.itemView.addView(view);
            } else {
                holder.itemView.addView(view, layoutParams);
            }
            return;
        }
        // The holder corner radius is set to 0, and the view built by the reply helper gets the
        // same tags and long-press listener the other branches rely on.
        if (tmpid == 20013) {
            holder.itemView.setRadius(0);
            int viewType = getItemTypeFromCache(template,data);
            RelativeLayout.LayoutParams layoutParams = getLayoutParams(viewType, template,data);
            View itemView = cloudAutoReplyHelper.handleCloudAutoReply(holder, position, template, this,data, messageFlow);
            itemView.setTag(R.id.message_flow_vo_tag_id, data);
            itemView.setTag(R.id.message_vo_position_tag, position);
            itemView.setOnLongClickListener(this);
            getParentWidth(holder, layout);
            if (null == layoutParams) {
                holder.itemView.addView(itemView);
            } else {
                holder.itemView.addView(itemView, layoutParams);
            }
        } else if (tmpid == 20002 || tmpid == 20001) {
            // Same reuse flow as above, but the H5 height adjustment runs on the view before it is
            // attached.
            holder.itemView.removeAllViews();
            holder.itemView.setPadding(0,0,0,0);
            int viewType = getItemTypeFromCache(template, data);
            RelativeLayout.LayoutParams layoutParams = getLayoutParams(viewType, template, data);

            String key = fastKey(template, (Message) data.originMessage);

            View view = viewCache.get(key);
            if (null != view) {
                ViewParent viewParent = view.getParent();
                if (null != viewParent && ViewGroup.class.isInstance(viewParent)) {
                    ((ViewGroup)viewParent).removeView(view);
                }
            } else {
                view = dynamicInflater.inflate(template.getTemplateContent());
                viewCache.put(key, view);
            }

            hackSetAndGetH5Height(data, layoutParams, template, view);

            view.setTag(R.id.message_flow_vo_tag_id, data);
            view.setTag(R.id.message_vo_position_tag, position);
            getParentWidth(holder, layout);
            if (null == layoutParams) {
                holder.itemView.addView(view);
            } else {
                holder.itemView.addView(view, layoutParams);
            }
        } else {
            // Fallback for unsupported template ids: shows a text, tags the holder as demoted, and
            // records an error against the message id when a probe provider is present.
            holder.itemView.removeAllViews();
            holder.itemView.setPadding(0,0,0,0);
            TextView view = new TextView(mContext);
            view.setText(R.string.mp_get_degrade_text);
            view.setTag(R.id.message_flow_vo_tag_id, data);
            view.setTag(R.id.message_vo_position_tag, position);
            IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
            if (null != selriTiaProvider) {
                holder.itemView.setTag(selriTiaProvider.getDemoteViewTag(),TemplateMessageView.NAME);
                if (((Message) data.originMessage).getCode() != null) {
                    selriTiaProvider.addError(((Message) data.originMessage).getCode().getMessageId(), "栅格卡片 layout is not support");
                }
            }
            DegradeUtil.logDegrade(data,"TemplateMessageViewonBindContentHolder");
            holder.itemView.addView(view);
        }
    }

    /**
     * Sets the holder width: centered layouts fill the parent, all others wrap content. Does
     * nothing when the holder has no layout params yet.
     */
    private void getParentWidth(TemplateViewHolder holder, String layout) {
        if (holder.itemView.getLayoutParams() == null) {
            return;
        }
        if (TextUtils.equals(layout, "fullscreen") || TextUtils.equals(layout, "center")) {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Wraps the view in a rounded container when a left-side or right-side type names the matching
     * bubble drawable, and reports the wrap through the flag set.
     */
    private View hongBaoHack(MessageVO<FlexTemplate> data,int viewType,Template template, View view, Set flag){
        if (leftHeadSet.contains(viewType)) {
            String bgLeft = template.getBgLeft();
            if (!TextUtils.isEmpty(bgLeft) && bgLeft.startsWith("drawable://") && TextUtils.equals("aliwx_hongbao_bubble_left_bg", bgLeft.substring(11))) {
                int id = getDrawableIdByName(mContext, "aliwx_hongbao_bubble_left_bg");
                if (id != -1) {
                    RoundRectRelativeLayout layout1 = new RoundRectRelativeLayout(mContext);
                    layout1.setRadius((int) view.getContext().getResources().getDimension(R.dimen.mp_chat_msg_item_round_radius));
                    // At a screen width of exactly 840 the drawable's bitmap is scaled to 50 by 50
                    // before use; otherwise the resource is set as the background directly.
                    if (DensityUtil.getScreenWidth(mContext) == 840) {
                        Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(id)).getBitmap();
                        Drawable drawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));
                        layout1.setBackgroundDrawable(drawable);
                    } else {
                        layout1.setBackgroundResource(id);
                    }
                    layout1.addView(view);
                    // Clears the background of a child three levels down; any cast or null failure
                    // is swallowed and the wrap still goes ahead.
                    try {
                        ((RelativeLayout) (((RelativeLayout) (((RelativeLayout) view).getChildAt(0))).getChildAt(0))).getChildAt(0).setBackgroundDrawable(null);
                    } catch (Throwable ex) {

                    }
                    // Marks the view as wrapped so the caller skips the computed layout params.
                    flag.add(true);
                    return layout1;

                }
            }
        }

        // Right side repeats the left-side steps with the right drawable.
        if (rightHeadSet.contains(viewType)) {
            String bgRight = template.getBgRight();
            if (!TextUtils.isEmpty(bgRight) && bgRight.startsWith("drawable://") && TextUtils.equals("aliwx_hongbao_bubble_right_bg", bgRight.substring(11))) {
                int id = getDrawableIdByName(mContext, "aliwx_hongbao_bubble_right_bg");
                if (id != -1) {
                    RoundRectRelativeLayout layout1 = new RoundRectRelativeLayout(mContext);
                    layout1.setRadius((int) view.getContext().getResources().getDimension(R.dimen.mp_chat_msg_item_round_radius));
                    if (DensityUtil.getScreenWidth(mContext) == 840) {
                        Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(id)).getBitmap();
                        Drawable drawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));
                        layout1.setBackgroundDrawable(drawable);
                    } else {
                        layout1.setBackgroundResource(id);
                    }
                    layout1.addView(view);
                    try {
                        ((RelativeLayout) (((RelativeLayout) (((RelativeLayout) view).getChildAt(0))).getChildAt(0))).getChildAt(0).setBackgroundDrawable(null);
                    } catch (Throwable ex) {

                    }
                    // Right-side wrapped messages also get needReadStatus set to true.
                    if (data != null) {
                        data.needReadStatus = true;
                    }
                    flag.add(true);
                    return layout1;

                }
            }
        }
        return view;
    }

    /**
     * The inflated layout root must be a RoundRectRelativeLayout, or the cast throws.
     */
    @Override
    public TemplateViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_template, parent, false);
        RoundRectRelativeLayout container = (RoundRectRelativeLayout) root;
        return new TemplateViewHolder(container);
    }

    /**
     * Reads the VO and position from the tags set during binding and sends them upward as a
     * long-press bubble event. Returns true, so the click is consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", v);
        Object position = v.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", position);
        }
        bubbleEvent.object = (MessageVO) v.getTag(R.id.message_flow_vo_tag_id);
        this.dispatch(bubbleEvent);
        return true;
    }

    /**
     * Holds the container typed as RoundRectRelativeLayout so binding can set its radius and add
     * children without casting.
     */
    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {

        RoundRectRelativeLayout itemView;

        public TemplateViewHolder(RoundRectRelativeLayout itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }


    private MessageFlowContract.Props props;
    private MessageFlowContract.Interface messageFlow;

    /**
     * Finds the WebView inside a cached view, detaches it from its parent, then destroys it. Any
     * error is logged and swallowed so cache eviction can go on.
     */
    private void releaseWebView(View view) {
        try {
            if (null != view && ViewGroup.class.isInstance(view)) {
                View webView = ((ViewGroup)view).findViewById(R.id.webview);
                if (null != webView && WebView.class.isInstance(webView)) {
                    ViewParent viewParent = webView.getParent();
                    if (null != viewParent && ViewGroup.class.isInstance(viewParent)) {
                        ((ViewGroup)viewParent).removeView(webView);
                    }
                    ((WebView)webView).destroy();
                }
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }

    }
}
