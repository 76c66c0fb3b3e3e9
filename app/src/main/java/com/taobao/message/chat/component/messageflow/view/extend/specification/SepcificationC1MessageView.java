/*
 * Renders two kinds of chat message cards in one list component: shared-goods cards (message type
 * 111 or ShareGoodsMsgVO content) and C1 specification cards built from the message's original
 * JSON data. componentWillMount must run first, because it measures the screen width that sizes
 * every card, logo and radius, and it fetches the action service used for clicks. Binding picks a
 * branch per message with isShareGoodsMessage. The goods branch draws pooled layouts and keeps one
 * GoodsLabelCardView per message code in goodsLabelCardViewCache, which onReceive refreshes and
 * componentWillUnmount destroys. Clicks read an action string from the clicked view's tag and send
 * it as a bubble event that handleEvent turns into an action call; long presses bubble the tagged
 * message and its position.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 规范卡片与分享商品卡片渲染
 */
public class SepcificationC1MessageView extends BizMessageView<Object, SepcificationC1MessageView.SepcificationCViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Bubble event name dispatched by onClick and matched by handleEvent; strArg0 carries the
     * action string and object carries the tagged Message.
     */
    public static final String EVENT_BUBBLE_C1_CLICK = "EVENT_BUBBLE_C1_CLICK";

    /**
     * Holds pre-inflated share-goods layouts keyed by NAME, so early view holders can skip
     * inflation; only the share-goods holder draws from it.
     */
    private MessageViewRenderPool renderPool = new MessageViewRenderPool();
    /**
     * Component name returned by getName, and also the key under which the render pool registers
     * and hands out layouts.
     */
    public static final String NAME = "component.message.flowItem.sepC1";

    /**
     * Looked up in componentWillMount; onClick dispatches only when it is non-null, and
     * handleEvent calls it to run card actions.
     */
    private IWXActionService syriBexService;
    private IAccount account;
    /**
     * Biz type from the mount props, passed to each new GoodsLabelCardView.
     */
    private int bizType;
    /**
     * Host activity from the runtime context; it supplies resources, the page-name intent extra
     * and the context for action calls.
     */
    private Activity mContext;
    // 图片地址监控
    private IStableProbeProvider spProvider;

    /**
     * Registers the share-goods layout and asks for 2 views to be pre-rendered, so
     * createViewHolderForShareGoods can acquire them before it has to inflate.
     */
    public SepcificationC1MessageView() {
        renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.mp_chat_item_msg_share_goods);
        renderPool.preRender(NAME, MessageViewRenderType.NONE, 2);
        // 图片地址监控
        spProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
    }

    /**
     * Reads the props and runtime context, then derives every size from the screen width. It must
     * run before any holder is created or bound, since those read LAYOUT_FULLSCREEN_WIDTH and the
     * derived fields, which stay 0 until then. Example at 1080 px: b2Width = 702, priceTextSize =
     * 51, b2Height = 702 / 244 * 115 = 330, smallRadius = 702 / 244 * 3 = 8.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        bizType = props.getBizType();
        mContext = getRuntimeContext().getContext();
        if (mContext != null && mContext.getIntent() != null) {
            pageName = mContext.getIntent().getStringExtra("mpm_page_name");
        }
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class,
                getRuntimeContext().getIdentifier(),ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        account = AccountContainer.getInstance().getAccount(getRuntimeContext().getIdentifier());
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);
        priceTextSize =(int) (LAYOUT_FULLSCREEN_WIDTH * 0.048f);
        b2Height = (int) (b2Width * 1.0f / 244 * 115);
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);
        float density = mContext.getResources().getDisplayMetrics().density;
        // The resource radius is turned back into dp and scaled by b2Width / 244, so the corner
        // grows with the card; a 24 px radius at density 3 with b2Width 702 gives 702 / 244 * 8 =
        // 23.
        bigRadius = (int)(b2Width * 1.0f / 244 * (radius / density));
        smallRadius = (int)(b2Width * 1.0f / 244 * 3.0f);
        // Goods cards share the C1 width but take their height from their content.
        goodsCardWidth = b2Width;
        goodsCardHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    }


    /**
     * Distinct view types for share-goods cards by alignment; the pre-increments make them
     * 7274497, 7274498 and 7274499 for LEFT, RIGHT and CENTER.
     */
    public static final class GoodsViewType {
        private static int viewType = 7274496;
        public static int LEFT = (++viewType);
        public static int RIGHT = (++viewType);
        public static int CENTER = (++viewType);
    }

    /**
     * Share-goods messages get one of the three GoodsViewType values from headType: 1 gives left,
     * 2 gives right, and anything else gives center. Every other message keeps the type from the
     * base class.
     */
    @Override
    public int getItemViewType(MessageVO<Object> messageVO, IComponentizedListItem.ItemViewTypeHelper itemViewTypeHelper) {
        if(isShareGoodsMessage(messageVO)){
            return messageVO.headType == 1 ? GoodsViewType.LEFT : (messageVO.headType == 2 ? GoodsViewType.RIGHT :GoodsViewType.CENTER);
        }else{
            return super.getItemViewType(messageVO,itemViewTypeHelper);
        }
    }

    private int b2Width;
    private int b2Height;
    private int priceTextSize;

    private int bigRadius;
    private int smallRadius;

    private int goodsCardWidth;
    private int goodsCardHeight;

    /**
     * Wraps the content in the shared message holder and picks its alignment from the view type.
     * Any type that is not LEFT or RIGHT, including C1 card types, gets 0 and is centered. The
     * inner content holder is then chosen from the same view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: 左, 2: 右, 0: 居中
        int type = 0;
        if(GoodsViewType.LEFT == viewType){
            type = 1;
        }else if(GoodsViewType.RIGHT == viewType){
            type = 2;
        }else{
            type = 0;
        }
        BaseMessageViewHolder baseMessageViewHolder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, type);
        baseMessageViewHolder.setInnerContentVH(onCreateContentHolder(baseMessageViewHolder.getContentView(), viewType));
        return baseMessageViewHolder;
    }

    /**
     * Only the three GoodsViewType values get the share-goods layout; every other type gets the C1
     * card layout.
     */
    @Override
    protected SepcificationCViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        if(viewType == GoodsViewType.LEFT||viewType == GoodsViewType.RIGHT||viewType == GoodsViewType.CENTER){
            return createViewHolderForShareGoods(parent.getContext(),parent);
        }else{
            return createViewHolderForC1Card(parent.getContext(),parent);
        }
    }

    /**
     * Takes a pre-rendered view from the pool when one is left, or else inflates the same layout;
     * in debug builds that fallback is logged.
     */
    private SepcificationCViewHolder createViewHolderForShareGoods(Context context, ViewGroup parent) {
        View view = renderPool.acquire(NAME, MessageViewRenderType.NONE);
        if (view == null) {
            if(Env.isDebug()) {
                MessageLog.e("messageUILoad", " SepcificationCViewHolder LayoutInflater ");
            }
            view = LayoutInflater.from(context).inflate(R.layout.mp_chat_item_msg_share_goods, parent, false);
        }
        SepcificationCViewHolder viewHolder = new SepcificationCViewHolder(view);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spLogo = view.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // The logo is a square sized with the same factor as b2Width, for example 702 x 702 at
        // 1080 px.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;

        viewHolder.spTitle =  view.findViewById(R.id.sp_title);
        viewHolder.spPriceLayout =  view.findViewById(R.id.sp_price_layout);
        viewHolder.spPrice =  view.findViewById(R.id.sp_price);

        viewHolder.spLabelLayout = view.findViewById(R.id.sp_label_layout);

        viewHolder.spIcon = view.findViewById(R.id.sp_icon);
        viewHolder.spTipLeft =  view.findViewById(R.id.sp_tip_left);

        // In this layout the right tip comes from sp_right_text, not the sp_tip_right id that the
        // C1 layout uses.
        viewHolder.spTipRight =  view.findViewById(R.id.sp_right_text);
        return viewHolder;
    }

    /**
     * Always inflates, because the C1 layout is not pooled. Unlike the goods holder, it also binds
     * the price end, the right text and image, the button and the seal. The button gets its own
     * click listener, so a tap on it reads the button's tag instead of the card's.
     */
    private SepcificationCViewHolder createViewHolderForC1Card(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mp_chat_item_msg_specification_c1, parent, false);
        SepcificationCViewHolder viewHolder = new SepcificationCViewHolder(view);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spLogo = view.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // Square logo about a fifth of the screen width, for example 230 x 230 at 1080 px.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.21333334f);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;
        viewHolder.spTitle = view.findViewById(R.id.sp_title);

        viewHolder.spPriceLayout = view.findViewById(R.id.sp_price_layout);
        viewHolder.spPrice = view.findViewById(R.id.sp_price);
        viewHolder.spPriceEnd = view.findViewById(R.id.sp_price_end);
        viewHolder.spPriceRightText = view.findViewById(R.id.sp_price_right_text);
        viewHolder.spPriceRightImage = view.findViewById(R.id.sp_price_right_image);

        viewHolder.spBtn =view.findViewById(R.id.sp_btn);
        viewHolder.spBtn.setOnClickListener(this);

        viewHolder.spIcon = view.findViewById(R.id.sp_icon);
        viewHolder.spTipLeft = view.findViewById(R.id.sp_tip_left);
        viewHolder.spTipRight = view.findViewById(R.id.sp_tip_right);

        viewHolder.spSeal = view.findViewById(R.id.sp_seal);
        return viewHolder;
    }

    /**
     * Sizes and rounds the card, then renders one of the two branches. The original data is turned
     * into a JSON string here, but only the C1 branch parses it.
     */
    @Override
    protected void onBindContentHolder(SepcificationCViewHolder viewHolder, MessageVO<Object> messageVO, int position) {
        ViewGroup.LayoutParams layoutParams = generateItemLayoutParams(viewHolder,messageVO);
        viewHolder.itemView.setLayoutParams(layoutParams);
        ((RoundRectRelativeLayout) viewHolder.itemView).setRadius(bigRadius);

        // The logo corners use the small radius; a logo without an ImageShapeFeature keeps the
        // corners its layout gives it.
        ImageShapeFeature feature = viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        //设置圆角半径
        if (feature != null) {
            feature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
        }

        String data = JSON.toJSONString(((Message)messageVO.originMessage).getOriginalData());
        if(isShareGoodsMessage(messageVO)){
            renderShareGoodsData(viewHolder,messageVO,position);
        }else {
            renderC1Data(viewHolder, data, messageVO, position);
        }
    }
    /**
     * Keeps only the part before the first "-" of a price range and formats it, so "12.345-20"
     * becomes "12.34".
     */
    private static String format(String price) {
        String[] _price = price.split("-");
        return formatSimplePrice(_price[0]);
    }

    /**
     * Splits at the dot, keeps the integer part and at most two decimals without rounding, and
     * appends ".00" when there is no decimal part. For example, "12" gives "12.00", "12.5" stays
     * "12.5" and "9.999" gives "9.99".
     */
    private static String formatSimplePrice(String price) {
        String[] ps = price.split("\\.");
        StringBuilder sb = new StringBuilder();
        if (ps.length > 0) {
            sb.append(ps[0]);
        }
        if (ps.length > 1) {
            String decPart = ps[1];
            if (ps[1].length() > 2) {
                decPart = ps[1].substring(0, 2);
            }
            sb.append(".").append(decPart);
        } else {
            sb.append(".00");
        }
        return sb.toString();
    }

    /**
     * Fills a goods card from the ShareGoodsMsgVO content. Any failure is logged, including
     * content of another type when only the message type marked the message as goods. Debug builds
     * rethrow the failure so it surfaces during development.
     */
    private void renderShareGoodsData(SepcificationCViewHolder viewHolder, MessageVO messageVO, int position) {
        try {
            viewHolder.spLogo.setPlaceHoldForeground(mContext.getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
            ShareGoodsMsgVO messageModel = (ShareGoodsMsgVO)messageVO.content;
            if(Env.isDebug()) {
                MessageLog.e("AbMessageResProcessor", "UI--消息上屏图片开始加载 " + messageModel.picUrl);
            }
            viewHolder.spLogo.setStrategyConfig(ImageStrategyConfig.newBuilderWithName("default", 72).setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75).build());
            // The success listener only logs in debug builds and always returns false.
            viewHolder.spLogo.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if(Env.isDebug()) {
                        MessageLog.e("AbMessageResProcessor", "UI--消息上屏图片！" + "url=" + succPhenixEvent.getUrl() + ", 是否从内存缓存加载="
                                + succPhenixEvent.isImmediate() + ", 宽=" + succPhenixEvent.getDrawable().getBitmap().getWidth() + ", 高=" + succPhenixEvent.getDrawable().getBitmap().getHeight());
                    }
                    return false;
                }
            });
            // 图片地址监控
            if(spProvider != null){
                viewHolder.spLogo.setTag(R.id.monitor_url_tag, messageModel.picUrl);
            }
            viewHolder.spLogo.setImageUrl(messageModel.picUrl);
            if(!TextUtils.isEmpty(messageModel.price)){
                // The range is trimmed and formatted by format, then sized by PriceUtil using the
                // width-derived text size.
                String price_ = format(messageModel.price);
                viewHolder.spPrice.setText(PriceUtil.processPrice(price_, priceTextSize));
            }
            try{
                // Keeps one label view per message code. It is created on the first bind, rendered
                // 100 ms later on the UI handler, and reused by later binds of the same code.
                GoodsLabelCardView finalGoodsLabelCardView = goodsLabelCardViewCache.get(getCacheKey(messageVO));
                if(finalGoodsLabelCardView == null){
                    finalGoodsLabelCardView = new GoodsLabelCardView(mContext,messageVO,messageModel,pageName,bizType, ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
                    final GoodsLabelCardView finalGoodsLabelCardView1 = finalGoodsLabelCardView;
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finalGoodsLabelCardView1.render();
                            }catch (Throwable throwable){
                                MessageLog.e("AbsComponent",throwable.toString());
                            }
                        }
                    },100);
                    // It is stored before render runs, so a rebind within the delay reuses this
                    // instance instead of building another.
                    goodsLabelCardViewCache.put(getCacheKey(messageVO),finalGoodsLabelCardView);
                }

                // When the label supplies the price, the plain price is hidden and the label view
                // is moved into this holder's price layout.
                if(finalGoodsLabelCardView.isPriceNeedShow()){
                    viewHolder.spPrice.setVisibility(View.GONE);
                    viewHolder.spPriceLayout.removeAllViews();
                    // A View can have only one parent, so the label is detached from the holder it
                    // was last bound to; without this, addView throws.
                    if(finalGoodsLabelCardView.getPriceLabel().getParent() != null){
                        ((ViewGroup)finalGoodsLabelCardView.getPriceLabel().getParent()).removeView(finalGoodsLabelCardView.getPriceLabel());
                    }
                    viewHolder.spPriceLayout.addView(finalGoodsLabelCardView.getPriceLabel());
                    viewHolder.spPriceLayout.setVisibility(View.VISIBLE);

                }else{
                    viewHolder.spPrice.setVisibility(View.VISIBLE);
                    viewHolder.spPriceLayout.setVisibility(View.GONE);
                }

                // The tag label is moved the same way. The layout's Boolean tag is set to true
                // only after its first fade-in ends, so later binds of this holder show the label
                // at once instead of animating again.
                if(finalGoodsLabelCardView.isTagNeedShow()){
                    viewHolder.spLabelLayout.removeAllViews();
                    if(finalGoodsLabelCardView.getTagLabel().getParent() != null){
                        ((ViewGroup)finalGoodsLabelCardView.getTagLabel().getParent()).removeView(finalGoodsLabelCardView.getTagLabel());
                    }
                    viewHolder.spLabelLayout.addView(finalGoodsLabelCardView.getTagLabel());
                    if(viewHolder.spLabelLayout.getTag() != null
                            && (viewHolder.spLabelLayout.getTag() instanceof Boolean)){
                        if((Boolean) viewHolder.spLabelLayout.getTag()){
                            viewHolder.spLabelLayout.setVisibility(View.VISIBLE);
                        }

                    }else{
                        showWithAlphaAnimation(viewHolder.spLabelLayout);
                    }

                }else{
                    // With no tag label, the layout is emptied but left visible.
                    viewHolder.spLabelLayout.removeAllViews();
                    viewHolder.spLabelLayout.setVisibility(View.VISIBLE);
                }

            }catch (Throwable t){
                // Label failures are only logged, so the title, footer and tags below are still
                // set.
                MessageLog.e("AbsComponent",t.toString());
            }
            viewHolder.spTitle.setText(messageModel.title);
            String icon = messageModel.footerIcon;
            // The footer icon is reloaded only when its URL changed, so a recycled holder that
            // already shows the same icon skips the reload.
            if (!TextUtils.equals(viewHolder.spIcon.getImageUrl(), icon)){
                // 图片地址监控
                if(spProvider != null){
                    viewHolder.spIcon.setTag(R.id.monitor_url_tag, icon);
                }
                viewHolder.spIcon.setImageUrl(icon);
            }
            String left = messageModel.footerText;
            viewHolder.spTipLeft.setText(left);
            String right = messageModel.footerRightText;
            // footerRightText takes priority; without it subDesc is shown, and with neither the
            // right tip is hidden.
            if (TextUtils.isEmpty(right)){
                if (!TextUtils.isEmpty(messageModel.subDesc)) {
                    viewHolder.spTipRight.setVisibility(View.VISIBLE);
                    viewHolder.spTipRight.setText(messageModel.subDesc);
                } else {
                    viewHolder.spTipRight.setVisibility(View.GONE);
                }
            }else{
                viewHolder.spTipRight.setVisibility(View.VISIBLE);
                viewHolder.spTipRight.setText(right);
            }
            // onClick reads this untyped tag as the action, so an empty string makes a tap on the
            // card do nothing; the keyed tags below do not overwrite it.
            String actionUrl = messageModel.extActionUrl;
            if (!TextUtils.isEmpty(actionUrl)) {
                viewHolder.itemView.setTag(actionUrl);
            } else {
                viewHolder.itemView.setTag("");
            }
            // The message and position for onLongClick live under their own tag ids, apart from
            // the action tag.
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (Throwable e) {
           MessageLog.e("AbsComponent", Log.getStackTraceString(e));
            if(Env.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Fills a C1 card from the JSON of the original data. optString returns "" for a missing key,
     * so each absent optional field hides its view. JSON errors and any other throwable are only
     * logged, which leaves the fields set before the failure in place.
     */
    private void renderC1Data(SepcificationCViewHolder viewHolder, String data, MessageVO messageVO,  int position) {
        // Cleared and tagged with this message first, so data that fails to parse keeps nothing
        // of an earlier message.
        viewHolder.spLogo.setImageUrl("");
        viewHolder.spTitle.setText("");
        viewHolder.spIcon.setImageUrl("");
        viewHolder.spTipLeft.setText("");
        viewHolder.itemView.setTag("");
        viewHolder.spBtn.setTag("");
        viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        try {
            JSONObject object = new JSONObject(data);
            String picUrl = object.optString("picUrl");
            viewHolder.spLogo.setImageUrl(picUrl);
            // 图片地址监控
            if(spProvider != null){
                viewHolder.spLogo.setTag(R.id.monitor_url_tag, picUrl);
            }
            viewHolder.spTitle.setText(object.optString("title"));
            // The price is split at the dot: the integer part goes to spPrice and at most two
            // decimals go to spPriceEnd. So "99" shows "99" and ".00", "99.5" shows ".5", and
            // "99.125" shows ".12".
            String price = object.optString("price");
            if(TextUtils.isEmpty(price)){
                viewHolder.spPriceLayout.setVisibility(View.GONE);
            }else{
                viewHolder.spPriceLayout.setVisibility(View.VISIBLE);
                String[] ps = price.split("\\.");
                if (ps.length > 0) {
                    viewHolder.spPrice.setText(ps[0]);
                }
                if (ps.length > 1) {
                    String decimal = ps[1].length() > 2 ? ps[1].substring(0, 2) : ps[1];
                    viewHolder.spPriceEnd.setText("." + decimal);
                } else {
                    viewHolder.spPriceEnd.setText(".00");
                }
            }

            String subDesc = object.optString("subDesc");
            if(TextUtils.isEmpty(subDesc)){
                viewHolder.spPriceRightText.setVisibility(View.GONE);
            }else{
                viewHolder.spPriceRightText.setVisibility(View.VISIBLE);
                viewHolder.spPriceRightText.setText(subDesc);
            }

            String tagImgUrl = object.optString("tagImgUrl");
            if(TextUtils.isEmpty(tagImgUrl)){
                viewHolder.spPriceRightImage.setVisibility(View.GONE);
            }else{
                viewHolder.spPriceRightImage.setVisibility(View.VISIBLE);
                viewHolder.spPriceRightImage.setImageUrl(tagImgUrl);
                // 图片地址监控
                if(spProvider != null){
                    viewHolder.spPriceRightImage.setTag(R.id.monitor_url_tag, tagImgUrl);
                }
            }

            String footerIcon = object.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            // 图片地址监控
            if(spProvider != null){
                viewHolder.spIcon.setTag(R.id.monitor_url_tag, footerIcon);
            }
            String footerText = object.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);
            String footerTip = object.optString("footerTip");
            if(TextUtils.isEmpty(footerTip)){
                viewHolder.spTipRight.setVisibility(View.GONE);
            }else{
                viewHolder.spTipRight.setVisibility(View.VISIBLE);
                viewHolder.spTipRight.setText(footerTip);
            }

            // The button appears only when it has text; its action comes from btnAction below.
            String btn = object.optString("btn");
            if(TextUtils.isEmpty(btn)){
                viewHolder.spBtn.setVisibility(View.GONE);
            }else{
                viewHolder.spBtn.setVisibility(View.VISIBLE);
                viewHolder.spBtn.setText(btn);
            }

            String stamp = object.optString("stamp");
            if(TextUtils.isEmpty(stamp)){
                viewHolder.spSeal.setVisibility(View.GONE);
            }else{
                viewHolder.spSeal.setVisibility(View.VISIBLE);
                viewHolder.spSeal.setImageUrl(stamp);
                // 图片地址监控
                if(spProvider != null){
                    viewHolder.spSeal.setTag(R.id.monitor_url_tag, stamp);
                }
            }


            String actionUrl = object.optString("extActionUrl");
            if (!TextUtils.isEmpty(actionUrl)) {
                viewHolder.itemView.setTag(actionUrl);
            } else {
                viewHolder.itemView.setTag("");
            }
            // The button's untyped tag is its own action, which onClick reads because the button
            // has its own listener.
            String btnAction = object.optString("btnAction");
            if (!TextUtils.isEmpty(btnAction)) {
                viewHolder.spBtn.setTag(btnAction);
            } else {
                viewHolder.spBtn.setTag("");
            }
            // The origin message goes under R.id.msg so that onClick can attach it to the bubble
            // event.
            viewHolder.spBtn.setTag(R.id.msg,messageVO.originMessage);
            // Set again after parsing, with the same values as at the start.
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (JSONException e) {
            MessageLog.e("AbsComponent", e);
        } catch (Throwable e) {
            MessageLog.e("AbsComponent", e);
        }
    }

    /**
     * Holds the views of either layout, and fields a layout does not bind stay null. The goods
     * layout leaves the price end, right text and image, button and seal unset; the C1 layout
     * leaves spLabelLayout unset.
     */
    static final class SepcificationCViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView spLogo;
        TextView spTitle;
        TextView spPrice;
        TextView spPriceEnd;
        TextView spPriceRightText;
        TUrlImageView spPriceRightImage;
        TextView spBtn;
        TUrlImageView spIcon;
        TextView spTipLeft;
        TextView spTipRight;
        TUrlImageView spSeal;
        LinearLayout spPriceLayout;
        LinearLayout spLabelLayout;
        SepcificationCViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reuses the holder's existing params when there are any and only resets their size. Goods
     * cards get goodsCardWidth with wrap-content height, and C1 cards get the fixed b2Width by
     * b2Height, for example 702 x 330 at 1080 px.
     */
    private ViewGroup.LayoutParams generateItemLayoutParams(SepcificationCViewHolder viewHolder,MessageVO messageVO) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams == null) {
            if(isShareGoodsMessage(messageVO)) {
                layoutParams = new RelativeLayout.LayoutParams(goodsCardWidth, goodsCardHeight);
            }else{
                layoutParams = new RelativeLayout.LayoutParams(b2Width, b2Height);
            }
        } else {
            if(isShareGoodsMessage(messageVO)) {
                layoutParams.width = goodsCardWidth;
                layoutParams.height = goodsCardHeight;
            }else{
                layoutParams.width = b2Width;
                layoutParams.height = b2Height;
            }
        }

        return layoutParams;
    }

    /**
     * The clicked view's untyped tag is the action: the card's extActionUrl or the button's
     * btnAction. An empty action, or a missing action service, does nothing. The message comes
     * from R.id.msg, which this class sets only on the C1 button.
     */
    @Override
    public void onClick(View v) {
        String action = (String)v.getTag();
        if(!TextUtils.isEmpty(action) && syriBexService != null){
            Message message =  (Message)v.getTag(R.id.msg);
            BubbleEvent bubbleEvent = new BubbleEvent<>(EVENT_BUBBLE_C1_CLICK);
            bubbleEvent.object = message;
            bubbleEvent.strArg0 = action;
            dispatch(bubbleEvent);
        }
    }

    /**
     * Lets the base class see the event first, then handles only EVENT_BUBBLE_C1_CLICK, returning
     * true for it and false for anything else.
     */
    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        super.handleEvent(event);
        if(event == null){
            return false;
        }
        if(TextUtils.equals(event.name,EVENT_BUBBLE_C1_CLICK)){
            List<String> actions = new ArrayList<>();
            actions.add(event.strArg0);
            // The action gets these params: the identifier, bizType as a string (-1 when the
            // runtime param lacks it), and the target id and type from the runtime params.
            Map params = new HashMap<>();
            params.put("identifier",getRuntimeContext().getIdentifier());
            params.put("bizType",""+getRuntimeContext().getParam().getInt("bizType",-1));
            params.put("targetId",getRuntimeContext().getParam().getString("targetId"));
            params.put("targetType",getRuntimeContext().getParam().getString("targetType"));
            // The callbacks are empty, so neither the result nor an error of the action is acted
            // on here.
            syriBexService.callActions(mContext, actions, params, null,null
                    , new IWXActionService.IActionCallback() {
                        @Override
                        public void onSuccess(Map<String, Object> result) {

                        }

                        @Override
                        public void onSuccessResultIntent(int requestCode, Intent data) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Bubbles a long-press event carrying the bound MessageVO, the source view and, when tagged,
     * the position. Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        final BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap(4);
        bubbleEvent.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", v);

        Object positionObject = v.getTag(R.id.message_vo_position_tag);
        if(positionObject!=null) {
            bubbleEvent.data.put("MPMMLMessagePosition", positionObject);
        }

        //compatible logic
        bubbleEvent.object = (MessageVO) v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
        return true;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * This component supplies no separate view or presenter; its rendering lives in the bind
     * methods above.
     */
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
     return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }


    /**
     * The parent message flow, used by onReceive for the message list and row refreshes.
     */
    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Destroys each non-null cached label view when the component unmounts.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        Iterator<Map.Entry<MsgCode, GoodsLabelCardView>> iterator = goodsLabelCardViewCache.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<MsgCode, GoodsLabelCardView> cache = iterator.next();
             GoodsLabelCardView goodsLabelCardView = cache.getValue();
             if(goodsLabelCardView != null){
                 goodsLabelCardView.destroy();
             }
        }
    }

    /**
     * On a WeexContainerModuleEvent with intArg0 0, passes the template URL to every cached label
     * view. It then refreshes the row of each one that now shows a tag or price and whose message
     * is still in the list, so the rebind moves its labels into the card. The base class receives
     * every event afterwards.
     */
    @Override
    public void onReceive(NotifyEvent<?> event) {
        if("WeexContainerModuleEvent".equals(event.name)){
            if(event.intArg0  == 0){  // 0: show
                String templateUrl = event.strArg0;
                List<MessageVO> messageVOList = getParentComponent().getMessageVOList();
                Iterator<Map.Entry<MsgCode, GoodsLabelCardView>> iterator = goodsLabelCardViewCache.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<MsgCode, GoodsLabelCardView> cache = iterator.next();
                    GoodsLabelCardView goodsLabelCardView = cache.getValue();
                    if(goodsLabelCardView != null) {
                        goodsLabelCardView.setViewShow(templateUrl);
                        if( (goodsLabelCardView.isTagNeedShow() || goodsLabelCardView.isPriceNeedShow())
                                && messageVOList.indexOf(goodsLabelCardView.getMessageVO()) >= 0){ // 数据已加载展示
                            // The position comes from a second indexOf, a linear scan of the list
                            // like the check above.
                            messageFlow.notifyItemRangeChanged(messageVOList.indexOf(goodsLabelCardView.getMessageVO()),1,null);
                        }
                    }
                }
            }
        }
        super.onReceive(event);
    }


    /**
     * Label views keyed by message code, so messages sharing a code share one view; filled by
     * renderShareGoodsData and destroyed on unmount.
     */
    private Map<MsgCode, GoodsLabelCardView> goodsLabelCardViewCache = new HashMap<>(20);

    /**
     * Screen width in pixels, set in componentWillMount and 0 before it.
     */
    private int LAYOUT_FULLSCREEN_WIDTH ;
    /**
     * Comes from the activity intent's "mpm_page_name" extra and is passed to new label views; it
     * is null when the extra is missing.
     */
    private String pageName;

    /**
     * Fades the view from alpha 0 to 1 over 300 ms. Visibility and the Boolean true tag are set
     * only when the animation ends, which marks the layout as already shown for later binds.
     */
    private void showWithAlphaAnimation(final View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setTag(Boolean.valueOf(true));
            }
        });
        anim.start();

    }

    /**
     * The cache key is the origin Message's code; the cast requires originMessage to be a Message.
     */
    private MsgCode getCacheKey(MessageVO messageVO){
        Message m = (Message) messageVO.originMessage;
        return m.getCode();
    }

    /**
     * A message counts as goods when its origin message has type 111 or its content is a
     * ShareGoodsMsgVO; either one alone is enough.
     */
    private boolean isShareGoodsMessage(MessageVO messageVO){
        return ((Message) messageVO.originMessage).getMsgType() == 111 || messageVO.content instanceof ShareGoodsMsgVO;
    }
}
