/*
 * Shows a swipeable set of cards from CardPOJO data in a ViewPager, with an icon tab indicator
 * underneath and a height derived from the screen width. createView inflates the layout, attaches
 * the page listener and sizes the pager; initView then gives the pager a CardAdapter and links the
 * indicator to it. onDataChange pushes new data into the adapter, resyncs the indicator and logs
 * an exposure for the current card, and each later page selection logs one for the newly shown
 * card. Style is applied both when the view is created and on every bindData: a non-default
 * paddingBottomColor turns on a stacked-card page transform, and a tab background image is
 * downloaded on a worker thread and then applied to the indicator.
 */
package com.alibaba.wireless.home.component.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.component.card.data.CardItemPOJO;
import com.alibaba.wireless.home.component.card.data.CardPOJO;
import com.alibaba.wireless.home.component.card.view.CardAdapter;
import com.alibaba.wireless.home.component.common.SpmRocUIComponent;
import com.alibaba.wireless.home.datasource.SpmDataValidation;
import com.alibaba.wireless.home.widget.IconPageIndicator;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pager.CardViewPager;
import com.facebook.litho.LithoView;

import java.util.HashMap;

public class CardComponent extends SpmRocUIComponent<CardPOJO>{

    /**
     * A paddingBottomColor exactly equal to this string, compared case-sensitively, does not turn
     * on the stacked transform.
     */
    public static final String DEFAULT_BG = "#EEEEEE";

    private CardViewPager mCardViewPager;
    private ViewPager mViewPager;
    private IconPageIndicator mIndicator;
    private CardAdapter mAdapter;

    public CardComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CardPOJO> getTransferClass() {
        return CardPOJO.class;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.home_id_card, null, false);
        mCardViewPager = (CardViewPager) v.findViewById(R.id.pager);
        mViewPager = mCardViewPager.getViewPager();
        mViewPager.addOnPageChangeListener(listener);
        mIndicator = (IconPageIndicator) v.findViewById(R.id.indicator);
        initStyle();
        // Two thirds of the screen width less 20dp, plus 50dp; for example, if the screen is
        // 1080px and dipToPixel returns 60 and 150, the height is 1020 * 2 / 3 + 150 = 830px.
        int height = (int) ((DisplayUtil.getScreenWidth()
                - DisplayUtil.dipToPixel(20f)) * 2 / 3f
                + DisplayUtil.dipToPixel(50f));

        ViewGroup.LayoutParams lp = mCardViewPager.getLayoutParams();
        // With no layout params yet, new full-width params are made; otherwise only the height is
        // replaced.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        mCardViewPager.setLayoutParams(lp);
        return v;
    }

    @Override
    public void bindData(Object input) {
        super.bindData(input);
        // Style is reapplied because the bound data may carry new style values or a new tab image;
        // initStyle does nothing until both the data and the pager exist.
        initStyle();
    }

    /**
     * card的样式改变
     */
    private void initStyle() {
        if (mData != null && mViewPager != null) {
            String bgColor = getStyle("paddingBottomColor");
            if (!TextUtils.isEmpty(bgColor) && !DEFAULT_BG.equals(bgColor)) {
                mViewPager.setPageTransformer(false, new StackCardAnim());
            }
            setTabBackgroundDrawable();
        }
    }

    /**
     * 设置标签选择区域背景
     */
    private void setTabBackgroundDrawable() {
        if (mIndicator != null) {
            final String tabBgUrl = mData.getTabBgImgUrl();
            if (!TextUtils.isEmpty(tabBgUrl)) {
                final ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                // syncDownloadBitmap blocks, so it runs on the thread pool; if it returns null the
                // indicator background is left unchanged.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = imageService.syncDownloadBitmap(tabBgUrl);
                        if (bitmap != null) {
                            final Drawable drawable = new BitmapDrawable(bitmap);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mIndicator.setTabBackground(drawable);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Keeps up to three pages on each side of the current one attached to the pager.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new CardAdapter();
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mAdapter != null && mData != null) {
            mAdapter.setPojo(mData);
            // A data refresh does not fire onPageSelected, so the current card's exposure is
            // attempted here directly.
            int index = mViewPager.getCurrentItem();
            if (mIndicator != null) {
                mIndicator.notifyDataSetChanged();
                mIndicator.setCurrentItem(index);
            }
            exposeCard(index);
        }
    }

    /**
     * 曝光特定的card
     */
    private void exposeCard(int position) {
        CardItemPOJO data = mAdapter.onGetTabData(position);
        // Items that are missing, already exposed or without a tab are skipped.
        if (data != null && !data.isExposed() && data.getTab() != null) {
            String spm = data.getTab().getSpmc();
            if (!TextUtils.isEmpty(spm)) {
                HashMap<String, String> exposeMap = new HashMap<String, String>();
                // When expo data exists it goes into the map as expo_data and is also the first
                // argument; if it is empty, the map stays empty and the call becomes
                // viewExposeWithSpm(spm, spm, {}).
                String temp = SpmDataValidation.getExpoData(data);
                if (!TextUtils.isEmpty(temp)) {
                    exposeMap.put("expo_data", temp);
                }
                if (TextUtils.isEmpty(temp)) {
                    temp = spm;
                }
                UTLog.viewExposeWithSpm(temp, spm, exposeMap);
                // The flag is set only after logging, so a card skipped for an empty spm is tried
                // again on each later selection.
                data.isExposed(true);
            }
        }
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPager != null && mViewPager.getChildCount() > 0) {
                int size = mViewPager.getChildCount();
                for (int i = 0; i < size; i++) {
                    if (mViewPager.getChildAt(i) instanceof LithoView) {
                        LithoView lithoView = (LithoView) mViewPager.getChildAt(i);
                        lithoView.setTranslationY(lithoView.getTranslationY());
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Called on every selection; the flag on each item keeps the exposure to one per card.
            exposeCard(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };
    
    /**
     * 层叠样式效果
     */
    private class StackCardAnim implements ViewPager.PageTransformer {

        /**
         * Fraction of full size drawn for a card one page away from the centre.
         */
        private float mScale = 0.9f;
        private float mOffset = 0F;

        /**
         * Extra horizontal shift, in pixels, per page of distance from the centre.
         */
        private static final float S_DISTANCE = 5.2f;

        public StackCardAnim () {}
        public StackCardAnim(float scale, float offset) {
            mScale = scale;
            mOffset = offset;
        }

        @Override
        public void transformPage(View view, float position) {
            int width = view.getWidth();
            // Half of the width lost by scaling, plus the offset; for example, a width of 1000 at
            // scale 0.9 gives 50.
            float maxX = ((1.0f - mScale) * width) / 2.0f + mOffset;
            // Both branches scale by 1 - (1 - mScale) * |position|; at position -1 or 1 with the
            // values above, scale is 0.9 and translationX is 55.2 or -55.2, so side cards shrink
            // and move toward the centre card.
            if (position <= 0f) {
                float scale = 1f + (1.0f - mScale) * position;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(-maxX * position - S_DISTANCE * position);
            } else {
                float scale = 1f + (mScale - 1.0f) * position;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(-maxX * position - S_DISTANCE * position);
            }
        }
    }
}
