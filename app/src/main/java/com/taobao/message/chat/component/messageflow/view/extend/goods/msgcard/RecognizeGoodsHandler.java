/*
 * Builds the bubble view for a chat text message that contains recognized goods links. The text is
 * split into segments, and each link segment becomes a goods card while all other text stays as
 * plain lines. getView drives the flow: it reuses a cached container when nothing needs
 * re-requesting, and otherwise it lays out placeholders, fetches each link's goods asynchronously
 * and fills the cards in on the UI thread. When isMulti is false, each step is handed to the
 * parent class. The item cache, per-message goods cache, request-result map and render pool are
 * inherited fields that these steps read and write.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognizeGoodsHandler extends TextMessageViewHandler {
    /**
     * Adds one child per non-blank segment, in segment order. A segment whose trimmed text equals
     * a URL in positionUrl becomes a goods card, and any other segment becomes a TextView. Blank
     * segments are skipped and do not advance segmentCount, so child indexes count only non-blank
     * segments. The result feeds the hasPreRenderedSingleGoods flag and is always false here, so
     * the later callbacks attach click handlers and report completion.
     */
    private boolean generateMultiViewPlaceholder(LinearLayout container, List<CharSequence> segments, SparseArray<String> positionUrl, boolean isLeft) {
        int segmentCount = 0;
        for (CharSequence chs : segments) {
            String segment = chs.toString().trim();
            if (TextUtils.isEmpty(segment)) {
                continue;
            }
            View goodsCardView;
            int indexOfValue = -1;
            // positionUrl is keyed by position, not by URL, so matching a segment means scanning
            // the values; afterwards only whether a match was found is used.
            for (int k = 0; k < positionUrl.size(); k++) {
                if (TextUtils.equals(positionUrl.valueAt(k), segment)) {
                    indexOfValue = k;
                    break;
                }
            }
            if(indexOfValue != -1) {
                // Cached goods are drawn at once; otherwise the card shows the default image and
                // the info placeholder until the request in renderMultiChildViews answers.
                Goods goods = getGoodsFromCache(segment);
                goodsCardView = renderPool.acquire("component.message.flowItem.multi.linkGoods", MessageViewRenderType.NONE);
                // A pooled card is reused when one is available; inflating with attachToRoot false
                // leaves the addView below to attach it.
                if (goodsCardView == null) {
                    goodsCardView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.mp_goods_card_item_layout, container, false);
                }
                if (goods != null) {
                    renderMultiGoodsCard(goodsCardView, goods);
                } else {
                    TUrlImageView tUrlImageView = (TUrlImageView)goodsCardView.findViewById(R.id.sp_logo_view);
                    tUrlImageView.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
                    View placeholderView = goodsCardView.findViewById(R.id.goods_item_info_placeholder);
                    placeholderView.setVisibility(View.VISIBLE);
                }
            } else {
                TextView textView = new TextView(Env.getApplication());
                // Both branches set the same text colour; only the link colour differs between
                // left and right bubbles.
                if (isLeft) {
                    textView.setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_goods_title));
                    textView.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_link_left));
                } else {
                    textView.setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_goods_title));
                    textView.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_item_msg_link_right));
                }
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
                // dimension to pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_text));
                textView.setText(chs);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                goodsCardView = textView;
            }

            // The first child gets no margin. After that, the gap is 10dp if the new child or the
            // previous one is text, and 20dp only between two cards. Example: card, text, card
            // gives 10dp then 10dp; card, card gives 20dp.
            if(segmentCount > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if((goodsCardView instanceof TextView) || (container.getChildAt(segmentCount - 1) instanceof TextView)) {
                    params.topMargin = DensityUtil.dip2px(context, 10f);
                } else {
                    params.topMargin = DensityUtil.dip2px(context, 20f);
                }
                container.addView(goodsCardView, params);
            } else {
                container.addView(goodsCardView);
            }

            // After addView the card holds LinearLayout params, either given above or defaulted by
            // the container for the first child, so the cast holds. The fixed height then replaces
            // the wrap height for every card.
            if(indexOfValue != -1) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)goodsCardView.getLayoutParams();
                layoutParams.height = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_a_1_card_content_height);

            }
            segmentCount++;

        }
        return false;

    }

    /**
     * The boolean returned here is passed to renderChildViews in getView as
     * hasPreRenderedSingleGoods.
     */
    private boolean generateViewPlaceholder(LinearLayout goodsContainer, LinearLayout content, List<CharSequence> segments, SparseArray<String> positionUrl, View.OnLongClickListener longClickListener, MessageVO messageVO, boolean isLeft,boolean isMulti){
        if (isMulti){
            return generateMultiViewPlaceholder(content, segments, positionUrl, isLeft);
        }else{
          return  super.generateViewPlaceholder(goodsContainer,content,segments,positionUrl,longClickListener,messageVO,isLeft);
        }
    }

    /**
     * Runs only when a cached container is reused. The multi branch finds cards by position, so it
     * needs neither segments nor messageVO.
     */
    private void refreshGoodInfoIfNeed(MessageVO messageVO, LinearLayout goodsContainer, List<CharSequence> segments, SparseArray<String> positionUrl, boolean isMulti) {
        if(isMulti) {
            refreshMultiGoodInfoIfNeed(goodsContainer, positionUrl);
        }else{
            super.refreshGoodInfoIfNeed(messageVO,goodsContainer, segments, positionUrl);

        }
    }
    private void refreshMultiGoodInfoIfNeed(LinearLayout goodsContainer, SparseArray<String> positionUrl) {
        // Treats the container's first child as the layout holding the cards, and uses the
        // positionUrl keys as child indexes inside it.
        ViewGroup linearLayout = (LinearLayout) goodsContainer.getChildAt(0);
        for(int j = 0; j < positionUrl.size();j++){
            int position = positionUrl.keyAt(j);
            View view = linearLayout.getChildAt(position);
            String url = positionUrl.get(position);
            String itemId= TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
            // Only items already in the cache are redrawn and recorded as successful requests; a
            // missing view or an uncached item is skipped and keeps what it shows.
            Goods goods = cache.get(itemId);
            if (view == null || goods == null) {
                continue;
            }
            goodsRequestResult.put(url,true);
            renderMultiGoodsCard(view, goods);
        }

    }

    /**
     * Same isMulti dispatch as generateViewPlaceholder, called right after it in getView.
     */
    private void renderChildViews(LinearLayout goodsContainer, LinearLayout content, List<CharSequence> segments, SparseArray<String> positionUrl, View.OnLongClickListener longClickListener, MessageVO messageVO, boolean hasPreRenderedSingleGoods, boolean isMulti) {
        if (isMulti){
            renderMultiChildViews(goodsContainer, content, segments, positionUrl, longClickListener, messageVO, hasPreRenderedSingleGoods);
        }else{
            super.renderChildViews(goodsContainer, content, segments, positionUrl, longClickListener, messageVO, hasPreRenderedSingleGoods);
        }
    }

    /**
     * Starts one goods request per entry in positionUrl. Cache writes, view updates and completion
     * reports are posted to the UI thread through UIHandler.
     */
    private void renderMultiChildViews(LinearLayout goodsContainer, final LinearLayout content, final List<CharSequence> segments, final SparseArray<String> positionUrl, final View.OnLongClickListener longClickListener, final MessageVO messageVO, final boolean hasPreRenderedSingleGoods) {


        // A single counter is shared by every callback of this call and handed to processResult
        // with each reply.
        final AtomicInteger index = new AtomicInteger();
        for(int k = 0 ;k < positionUrl.size();k++) {
            final int position = positionUrl.keyAt(k);
            final String url = positionUrl.get(position);
            inflateGoodsItemView(url, new RequestCallback() {
                @Override
                public void onSuccess(Object... args) {

                    // args[0] is cast without a check, so the callback must pass a Goods as its
                    // first argument.
                    final Goods goods = (Goods) args[0];
                    // Expired goods end here. No view is updated and the goods are not cached;
                    // the URL still counts toward completion.
                    if (goods.isExpired) {
                        // With hasPreRenderedSingleGoods set, an expired item reports nothing at
                        // all.
                        if (!hasPreRenderedSingleGoods) {
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    processResult(index, positionUrl, content, messageVO);
                                }
                            });
                        }
                        return;
                    }
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The goods are stored by item id for any later lookup, and under this
                            // message's cache key.
                            cache.put(goods.id, goods);
                            goodsInMsgCache.put(getCacheKey(messageVO), goods);

                            // The positionUrl key is read as a child index of content, so it must
                            // match where generateMultiViewPlaceholder placed the card. If no
                            // child exists there, nothing is bound and processResult is not called
                            // for this URL.
                            View view = content.getChildAt(position);
                            if (view != null) {
                                // A text child at that index gets the handlers but is never drawn
                                // as a card.
                                if (!(view instanceof TextView)) {
                                    renderMultiGoodsCard(view, goods);
                                }
                                if(!hasPreRenderedSingleGoods){
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openPage(url);
                                        }
                                    });
                                    view.setOnLongClickListener(longClickListener);
                                    processResult(index, positionUrl,content, messageVO);
                                }
                            }
                        }
                    });
                    // This runs on the callback's own thread, outside the posted runnable, and
                    // only when the message has exactly one segment.
                    if (segments.size() == 1) {
                        updateGoodsInfo(messageVO, goods,url);
                    }
                }

                @Override
                public void onError(final int code, String msg) {

                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Error code 1001 stores an expired stub under the item id, so later
                            // cache lookups see the item as expired. Every error records a failed
                            // request and counts toward completion, whereas success skips counting
                            // when hasPreRenderedSingleGoods is set.
                            if (code == 1001) {
                                Goods goods = new Goods();
                                String itemId= TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                                goods.id =itemId;
                                goods.isExpired = true;
                                cache.put(itemId, goods);
                            }
                            goodsRequestResult.put(url,false);
                            processResult(index,positionUrl,content,messageVO);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }

    }


    public RecognizeGoodsHandler(Context context) {
        super(context);
    }

    /**
     * Returns the container for one message. Segments and positionUrl are parsed before the cache
     * check because needReRequestGoodsInfo reads positionUrl. saveCachedGoodsView stores a newly
     * built container so that a later call for the same message can take the early return.
     */
    public View getView(View.OnLongClickListener longClickListener, SpannableString content, List<String> urls, final MessageVO messageVO, MessageFlowContract.Interface messageFlowContract, boolean isLeft, boolean isMulti) {
        this.messageFlow = messageFlowContract;

        //将内容拆分成多个小段
        int contentCount = urls.size();
        List<CharSequence> segments = new ArrayList<>(contentCount);
        SparseArray<String> positionUrl = new SparseArray<>(contentCount);
        parseContent(content,urls,segments);
        // 这里需要知道  连接的钛淘宝商品的配置信息
        parseTaoBaoItems(segments, positionUrl);
        //从消息字段中获取缓存的商品信息
        getGoodsFromMessage(messageVO);
        // 渲染基础框架视图，有缓存的，则直接取出缓存数据刷新视图
        View goodsContainerView = getCachedGoodsView(messageVO);
        // 如果缓存内容有过期的，那么需要重新请求数据刷视图
        if(goodsContainerView != null &&  ! needReRequestGoodsInfo(positionUrl)){
            LinearLayout goodsContainer = (LinearLayout) goodsContainerView;
            // 对于缓存，如果网络接口实时获取的数据刷，以实时数据为准，这里是处理消息内容相关
            refreshGoodInfoIfNeed(messageVO,goodsContainer, segments, positionUrl,isMulti);
            return goodsContainer;
        }
        LinearLayout goodsContainer = (LinearLayout)renderPool.acquire("component.message.flowItem.linkGoodsContainer", MessageViewRenderType.NONE);
        if (goodsContainer == null){
        goodsContainer = (LinearLayout) LayoutInflater.from(Env.getApplication()).inflate(
                    R.layout.mp_goods_card_layout,
                    null,false);
        }
        // The size comes from the inherited cardWidth and cardHeight, and it is set on every build
        // because the container may come from the pool.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        goodsContainer.setLayoutParams(lp);
        final LinearLayout contentView = (LinearLayout) goodsContainer.findViewById(R.id.goods_content_container);
        goodsContainer.setOnLongClickListener(longClickListener);

        //遍历所有的商品Id，并且渲染View，把文本添加到对应的位置中去
        renderChildViews(goodsContainer, contentView, segments, positionUrl, longClickListener, messageVO, generateViewPlaceholder(goodsContainer, contentView, segments, positionUrl, longClickListener, messageVO, isLeft,isMulti),isMulti);
        saveCachedGoodsView(messageVO,goodsContainer);
        return goodsContainer;
    }
}
