/*
 * Turns a chat text message that contains item links into a card view. The text is split into
 * plain and URL segments, and item URLs are indexed by their position among non-blank segments. A
 * container of placeholder children is then built: one large card for a lone URL, otherwise a
 * vertical list of text rows and small item cards. Goods data comes first from in-memory caches
 * and the message's local extension, then from the goods service. Results are rendered on the main
 * thread, the row is refreshed once every item has answered, and single-item results are written
 * back into the message.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.message.text.ITextMessageViewHandler;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public class TextMessageViewHandler implements ITextMessageViewHandler {
    /**
     * Last message passed to getView; every call overwrites it, so it refers only to the most
     * recently bound row.
     */
    protected MessageVO mMessageVO;
    //goodsId - goods
    protected LruCache<String, Goods> cache = new LruCache<>(20);
    //msgId - goods
    protected LruCache<MsgCode, Goods> goodsInMsgCache = new LruCache<>(20);
    //msgId - goodsView
    protected LruCache<MsgCode, View> goodsViewCache = new LruCache<>(20);
    //msgId - goodsLabelView
    protected Map<MsgCode, GoodsLabelCardView> goodsLabelViewCache = new HashMap<>(20);
    //msgId - updateCache
    protected LruCache<MsgCode, Boolean> updateCache = new LruCache<>(20);
    //goodsItemUrl - request result
    protected LruCache<String, Boolean> goodsRequestResult = new LruCache<>(20);
    /**
     * Looked up once in the constructor; supplies both the network fetch (listGoods) and a
     * service-side cache (listGoodsFromCache).
     */
    protected IGoodService goodsService;
    protected Context context;
    /**
     * Pool of pre-inflated views keyed by the three names below; acquire may return null, and
     * every caller then inflates the layout itself.
     */
    protected MessageViewRenderPool renderPool;
    /**
     * Pool key for the large single-item card layout; CONTAINER_NAME keys the outer container and
     * MULTI_ITEM_NAME the small list card, all registered in preInflate.
     */
    public static final String NAME = "component.message.flowItem.linkGoods";//components
    public static final String CONTAINER_NAME = "component.message.flowItem.linkGoodsContainer";
    public static final String MULTI_ITEM_NAME = "component.message.flowItem.multi.linkGoods";
    private static final String TAG = "TextMessageViewHandler";
    /**
     * Set on every getView; onReceive checks it for null because an event can arrive before any
     * view has been bound.
     */
    protected MessageFlowContract.Interface messageFlow;
    protected int screenWidth;
    /**
     * Applied only to a container whose text splits into exactly one segment; any other container
     * is 269dp wide.
     */
    protected int cardWidth;
    protected int cardHeight;
    /**
     * Height given to a single-item card; derived from cardWidth so the card keeps a fixed aspect
     * ratio on every screen.
     */
    protected int singleGoodsCardHeight;
    /**
     * Pixel size passed to formatPrice for the large card's price text.
     */
    protected int priceTextSize;



    /**
     * All sizes are computed once here from the screen width, so later configuration changes do
     * not resize cards built by this instance.
     */
    public TextMessageViewHandler(Context context) {
        this.context = context;
        goodsService = GlobalContainer.getInstance().get(IGoodService.class);
        screenWidth = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        cardWidth = (int) (screenWidth * 0.65066665f);
        cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Worked example: a 1080px screen gives cardWidth (int)(1080*0.65066665) = 702,
        // singleGoodsCardHeight (int)(702/244*332) = 955 and priceTextSize (int)(1080*0.048) = 51.
        singleGoodsCardHeight = (int) (cardWidth * 1.0f / 244 * 332);
        priceTextSize = (int) (screenWidth * 0.048f);
        // Must run after context is set; warming the pool here lets the first getView calls skip
        // inflation.
        preInflate();
    }

    /**
     * Registers each layout under its key, then pre-renders three views of each so up to three
     * cards per type are ready before inflation is needed.
     */
    private void preInflate() {
        renderPool = new MessageViewRenderPool();
        renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.mp_chat_item_msg_share_link_goods);
        renderPool.register(CONTAINER_NAME, MessageViewRenderType.NONE, R.layout.mp_goods_card_layout);
        renderPool.register(MULTI_ITEM_NAME, MessageViewRenderType.NONE, R.layout.mp_goods_card_item_layout);
        renderPool.preRender(NAME, MessageViewRenderType.NONE, 3);
        renderPool.preRender(MULTI_ITEM_NAME, MessageViewRenderType.NONE, 3);
        renderPool.preRender(CONTAINER_NAME, MessageViewRenderType.NONE, 3);
    }

    @Override
    public boolean needRecognize(List<String> allUrls) {
        if (allUrls == null || allUrls.size() == 0) {
            return false;
        }

        for (String str : allUrls) {
            if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(str, Env.getApplication())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public View getView(final EventProcessor eventProcessor, SpannableString spanned, List<String> allUrls, final MessageVO msgData, final MessageFlowContract.Interface view, boolean left) {
        this.messageFlow = view;
        this.mMessageVO = msgData;
        // The list capacities only pre-size storage; URLs that split into several segments simply
        // grow the list.
        List<CharSequence> splitResults = new ArrayList<>(allUrls.size());
        SparseArray<String> taobaoItems = new SparseArray<>(allUrls.size());
        parseContent(spanned, allUrls, splitResults);
        parseTaoBaoItems(splitResults, taobaoItems);

        // Called for its side effect of filling cache and goodsInMsgCache from the message's
        // stored goods; the return value is not used here.
        getGoodsFromMessage(msgData);

        LinearLayout goodsRoot = (LinearLayout) getCachedGoodsView(msgData);

        // A cached view is reused only when every item URL is already marked as resolved, or when
        // its cached goods is expired; otherwise a fresh container is built.
        if (goodsRoot != null && !needReRequestGoodsInfo(taobaoItems)) {
            // Repaints the reused view from the now-current caches so data fetched after it was
            // built shows without rebuilding it.
            refreshGoodInfoIfNeed(msgData, goodsRoot, splitResults, taobaoItems);
            return goodsRoot;
        }


        // Falls back to inflating without a parent when the pool has no ready container, so layout
        // params must be set explicitly below.
        goodsRoot = (LinearLayout) renderPool.acquire(CONTAINER_NAME, MessageViewRenderType.NONE);
        if (goodsRoot == null) {
            goodsRoot = (LinearLayout) LayoutInflater.from(Env.getApplication())
                    .inflate(R.layout.mp_goods_card_layout, null, false);
        }
        // Example: a message that is only one item URL yields one segment and uses cardWidth; text
        // plus a URL yields two or more segments and a fixed 269dp width.
        int widthSpec = splitResults.size() == 1 ? cardWidth : DensityUtil.dip2px(Env.getApplication(), 269);
        goodsRoot.setLayoutParams(new FrameLayout.LayoutParams(widthSpec, cardHeight));
        final LinearLayout goodsLayout = (LinearLayout) goodsRoot.findViewById(R.id.goods_content_container);
        // Shared by the container and every item card so a long press anywhere on the bubble
        // raises the same bubble event.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleLongPress");
                bubbleEvent.data = new HashMap<String, Object>(4);
                bubbleEvent.data.put("MPMMLMessageVO", msgData);
                bubbleEvent.data.put("MPMMLSourceBubble", v);
                // The position is looked up at press time, so it reflects the list as it is then;
                // it is -1 if the message has left the list.
                bubbleEvent.data.put("MPMMLMessagePosition", messageFlow.getMessageVOList().indexOf(msgData));
                bubbleEvent.object = msgData;
                eventProcessor.dispatch(bubbleEvent);
                return true;
            }
        };

        goodsRoot.setOnLongClickListener(longClickListener);
        // Returns true only for the single-segment case, where the full card was already drawn
        // from cached or empty goods; renderChildViews then skips direct rendering and refreshes
        // the row instead.
        boolean isPreRenderSuccess = generateViewPlaceholder(goodsRoot, goodsLayout, splitResults, taobaoItems, longClickListener, msgData, left);

        // Goods loads start after the placeholders exist, because result handlers look up children
        // of goodsLayout by segment position.
        renderChildViews(goodsRoot, goodsLayout, splitResults, taobaoItems, longClickListener, msgData, isPreRenderSuccess);
        // Cached even while loads are pending, so a rebind during loading finds this same view and
        // its placeholders.
        saveCachedGoodsView(msgData, goodsRoot);
        return goodsRoot;
    }

    /**
     * Decides whether getView must rebuild instead of reusing the cached view. URLs already marked
     * true are skipped. The first URL not yet marked decides the result: true if nothing is cached
     * for its item id, true if a live goods is cached (marking it resolved), and false if the
     * cached goods is expired. If every URL is marked, it returns false.
     */
    protected boolean needReRequestGoodsInfo(SparseArray<String> taobaoItems) {

        for (int i = 0; i < taobaoItems.size(); i++) {
            int key = taobaoItems.keyAt(i);
            String url = taobaoItems.get(key);
            //url not empty
            if (!TextUtils.isEmpty(url)) {
                //url not request
                if (goodsRequestResult.get(url) == null || !goodsRequestResult.get(url)) {
                    // Example: a URL whose item id maps to a cached goods with isExpired false is
                    // marked true and returns true; on the next bind the same URL is skipped, so
                    // the cached view can be reused.
                    Goods goods = cache.get(TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url));
                    if (goods != null) {
                        goodsRequestResult.put(url, true);
                        if (goods.isExpired) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles two broadcasts: a container module event that updates every label view and refreshes
     * rows whose labels now have something to show, and an unmount event that destroys every
     * cached label view.
     */
    @Override
    public void onReceive(NotifyEvent event) {
        if ("WeexContainerModuleEvent".equals(event.name)) {
            // Acts only when intArg0 is 0; strArg0 is handed unchanged to each label view.
            if (event.intArg0 == 0 && messageFlow != null) {
                String desc = event.strArg0;
                List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                for (Map.Entry<MsgCode, GoodsLabelCardView> entry : goodsLabelViewCache.entrySet()) {
                    GoodsLabelCardView goodsLabelCardView = entry.getValue();
                    if (goodsLabelCardView != null) {
                        goodsLabelCardView.setViewShow(desc);
                        if (goodsLabelCardView.isTagNeedShow() || goodsLabelCardView.isPriceNeedShow()) {
                            // Rows whose message is no longer in the list are skipped, since
                            // indexOf returns -1 for them.
                            if (messageVOList.indexOf(goodsLabelCardView.getMessageVO()) >= 0) {
                                messageFlow.notifyItemRangeChanged(messageVOList.indexOf(goodsLabelCardView.getMessageVO()), 1, null);
                            }
                        }
                    }

                }
            }
        } else if ("event.chat.textview.unmount".equals(event.name)) {
            // Destroys the label views but leaves their entries in goodsLabelViewCache.
            for (GoodsLabelCardView goodsLabelCardView : goodsLabelViewCache.values()) {
                if (goodsLabelCardView != null) {
                    goodsLabelCardView.destroy();
                }
            }
        }
    }

    /**
     * Repaints a reused container from the caches. A label view for the message means the large
     * single card was rendered before, so that card is repainted. Otherwise cards are repainted by
     * segment position, as list cards or as the single card.
     */
    protected void refreshGoodInfoIfNeed(MessageVO msgData, LinearLayout goodsRoot, List<CharSequence> splitResults, SparseArray<String> taobaoItems) {
        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(msgData));
        if (goodsLabelCardView != null) {
            // Relies on the layout shape built by getView: the container's first child holds the
            // cards, and the single card sits at index 0 in it.
            LinearLayout multipleGoodsLoc = (LinearLayout) goodsRoot.getChildAt(0);
            View singleGoodsCard = multipleGoodsLoc.getChildAt(0);
            Goods goods = goodsLabelCardView.getGoods();
            // Prefers a newer cached goods for the same id over the one the label view was built
            // with, so later fetch results win.
            if (cache.get(goods.id) != null && !goods.equals(cache.get(goods.id))) {
                goods = cache.get(goods.id);
            }
            // Repaints only when the label view has price or tag content, or when the goods has
            // expired; otherwise the cached card is already up to date.
            if (goodsLabelCardView.isPriceNeedShow() || goodsLabelCardView.isTagNeedShow() || goods.isExpired) {
                renderSingleGoodsCard(msgData, singleGoodsCard, goods);
            }
        } else {
            // The list path runs unless there is exactly one segment and it is the one item URL;
            // for example text plus one URL gives two segments and one item, so it takes the list
            // path.
            if (splitResults.size() != taobaoItems.size() || splitResults.size() != 1) {
                LinearLayout goodsLayout = (LinearLayout) goodsRoot.getChildAt(0);
                for (int i = 0; i < taobaoItems.size(); i++) {
                    int key = taobaoItems.keyAt(i);
                    // The SparseArray key is the item's position among non-blank segments, which
                    // matches the child index generateViewPlaceholder used when adding children.
                    View goodsItemView = goodsLayout.getChildAt(key);
                    String url = taobaoItems.get(key);
                    String itemID = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                    Goods goods = cache.get(itemID);
                    if (goodsItemView != null && goods != null) {
                        goodsRequestResult.put(url, true);
                        renderMultiGoodsCard(goodsItemView, goods);
                    }
                }
            } else {
                // Single-segment case without a label view: the card at index 0 is repainted only
                // if its goods is already cached.
                LinearLayout sigleGoodsLayout = (LinearLayout) goodsRoot.getChildAt(0);
                View goodsItemView = sigleGoodsLayout.getChildAt(0);
                String url = taobaoItems.valueAt(0);
                String itemID = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                Goods goods = cache.get(itemID);
                if (goodsItemView != null && goods != null) {
                    goodsRequestResult.put(url, true);
                    renderSingleGoodsCard(msgData, goodsItemView, goods);
                }
            }
        }

    }


    /**
     * Requests goods for each item URL and renders each result on the main thread. Every outcome
     * is counted through processResult, so the row refresh fires once all items have answered.
     * When isPreRenderSuccess is true, successful results trigger a row refresh instead of drawing
     * into this view, and only errors are counted.
     */
    protected void renderChildViews(final LinearLayout goodsRoot,
                                    final LinearLayout goodsLayout,
                                    final List<CharSequence> splitResults,
                                    final SparseArray<String> taobaoItems,
                                    final View.OnLongClickListener longClickListener,
                                    final MessageVO msgData,
                                    final boolean isPreRenderSuccess) {
        final AtomicInteger atomicInteger = new AtomicInteger();
        final int childCount = goodsLayout.getChildCount();
        for (int i = 0; i < taobaoItems.size(); i++) {
            int key = taobaoItems.keyAt(i);
            final String url = taobaoItems.get(key);

            // A cache hit calls back synchronously inside this loop; a miss calls back whenever
            // the goods service answers.
            inflateGoodsItemView(url, new RequestCallback() {
                @Override
                public void onSuccess(Object... args) {
                    final Goods goodsItem = (Goods) args[0];

                    // Expired goods are not rendered; they still count toward completion when
                    // placeholders were built without the pre-rendered single card.
                    if (goodsItem.isExpired) {
                        if (!isPreRenderSuccess) {
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    processResult(atomicInteger, taobaoItems, goodsLayout, msgData);
                                }
                            });
                        }
                        return;
                    }
                    // Posting moves cache writes and view work to a later main-thread turn, even
                    // when the callback came synchronously from a cache hit or from a service
                    // thread.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(goodsItem.id, goodsItem);
                            goodsInMsgCache.put(getCacheKey(msgData), goodsItem);
                            View goodsItemView;
                            // With more than one segment, the result is drawn into the list card
                            // at this URL's segment position.
                            if (splitResults.size() != 1) {
                                goodsItemView = goodsLayout.getChildAt(key);
                                renderMultiGoodsCard(goodsItemView, goodsItem);
                            } else {
                                // A pre-rendered single card is not touched here; refreshing the
                                // row lets the next bind repaint it from the cache just filled.
                                if (isPreRenderSuccess) {
                                    goodsItemView = null;
                                    List<MessageVO> list = messageFlow.getMessageVOList();
                                    messageFlow.notifyItemRangeChanged(list.indexOf(msgData), 1, null);
                                } else {
                                    goodsRoot.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openPage(url);
                                        }
                                    });
                                    goodsItemView = goodsLayout.getChildAt(0);
                                    goodsLayout.setPadding(0, 0, 0, 0);
                                    renderSingleGoodsCard(msgData, goodsItemView, goodsItem);
                                }
                            }
                            // Click and long-press listeners are attached here only for cards that
                            // were not pre-rendered, since preRenderSingleGoodsView already set
                            // them.
                            if (!isPreRenderSuccess) {
                                goodsItemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPage(url);
                                    }
                                });
                                goodsItemView.setOnLongClickListener(longClickListener);
                                processResult(atomicInteger, taobaoItems, goodsLayout, msgData);
                            }
                        }
                    });

                    // Runs off the posted runnable, on the callback's own thread; a lone item's
                    // goods is written back into the message so later loads can seed the caches
                    // from it.
                    if (splitResults.size() == 1) {
                        updateGoodsInfo(msgData, goodsItem, url);
                    }

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(final int errorCode, String msg) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For error code 1001 an expired placeholder goods is cached under the
                            // item id, so later loads report it as expired instead of requesting
                            // it again.
                            if (errorCode == 1001) {
                                Goods goods = new Goods();
                                goods.id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                                goods.isExpired = true;
                                cache.put(goods.id, goods);
                            }
                            // Marking false keeps the URL eligible for a refetch in
                            // needReRequestGoodsInfo.
                            goodsRequestResult.put(url, false);
                            processResult(atomicInteger, taobaoItems, goodsLayout, msgData);
                        }
                    });
                }
            });

        }
    }

    /**
     * Handles the one-segment case only: it draws the large card at once from memory or the
     * service cache, or from an empty goods carrying just the item id, so the bubble has its final
     * shape before any fetch. Returns false, doing nothing, for any other segment count.
     */
    private boolean preRenderSingleGoodsView(final LinearLayout goodsRoot,
                                             final LinearLayout goodsLayout,
                                             final List<CharSequence> splitResults,
                                             final SparseArray<String> taobaoItems,
                                             final View.OnLongClickListener longClickListener,
                                             final MessageVO msgData
    ) {

        if (splitResults.size() == 1) {
            Goods goods = getGoodsFromCache(splitResults.get(0).toString());
            if (goods == null) {
                // The empty goods gives renderSingleGoodsCard blank fields, which
                // showHideGoodsPlaceHolder turns into grey placeholder blocks.
                goods = new Goods();
                goods.id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(splitResults.get(0).toString());
            }

            goodsRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(splitResults.get(0).toString());
                }
            });
            View goodsCardView = renderPool.acquire(NAME, MessageViewRenderType.NONE);
            if (goodsCardView == null) {
                goodsCardView = LayoutInflater.from(Env.getApplication())
                        .inflate(R.layout.mp_chat_item_msg_share_link_goods, goodsLayout, false);
            }
            goodsLayout.setPadding(0, 0, 0, 0);
            renderSingleGoodsCard(msgData, goodsCardView, goods);
            goodsCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(splitResults.get(0).toString());
                }
            });
            goodsCardView.setOnLongClickListener(longClickListener);
            // Replaces any existing first child so a rebuilt container never shows two single
            // cards.
            if (goodsLayout.getChildAt(0) != null) {
                goodsLayout.removeViewAt(0);
            }
            goodsLayout.addView(goodsCardView, 0);
            return true;
        }
        return false;
    }

    /**
     * Fills the large card from one goods, then attaches the per-message label view's price and
     * tag views when it reports content. The label view is created and rendered once per message
     * and afterwards only receives the new goods.
     */
    private void renderSingleGoodsCard(MessageVO msgData, View goodsCardView, Goods goods) {
        showHideGoodsExpiredView(goodsCardView, goods);
        TUrlImageView spLogoView = (TUrlImageView) goodsCardView.findViewById(R.id.sp_logo);
        TextView spTitle = (TextView) goodsCardView.findViewById(R.id.sp_title);
        LinearLayout spPriceLayout = (LinearLayout) goodsCardView.findViewById(R.id.sp_price_layout);
        TextView spPrice = (TextView) goodsCardView.findViewById(R.id.sp_price);
        LinearLayout spLabelLayout = (LinearLayout) goodsCardView.findViewById(R.id.sp_label_layout);
        TUrlImageView spIcon = (TUrlImageView) goodsCardView.findViewById(R.id.sp_icon);
        TextView spTipLeft = (TextView) goodsCardView.findViewById(R.id.sp_tip_left);
        TextView spTipRight = (TextView) goodsCardView.findViewById(R.id.sp_right_text);
        spLogoView.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
        spLogoView.enableSizeInLayoutParams(true);
        spLogoView.setImageUrl(goods.pic_url);
        // An empty title becomes a space and newline, which reserves two lines of height and still
        // trims to empty, so the title placeholder is shown.
        spTitle.setText(TextUtils.isEmpty(goods.title) ? " \n" : goods.title);
        spPrice.setText(formatPrice(goods.price, priceTextSize));
        spTipLeft.setText(goods.shopName);
        spIcon.setImageResource(R.drawable.mp_goods_card_label_icon);
        try {
            if (!TextUtils.isEmpty(goods.sellCount)) {
                // A sellCount that does not parse as an integer is logged and skipped; counts of
                // zero or below leave the right tip unchanged.
                int sellCount = Integer.parseInt(goods.sellCount);
                if (sellCount > 0) {
                    spTipRight.setText("月销 " + sellCount);
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "解析销量失败！" + goods.sellCount);
        }

        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(msgData));
        if (goodsLabelCardView == null) {
            // Relies on messageFlow being a MessageFlowComponent, since its runtime parameters
            // provide the datasource type the label view needs.
            goodsLabelCardView = new GoodsLabelCardView(context, msgData, goods, ((MessageFlowComponent) messageFlow).getRuntimeContext().getParam().getString("datasourceType"));
            goodsLabelViewCache.put(getCacheKey(msgData), goodsLabelCardView);
            goodsLabelCardView.render();
        } else {
            goodsLabelCardView.setGoods(goods);
        }

        //solve price
        if (goodsLabelCardView.isPriceNeedShow()) {
            // The label replaces the plain price text, so the text is hidden and the layout is
            // cleared before the label view is added.
            spPrice.setVisibility(View.GONE);
            spPriceLayout.removeAllViews();
            // A view can have only one parent, and addView throws if it already has one, so the
            // label is detached first; this matters when a reused card is repainted.
            if (goodsLabelCardView.getPriceLabel().getParent() != null) {
                ((ViewGroup) goodsLabelCardView.getPriceLabel().getParent()).removeView(goodsLabelCardView.getPriceLabel());
            }
            spPriceLayout.addView(goodsLabelCardView.getPriceLabel());
            spPriceLayout.setVisibility(View.VISIBLE);
        } else {
            spPrice.setVisibility(View.VISIBLE);
            spPriceLayout.setVisibility(View.GONE);
        }
        // Must run after title, price and tips are set, because it decides placeholders from their
        // current text.
        showHideGoodsPlaceHolder(goodsCardView, spPrice, spTitle, spTipLeft, spTipRight);

        //solve activity
        if (goodsLabelCardView.isTagNeedShow()) {
            spLabelLayout.removeAllViews();
            if (goodsLabelCardView.getTagLabel().getParent() != null) {
                ((ViewGroup) goodsLabelCardView.getTagLabel().getParent()).removeView(goodsLabelCardView.getTagLabel());
            }
            spLabelLayout.addView(goodsLabelCardView.getTagLabel());
            // The Boolean tag is set after the first fade-in finishes, so later repaints show the
            // tag row at once instead of animating again.
            if (spLabelLayout.getTag() != null && spLabelLayout.getTag() instanceof Boolean) {
                if ((Boolean) spLabelLayout.getTag()) {
                    spLabelLayout.setVisibility(View.VISIBLE);
                }
            } else {
                showWithAlphaAnimation(spLabelLayout);
            }
        } else {
            // With no tag content the row is emptied but left visible.
            spLabelLayout.removeAllViews();
            spLabelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches a card between its expired look and its normal look. Expired hides the image,
     * content and prices with INVISIBLE, which keeps their space so the card size does not change.
     * Each view is null-checked because the single and list layouts contain different subsets of
     * these ids.
     */
    private void showHideGoodsExpiredView(View itemView, Goods goods) {

        if (goods.isExpired) {
            ViewStub stub = itemView.findViewById(R.id.share_goods_expired_stub);
            View expiredLayout;
            // The first expired render inflates the stub; an inflated stub leaves the hierarchy,
            // so later calls find null and look up the expired layout by id.
            if (stub != null) {
                expiredLayout = stub.inflate();
            } else {
                expiredLayout = itemView.findViewById(R.id.share_goods_expired_layout);
            }
            if (expiredLayout != null) {
                expiredLayout.setVisibility(View.VISIBLE);
            }

            View goodsLogo = itemView.findViewById(R.id.sp_logo_view);
            View goodsContentLayout = itemView.findViewById(R.id.sp_content_layout);
            View goodsItemPrice = itemView.findViewById(R.id.goods_item_price);
            View goodsItemExtraPrice = itemView.findViewById(R.id.goods_item_extra_price);

            if (goodsLogo != null) {
                goodsLogo.setVisibility(View.INVISIBLE);
            }
            if (goodsContentLayout != null) {
                goodsContentLayout.setVisibility(View.INVISIBLE);
            }
            if (goodsItemPrice != null) {
                goodsItemPrice.setVisibility(View.INVISIBLE);
            }
            if (goodsItemExtraPrice != null) {
                goodsItemExtraPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            View expiredLayout = itemView.findViewById(R.id.share_goods_expired_layout);
            if (expiredLayout != null) {
                expiredLayout.setVisibility(View.GONE);
            }

            View goodsLogo = itemView.findViewById(R.id.sp_logo_view);
            View goodsContentLayout = itemView.findViewById(R.id.sp_content_layout);
            View goodsItemPrice = itemView.findViewById(R.id.goods_item_price);
            View goodsItemExtraPrice = itemView.findViewById(R.id.goods_item_extra_price);

            if (goodsLogo != null) {
                goodsLogo.setVisibility(View.VISIBLE);
            }
            if (goodsContentLayout != null) {
                goodsContentLayout.setVisibility(View.VISIBLE);
            }
            if (goodsItemPrice != null) {
                goodsItemPrice.setVisibility(View.VISIBLE);
            }
            if (goodsItemExtraPrice != null) {
                goodsItemExtraPrice.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Shows grey placeholder blocks in place of missing text. An empty price shows the price
     * placeholder. An empty title shows the title placeholder and, when the left tip is also
     * empty, fills the tips with runs of spaces on a grey background to draw blocks of fixed
     * width.
     */
    private void showHideGoodsPlaceHolder(View itemView, TextView spPrice, TextView spTitle, TextView spTipLeft, TextView spTipRight) {
        int color = Color.parseColor("#f4f4f4");
        View pricePlaceholder = itemView.findViewById(R.id.sp_price_placeholder);
        if (TextUtils.isEmpty(spPrice.getText().toString().trim())) {
            pricePlaceholder.setVisibility(View.VISIBLE);
        } else {
            pricePlaceholder.setVisibility(View.GONE);
        }

        View titlePlaceholder = itemView.findViewById(R.id.sp_title_placeholder);
        // Example: a goods with only an id has the title set to a space and newline and an empty
        // shop name, so both tips become grey blocks.
        if (TextUtils.isEmpty(spTitle.getText().toString().trim())) {
            titlePlaceholder.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(spTipLeft.getText().toString().trim())) {
                spTipLeft.setText("                  ");
                spTipLeft.setBackgroundColor(color);

                if (TextUtils.isEmpty(spTipRight.getText().toString().trim())) {
                    spTipRight.setText("                          ");
                    spTipRight.setBackgroundColor(color);
                } else {
                    spTipRight.setBackgroundColor(Color.TRANSPARENT);
                }


            } else {
                spTipLeft.setBackgroundColor(Color.TRANSPARENT);
                spTipRight.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Any non-empty title hides both placeholders, even if the price is still empty.
            pricePlaceholder.setVisibility(View.GONE);
            titlePlaceholder.setVisibility(View.GONE);
            spTipLeft.setBackgroundColor(Color.TRANSPARENT);
            spTipRight.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fades the view from transparent to opaque over 300ms; the end listener makes it visible and
     * sets the Boolean tag that renderSingleGoodsCard checks.
     */
    private void showWithAlphaAnimation(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setTag(true);
            }
        });
        animator.start();
    }

    /**
     * Fills a small list card. Any exception, such as a missing or mistyped child view, is logged
     * and counted instead of breaking the bind, which can leave the card partly filled.
     */
    protected void renderMultiGoodsCard(View goodsItemView, Goods goods) {
        try {
            showHideGoodsExpiredView(goodsItemView, goods);
            TUrlImageView spLogoView = (TUrlImageView) goodsItemView.findViewById(R.id.sp_logo_view);
            spLogoView.enableSizeInLayoutParams(true);
            spLogoView.setImageUrl(goods.pic_url);
            ((TextView) goodsItemView.findViewById(R.id.goods_item_info)).setText(goods.title);
            goodsItemView.findViewById(R.id.goods_item_info_placeholder).setVisibility(View.GONE);
            // The extra price uses the same formatting as the main price, with a strikethrough
            // added.
            setPrice((TextView) goodsItemView.findViewById(R.id.goods_item_price), goods.price, false);
            setPrice((TextView) goodsItemView.findViewById(R.id.goods_item_extra_price), goods.extraPrice, true);
        } catch (Exception e) {
            MessageLog.e(TAG, "renderMultiGoodsCard exception");
            MsgMonitor.commitCount("MessagePlatform", "renderMultiGoodsCard", 1.0);
        }
    }

    /**
     * Formats a price string with a currency sign. The sign and the decimal part are drawn at 70%
     * of the view's text size. For a range, only the lower bound is kept and a suffix is appended.
     */
    private void setPrice(TextView spPrice, String price, boolean isExtraPrice) {
        if (TextUtils.isEmpty(price)) {
            spPrice.setText("");
            return;
        }
        // Example: a 40px text size gives 28px spans.
        int dp12 = (int) (spPrice.getTextSize() * 0.7);
        price = "¥" + price;
        // Example: 12.50 becomes a six-character string with the dot at index 3; characters 0 to 1
        // and 3 to 6 are shrunk.
        if (!price.contains("-")) {
            int index = price.indexOf(".");
            SpannableString spannableString = new SpannableString(price);
            spannableString.setSpan(new AbsoluteSizeSpan(dp12), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (index > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(dp12), index, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isExtraPrice) {
                spannableString.setSpan(new StrikethroughSpan(), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spPrice.setText(spannableString);
        } else {
            // Example: 10.00-20.00 keeps the part before the dash, giving the sign, 10.00, a space
            // and the suffix; everything from the dot to the end is shrunk.
            String start = price.substring(0, price.indexOf("-")) + " 起";


            int index = start.indexOf(".");
            SpannableString spannableString = new SpannableString(start);
            spannableString.setSpan(new AbsoluteSizeSpan(dp12), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (index > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(dp12), index, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a dot only the last character, the suffix, is shrunk.
                spannableString.setSpan(new AbsoluteSizeSpan(dp12), start.length() - 1, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isExtraPrice) {
                spannableString.setSpan(new StrikethroughSpan(), 1, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spPrice.setText(spannableString);
        }
    }

    /**
     * Whole prices get .00 appended before PriceUtil styles them, so 12 is shown as 12.00; a null
     * price yields an empty string.
     */
    private SpannableString formatPrice(String price, int priceTextSize) {
        if (!TextUtils.isEmpty(price)) {
            if (!price.contains(".")) {
                price += ".00";
            }
            return PriceUtil.processPrice(price, priceTextSize);
        } else {
            return new SpannableString(price == null ? "" : price);
        }
    }


    /**
     * Called once per answered item on the main thread. When the count reaches the number of item
     * URLs it clears the list background and posts one row refresh per message, guarded by
     * updateCache.
     */
    protected void processResult(AtomicInteger atomicInteger, SparseArray<String> taobaoItems, LinearLayout goodsLayout, final MessageVO msgData) {
        int count = atomicInteger.incrementAndGet();
        // Uses equality, not at-least, so only the call that completes the set does this work.
        if (count == taobaoItems.size()) {
            goodsLayout.setBackgroundColor(Color.TRANSPARENT);
            if (updateCache.get(getCacheKey(msgData)) == null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageFlow.notifyItemRangeChanged(messageFlow.getMessageVOList().indexOf(msgData), 1, null);
                    }
                });
                // Set immediately, before the posted refresh runs, so a second completion for the
                // same message within this cache's lifetime posts nothing.
                updateCache.put(getCacheKey(msgData), true);
            }
        }
    }

    /**
     * Splits the text into plain segments and url segments, in order.
     */
    protected void parseContent(SpannableString spanned, List<String> allUrls, List<CharSequence> splitResults) {

        // End of the previous URL; the text between it and the next URL becomes a plain segment.
        int lastEnd = 0;
        for (String url : allUrls) {
            // Searching from lastEnd keeps repeated URLs in order, matching each against its own
            // occurrence.
            int start = spanned.toString().indexOf(url, lastEnd);
            int end = start + url.length();
            String originUrl = url;
            // A URL string with several http prefixes is split so that each one becomes its own
            // segment.
            String[] split = originUrl.split("http");
            if (lastEnd != start) {
                splitResults.add(spanned.subSequence(lastEnd, start));
            }

            // Example: a string of two joined links splits into an empty piece and two pieces
            // starting with ://, giving two segments that each start with http again. A single
            // link that starts with http also passes here and is added as a plain String, without
            // the original spans.
            if (split.length > 1) {
                for (String str : split) {
                    if (!TextUtils.isEmpty(str.trim())) {
                        splitResults.add("http" + str);

                    }
                }
            } else {
                // Only a URL with no http in it is added as a span subsequence of the original
                // text.
                splitResults.add(spanned.subSequence(start, end));
            }
            lastEnd = end;
        }

        // Adds trailing text after the last URL; for an empty URL list the whole text becomes one
        // segment.
        if (lastEnd != spanned.length()) {
            splitResults.add(spanned.subSequence(lastEnd, (spanned.length())));
        }
    }

    /**
     * Maps the position among non-blank segments to each goods item url.
     */
    protected void parseTaoBaoItems(List<CharSequence> splitResults, SparseArray<String> taobaoItems) {
        // Position counter over non-blank segments only; it matches the child index that
        // generateViewPlaceholder gives each card.
        int j = 0;
        for (CharSequence str : splitResults) {
            // Blank segments take no position, just as generateViewPlaceholder adds no child for
            // them.
            if (TextUtils.isEmpty(str.toString().trim())) {
                continue;
            }
            if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(str.toString(), Env.getApplication())) {
                // Example: segments of text, a blank, and an item URL give the URL key 1.
                taobaoItems.put(j, str.toString());
            }
            j++;
        }
    }

    /**
     * Builds the initial children of goodsLayout. The single-segment case is handed to
     * preRenderSingleGoodsView and returns true. Otherwise each non-blank segment becomes a list
     * card, when it is an indexed item URL, or a text row, so child order matches the SparseArray
     * keys.
     */
    protected boolean generateViewPlaceholder(final LinearLayout goodsRoot, final LinearLayout goodsLayout,
                                              final List<CharSequence> splitResults,
                                              final SparseArray<String> taobaoItems,
                                              final View.OnLongClickListener longClickListener,
                                              final MessageVO msgData,
                                              final boolean left) {
        int i = 0;
        if (preRenderSingleGoodsView(goodsRoot, goodsLayout, splitResults, taobaoItems, longClickListener, msgData)) {
            return true;
        }

        for (CharSequence cs : splitResults) {
            String str = cs.toString().trim();
            if (TextUtils.isEmpty(str)) {
                continue;
            }

            View contentView;
            // Compares the trimmed segment with stored values; the result is only checked against
            // -1, not used as a child index.
            final int index = indexOfItemUrl(taobaoItems, str);
            if (index != -1) {
                Goods goods = getGoodsFromCache(str);
                contentView = renderPool.acquire(MULTI_ITEM_NAME, MessageViewRenderType.NONE);
                if (contentView == null) {
                    contentView = LayoutInflater.from(Env.getApplication())
                            .inflate(R.layout.mp_goods_card_item_layout, goodsLayout, false);
                }
                // A cached goods fills the card at once; otherwise an image placeholder and text
                // placeholder stand in until renderChildViews draws the result.
                if (goods != null) {
                    renderMultiGoodsCard(contentView, goods);
                } else {
                    TUrlImageView spLogoView = (TUrlImageView) contentView.findViewById(R.id.sp_logo_view);
                    spLogoView.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
                    contentView.findViewById(R.id.goods_item_info_placeholder).setVisibility(View.VISIBLE);
                }
            } else {
                // Text rows keep the segment's spans and use the link color that matches the
                // bubble side.
                contentView = new TextView(Env.getApplication());
                if (left) {
                    ((TextView) contentView).setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_goods_title));
                    ((TextView) contentView).setLinkTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_link_left));
                } else {
                    ((TextView) contentView).setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_goods_title));
                    ((TextView) contentView).setLinkTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_link_right));
                }
                ((TextView) contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.mp_chat_msg_item_text));
                ((TextView) contentView).setText(cs);
                ((TextView) contentView).setEllipsize(TextUtils.TruncateAt.END);
            }
            // Every child after the first gets a 12dp top margin, which spaces the rows.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtil.dip2px(context, 12);
                goodsLayout.addView(contentView, layoutParams);
            } else {
                goodsLayout.addView(contentView);
            }
            // Card height is fixed after adding, because addView assigns LinearLayout params that
            // can then be adjusted; list cards get 78dp.
            if (index != -1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                if (splitResults.size() == 1) {
                    layoutParams.height = singleGoodsCardHeight;
                } else {
                    layoutParams.height = DensityUtil.dip2px(Env.getApplication(), 78);
                }
            }
            i++;
        }
        return false;
    }


    /**
     * Linear search that returns the position in the SparseArray, or -1 when the string is not an
     * item URL.
     */
    private int indexOfItemUrl(SparseArray<String> taobaoItems, String str) {
        for (int k = 0; k < taobaoItems.size(); k++) {
            if (TextUtils.equals(taobaoItems.valueAt(k), str)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Delivers goods for one URL to the callback. A hit in the memory cache calls onSuccess
     * synchronously on the caller's thread. A miss asks the goods service for the item id.
     */
    protected void inflateGoodsItemView(final String url, final RequestCallback callback) {
        String itemID = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
        Goods goods = cache.get(itemID);
        if (goods != null) {
            callback.onSuccess(cache.get(itemID));
            return;
        }
        goodsService.listGoods(TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url), callback);
    }


    /**
     * Looks in the memory cache, then in the service cache. A hit marks the URL as resolved; a
     * string with no item id returns null.
     */
    protected Goods getGoodsFromCache(String str) {
        String itemID = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(str);
        if (TextUtils.isEmpty(itemID)) {
            return null;

        }
        Goods goods = cache.get(itemID);
        if (goods == null) {
            goods = goodsService.listGoodsFromCache(itemID);
        }
        if (goods != null) {
            goodsRequestResult.put(str, true);
        }
        return goods;
    }

    /**
     * Assumes originMessage is a Message; the message code keys every per-message cache.
     */
    protected View getCachedGoodsView(MessageVO msgData) {
        Message message = (Message) msgData.originMessage;
        return goodsViewCache.get(message.getCode());
    }

    protected void saveCachedGoodsView(MessageVO msgData, View goodsView) {
        Message message = (Message) msgData.originMessage;
        goodsViewCache.put(message.getCode(), goodsView);
    }

    protected MsgCode getCacheKey(MessageVO msgData) {
        Message message = (Message) msgData.originMessage;
        return message.getCode();
    }

    /**
     * Returns the per-message goods, building it from the message's stored goods extension if
     * needed. Each complete entry, with id, title, picture, price and shop name present, is cached
     * by id, and the first one becomes the message's goods. The first incomplete entry returns
     * null at once, after any entries before it were cached.
     */
    protected Goods getGoodsFromMessage(MessageVO msgData) {
        Message message = (Message) msgData.originMessage;
        if (goodsInMsgCache.get(message.getCode()) != null) {
            return goodsInMsgCache.get(message.getCode());
        }
        if (message.getLocalExt() != null && message.getLocalExt().get("goodsExt") != null) {
            List<Map<String, String>> goodsExtList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
            if (goodsExtList != null) {
                for (Map<String, String> goodsMap : goodsExtList) {
                    if (goodsMap != null) {
                        Goods goods = new Goods();
                        goods.id = goodsMap.get("goodsId");
                        goods.title = goodsMap.get("title");
                        goods.price = goodsMap.get("price");
                        goods.pic_url = goodsMap.get("picUrl");
                        goods.shopName = goodsMap.get("shopName");
                        goods.sellCount = goodsMap.get("sellCount");
                        // Example: an entry without a shop name counts as incomplete and stops the
                        // scan with null.
                        if (!(TextUtils.isEmpty(goods.id) || TextUtils.isEmpty(goods.title) || TextUtils.isEmpty(goods.pic_url) || TextUtils.isEmpty(goods.price) || TextUtils.isEmpty(goods.shopName))) {
                            if (goodsInMsgCache.get(message.getCode()) == null) {
                                goodsInMsgCache.put(message.getCode(), goods);
                            }
                            cache.put(goods.id, goods);
                        } else {
                            return null;
                        }
                    }

                }
                return goodsInMsgCache.get(message.getCode());
            }
        }
        return goodsInMsgCache.get(message.getCode());
    }

    /**
     * Writes one item's fetched fields back into the message's local extension so later loads can
     * seed the caches without a request. It does nothing when no save point is registered for this
     * component's identifier and datasource type. The save point is called only when some field
     * actually changed.
     */
    protected void updateGoodsInfo(MessageVO msgData, Goods goods, String url) {
        Message message = (Message) msgData.originMessage;
        String identifier = ((MessageFlowComponent) messageFlow).getRuntimeContext().getIdentifier();
        String type = ((MessageFlowComponent) messageFlow).getRuntimeContext().getParam().getString("datasourceType");
        NewMessageSaveGoodsOpenPoint point = GlobalContainer.getInstance().get(NewMessageSaveGoodsOpenPoint.class,identifier, type);
        if (point == null) {
            return;
        }
        boolean needSave = false;
        List<Map<String, String>> goodsExtList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
        if (goodsExtList == null) {
            goodsExtList = new ArrayList<>();
            message.getLocalExt().put("goodsExt", goodsExtList);
        }
        Map<String, String> goodsMap;
        // The extension is kept at exactly one goods map: a single existing map is updated in
        // place, and an empty or longer list is cleared and given a fresh map.
        if(goodsExtList.size() == 1){
            goodsMap = goodsExtList.get(0);
        } else {
            goodsMap = new HashMap<>();
            goodsExtList.clear();
            goodsExtList.add(goodsMap);
        }

        // Empty fetched values never overwrite stored ones; each field that differs sets needSave.
        if (!TextUtils.isEmpty(goods.id) && !TextUtils.equals(goods.id, goodsMap.get("goodsId"))) {
            goodsMap.put("goodsId", goods.id);
            needSave = true;
        }
        if (!TextUtils.isEmpty(goods.title) && !TextUtils.equals(goods.title, goodsMap.get("title"))) {
            goodsMap.put("title", goods.title);
            needSave = true;
        }
        if (!TextUtils.isEmpty(goods.pic_url) && !TextUtils.equals(goods.pic_url, goodsMap.get("picUrl"))) {
            goodsMap.put("picUrl", goods.pic_url);
            needSave = true;
        }
        if (!TextUtils.isEmpty(goods.price) && !TextUtils.equals(goods.price, goodsMap.get("price"))) {
            goodsMap.put("price", goods.price);
            needSave = true;
        }
        if (!TextUtils.isEmpty(goods.sellCount) && !TextUtils.equals(goods.sellCount, goodsMap.get("sellCount"))) {
            goodsMap.put("sellCount", goods.sellCount);
            needSave = true;
        }
        if (!TextUtils.isEmpty(goods.shopName) && !TextUtils.equals(goods.shopName, goodsMap.get("shopName"))) {
            goodsMap.put("shopName", goods.shopName);
            needSave = true;
        }
        if (needSave) {
            point.updateMessageGoodsInfo(message, Arrays.asList(goods), Arrays.asList(url));
        }
    }

    /**
     * Opens the URL through a registered PageHandler when one exists, otherwise through Nav from
     * this handler's context.
     */
    protected void openPage(String url) {
        PageHandler handler = GlobalContainer.getInstance().get(PageHandler.class);
        if (handler == null) {
            Nav.from(context).toUri(url);
        } else {
            PageInfo pageInfo = new PageInfo(Uri.parse(url), null);
            handler.open(pageInfo, null);
        }
    }


}
