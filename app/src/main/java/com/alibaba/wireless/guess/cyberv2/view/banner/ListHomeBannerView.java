/*
 * Shows the banner component as a rounded, looping pager of cards and reports each card's
 * exposure. createView, called from the base constructor, finds the pager and background frame,
 * styles the pager and hooks page selection to exposeCard. onUpdate rewrites each item's link spm
 * from the component's spmc, then exposes the first card by hand because that card gets no
 * selection event. A card is exposed at most once, guarded by its isExposed flag. A banner_log
 * click pings the item's eurl.
 */
package com.alibaba.wireless.guess.cyberv2.view.banner;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

import ut.ViewClickEvent;

public class ListHomeBannerView extends BaseMVVMViewV1 {

    private static final String PROMOTION_KEY = "promotionStyle";

    /**
     * This initializer runs after the base constructor, so the field is still null while
     * createView runs.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);

    @Override
    public View createView(Context activity) {
        View view = super.createView(activity);
        // banner and bgFrame are assigned here, during the base constructor. They have no
        // initializers, so these values survive the subclass field initialization that follows;
        // giving them one would reset them.
        banner = view.findViewById(R.id.bral_target);
        bgFrame = view.findViewById(R.id.banner_bg);

        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Clips the pager to a rectangle with corners of radius 18 px, recomputed from the
                // view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 18f);
            }
        });

        banner.setClipToOutline(true);

        // With scale 0.9, a page at positions in [-1,0] shrinks toward 90% of its size.
        CardTransformer cardTransformer = new CardTransformer(0.9f);
        banner.setPageTransformer(false, cardTransformer);
        banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection reports that card; the first card is handled in onUpdate
                // instead.
                exposeCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    private FrameLayout bgFrame;

    private Banner banner;

    public ListHomeBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_home_banner;
    }

    /**
     * Missing data or an index outside finalResult is ignored.
     */
    private void exposeCard(int index) {
        if (mData != null && mData.dataSource != null && mData.dataSource.finalResult != null
                && index >= 0 && index < mData.dataSource.finalResult.size()) {

                BannerItemPOJO pojo = mData.dataSource.finalResult.get(index);

            // Cards already exposed are skipped, so swiping back and forth reports each item
            // object once.
            if (pojo != null && !pojo.isExposed()) {
                // Cards without a linkUrl are neither reported nor marked, so they are checked
                // again on every selection.
                if (pojo.linkUrl != null) {
                    //虚拟广告上报
                    if (!TextUtils.isEmpty(pojo.advertText) && !TextUtils.isEmpty(pojo.impressioneurl)) {
                        // The ad impression is pinged only when the card carries both ad text and
                        // an impression url.
                        P4PHttpUtil.connectP4PUrl(pojo.impressioneurl);
                    }

                    //UT上报
                    HashMap<String, String> utArgs = new HashMap<>();
                    if (pojo.trackInfo != null && !TextUtils.isEmpty(pojo.trackInfo.expoData)) {
                        utArgs.put("expo_data", pojo.trackInfo.expoData);
                    }

                    if (pojo.trackInfo != null && !TextUtils.isEmpty(pojo.trackInfo.scm)) {
                        utArgs.put("scm", pojo.trackInfo.scm);
                    }

                    // spm-cnt comes from the link's spm parameter, which onUpdate has already
                    // rewritten through updateSpm.
                    String linkSPM = getSpmInUrl(pojo.linkUrl);

                    if (!TextUtils.isEmpty(linkSPM)) {
                        utArgs.put("spm-cnt", linkSPM);
                        utArgs.put("spm-cnt-source", "roc");
                    }

                    UTLog.viewExpose("banner_expose", utArgs);
                    // The card is marked only after both reporting calls.
                    pojo.isExposed(true);
                }
            }
        }
    }

    /**
     * Returns the spm query value, or null for an empty url or a url without an spm parameter.
     */
    public String getSpmInUrl(String targetUrl) {
        String spm = null;

        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        Uri uri = Uri.parse(targetUrl);

        if (!TextUtils.isEmpty(targetUrl)) {
            spm = uri.getQueryParameter("spm");
        }

        return spm;
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component data) {
        super.onUpdate(context, cyberContext, data);

        // There is nothing to rewrite or expose without converted items.
        if (mData == null || mData.dataSource == null || mData.dataSource.finalResult == null) {
            return;
        }

        for (BannerItemPOJO bannerItemPOJO: mData.dataSource.finalResult) {
            if (data.getData() != null) {
                // Every item gets the same spmc; null component data skips the rewrite.
                bannerItemPOJO.updateSpm(data.getData().getString("spmc"));
            }
        }

        //第一个banner无翻页事件，手动曝光
        if (banner != null && banner.getViewPager().getCurrentItem() == 0) {
            // This runs only when the pager shows index 0. It runs after the spm rewrite, so the
            // reported spm-cnt is the rewritten one.
            exposeCard(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent clickEvent) {
        String eventKey = clickEvent.getKey();
        // Only the banner_log key is handled. Its event data is cast to the clicked
        // BannerItemPOJO, and an empty eurl sends nothing.
        if ("banner_log".equals(eventKey)) {
            BannerItemPOJO data = (BannerItemPOJO) clickEvent.getData();
            if (!TextUtils.isEmpty(data.eurl)) {
                P4PHttpUtil.connectP4PUrl(data.eurl);
            }
        }
    }
}
