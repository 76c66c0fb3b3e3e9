/*
 * Shows a looping image banner on the home page, with a "current / total" page indicator, a
 * background taken from the promotion config, and exposure logging. transferData stamps each
 * item's spm with the component's spmc. bindData then sets the background and resets the
 * indicator. createView must run before bindData, because it looks up the banner, background and
 * indicator views that bindData and the page listener use. Exposure is logged at two levels:
 * exposeComponent logs every item once for the whole component, and exposeCard logs a single item
 * once when its page is selected, using the per-item exposed flags held in mData. Clicks arrive in
 * onEvent as bus events and call P4PHttpUtil with the item's eurl.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.banner.data.BannerItemPOJO;
import com.alibaba.wireless.home.component.banner.data.HomeBannerPOJO;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.anchor.publish.component.banner.widget.HomeBanner;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class HomeBannerComponent extends BaseMVVMComponent<HomeBannerPOJO> {

    /**
     * Style key read in createView; only the value "1" switches the banner into promotion mode.
     */
    private final static String PROMOTION_KEY = "promotionStyle";
    /**
     * A fixed aspect ratio given to the banner when positive. At zero or below, createView derives
     * one on notched screens and otherwise does not call setRatio.
     */
    private float ratio;
    private HomeBanner banner;
    private FrameLayout bgFrame;
    private ImageView bgImg;

    private ImageService imageService;
    /**
     * Page indicator. createView, bindData and the page listener all write "n / total" text into
     * it through getIndexText.
     */
    private TextView textindex;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeBannerComponent(Context mContext) {
        // Passes a ratio of 0, so the banner's ratio comes from the notch rule in createView, or
        // is not set at all.
        this(mContext, 0);
    }


    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@1688商机发现^orderId@50959\",\"exposed\":false,\"imageUrl\":\"https://img1.cdn.example/img/back_ibank/2019/800/117/12711008_96354.jpg\",\"linkUrl\":\"https://show.shop.example/huopin/temai/yvj6vavk.html?wh_weex=true&cms_id=1680&__weex__=true&__pageId__=1680&from=groupmessage&isappinstalled=0&refid=50959&spm=a262eq.12498934.18201464.1&spmIndex=1&__showtype__=withhead&__showtitle__=1688%E5%95%86%E6%9C%BA%E5%8F%91%E7%8E%B0\",\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@1.16工业盛典^orderId@50920\",\"exposed\":false,\"imageUrl\":\"https://img1.cdn.example/img/back_ibank/2019/800/166/12661008_96354.jpg\",\"linkUrl\":\"https://show.shop.example/dacu/116/gysd.html?wh_weex=true&cms_id=1612&__weex__=true&__pageId__=1612&refid=50920&spm=a262eq.12498934.18201464.2&spmIndex=2&__showtype__=withhead&__showtitle__=1.16%E5%B7%A5%E4%B8%9A%E7%9B%9B%E5%85%B8\",\"showAd\":false,\"spmd\":\"2\"},{\"expo_data\":\"title@海外代发，一件发全球^scm@1007.17668.97826.0^bizId@100003^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5518\",\"exposed\":false,\"imageUrl\":\"https://img2.cdn.example/tfs/TB1srEhzFzqK1RjSZFvXXcB7VXa-1080-498.jpg\",\"linkUrl\":\"https://m.shop.example/weex/page/2664.html?__positionId__=kuajing&__pageId__=2664&__weex__=true&isAlgo=true&resId=10&frameIndex=3&scm=1007.17668.97826.0&bizId=100003&orderId=5518&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.3&spmIndex=3&__showtype__=withhead&__showtitle__=%E6%B5%B7%E5%A4%96%E4%BB%A3%E5%8F%91%EF%BC%8C%E4%B8%80%E4%BB%B6%E5%8F%91%E5%85%A8%E7%90%83\",\"showAd\":false,\"spmd\":\"3\"},{\"expo_data\":\"title@1218淘货源内衣返场^scm@1007.17668.97826.0^bizId@100000^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5323\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1_lBhxhnaK1RjSZFBXXcW7VXa-1080-498.jpg\",\"linkUrl\":\"https://m.shop.example/weex/page/11688.html?__positionId__=taohuoyuan&__pageId__=11688&__weex__=true&isAlgo=true&resId=10&frameIndex=4&scm=1007.17668.97826.0&bizId=100000&orderId=5323&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.4&spmIndex=4&__showtype__=withhead&__showtitle__=1218%E6%B7%98%E8%B4%A7%E6%BA%90%E5%86%85%E8%A1%A3%E8%BF%94%E5%9C%BA\",\"showAd\":false,\"spmd\":\"4\"},{\"expo_data\":\"title@档口尖货-春款上新^scm@1007.17668.97826.0^bizId@100014^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5677\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1IXhWCXzqK1RjSZSgXXcpAVXa-1080-498.jpg\",\"linkUrl\":\"https://m.shop.example/weex/page/11917.html?__positionId__=yuantouhaohuo&__pageId__=11917&__weex__=true&isAlgo=true&resId=10&frameIndex=5&scm=1007.17668.97826.0&bizId=100014&orderId=5677&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.5&spmIndex=5&__showtype__=withhead&__showtitle__=%E6%A1%A3%E5%8F%A3%E5%B0%96%E8%B4%A7-%E6%98%A5%E6%AC%BE%E4%B8%8A%E6%96%B0\",\"showAd\":false,\"spmd\":\"5\"},{\"expo_data\":\"title@2019进口伙拼^scm@1007.17668.97826.0^bizId@100002^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5476\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1yeTNyNjaK1RjSZFAXXbdLFXa-1080-498.jpg\",\"linkUrl\":\"https://m.shop.example/weex/scene_test/4685.html?__positionId__=scene_test&__pageId__=4685&__weex__=true&isAlgo=true&resId=10&frameIndex=6&scm=1007.17668.97826.0&bizId=100002&orderId=5476&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.6&spmIndex=6&__showtype__=withhead&__showtitle__=2019%E8%BF%9B%E5%8F%A3%E4%BC%99%E6%8B%BC\",\"showAd\":false,\"spmd\":\"6\"}]}";



    public HomeBannerComponent(Context mContext, float ratio) {
        super(mContext);
        this.ratio = ratio;
        // The image service is fetched once here and used only by bindData, to load the background
        // image.
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public Class<HomeBannerPOJO> getTransferClass() {
        return HomeBannerPOJO.class;
    }

    @Override
    public HomeBannerPOJO transferData(Object obj, Class<HomeBannerPOJO> cls) {
        HomeBannerPOJO homeBannerPOJO = super.transferData(obj, cls);
        // The spm stamping needs the component's spmc, so it is skipped when there is no roc
        // component. Null or empty lists are passed through unchanged.
        if (mRocComponent != null && homeBannerPOJO != null) {
            if (homeBannerPOJO.list != null && homeBannerPOJO.list.size() > 0) {
                for (BannerItemPOJO itemPOJO : homeBannerPOJO.list) {
                    itemPOJO.updateSpm(mRocComponent.getSpmc());
                }
            }
        }
        return homeBannerPOJO;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private SpannableString getIndexText(String text) {
        SpannableString indexString = new SpannableString(text);
        // Only the current page number (the text before the first space) is white and bold. For
        // "12 / 15" that is the "12".
        int end = Math.max(1, text.indexOf(' '));
        // Math.max keeps the span at least one character long: with no space, indexOf gives -1, so
        // only the first character is styled instead of an empty span.
        indexString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return indexString;
    }

    @Override
    public View createView() {
        View view = super.createView();
        banner = (HomeBanner) view.findViewById(R.id.bral_target);

        bgFrame = (FrameLayout) view.findViewById(R.id.banner_bg);

        bgImg = (ImageView) view.findViewById(R.id.banner_img);


        // Outlines exist only from Lollipop on; older devices show square corners. The radius 12
        // is in pixels, as setRoundRect takes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12);
                }
            });
            banner.setClipToOutline(true);
        }
        // On notched screens the height is 35% of the width plus the status bar. For example,
        // width 1080 and status bar 80 give 378 + 80 = 458, so the ratio is 458 / 1080 ≈ 0.424.
        if (ratio > 0.0f) {
            banner.setRatio(ratio);
        } else {
            if (NotchUtils.hasNotch(mContext)) {
                float screenWidth = DisplayUtil.getScreenWidth();
                float heigt = screenWidth * 0.35f + NotchUtils.getStatusBarHeight(mContext);
                banner.setRatio(heigt / screenWidth);
            }
        }
        textindex = (TextView) view.findViewById(R.id.banner_text_indicator);
        if (banner != null) {
            if (banner instanceof HomeBanner) {
                // The promotion flag is set before any data is bound, so the banner knows its mode
                // from the start.
                banner.setPromotion("1".equals(getStyle(PROMOTION_KEY)));
            }

            // mData may already be present if data arrived before the view was created; otherwise
            // bindData fills in the indicator later.
            if (mData != null && mData.list != null) {
                textindex.setText(getIndexText("1 / " + mData.list.size()));

            }

            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int pagePosition) {
                    // Exposure runs first and does its own bounds check, so a page outside the
                    // list logs nothing but still updates the indicator below.
                    exposeCard(pagePosition);

                    if (pagePosition >= 0 && mData != null && mData.list != null && mData.list.size() > 0) {
                        textindex.setVisibility(View.VISIBLE);
                        // Pages are 0-based, hence the +1. Selecting page 11 of 15 items shows "12
                        // / 15" with "12" highlighted.
                        textindex.setText(getIndexText((pagePosition + 1) + " / " + mData.list.size()));
                    } else {
                        // INVISIBLE rather than GONE, so the indicator keeps its space and the
                        // layout does not shift when there are no items.
                        textindex.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
             });
        }
        return view;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (object instanceof HomeBannerPOJO) {

            HomeBannerPOJO homeBannerPOJO = (HomeBannerPOJO) object;

            // A background image wins over a color, and white is the fallback, also for a
            // malformed bgImageColor.
            if (homeBannerPOJO.staticPromotionConfig != null && !TextUtils.isEmpty(homeBannerPOJO.staticPromotionConfig.bgImageUrl)) {
                // In the image branch the frame color is left as it was; only the other two
                // branches set it.
                imageService.bindImage(bgImg, homeBannerPOJO.staticPromotionConfig.bgImageUrl);
            } else if (homeBannerPOJO.staticPromotionConfig != null && !TextUtils.isEmpty(homeBannerPOJO.staticPromotionConfig.bgImageColor)) {
                int bgColor = Color.WHITE;
                try {
                    bgColor = Color.parseColor(homeBannerPOJO.staticPromotionConfig.bgImageColor);
                } catch (IllegalArgumentException e) {
                    bgColor = Color.WHITE;
                }
                bgFrame.setBackgroundColor(bgColor);
            } else {
                // The fallback is white, the same color used for a bgImageColor that cannot be
                // parsed.
                bgFrame.setBackgroundColor(Color.parseColor("#ffffff"));//NOSONAR
            }

            if (homeBannerPOJO != null && homeBannerPOJO.list != null) {
                // Every bind resets the indicator to the first page, whatever page the banner is
                // on.
                textindex.setText(getIndexText("1 / " + homeBannerPOJO.list.size()));
            }
        }

        if (banner != null) {
            // The first item is exposed here when the banner sits at position 0. Because
            // exposeCard skips items already flagged, repeated binds log it only once.
            if (banner.getPosition() == 0) {
                exposeCard(0);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_banner;
    }

    @Override
    public void exposeComponent() {
        // Component exposure happens once: isExposed is set at the end, so later calls return
        // here.
        if (mRocComponent == null || isExposed() || mData == null) {
            return ;
        }
        String spmc = mRocComponent.getSpmc();
        // With an empty spmc nothing is logged and the exposed flag stays false, so a later call
        // can try again.
        if (!TextUtils.isEmpty(spmc)) {

            HashMap<String, String> utMap = new HashMap<String, String>();
            StringBuilder expo_Data_buffer = new StringBuilder();
            StringBuilder scm_data_buff = new StringBuilder();

            if (mData.list != null) {

                // For example, items with expo_data "a", "" and "b" give "a@@b". scm values are
                // joined the same way, but independently, so the two strings may hold different
                // item counts.
                for (int i = 0; i < mData.list.size(); i++) {
                    BannerItemPOJO itemPOJO = mData.list.get(i);
                    // Per-item expo_data and scm values are joined with "@@", and items with empty
                    // values are skipped. The separator goes only between appended values.
                    if (!TextUtils.isEmpty(itemPOJO.expo_data)) {
                        if (expo_Data_buffer.length() > 0) {
                            expo_Data_buffer.append("@@");
                        }
                        expo_Data_buffer.append(itemPOJO.expo_data);
                    }
                    if (itemPOJO.trackInfo != null) {
                        if (!TextUtils.isEmpty(itemPOJO.trackInfo.scm)) {
                            if (scm_data_buff.length() > 0) {
                                scm_data_buff.append("@@");
                            }
                            scm_data_buff.append(itemPOJO.trackInfo.scm);
                        }
                    }
                }

            }
            String expo_data = expo_Data_buffer.toString();
            // A key is added to the map only when at least one item gave a value, so an all-empty
            // list sends an empty map.
            if (!TextUtils.isEmpty(expo_data)) {
                utMap.put("expo_data", expo_data);
            }
            String scm_data = scm_data_buff.toString();
            if (!TextUtils.isEmpty(scm_data)) {
                utMap.put("scm", scm_data);
            }

            String trackId = traceId();

            // The trace id is used as the first argument when present; otherwise spmc fills both
            // places.
            UTLog.viewExposeWithSpm(TextUtils.isEmpty(trackId) ? spmc : trackId, spmc, utMap);

            isExposed(true);
        }
    }

    @Override
    public void onDataLoaded() {
        // The roc component is marked visible before the base class handles the loaded data.
        if (mRocComponent != null) {
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Override
    public void flushView() {
        // A view flush only reapplies the style; data is not rebound here.
        bindStyle();
    }


    /**
     * Logs a single item's exposure. Called on page selection and from bindData for position 0; an
     * index outside the list does nothing.
     */
    private void exposeCard(int i) {
        if (mData != null && mData.list != null) {
            if (i >= 0 && i < mData.list.size()) {
                BannerItemPOJO itemPOJO = mData.list.get(i);

                // Each item is logged at most once, through its own exposed flag. Items without a
                // linkUrl are never logged or flagged, because the spm lookup below needs the
                // link.
                if (itemPOJO == null || itemPOJO.isExposed() || itemPOJO.linkUrl == null) {
                    return;
                }

                // The impression URL is called only when the item has both advertText and
                // impressioneurl.
                if (!TextUtils.isEmpty(itemPOJO.advertText) && !TextUtils.isEmpty(itemPOJO.impressioneurl)) {
                    P4PHttpUtil.connectP4PUrl(itemPOJO.impressioneurl);
                }



                HashMap<String, String> utMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(itemPOJO.expo_data)) {
                    utMap.put("expo_data", itemPOJO.expo_data);
                }
                if (itemPOJO.trackInfo != null && !TextUtils.isEmpty(itemPOJO.trackInfo.scm)) {
                    utMap.put("scm", itemPOJO.trackInfo.scm);
                }

                // spm-cnt comes from the spm found in the item's link, tagged with source "roc".
                // If the link has no spm, both keys are left out.
                String spm = SpmUtil.getSpmInUrl(itemPOJO.linkUrl);
                if (!TextUtils.isEmpty(spm)) {
                    utMap.put("spm-cnt", spm);
                    utMap.put("spm-cnt-source", "roc");
                }

                UTLog.viewExpose("banner_expose", utMap);

                // The flag is set after logging, on the item in mData. New data from transferData
                // therefore brings new, unflagged items.
                itemPOJO.isExposed(true);
            }

        }
    }

    /**
     * Bus events are delivered on the main thread, alongside the view code above.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventTag = event.getEvent();
        // Only "banner_log" events are handled; any other click event tag is ignored.
        if ("banner_log".equals(eventTag)) {
            // The item data is cast directly, so a "banner_log" event must carry a BannerItemPOJO.
            // An empty eurl makes no call.
            BannerItemPOJO itemPOJO = (BannerItemPOJO) event.getItemData();

            if (!TextUtils.isEmpty(itemPOJO.eurl)) {
                P4PHttpUtil.connectP4PUrl(itemPOJO.eurl);
            }

        }
    }
}
