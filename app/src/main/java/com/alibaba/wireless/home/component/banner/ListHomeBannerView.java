/*
 * Renders a home-page banner carousel with rounded corners and reports each card's exposure at
 * most once. createView wires up the pager with an outline clip, a card transformer and a page
 * listener whose onPageSelected forwards to exposeCard. onUpdate appends the protocol's spmc to
 * each item's link and exposes card 0 when the pager sits on it; other cards are exposed as their
 * pages are selected. Exposure state lives on each BannerItemPOJO, so it lasts only as long as
 * those item objects do. A main-thread event handler hits an item's eurl for "banner_log" click
 * events. Every method first asks InstrumentAPI whether $surgeonFlag handles its key and, if so,
 * dispatches the call there.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.home.anim.CardTransformer;
import com.alibaba.wireless.home.component.banner.data.BannerItemPOJO;
import com.alibaba.wireless.home.component.banner.data.ListHomeBannerPOJO;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import service.ServiceLocator;

import ut.ViewClickEvent;

public class ListHomeBannerView extends BaseMVVMViewV1 {
    /**
     * Checked at the top of each method; when InstrumentAPI.support accepts the method's key, the
     * arguments go to surgeon$dispatch and, where a return follows, the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String PROMOTION_KEY = "promotionStyle";
    private Banner banner;
    private FrameLayout bgFrame;
    private ImageService imageService = ServiceLocator.get(ImageService.class);

    public ListHomeBannerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Reports one exposure for the item at this index: it may hit the P4P impression URL, then
     * always sends a "banner_log"-free UT exposure, then marks the item so that later calls for it
     * do nothing.
     */
    private void exposeCard(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, position});
            return;
        }
        // Out-of-range indexes are ignored rather than thrown; with three items, position 3 or -1
        // fails this check and nothing is reported.
        if (this.mData != null && this.mData.dataSource != null && this.mData.dataSource.finalResult != null && position >= 0 && position < this.mData.dataSource.finalResult.size()) {
            BannerItemPOJO bannerItemPOJO = this.mData.dataSource.finalResult.get(position);
            // Null items, items already exposed and items without a linkUrl are skipped, so a card
            // whose link is missing is never counted.
            if (bannerItemPOJO == null || bannerItemPOJO.isExposed() || bannerItemPOJO.linkUrl == null) {
                return;
            }
            // 上报曝光ecpm
            if (!TextUtils.isEmpty(bannerItemPOJO.advertText) && !TextUtils.isEmpty(bannerItemPOJO.impressioneurl)) {
                // The impression URL is hit only for ad cards, where both advertText and
                // impressioneurl are non-empty.
                P4PHttpUtil.connectP4PUrl(bannerItemPOJO.impressioneurl);
            }

            // 上报曝光日志
            HashMap<String, String> paramsList = new HashMap<>();
            // Each key is added only when its value is non-empty, so the map may reach viewExpose
            // with no entries.
            if(bannerItemPOJO.trackInfo != null && !TextUtils.isEmpty(bannerItemPOJO.trackInfo.expoData)){
                paramsList.put("expo_data", bannerItemPOJO.trackInfo.expoData);
            }
            if(bannerItemPOJO.trackInfo != null && !TextUtils.isEmpty(bannerItemPOJO.trackInfo.scm)){
                paramsList.put("scm", bannerItemPOJO.trackInfo.scm);
            }
            // The spm is read from linkUrl, which onUpdate may already have extended through
            // updateSpm. When it is found, the source tag "roc" is sent alongside it.
            String spm = SpmUtil.getSpmInUrl(bannerItemPOJO.linkUrl);
            if (!TextUtils.isEmpty(spm)) {
                paramsList.put("spm-cnt", spm);
                paramsList.put("spm-cnt-source", "roc");
            }
            UTLog.viewExpose("banner_expose", paramsList);
            // The flag is set only after logging, so any later selection of this page returns at
            // the isExposed check above.
            bannerItemPOJO.isExposed(true);
        }
    }

    @Override
    public View createView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, context});
        }
        // The banner and bgFrame are looked up by id in the inflated view. The banner id must
        // exist in that layout, since findViewById returns null otherwise and the calls below
        // would then fail.
        View view = super.createView(context);
        this.banner = view.findViewById(R.id.bral_target);
        this.bgFrame = view.findViewById(R.id.banner_bg);
        // 圆角
        this.banner.setOutlineProvider(new ViewOutlineProvider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void getOutline(View view, Outline outline) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view, outline});
                    return;
                }
                // The rounded rect is rebuilt from the view's current width and height each time
                // an outline is requested, with an 18-pixel corner radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 18.0F);
            }
        });
        // Without clipping, the outline would only shape the shadow, and the page content would
        // still draw square corners.
        this.banner.setClipToOutline(true);

        // 卡片间距
        this.banner.setPageTransformer(false, new CardTransformer(0.9F));

        this.banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onPageSelected(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, position});
                    return;
                }
                // Each page selection tries an exposure; repeat visits to the same page are
                // filtered out by the item's isExposed flag.
                exposeCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll-state and scroll-offset changes have no local handling, only the
                // dispatcher hook.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, state});
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                }
            }
        });
        return view;
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // This layout must contain the bral_target and banner_bg ids that createView looks up.
        return R.layout.list_home_banner;
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, model});
            return;
        }
        super.onUpdate(context, model);

        // This is checked only after super.onUpdate, so it sees whatever state that call leaves.
        if (this.mData == null) {
            return;
        }

        // When the model has no protocol, the loop still runs but leaves every link unchanged.
        for (BannerItemPOJO bannerItemPOJO : this.mData.dataSource.finalResult) {
            if (model.getProtocol() != null) {
                bannerItemPOJO.updateSpm(model.getProtocol().getSpmc());
            }
        }
        if (banner != null) {
            // Page 0 is exposed directly here only when the pager is on it; other pages rely on
            // onPageSelected, and exposeCard's flag stops a double report.
            if (banner.getViewPager().getCurrentItem() == 0) {
                exposeCard(0);
            }
        }

    }

    /**
     * The handler is delivered on the main thread because its methods are marked with the
     * greenrobot Subscribe annotation set to MainThread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, event});
            return;
        }
        // Only "banner_log" events are handled, and their data must be a non-null BannerItemPOJO
        // for the cast and field read to succeed.
        if ("banner_log".equals(event.getType())) {
            BannerItemPOJO pojo = (BannerItemPOJO)event.getData();
            if (!TextUtils.isEmpty(pojo.eurl)) {
                P4PHttpUtil.connectP4PUrl(pojo.eurl);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
    }
}
