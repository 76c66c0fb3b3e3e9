/*
 * Shows a list of goods as swipeable cards in a dialog, with a one-based page counter, a close
 * button and dismissal on touches outside the cards. ViewPagerAdapter inflates one card view per
 * position and caches it in viewLRUCache. updatePageContent then fills the card either as a
 * loading placeholder for an empty item or with images, text, prices and a collect toggle.
 * updateDataSet appends unseen items on the main thread, and updatePage refills a cached card. A
 * collect tap records the item id in collectOperSet and hands the request to goodsCardManager;
 * onCollectStateChange clears the id, shows a toast for the current page and refills that card.
 */
package com.alibaba.mobileim.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.PriceTextView;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.selfhelpmenu.GoodsCardManager;
import com.alibaba.mobileim.kit.selfhelpmenu.GoodsCollectStateChangeCallback;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager;
import com.alibaba.mobileim.lib.model.selfhelpmenu.GoodsItemBean;
import com.alibaba.mobileim.ui.selfhelpmenu.CustomToast;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GoodsCardFragment extends DialogFragment implements GoodsCollectStateChangeCallback{
    private static final String TAG = "GoodsCardFragment";
    private static final String ARG_PARAM_ITEMS = "items";
    private static final String ARG_PARAM_TITLE = "title";
    private static final String ARG_PARAM_USER_CONTEXT = "userContext";

    private ArrayList<GoodsItemBean> items;
    private String title;
    private UserContext userContext;

    private WrapContentHeightViewPager viewPager;
    private TextView description;
    private TextView index;
    private ViewPagerAdapter adapter;
    private OnPageSelectListener onPageSelectListener;
    private OnPageItemClickListener onPageItemClickListener;
    private ImageView closeBtn;
    private RelativeLayout relativeLayout;
    private int currentPosition;
    private Bitmap background;

    private String sellerNick;
    /**
     * Ids of goods whose collect or uncollect request is still pending; a tap on an id already
     * present is ignored, and onCollectStateChange removes the id so the next tap is accepted.
     */
    private HashSet<Long> collectOperSet = new HashSet<>();
    private GoodsCardManager goodsCardManager;
    private String indexFormatStr;
    CustomToast addToast;
    CustomToast delToast;

    /**
     * Card views keyed by adapter position, holding at most 20 entries. instantiateItem reuses a
     * cached view for the same position, and updatePage can refill only positions still present
     * here; an evicted position is inflated afresh the next time it is instantiated.
     */
    private final LruCache<Integer, View> viewLRUCache = new LruCache<>(20);

    private final int MAX_MAIN_IMG_SIZE = DensityUtil.dip2px(getContext(),210);//主图最大尺寸

    /**
     * Text width in pixels below which a goods text without an icon is padded to two lines; set in
     * onCreateView from 192 dp.
     */
    private int maxGoodsInfoWidth; //货品简介最大宽度

    static {
        ReportUtil.addClassCallTime(181416131);
        ReportUtil.addClassCallTime(-244085520);
    }

    /**
     * Packs the title, item list and user context into the arguments bundle, which onCreate reads
     * back; the list must be non-null because onCreateView and the adapter call size() on it.
     */
    public static GoodsCardFragment newInstance(String title, ArrayList<GoodsItemBean> items, UserContext userContext) {
        GoodsCardFragment fragment = new GoodsCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_ITEMS, items);
        args.putSerializable(ARG_PARAM_TITLE, title);
        args.putParcelable(ARG_PARAM_USER_CONTEXT, userContext);
        fragment.setArguments(args);
        return fragment;
    }

    public GoodsCardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialogFragment的样式为无标题模式
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        if (getArguments() != null) {
            items = (ArrayList<GoodsItemBean>)getArguments().getSerializable(ARG_PARAM_ITEMS);
            title = getArguments().getString(ARG_PARAM_TITLE);
            userContext = getArguments().getParcelable(ARG_PARAM_USER_CONTEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_card, container, false);

        // The bitmap must be given through setBackground before the view is created; otherwise the
        // dialog keeps its theme background.
        if(background != null){
            getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable(background));
        }

        viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.viewpager);

        description = (TextView) view.findViewById(R.id.description);
        description.setText(title);

        index = (TextView) view.findViewById(R.id.index);
        indexFormatStr = getResources().getString(R.string.goods_item_index);
        // The counter starts at page 1 of the item count; onPageSelected rewrites it on each page
        // change.
        index.setText(String.format(indexFormatStr,1,items.size()));

        relativeLayout = (RelativeLayout) view.findViewById(R.id.viewpager_container);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        closeBtn.setImageResource(R.drawable.goods_fragment_close);

        // Touches on the container around the pager are passed to the pager, so a swipe that
        // starts in the margin beside the centre card still turns pages.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });

        // Keeps up to three pages on each side of the current one attached, so neighbouring cards
        // stay built while the transformer scales them.
        viewPager.setOffscreenPageLimit(3);

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 15 dp converted to pixels with the screen density, for example 30 px on a screen with
        // density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        viewPager.setPageMargin(pageMargin);

        viewPager.setPageTransformer(true,new MyPageTransform());

        adapter = new ViewPagerAdapter(items);

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is what onCollectStateChange compares against to decide whether
                // a toast is shown.
                currentPosition = position;
                index.setText(String.format(indexFormatStr,position+1,items.size()));
                if(onPageSelectListener != null){
                    onPageSelectListener.onPageSelect(items,position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        maxGoodsInfoWidth = DensityUtil.dip2px(getContext(),192);

        final Rect rect = new Rect();
        // A touch on the root view outside the pager container, after the container is widened
        // vertically by half of its top offset, dismisses the dialog; touches inside are forwarded
        // to the pager.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                relativeLayout.getHitRect(rect);
                // Example: a hit rect with top 400 and bottom 900 gives inflate 200, so the
                // accepted band runs from y 200 to y 1100, and a touch at y 150 dismisses.
                int inflate = rect.top/2;
                rect.set(rect.left,rect.top - inflate,rect.right,rect.bottom + inflate);
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                    return true;
                }
                return viewPager.onTouchEvent(event);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is marked visible to the user only while it is resumed; onPause clears the
        // hint again.
        setUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleHint(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing is caught and dropped, so a failed show leaves the
        // dialog unshown instead of propagating to the caller.
        try{
            super.show(manager, tag);
        }catch(Exception e){}
    }

    /**
     * Shrinks and fades side pages by their distance from the centre: position 0 is the selected
     * page, and -1 and 1 are its direct neighbours.
     */
    class MyPageTransform implements ViewPager.PageTransformer{
        final float SCALE_MAX = 0.83f;
        final float ALPHA_MAX = 0.35f;

        static {
            ReportUtil.addClassCallTime(-1449490096);
        }

        @Override
        public void transformPage(View view, float position) {
            // Both branches compute 1 minus (1 - SCALE_MAX) times the absolute position, so scale
            // is 1 at 0, 0.83 at -1 or 1, and 0.915 at 0.5.
            float scale = (position < 0)?(1 - SCALE_MAX) * position + 1:
                    - (1 - SCALE_MAX) * position + 1;
            // Alpha falls to 0.35 at -1 or 1. Beyond that it goes negative, for example -0.3 at
            // position 2, and Math.abs below turns it back into 0.3.
            float alpha = (position < 0)?(1 - ALPHA_MAX) * position + 1:
                    -(1 - ALPHA_MAX) * position + 1;

            // Left pages scale about their right edge and right pages about their left edge, so
            // each one shrinks toward the centre card while its inner edge stays in place.
            if(position < 0){
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight()/2);

            }else{
                view.setPivotX(0);
                view.setPivotY(view.getHeight()/2);

            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(Math.abs(alpha));

        }
    }

    class ViewPagerAdapter extends PagerAdapter{
        /**
         * Holds the same list object the fragment passes in, so items appended by addNewItems are
         * counted here once notifyDataSetChanged runs.
         */
        private ArrayList<GoodsItemBean> items;

        static {
            ReportUtil.addClassCallTime(-173874382);
        }

        public ViewPagerAdapter(ArrayList<GoodsItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewLRUCache after removal, so instantiating the same position
            // again reattaches that view.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // A cached view is still refilled below on each instantiation, so it shows the current
            // state of its item.
            view = viewLRUCache.get(position);
            if(view == null) {
                // Inflated without a parent; it is attached by container.addView below.
                view = LayoutInflater.from(getContext()).inflate(R.layout.goods_item_layout,null);
                viewLRUCache.put(position, view);
            }

            updatePageContent(view,position,false);

            // The tag carries the item, so the click listener reads it from the clicked view
            // rather than capturing the position.
            view.setTag(items.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onPageItemClickListener != null){
                        GoodsItemBean bean = (GoodsItemBean) view.getTag();
                        onPageItemClickListener.onPageItemClick(bean);
                    }
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnPageSelectListener{
        void onPageSelect(List<GoodsItemBean> items, int index);
    }

    public interface OnPageItemClickListener{
        void onPageItemClick(GoodsItemBean bean);
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * Without a manager, collect taps are recorded in collectOperSet but no request is sent.
     */
    public void setGoodsCardManager(GoodsCardManager manager) {
        this.goodsCardManager = manager;
    }

    /**
     * 刷新页面
     * @param position 位置
     * @param isAutoRetry 是否自动尝试加载
     */
    public void updatePage(int position,boolean isAutoRetry){
        // Refills the card only if its view is still cached; positions that were never
        // instantiated or were evicted are skipped and get filled when next instantiated.
        synchronized (viewLRUCache) {
            View view = viewLRUCache.get(position);
            if (view != null) {
                updatePageContent(view, position, isAutoRetry);
            }
        }
    }

    /**
     * 更新自己的数据集
     * @param newDataSet 新的数据集
     */
    public void updateDataSet(final List<GoodsItemBean> newDataSet){
        // Adds each item of newDataSet not yet in items and notifies the adapter when any was
        // added. Off the main thread, the check and the notify are posted to the main looper.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            addNewItems(newDataSet);
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addNewItems(newDataSet);
                }
            });
        }
    }

    /**
     * Duplicate detection uses items.contains, so it depends on GoodsItemBean's equals. The
     * adapter is notified once, after all additions, and only if something was added.
     */
    private void addNewItems(List<GoodsItemBean> newDataSet){
        boolean changed = false;
        for (GoodsItemBean newItem : newDataSet) {
            if (!items.contains(newItem)) {
                items.add(newItem);
                changed = true;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新页面
     * @param view 页面
     * @param position 位置
     * @param isAutoRetry 是否自动尝试加载
     */
    private void updatePageContent(View view, final int position, boolean isAutoRetry){
        // position must lie within items; a null entry leaves the view as it was.
        final GoodsItemBean itemBean = items.get(position);

        if(itemBean != null){
            final WXNetworkImageView mainImage = (WXNetworkImageView) view.findViewById(R.id.goods_main_image);
            final WXNetworkImageView iconImage = (WXNetworkImageView) view.findViewById(R.id.goods_icon_image);
            mainImage.setDefaultImageResId(R.drawable.aliwx_shopcard_def_img);
            mainImage.setIMErrorImageResId(R.drawable.aliwx_shopcard_def_img);

            mainImage.setMaxHeight(MAX_MAIN_IMG_SIZE);
            mainImage.setMaxWidth(MAX_MAIN_IMG_SIZE);
            View progressLayout = view.findViewById(R.id.goods_loading_layout);
            View infoLayout = view.findViewById(R.id.goods_info_layout);
            // An empty item shows the loading panel. The icon is removed, the info block is made
            // INVISIBLE so it keeps its layout space, and the placeholder main image is shown.
            if(itemBean.isEmpty()){
                //主体部分固定为加载部分
                iconImage.setVisibility(View.GONE);
                infoLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                mainImage.setImageResource(R.drawable.aliwx_shopcard_def_img);

                ProgressBar progressBar = (ProgressBar)progressLayout.findViewById(R.id.goods_item_load_progress);
                TextView loadHint = (TextView)progressLayout.findViewById(R.id.goods_item_load_label);
                // The hint reads as failed when this refill is an automatic retry or no network is
                // available; otherwise the spinner and loading text show. onCollectStateChange
                // passes true here through updatePage.
                if(isAutoRetry || !NetworkUtil.isNetworkAvailable(getContext())){
                    progressBar.setVisibility(View.INVISIBLE);
                    loadHint.setText(R.string.wx_goods_item_load_failed);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    loadHint.setText(R.string.wx_goods_item_loading);
                }
            }else{
                View collectLayout = view.findViewById(R.id.goods_collect_layout);

                // The collect control is shown only when IMChannel's app id equals 3.
                if(IMChannel.getAppId() == 3){
                    collectLayout.setVisibility(View.VISIBLE);
                }else{
                    collectLayout.setVisibility(View.GONE);
                }

                ImageView collectIcon = (ImageView) view.findViewById(R.id.goods_collect_icon);
                infoLayout.setVisibility(View.VISIBLE);
                // Color 0 is fully transparent, which clears any background color behind the
                // loaded image.
                mainImage.setBackgroundColor(0);
                progressLayout.setVisibility(View.GONE);
                TextView infoText = (TextView) view.findViewById(R.id.goods_info);

                mainImage.setEnable(true);
                iconImage.setEnable(true);
                mainImage.setIMImageUrl(itemBean.getMainImageUrl());
                iconImage.setIMImageUrl(itemBean.getIconImageUrl());

                // Recommendation text takes priority; the goods title is shown only when it is
                // empty.
                if(!TextUtils.isEmpty(itemBean.getRecommendInfo())){
                    infoText.setText(itemBean.getRecommendInfo());
                }else{
                    infoText.setText(itemBean.getGoodsItemTitle());
                }

                //决定货品简介显示样式
                if(!TextUtils.isEmpty(itemBean.getIconImageUrl())){
                    iconImage.setVisibility(View.VISIBLE);
                    infoText.setSingleLine(true);
                }else{
                    iconImage.setVisibility(View.GONE);
                    //通过预计算控制显示的行数
                    if(infoText.getPaint().measureText(infoText.getText().toString()) < maxGoodsInfoWidth){
                        infoText.setText(infoText.getText() + "\n");
                        infoText.setMaxLines(2);
                    }else{
                        infoText.setMaxLines(2);
                    }
                }
                infoText.setEllipsize(TextUtils.TruncateAt.END);

                PriceTextView nowPrice = (PriceTextView) view.findViewById(R.id.goods_now_price);
                PriceTextView originPrice = (PriceTextView) view.findViewById(R.id.goods_origin_price);

                // Without a current price, the price view keeps its space as INVISIBLE and the
                // original price is removed.
                if(!TextUtils.isEmpty(itemBean.getNowPrice())){
                    nowPrice.setPrice(itemBean.getNowPrice());

                    if(!TextUtils.isEmpty(itemBean.getOriginPrice())){
                        originPrice.setPrice(itemBean.getOriginPrice());
                        // The original price is hidden when the current price text is long.
                        if(needShowOriginPrice(nowPrice.getText().toString())){
                            originPrice.setVisibility(View.VISIBLE);
                        }else{
                            originPrice.setVisibility(View.GONE);
                        }
                    }else{
                        originPrice.setVisibility(View.GONE);
                    }
                }else{
                    nowPrice.setVisibility(View.INVISIBLE);
                    originPrice.setVisibility(View.GONE);
                }

                // Each refill installs a new listener that captures this item and position. A tap
                // is dropped while the same id is in collectOperSet; otherwise it logs a click
                // event and asks the manager to delete or add, depending on the item's current
                // collected flag.
                collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!collectOperSet.contains(itemBean.getGoodsItemId())) {
                            TBSMenuEvent.doCustomClickEvent(ChattingFragment.extraUtPageName,
                                    "Page_Message_Button-Selected-Collection", sellerNick);
                            collectOperSet.add(itemBean.getGoodsItemId());
                            if (itemBean.isCollected()) {
                                if (goodsCardManager != null) {
                                    goodsCardManager.delCollected(itemBean, position);
                                }
                            } else {
                                if (goodsCardManager != null) {
                                    goodsCardManager.addCollected(itemBean, position);
                                }
                            }
                        }
                    }
                });

                // The icon follows the flag on the bean, so it changes only after the flag changes
                // and the card is refilled, as onCollectStateChange does through updatePage.
                if(itemBean.isCollected()){
                    collectIcon.setImageResource(R.drawable.icon_goods_collected);
                }else{
                    collectIcon.setImageResource(R.drawable.icon_goods_uncollected);
                }
            }
        }
    }

    /**
     * Takes effect only if called before the dialog view is created, since onCreateView reads it.
     */
    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    /**
     * Decides by the length of the formatted price string: with a decimal point up to 7 characters
     * fit, without one up to 6. For example, "1234.56" (7) shows the original price and "12345.67"
     * (8) hides it, while "123456" shows it and "1234567" hides it.
     */
    private boolean needShowOriginPrice(String nowPriceText){
        boolean result;
        if(nowPriceText.contains(".")){
            if(nowPriceText.length() > 7){
                result = false;
            }else{
                result = true;
            }
        }else{
            if(nowPriceText.length() > 6){
                result = false;
            }else{
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onCollectStateChange(int position,boolean isCollect, boolean result) {
        GoodsItemBean item = items.get(position);

        // Removing the id lets the next tap on this item send a request again.
        collectOperSet.remove(item.getGoodsItemId());

        // Toasts appear only for the page on screen and only while attached to an activity.
        // Earlier toasts are cancelled first, so only one is visible at a time.
        if(currentPosition == position && getActivity() != null) {
            if (addToast != null) {
                addToast.cancel();
            }
            if (delToast != null) {
                delToast.cancel();
            }

            if(result) {
                if (isCollect) {
                    //添加收藏成功
                    addToast = new CustomToast(getActivity(), R.layout.goods_add_collect_suc);
                    addToast.show();
                } else {
                    //取消收藏成功
                    delToast = new CustomToast(getActivity(), R.layout.goods_cancel_collect_suc);
                    delToast.show();
                }
            } else{
                if(isCollect){
                    //添加收藏失败
                    addToast = new CustomToast(getActivity(), R.layout.goods_add_collect_fail);
                    addToast.show();
                }else{
                    delToast = new CustomToast(getActivity(), R.layout.goods_cancel_collect_fail);
                    delToast.show();
                }
            }
        }

        // Refills the card even when no toast is shown, passing true so an empty item at this
        // position shows the failed hint.
        updatePage(position,true);
    }
}
