/*
 * Shows a paged, card-style banner of items and logs exposure events for it. Parsed data passes
 * through transferData, which rewrites each item's target URL with the component's spmc before the
 * view binds it. createView rounds the banner, applies a shrinking page transform and sends page
 * selection to exposeCard, which logs each item at most once using the spm read back from its URL.
 * exposeComponent separately logs the whole component once, joining the expo_data of every item.
 */
package com.alibaba.wireless.live.banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.valdenor.component.banner.MemberCategoryBanner;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.util.HashMap;

public class BannerComponent extends BaseMVVMComponent<HomeBannerPOJO> {

    /**
     * Style key; only the exact value "1" turns on promotion mode for a MemberCategoryBanner, and
     * any other value or none turns it off.
     */
    private static final String PROMOTION_KEY = "promotionStyle";

    public BannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<HomeBannerPOJO> getTransferClass() {
        return HomeBannerPOJO.class;
    }

    @Override
    public HomeBannerPOJO transferData(Object o, Class<HomeBannerPOJO> aClass) {
        // Items are rewritten only when a component context exists and the list is non-empty;
        // otherwise the parsed data is returned as is, including null.
        HomeBannerPOJO data = super.transferData(o, aClass);
        if (mRocComponent != null && data != null && data.list != null && data.list.size() > 0) {
            for (BannerItemPOJO item:data.list) {
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return data;
    }

    @Override
    public View createView() {
        View view = super.createView();
        Banner banner = (Banner) view.findViewById(R.id.video_banner);

        // Clipping to a rounded outline needs API 21, so older devices keep square corners; the
        // radius of 12 is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline( View view, Outline outline ) {
                    outline.setRoundRect( 0,0,view.getWidth(),view.getHeight(),12);
                }
            });
            banner.setClipToOutline( true );
        }

        if (banner != null) {
            if (banner instanceof MemberCategoryBanner) {
                ((MemberCategoryBanner)banner).setPromotion("1".equals(getStyle(PROMOTION_KEY)));
            }
            // Pages leaving to the left shrink toward 90% of their size, as CardTransformer
            // computes.
            banner.setPageTransformer(false, new CardTransformer(0.9f));
            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    exposeCard(position);
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_banner_component;
    }

    @Override
    public void exposeComponent() {
        // The component-level flag stops repeat logging once an event is sent. With an empty spmc
        // nothing is logged and the flag stays false, so a later call can still log.
        if (mRocComponent != null && !isExposed() && mData != null) {
            String spmc = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(spmc)) {
                HashMap<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();

                if (mData.list != null) {
                    for (int i=0;i<mData.list.size();i++) {
                        BannerItemPOJO item = mData.list.get(i);
                        if (!TextUtils.isEmpty(item.expo_data)) {
                            // The separator goes only between values, so an empty last entry
                            // leaves no trailing "@@".
                            if (sb.length() > 0) {
                                sb.append("@@");
                            }
                            sb.append(item.expo_data);
                        }
                    }
                }

                // Example: items with expo_data "a", null and "b" give "a@@b"; if no item has data
                // the map stays empty but the event is still sent.
                String expoData = sb.toString();

                if (!TextUtils.isEmpty(expoData)) {
                    map.put("expo_data", expoData);
                }
                // A non-empty trace id replaces spmc as the first argument; spmc is always the
                // second.
                String traceId = traceId();
                UTLog.viewExposeWithSpm(TextUtils.isEmpty(traceId) ? spmc : traceId, spmc, map);
                isExposed(true);
            }
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    /**
     * Logs one item the first time its page is selected, keyed by the spm query parameter of its
     * targetUrl. An item whose URL has no spm is neither logged nor marked, so it is tried again
     * on each later selection.
     */
    private void exposeCard(int position) {
        if (mData != null && mData.list != null) {
            BannerItemPOJO data = mData.list.get(position);
            if (data != null && !data.isExposed() && data.targetUrl != null) {
                String spmInUrl = SpmUtil.getSpmInUrl(data.targetUrl);
                if (!TextUtils.isEmpty(spmInUrl)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("expo_data", data.expo_data);
                    UTLog.viewExposeWithSpm(spmInUrl, spmInUrl, map);
                    data.isExposed(true);
                }
            }
        }
    }
}
