/*
 * Adapter for the recommended-goods pager, where each page is a goods card. Page views are kept in
 * an LruCache keyed by position, so instantiateItem can reuse them and updatePage can redraw a
 * page once its detail arrives. updatePageContent draws either a loading or load-failed
 * placeholder, or the full card with images, text, prices and the collection icon. A tap on the
 * collection area is ignored while the same goods id is already pending in collectOperSet. The id
 * is released by updateCollectionState, which also shows a result toast when the result is for
 * currentPosition, as set by onPageItemSelect. MyPageTransform shrinks and fades the pages beside
 * the current one.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.alibaba.mobileim.kit.PriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.List;

public class MPRecommendItemViewPagerAdapter extends PagerAdapter {

    /**
     * The host's own list; the adapter only reads it by position, so getCount follows the host's
     * edits once notifyDataSetChanged is called.
     */
    private List<GoodsItem> items;
    private final Context context;
    /**
     * Both sizes are converted from dp to pixels once, in the constructor.
     */
    private int maxImageSize;
    private int maxGoodsInfoWidth;
    private int currentPosition; //当前page position
    private CollectionToast addToast; //用于保存点击收藏后控制其显示的Toast
    private CollectionToast delToast; //用于保存点击取消收藏后控制其显示的Toast

    private OnPageItemClickListener onPageItemClickListener;  //mp_goods_recommend_item 点击事件监听
    private OnItemCollectionOperateListener onItemCollectionOperateListener; //收藏或取消收藏点击事件监听

    private HashSet<Long> collectOperSet = new HashSet<>(8); //记录正在进行的收藏操作，在收到回执之前，同一商品的收藏/取消收藏点击无效

    private final @NonNull
    LruCache<Integer, View> viewLRUCache = new LruCache<>(20);

    public MPRecommendItemViewPagerAdapter(@NonNull Context context,
                                           @NonNull List<GoodsItem> items) {
        this.context = context;
        maxImageSize = DisplayUtil.dip2px(context, 210);
        maxGoodsInfoWidth = DisplayUtil.dip2px(context, 192);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the pager but kept in the cache, so returning to the page
        // reuses it.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached view is redrawn with isSuc false, so an item with no detail yet shows the
        // loading state again if the network is up.
        View goodsItemView = viewLRUCache.get(position);
        if (goodsItemView == null) {
            goodsItemView = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_goods_recommend_item, null);
            viewLRUCache.put(position, goodsItemView);
        }
        updatePageContent(goodsItemView, position, false);

        // The tag holds the item, and the click listener reads it when the click happens.
        goodsItemView.setTag(items.get(position));
        goodsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageItemClickListener != null) {
                    GoodsItem item = (GoodsItem) v.getTag();
                    onPageItemClickListener.onPageItemClick(item);
                }
            }
        });
        container.addView(goodsItemView);
        return goodsItemView;
    }

    /**
     * The goods id is removed from the pending set first, so a new tap is accepted again even
     * after a failure. A toast is shown only when the result is for the currently selected page.
     * Both earlier toasts are cancelled, so at most one toast from this adapter is showing at a
     * time.
     */
    public void updateCollectionState(int position, boolean isAdd, boolean isSuc) {
        collectOperSet.remove(items.get(position).getGoodsItemId());
        if (currentPosition == position && context != null) {
            if (addToast != null) {
                addToast.cancel();
            }
            if (delToast != null) {
                delToast.cancel();
            }

            if (isSuc) {
                if (isAdd) {
                    addToast = new CollectionToast(context, R.layout.mp_goods_item_add_collect_suc);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.mp_goods_item_cancel_collect_suc);
                    delToast.show();
                }
            } else {
                if (isAdd) {
                    addToast = new CollectionToast(context, R.layout.mp_goods_item_add_collect_fail);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.mp_goods_item_cancel_collect_fail);
                    delToast.show();
                }
            }
        }
        // Redraws the page so the collection icon matches the item's current isCollected value.
        updatePage(position, true);
    }

    public void updatePage(int position, boolean isSuc) {
        // Pages with no cached view are skipped; instantiateItem draws them when they are created.
        synchronized (viewLRUCache) {
            View goodsItemView = viewLRUCache.get(position);
            if (goodsItemView != null) {
                updatePageContent(goodsItemView, position, isSuc);
            }
        }
    }

    /**
     * isSuc matters only for an empty item: true means the load has finished, so the failed text
     * is shown instead of the spinner.
     */
    private void updatePageContent(final View goodsItemView, int position, boolean isSuc) {
        final GoodsItem itemBean = items.get(position);
        if (itemBean == null) {
            return;
        }
        TUrlImageView mainImage = goodsItemView.findViewById(R.id.mp_chat_goods_main_image);
        final TUrlImageView iconImage = goodsItemView.findViewById(R.id.mp_chat_goods_icon_image);
        mainImage.setPlaceHoldImageResId(R.drawable.mp_chat_goods_card_default_img);
        mainImage.setErrorImageResId(R.drawable.mp_chat_goods_card_default_img);
        mainImage.setMaxHeight(maxImageSize);
        mainImage.setMaxWidth(maxImageSize);
        final View loadingLayout = goodsItemView.findViewById(R.id.mp_chat_goods_loading_layout);
        final View infoLayout = goodsItemView.findViewById(R.id.mp_chat_goods_info_layout);
        // While the item's isEmpty returns true, the card shows the default image and the loading
        // area, and its info area is hidden.
        if (itemBean.isEmpty()) {
            iconImage.setVisibility(View.GONE);
            infoLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            mainImage.setImageResource(R.drawable.mp_chat_goods_card_default_img);
            final ProgressBar loadProgressBar = loadingLayout.findViewById(R.id.mp_chat_goods_item_load_progress);
            final TextView loadLabel = loadingLayout.findViewById(R.id.mp_chat_goods_item_load_label);
            if (isSuc || !NetworkUtil.isNetworkAvailable(context)) {
                //API已返回或无网络连接，则不显示loading，显示加载失败
                loadProgressBar.setVisibility(View.INVISIBLE);
                loadLabel.setText(R.string.mp_chat_goods_item_load_failed);
            } else {
                //API未返回且有网络连接，显示loading，显示“正在加载”
                loadProgressBar.setVisibility(View.VISIBLE);
                loadLabel.setText(R.string.mp_chat_goods_item_loading);
            }
        } else {
            final View collectLayout = goodsItemView.findViewById(R.id.mp_chat_goods_collect_layout);
            collectLayout.setVisibility(View.VISIBLE);
            ImageView collectIcon = goodsItemView.findViewById(R.id.mp_chat_goods_collect_icon);

            infoLayout.setVisibility(View.VISIBLE);
            // Clears any background colour behind the loaded main image.
            mainImage.setBackgroundColor(0x00000000);
            loadingLayout.setVisibility(View.GONE);

            TextView textView = goodsItemView.findViewById(R.id.mp_chat_goods_info);
            mainImage.asyncSetImageUrl(itemBean.getMainImageUrl());
            iconImage.asyncSetImageUrl(itemBean.getIconImageUrl());
            if (TextUtils.isEmpty(itemBean.getRecommendInfo())) {
                //推荐文案为空时，展示商品标题
                textView.setText(itemBean.getGoodsItemTitle());
            } else {
                //“ICON文案 描述文本”
                textView.setText(itemBean.getRecommendInfo());
            }

            // With an icon, the text is kept to one line. Without one, it gets up to two lines,
            // and text narrower than maxGoodsInfoWidth gets a trailing newline so it still fills
            // two lines. The text is set again from the item on every redraw, so the newline does
            // not pile up on a reused view.
            if (!TextUtils.isEmpty(itemBean.getIconImageUrl())) {
                iconImage.setVisibility(View.VISIBLE);
                textView.setSingleLine(true);
            } else {
                iconImage.setVisibility(View.GONE);
                float width = textView.getPaint().measureText(textView.getText().toString());
                if(width < maxGoodsInfoWidth){
                    textView.setText(textView.getText()+"\n");
                }
                textView.setMaxLines(2);
            }
            textView.setEllipsize(TextUtils.TruncateAt.END);
            //如果标新价  存在则显示
            PriceTextView now = goodsItemView.findViewById(R.id.mp_chat_goods_now_price);
            PriceTextView origin = goodsItemView.findViewById(R.id.mp_chat_goods_origin_price);
            // The original price is filled only when a current price exists; with no current
            // price, both are hidden.
            if (!TextUtils.isEmpty(itemBean.getNowPrice())) {
                now.setPrice(itemBean.getNowPrice());
                if (!TextUtils.isEmpty(itemBean.getOriginPrice())) {
                    origin.setPrice(itemBean.getOriginPrice());

                    // 现价文本过长时不显示原价
                    if (needShowOriginPrice(now.getText().toString())) {
                        origin.setVisibility(View.VISIBLE);
                    }
                } else {
                    origin.setVisibility(View.GONE);
                }
            } else {
                //价格为空时：不显示
                now.setVisibility(View.INVISIBLE);
                origin.setVisibility(View.GONE);
            }

            // Ignores the tap while this goods id awaits a result. Otherwise it marks the id
            // pending and asks the listener to cancel if the item is collected, or add if it is
            // not. The id stays pending until updateCollectionState runs for that position.
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (collectOperSet.contains(itemBean.getGoodsItemId())) {
                        return;
                    }

                    collectOperSet.add(itemBean.getGoodsItemId());
                    //已收藏状态下点击触发取消收藏行为，未收藏状态下点击触发加入收藏行为
                    if (itemBean.isCollected()) {
                        onItemCollectionOperateListener.onCollectionOperate(itemBean, false);
                    } else {
                        onItemCollectionOperateListener.onCollectionOperate(itemBean, true);
                    }
                }
            });

            if (itemBean.isCollected()) {
                collectIcon.setImageResource(R.drawable.mp_chat_icon_goods_collected);
            } else {
                collectIcon.setImageResource(R.drawable.mp_chat_icon_goods_uncollected);
            }
        }

    }

    /**
     * Limits the displayed current price to 7 characters when it contains a dot and 6 when it does
     * not. For example, "1234.56" (7) gives true, "12345.67" (8) gives false, and "123456" gives
     * true.
     */
    private boolean needShowOriginPrice(String nowPrice) {
        if (nowPrice.contains(".")) {
            return nowPrice.length() <= 7;
        } else {
            return nowPrice.length() <= 6;
        }
    }

    /**
     * Called by the host on page selection; updateCollectionState compares against this to decide
     * whether to show a toast.
     */
    public void onPageItemSelect(int position){
        currentPosition = position;
    }

    /**
     * Position 0 is the centred page; -1 and 1 are one full page to the left and right.
     */
    static class MyPageTransform implements ViewPager.PageTransformer {

        private static final float SCALE_MAX = 0.83F;
        private static final float ALPHA_MAX = 0.35F;

        //所有page变化的监听，即使是重叠部分的page我们也可以监听到
        @Override
        public void transformPage(@NonNull View page, float position) {
            // Both factors fall linearly with distance from the centre: scale = 1 - 0.17 *
            // |position| and alpha = 1 - 0.65 * |position|. At position 1, scale is 0.83 and alpha
            // 0.35; at -0.5, scale is 0.915 and alpha 0.675.
            float scaleFactor = position < 0 ? (1 - SCALE_MAX) * position + 1 : -(1 - SCALE_MAX) * position + 1;
            float alphaFactor = position < 0 ? (1 - ALPHA_MAX) * position + 1 : -(1 - ALPHA_MAX) * position + 1;

            if (position < 0) {
                //左侧的page以右边缘为中心缩放
                page.setPivotX(page.getWidth());
                page.setPivotY(page.getHeight() / 2);
            } else {
                //右侧的page以左边缘为中心缩放
                page.setPivotX(0);
                page.setPivotY(page.getHeight() / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(Math.abs(alphaFactor));
        }
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * Must be set before a collection tap, because the click listener calls it without checking
     * for null.
     */
    public void setOnItemCollectionOperateListener(OnItemCollectionOperateListener onItemCollectionOperateListener){
        this.onItemCollectionOperateListener = onItemCollectionOperateListener;
    }

    /**
     * Implemented by MPRecommendItemView, which closes itself and sends the item on in a bubble
     * event.
     */
    interface OnPageItemClickListener {
        void onPageItemClick(GoodsItem goodsItem);
    }

    interface OnItemCollectionOperateListener {
        void onCollectionOperate(GoodsItem goodsItem, boolean isAdd);
    }
}
