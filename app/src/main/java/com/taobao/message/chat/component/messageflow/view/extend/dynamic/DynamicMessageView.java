/*
 * Renders chat messages whose content is a DynamicTemplate by inflating the template text into a
 * card view through a DynamicInflater, and shows a plain degrade text when the template cannot be
 * shown. getItemViewType gives each template-and-message key its own RecyclerView view type and
 * files that type into one of three head sets. onCreateViewHolder later reads those sets to pick
 * the wrapper's head style, and getLayoutParams reads them to pick the card's layout params.
 * componentWillMount must run before binding, since it builds the inflater and sets the runtime
 * fields that binding uses. Inflated cards are kept in an LRU cache keyed like the view types, any
 * WebView inside a card that leaves the cache is destroyed, and unmounting empties both caches.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.taobao.message.chat.component.messageflow.TraceHelper;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.protocal.ITemplateMessageViewHandler;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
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
import com.taobao.message.uikit.other.PageHandler;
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
 * Message flow item that renders dynamic template cards.
 */
@ExportComponent(name = DynamicMessageView.NAME,preload = true,register = true)
public class DynamicMessageView extends BizMessageView<DynamicTemplate, DynamicMessageView.DynamicViewHolder> implements View.OnLongClickListener {
    public static final String NAME = "component.message.flowItem.dynamic";
    private static final String TAG = "DynamicMessageView";
    private DynamicInflater dynamicInflater;
    private Activity mContext;
    /**
     * Maps each fastKey to the view type allocated for it, so the same key always gets the same
     * type back; getLayoutParams looks the type up again at bind time.
     */
    private Map<String,Integer> template2typeMap = new HashMap<>();
    /**
     * Each allocated view type goes into at most one of these three sets, chosen in
     * getItemViewType. onCreateViewHolder turns membership into head type 1 for left, 0 for
     * center, or 2 for right or unmatched.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();
    private Set<Integer> centerHeadSet = new HashSet<>();
    private Set<Integer> rightHeadSet = new HashSet<>();

    private PageHandler pageHelper;

    /**
     * For each action, the handlers are asked in turn. The first handler that returns true stops
     * all further processing, including the fallback action service.
     */
    private Set<ITemplateMessageViewHandler> handlers = new HashSet<>();
    private String identity;
    private String type;

    /**
     * Caches the MD5 digest of template text so repeated binds of the same template skip
     * rehashing; holds at most 60 entries.
     */
    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<>(60);
    /**
     * Holds up to 60 inflated card views keyed by fastKey, so rebinding a message reuses its view
     * instead of inflating it again.
     */
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<String, View>(60){
        @Override
        public void entryRemoved(boolean evicted, String key, View oldValue, View newValue) {
            releaseWebView(oldValue);
        }
    };

    /**
     * Looks the digest up in md5Cache first and computes it only on a miss. Null or empty template
     * text is hashed as empty text.
     */
    private String fastKey(DynamicTemplate content,Message message) {
        String content1  = !TextUtils.isEmpty(content.templateContent) ? content.templateContent:"";
        String s = md5Cache.get(content1);
        if(TextUtils.isEmpty(s)){
            s =MD5Util.getInstance().getMD5String(content1);
            md5Cache.put(content1,s);
        }
        // The key is the template digest plus message id plus client id when the message has a code,
        // so each message gets its own view type and cached view even when two messages share a template.
        StringBuilder key = new StringBuilder(s);
        if (message != null && message.getCode() != null) {
            key.append(message.getCode().getMessageId()).append(message.getCode().getClientId());
        }
        return key.toString();
    }

    public DynamicMessageView(){
        MessageLog.i(TAG, "DynamicMessageView");
    }

    /**
     * A view type found in neither the left nor the center set gets head type 2. This covers
     * right-head types and types for layouts other than side, wideside, fullscreen or center.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headType = 0;
        if(leftHeadSet.contains(viewType)){
            headType = 1;
        }else if(centerHeadSet.contains(viewType)){
            headType = 0;
        }else{
            headType = 2;
        }
        BaseMessageViewHolder<DynamicViewHolder> baseVH = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, headType);

        // The inner holder is attached to the shared wrapper so binding can reach the dynamic
        // content area inside it.
        DynamicViewHolder innerVH = onCreateContentHolder(baseVH.getContentView(), viewType);
        baseVH.setInnerContentVH(innerVH);

        return baseVH;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // mContext is set before init(), because the inflater builder and its image loader both
        // use it.
        mContext = getRuntimeContext().getContext();
        init();

        // identity and type feed the SyriBexLoader built on every bind and the bizType extra sent
        // with actions.
        identity = getRuntimeContext().getIdentifier();
        type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        pageHelper = GlobalContainer.getInstance().get(PageHandler.class);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // Claims a message only when its content is already a DynamicTemplate, so conversion has
        // to happen before this check.
        return messageVO.content instanceof DynamicTemplate;
    }

    /**
     * Example: a side-layout card whose message has headType 2 gets a fresh type placed in
     * rightHeadSet, while the same layout with any other headType goes to leftHeadSet. A later
     * call with the same key returns the stored type and leaves the sets unchanged.
     */
    @Override
    public int getItemViewType(MessageVO<DynamicTemplate> vo, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        DynamicTemplate content = vo.content;
        Message message = (Message) vo.originMessage;
        String s = fastKey(content,message);
        if(template2typeMap.containsKey(s)){
            return template2typeMap.get(s);
        }
        int viewType = helper.allocateItemType();
        template2typeMap.put(s,viewType);
        Template mTemplate = content.mTemplate;
        // With no parsed template, the type is treated as a left-head bubble.
        if(mTemplate == null){
            leftHeadSet.add(viewType);
            return viewType;
        }
        String layout = mTemplate.getLayout();
        if(TextUtils.equals(layout,"side")||
                TextUtils.equals(layout,"wideside")){
            // Side layouts that have no original message are filed as centered.
            if(message!=null) {
                if (2 == vo.headType) {
                    rightHeadSet.add(viewType);
                } else {
                    leftHeadSet.add(viewType);
                }
            }else{
                centerHeadSet.add(viewType);
            }
        }else if(TextUtils.equals(layout,"fullscreen")||
                TextUtils.equals(layout,"center")){
            centerHeadSet.add(viewType);
        }

        return viewType;
    }

    @Override
    public DynamicViewHolder onCreateContentHolder(RelativeLayout baseLayout, int viewType) {
        // Inflated against baseLayout so it gets matching layout params, but not attached to it.
        // The holder casts the root to RoundRectRelativeLayout.
        RoundRectRelativeLayout layout = (RoundRectRelativeLayout) LayoutInflater.from(baseLayout.getContext()).inflate(R.layout.mp_chat_item_msg_dynamic, baseLayout, false);
        return new DynamicViewHolder(layout);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindContentHolder(DynamicViewHolder holder, MessageVO<DynamicTemplate> messageVO, int position) {
        DynamicTemplate content = messageVO.content;
        // A loader is started on every bind, and the whole list is refreshed whether it reports
        // success or failure.
        SyriBexLoader loader = new SyriBexLoader(identity, type);
        loader.loadCardContent(messageVO, new IWXActionService.ILoadLisenter() {
            @Override
            public void onSuccess() {
                DynamicMessageView.this.messageFlow.notifyAllRangeChanged();
            }

            @Override
            public void onFail() {
                DynamicMessageView.this.messageFlow.notifyAllRangeChanged();
            }
        });
        // Only cards with template text, a parsed template and template id 20014, 20001 or 20002
        // are rendered. Everything else falls through to the degrade text below.
        if (!TextUtils.isEmpty(content.templateContent) && content.mTemplate != null) {
            int i = content.mTemplate.getTmpid();
            String layout = content.mTemplate.getLayout();

            // Template id 20014 keeps the holder's current padding and attaches no long-click
            // listener to the card root, unlike the 20001/20002 branch below.
            if (i == 20014) {
                String s = fastKey(content,((Message) messageVO.originMessage));
                View view = viewCache.get(s);
                // A cached view may still sit in another row's holder. It must be detached first,
                // because addView throws when the child already has a parent.
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if(parent!=null && ViewGroup.class.isInstance(parent)){
                        ViewGroup group = (ViewGroup) parent;
                        group.removeView(view);
                    }
                }else {
                    view = dynamicInflater.inflate(content.templateContent);
                    viewCache.put(s, view);
                }
                // Clears the previous card from a recycled holder before adding this one.
                holder.view.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = getLayoutParams(content, messageVO);
                // Sets the holder's width: the full row for fullscreen or center, wrap content
                // otherwise.
                getParentWidth(holder, layout);
                if (layoutParams == null){
                    holder.view.addView(view);
                }
                else {
                    holder.view.addView(view, layoutParams);
                }
                // These tags let the inflater's action handler and onLongClick find the message
                // and its row position from the view.
                view.setTag(R.id.message_flow_vo_tag_id, messageVO);
                view.setTag(R.id.message_vo_position_tag, position);
                return;
            } else if (i == 20002 || i == 20001) {
                String s = fastKey(content,((Message) messageVO.originMessage));
                View view = viewCache.get(s);
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if(parent!=null && ViewGroup.class.isInstance(parent)){
                        ViewGroup group = (ViewGroup) parent;
                        group.removeView(view);
                    }
                }else {
                    view = dynamicInflater.inflate(content.templateContent);
                    viewCache.put(s, view);
                }

                holder.view.removeAllViews();
                // Padding is zeroed in this branch before the card is added.
                holder.view.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams layoutParams = getLayoutParams(content, messageVO);
                getParentWidth(holder, layout);
                // Long-pressing the card root routes to onLongClick, which bubbles the tagged
                // message.
                view.setOnLongClickListener(this);
                if (layoutParams == null)
                    holder.view.addView(view);
                else {
                    holder.view.addView(view, layoutParams);
                }
                view.setTag(R.id.message_flow_vo_tag_id, messageVO);
                view.setTag(R.id.message_vo_position_tag, position);
                return;
            }
        }

        // Reached when the template text is empty, no template was parsed, or the template id is
        // not one of the three handled ones. Logs a degrade trace and shows a fixed resource text.
        TraceHelper.renderDegradeLog(messageVO,null);
        holder.view.removeAllViews();
        holder.view.setPadding(0, 0, 0, 0);
        TextView tv;
        tv = new TextView(mContext);
        tv.setText(R.string.mp_get_degrade_text);
        tv.setTag(R.id.message_flow_vo_tag_id, messageVO);
        tv.setTag(R.id.message_vo_position_tag, position);
        // When a stability probe is registered, the row is tagged as demoted with this component's
        // NAME. An error is also recorded under the message id when the message has a code.
        IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if (provider != null) {
            holder.view.setTag(provider.getDemoteViewTag(), NAME);
            if (((Message) messageVO.originMessage).getCode()!=null ){
                provider.addError(((Message) messageVO.originMessage).getCode().getMessageId(), "栅格卡片 layout is not support");
            }
        }
        holder.view.addView(tv);
    }

    /**
     * Fullscreen and center get wrap-content params centered in the parent, and left- or
     * right-head types get plain wrap-content params. Anything else, including a key with no
     * recorded type, returns null, so the caller adds the view without explicit params.
     */
    private RelativeLayout.LayoutParams getLayoutParams(DynamicTemplate content,MessageVO<DynamicTemplate> messageVO) {
        String layout = content.mTemplate.getLayout();
        if(TextUtils.equals(layout,"fullscreen")||
                TextUtils.equals(layout,"center")){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }else{
            String s = fastKey(content,(Message)messageVO.originMessage);
            Integer i = template2typeMap.get(s);
            if(i == null){
                return null;
            }
            if(leftHeadSet.contains(i)){
                return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }else if(rightHeadSet.contains(i)){
                return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        return null;
    }
    /**
     * Fullscreen and center layouts take the full row width, all others wrap their content.
     */
    private void getParentWidth(DynamicViewHolder holder, String layout) {
        // Nothing is adjusted when the holder view has no layout params yet.
        if(holder.view.getLayoutParams() == null){
            return;
        }
        if(TextUtils.equals(layout,"fullscreen")||
                TextUtils.equals(layout,"center")){
            holder.view.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }else{
            holder.view.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    private void init() {
        // Builds the inflater once per mount with an image loader, an action handler and this view
        // as its long-click listener.
        dynamicInflater = new DynamicInflaterBuilder(mContext)
                .setImageLoader(new IImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        IStableProbeProvider probeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                        if(probeProvider!=null && imageView!=null){
                            imageView.setTag(probeProvider.getMonitorUrlTag(),url);
                        }
                        // Network URLs are loaded directly. Any other string is taken as a
                        // drawable resource name in this package and loaded by resource id.
                        if(URLUtil.isNetworkUrl(url)) {
                            ImageLoader2.getInstance().load(url).into(imageView, 1.0f);
                        }else{
                            ImageLoader2.getInstance().load(
                                    FileUrlHelper.fromDrawableId(
                                            getDrawableIdByName(
                                                    mContext,
                                                    url)
                                    )).into(imageView,1.0f);
                        }
                    }
                }).setActionHandler(new IActionHandler() {
                    @Override
                    public void callActions(View view, Context context, Template template, List<String> actionsList) {
                        boolean bOnActioned = false;

                        // The message comes from the tag set during binding; it is null when the
                        // view carries no such tag.
                        MessageVO messageVO = (MessageVO)view.getTag(R.id.message_flow_vo_tag_id);
                        if(actionsList!=null) {
                            // Each non-empty action is offered to each handler in turn. The first
                            // handler that returns true ends both loops, and the action service
                            // below is then skipped.
                            for (String action:actionsList) {
                                if (TextUtils.isEmpty(action)) {
                                    continue;
                                }

                                for (ITemplateMessageViewHandler handler : handlers) {
                                    if (handler.onAction(view, mContext, messageVO, action, getRuntimeContext().getIdentifier())){
                                        bOnActioned =  true;
                                        break;
                                    }
                                }
                                if (bOnActioned) {
                                    break;
                                }
                            }
                        }
                        if (bOnActioned) {
                            return;
                        }

                        // Falls back to the action service registered for this identifier and
                        // data-source type; without one, the actions are dropped.
                        IWXActionService service = DelayInitContainer.getInstance().get(IWXActionService.class,getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
                        if (service == null) {
                            return;
                        }
                        // extendParams carry the data-source type and, when a message is known,
                        // its original and view-level message types. extendsMap carries the
                        // conversation identifiers from the runtime params, with bizType
                        // defaulting to -1.
                        JSONObject extendParams = new JSONObject();
                        extendParams.put("bizType", type);
                        if(messageVO!=null) {
                            extendParams.put("oriMsgType", ((Message)messageVO.originMessage).getMsgType() );
                            extendParams.put("msgType", messageVO.msgType);
                        }
                        Map<String, Object> extendsMap = new HashMap<>();
                        extendsMap.put("identifier",getRuntimeContext().getIdentifier());
                        extendsMap.put("bizType",getRuntimeContext().getParam().getInt("bizType",-1) + "");
                        extendsMap.put("targetId",getRuntimeContext().getParam().getString("targetId"));
                        extendsMap.put("targetType",getRuntimeContext().getParam().getString("targetType"));
                        service.callActions(mContext,actionsList,extendsMap,view , extendParams, new IWXActionService.IActionCallback() {
                            @Override
                            public void onSuccess(Map<String, Object> result) {

                            }

                            @Override
                            public void onSuccessResultIntent(int requestCode, Intent data) {

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }
                        });
                    }
                }).setOnLongClickListener(this)
                .build();
    }

    public int getDrawableIdByName(Context context,String name){
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public boolean onLongClick(View v) {
        BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        event.data = new HashMap(4);
        event.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        event.data.put("MPMMLSourceBubble", v);
        Object position = v.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            event.data.put("MPMMLMessagePosition", position);
        }
        event.object = (MessageVO) v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(event);
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Evicting viewCache triggers entryRemoved for each cached view, which destroys their
        // WebViews.
        viewCache.evictAll();
        md5Cache.evictAll();
    }

    /**
     * Looks only for a WebView with id webview inside a ViewGroup, detaches it from its parent and
     * destroys it. Any throwable is logged rather than rethrown, so cache removal never fails
     * here.
     */
    private void releaseWebView(View view) {
        try {
            if(view != null && ViewGroup.class.isInstance(view)){
                ViewGroup group = (ViewGroup)view;
                View o = group.findViewById(R.id.webview);
                if(o!=null && WebView.class.isInstance(o)){
                    WebView webView = (WebView)o;
                    ViewParent parent = webView.getParent();
                    if(parent!=null && ViewGroup.class.isInstance(parent)){
                        ViewGroup parentGroup = (ViewGroup)parent;
                        parentGroup.removeView(webView);
                    }
                    webView.destroy();
                }
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable);
        }
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder{
        /**
         * The inflated rounded container that each bind clears and refills.
         */
        RoundRectRelativeLayout view;
        public DynamicViewHolder(View itemView) {
            super(itemView);
            view = (RoundRectRelativeLayout)itemView;
        }
    }
    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        // No presenter or view implementation is supplied; rendering goes through the holder
        // methods above.
        return null;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }
}
