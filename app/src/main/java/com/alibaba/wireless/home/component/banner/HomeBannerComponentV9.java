/*
 * Binds a HomeBannerPOJOV9 to a looping banner view, draws the banner background from a configured
 * image or color, shows a "current / total" page indicator and reports exposure and P4P tracking.
 * transferData converts the raw arguments and stamps each item's spm with the component's spmc.
 * createView then finds the child views, rounds the banner corners, adjusts its ratio on notched
 * screens and installs the page-change listener. bindData sets the background and indicator and
 * exposes the first card. bindData and the listener use bgImg, bgFrame and textindex without null
 * checks, so createView must have run first. exposeComponent reports the whole component once,
 * exposeCard reports each item once through the item's own exposed flag, and onEvent sends the P4P
 * click URL for "banner_log" click events.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.alibaba.wireless.home.component.banner.data.HomeBannerPOJOV9;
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

/*
 * @Description: Banner组件，支持自定义背景
 */
public class HomeBannerComponentV9 extends BaseMVVMComponent<HomeBannerPOJOV9> {

    // 促销样式开关对应的 style key
    private static final String PROMOTION_KEY = "promotionStyle";

    /**
     * Looked up once in the constructor through ServiceManager; bindData uses it to load the
     * background image into bgImg.
     */
    private ImageService imageService;
    /**
     * Page indicator that shows "current / total". It is set by createView, bindData and
     * onPageSelected.
     */
    private TextView textindex;
    /**
     * Frame whose background color is set when the config gives no background image.
     */
    private FrameLayout bgFrame;
    /**
     * Background image view. It is shown and loaded when the config has bgImageUrl, and set to
     * GONE otherwise so the frame color shows.
     */
    private ImageView bgImg;
    /**
     * The carousel itself; createView finds it in the inflated layout and bindData reads its
     * current position.
     */
    private HomeBanner banner;
    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@1688商机发现^orderId@50959\",\"exposed\":false,\"imageUrl\":\"https://cbu01.alicdn.com/img/back_ibank/2019/800/117/12711008_96354.jpg\",\"linkUrl\":\"https://show.1688.com/huopin/temai/yvj6vavk.html?wh_weex=true&cms_id=1680&__weex__=true&__pageId__=1680&from=groupmessage&isappinstalled=0&refid=50959&spm=a262eq.12498934.18201464.1&spmIndex=1&__showtype__=withhead&__showtitle__=1688%E5%95%86%E6%9C%BA%E5%8F%91%E7%8E%B0\",\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@1.16工业盛典^orderId@50920\",\"exposed\":false,\"imageUrl\":\"https://cbu01.alicdn.com/img/back_ibank/2019/800/166/12661008_96354.jpg\",\"linkUrl\":\"https://show.1688.com/dacu/116/gysd.html?wh_weex=true&cms_id=1612&__weex__=true&__pageId__=1612&refid=50920&spm=a262eq.12498934.18201464.2&spmIndex=2&__showtype__=withhead&__showtitle__=1.16%E5%B7%A5%E4%B8%9A%E7%9B%9B%E5%85%B8\",\"showAd\":false,\"spmd\":\"2\"},{\"expo_data\":\"title@海外代发，一件发全球^scm@1007.17668.97826.0^bizId@100003^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5518\",\"exposed\":false,\"imageUrl\":\"https://img.alicdn.com/tfs/TB1srEhzFzqK1RjSZFvXXcB7VXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.1688.com/weex/page/2664.html?__positionId__=kuajing&__pageId__=2664&__weex__=true&isAlgo=true&resId=10&frameIndex=3&scm=1007.17668.97826.0&bizId=100003&orderId=5518&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.3&spmIndex=3&__showtype__=withhead&__showtitle__=%E6%B5%B7%E5%A4%96%E4%BB%A3%E5%8F%91%EF%BC%8C%E4%B8%80%E4%BB%B6%E5%8F%91%E5%85%A8%E7%90%83\",\"showAd\":false,\"spmd\":\"3\"},{\"expo_data\":\"title@1218淘货源内衣返场^scm@1007.17668.97826.0^bizId@100000^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5323\",\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1_lBhxhnaK1RjSZFBXXcW7VXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.1688.com/weex/page/11688.html?__positionId__=taohuoyuan&__pageId__=11688&__weex__=true&isAlgo=true&resId=10&frameIndex=4&scm=1007.17668.97826.0&bizId=100000&orderId=5323&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.4&spmIndex=4&__showtype__=withhead&__showtitle__=1218%E6%B7%98%E8%B4%A7%E6%BA%90%E5%86%85%E8%A1%A3%E8%BF%94%E5%9C%BA\",\"showAd\":false,\"spmd\":\"4\"},{\"expo_data\":\"title@档口尖货-春款上新^scm@1007.17668.97826.0^bizId@100014^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5677\",\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1IXhWCXzqK1RjSZSgXXcpAVXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.1688.com/weex/page/11917.html?__positionId__=yuantouhaohuo&__pageId__=11917&__weex__=true&isAlgo=true&resId=10&frameIndex=5&scm=1007.17668.97826.0&bizId=100014&orderId=5677&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.5&spmIndex=5&__showtype__=withhead&__showtitle__=%E6%A1%A3%E5%8F%A3%E5%B0%96%E8%B4%A7-%E6%98%A5%E6%AC%BE%E4%B8%8A%E6%96%B0\",\"showAd\":false,\"spmd\":\"5\"},{\"expo_data\":\"title@2019进口伙拼^scm@1007.17668.97826.0^bizId@100002^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5476\",\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1yeTNyNjaK1RjSZFAXXbdLFXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.1688.com/weex/scene_test/4685.html?__positionId__=scene_test&__pageId__=4685&__weex__=true&isAlgo=true&resId=10&frameIndex=6&scm=1007.17668.97826.0&bizId=100002&orderId=5476&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.6&spmIndex=6&__showtype__=withhead&__showtitle__=2019%E8%BF%9B%E5%8F%A3%E4%BC%99%E6%8B%BC\",\"showAd\":false,\"spmd\":\"6\"}]}";

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeBannerComponentV9(Context context) {
        super(context);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    /**
     * Tells the base component which POJO class to convert incoming arguments into.
     */
    @Override
    public Class<HomeBannerPOJOV9> getTransferClass() {
        return HomeBannerPOJOV9.class;
    }

    /**
     * The base conversion runs first. Then each item gets updateSpm with the component's spmc, so
     * the items carry it before exposure is reported. Without a roc component or with an empty
     * list, the items are returned unchanged.
     */
    @Override
    public HomeBannerPOJOV9 transferData(Object arguments, Class<HomeBannerPOJOV9> type) {
        HomeBannerPOJOV9 result = super.transferData(arguments, type);
        // 初始化 banner item spm
        if (null != mRocComponent && null != result && null != result.dynamicSection
                && null != result.dynamicSection.list && result.dynamicSection.list.size() > 0) {
            for (BannerItemPOJO item : result.dynamicSection.list) {
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return result;
    }

    /**
     * Adds nothing beyond the base resume handling.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the indicator text with the leading page number styled. For "3 / 6", indexOf(' ') is
     * 1, so only "3" is white and bold; for "12 / 15" the end is 2 and "12" is styled.
     */
    private SpannableString getIndexText(String text) {
        //进行spannableString的标记
        SpannableString spannableString = new SpannableString(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
        // Only the current page number (the text before the first space) is colored white and
        // made bold. The text must be non-empty, or setSpan throws. Without a space, only the
        // first character is styled.
        int end = Math.max(1, text.indexOf(' '));
        spannableString.setSpan(colorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;
    }

    /**
     * Runs the base inflation of getLayoutId's layout and then sets up the banner. Fields found
     * here are later read by bindData and the listener.
     */
    @Override
    public View createView() {
        View view = super.createView();
        banner = view.findViewById(R.id.bral_target);
        bgFrame = view.findViewById(R.id.banner_bg);
        bgImg = view.findViewById(R.id.banner_img);

        // API>=21支持设置圆角区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the banner to a rectangle with corner radius 12 pixels that matches the view's
            // current size, since getOutline reads the width and height each time it is called.
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12);
                }
            });
            banner.setClipToOutline(true);
        }
        if (NotchUtils.hasNotch(mContext)) {
            // 刘海屏适配：banner高度为35%屏宽加状态栏高度
            float screenWidth = DisplayUtil.getScreenWidth();
            // Worked example: screenWidth 1080 and status bar 80 give (378 + 80) / 1080 ≈ 0.424,
            // which is passed to setRatio in place of the layout's ratio.
            float screenRatio = (0.35f * screenWidth + NotchUtils.getStatusBarHeight(mContext)) / screenWidth;
            banner.setRatio(screenRatio);
        }
        textindex = view.findViewById(R.id.banner_text_indicator);
        if (null != banner) {
            if (banner instanceof HomeBanner) {
                // Promotion mode is on only when the style value under "promotionStyle" is exactly
                // "1"; a missing style gives false.
                banner.setPromotion("1".equals(getStyle(PROMOTION_KEY)));
            }
            // When data is already present at creation, the indicator starts at page one; bindData
            // sets the same text again.
            if (mData != null && mData.dynamicSection != null && mData.dynamicSection.list != null) {
                textindex.setText(getIndexText("1 / " + mData.dynamicSection.list.size()));
            }

            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //曝光当前的轮播卡片
                    exposeCard(position);
                    // Worked example: position 2 with six items shows "3 / 6". A negative position
                    // or an empty or missing list hides the indicator instead. exposeCard above
                    // does its own range check, so it is safe to call before this test.
                    if (position >= 0 && mData != null && mData.dynamicSection != null && mData.dynamicSection.list != null && mData.dynamicSection.list.size() > 0) {
                        textindex.setVisibility(View.VISIBLE);
                        textindex.setText(getIndexText((position + 1) + " / " + mData.dynamicSection.list.size()));
                    } else {
                        // INVISIBLE keeps the indicator's layout space, so the banner layout does
                        // not shift.
                        textindex.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }


        return view;
    }

    /**
     * Applies the background and indicator for the bound object, then exposes card 0 if the
     * carousel is on it.
     */
    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // For any other object type, only the first-card exposure step below runs.
        if (object instanceof HomeBannerPOJOV9) {
            HomeBannerPOJOV9 css = (HomeBannerPOJOV9) object;
            // A non-empty image URL takes precedence, and any configured color is ignored in that
            // case.
            if (null != css.staticPromotionConfig && !TextUtils.isEmpty(css.staticPromotionConfig.bgImageUrl)) {
                // 使用 IMAGE 作为背景
                bgImg.setVisibility(View.VISIBLE);
                imageService.bindImage(bgImg, css.staticPromotionConfig.bgImageUrl);
            } else {
                bgImg.setVisibility(View.GONE);
                // Default when the config is missing or has no color.
                String bgColor = "#ffffff";
                if (null != css.staticPromotionConfig && !TextUtils.isEmpty(css.staticPromotionConfig.bgImageColor)) {
                    bgColor = css.staticPromotionConfig.bgImageColor;
                }
                // Color.parseColor throws IllegalArgumentException on a malformed color string
                // from the config. White is used when no color is given or it cannot be parsed.
                try {
                    bgFrame.setBackgroundColor(Color.parseColor(bgColor));
                } catch (IllegalArgumentException e) {
                    bgFrame.setBackgroundColor(Color.WHITE);
                }
            }
            if (css != null && css.dynamicSection != null && css.dynamicSection.list != null) {
                // The indicator is reset to the first page on each bind; an empty list shows "1 /
                // 0".
                textindex.setText(getIndexText("1 / " + css.dynamicSection.list.size()));
            }
        }
        // 停留在首张卡片时曝光该卡片
        if (banner != null && banner.getPosition() == 0) {
            // Later pages are exposed from onPageSelected. exposeCard's per-item flag keeps a
            // rebind on page 0 from reporting the same item twice.
            exposeCard(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_banner_v9;
    }

    /**
     * Reports one exposure for the whole component. It returns early, without setting the exposed
     * flag, when there is no roc component, no data or an empty spmc, so a later call can still
     * report.
     */
    @Override
    public void exposeComponent() {
        if (null != mRocComponent) {
            if (isExposed()) return;
            if (mData == null) {
                return;
            }
            // 各条目的 expo_data 与 scm 以 @@ 拼接
            String scm = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(scm)) {
                HashMap<String, String> map = new HashMap<>();
                StringBuilder expoData = new StringBuilder();
                StringBuilder scmData = new StringBuilder();
                if (mData.dynamicSection != null && mData.dynamicSection.list != null) {
                    // Worked example: items with expo_data "a", none and "c" give "a@@c", and
                    // their scm values are joined the same way in a separate string.
                    for (int i = 0; i < mData.dynamicSection.list.size(); i++) {
                        BannerItemPOJO pojo = mData.dynamicSection.list.get(i);
                        if (!TextUtils.isEmpty(pojo.expo_data)) {
                            // The separator is placed only between values, so the string never
                            // ends with "@@". Items with no expo_data add nothing, so
                            // the positions in the joined string need not match list indexes.
                            if (expoData.length() > 0) {
                                expoData.append("@@");
                            }
                            expoData.append(pojo.expo_data);
                        }
                        if (null != pojo.trackInfo && !TextUtils.isEmpty(pojo.trackInfo.scm)) {
                            // Same rule as for expo_data: scm values are joined in list order with
                            // "@@", and an item without scm leaves no gap. There is no trailing
                            // separator.
                            if (scmData.length() > 0) {
                                scmData.append("@@");
                            }
                            scmData.append(pojo.trackInfo.scm);
                        }
                    }
                }

                // Empty joined strings are left out of the map, so the event can still be logged
                // with an empty map.
                String expoDataStr = expoData.toString();
                if (!TextUtils.isEmpty(expoDataStr)) {
                    map.put("expo_data", expoDataStr);
                }

                String scmDataStr = scmData.toString();
                if (!TextUtils.isEmpty(scmDataStr)) {
                    map.put("scm", scmDataStr);
                }

                String trackStr = traceId();
                // 优先使用roc traceId，若为空则使用scm
                UTLog.viewExposeWithSpm(TextUtils.isEmpty(trackStr) ? scm : trackStr, scm, map);
                // The flag is set only after logging, so each call that reaches the log is
                // followed by no further component exposure.
                isExposed(true);
            }
        }
    }

    /**
     * roc onData事件
     */
    @Override
    public void onDataLoaded() {
        // 将组件置为可见
        if (null != mRocComponent) {
            // The component is marked visible before the base class handles the load event.
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Override
    public void flushView() {
        // Only the style is applied again; data binding is not repeated here.
        bindStyle();
    }

    /**
     * 曝光轮播条目
     * 若当前条目已经曝光则不会重新调用
     */
    private void exposeCard(int index) {
        // Indexes outside the list, or a missing list, are ignored silently.
        if (mData != null && mData.dynamicSection != null && mData.dynamicSection.list != null && index >= 0 && index < mData.dynamicSection.list.size()) {
            BannerItemPOJO pojo = mData.dynamicSection.list.get(index);
            // Items that are already exposed or have no linkUrl are skipped. An item without
            // linkUrl is never marked, so it is checked again on each selection.
            if (null != pojo && !pojo.isExposed() && null != pojo.linkUrl) {
                // 有广告文案时上报P4P曝光地址
                if (!TextUtils.isEmpty(pojo.advertText) && !TextUtils.isEmpty(pojo.impressioneurl)) {
                    // The P4P impression URL is requested only when the item has both ad text and
                    // an impression URL.
                    P4PHttpUtil.connectP4PUrl(pojo.impressioneurl);
                }
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(pojo.expo_data)) {
                    map.put("expo_data", pojo.expo_data);
                }
                if (null != pojo.trackInfo && !TextUtils.isEmpty(pojo.trackInfo.scm)) {
                    map.put("scm", pojo.trackInfo.scm);
                }
                // The spm is read out of the item's link URL by SpmUtil; "spm-cnt" and its "roc"
                // source tag are added only when one is found.
                String spmcnt = SpmUtil.getSpmInUrl(pojo.linkUrl);
                if (!TextUtils.isEmpty(spmcnt)) {
                    map.put("spm-cnt", spmcnt);
                    map.put("spm-cnt-source", "roc");
                }
                UTLog.viewExpose("banner_expose", map);
                // The item is marked after logging, so later selections of the same item object
                // report nothing.
                pojo.isExposed(true);
            }
        }
    }


    /**
     * Delivered on the main thread and acts only on "banner_log" click events. The event's item
     * data is cast to BannerItemPOJO, and its eurl is requested as a P4P click URL when non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("banner_log".equals(event.getEvent())) {
            BannerItemPOJO item = (BannerItemPOJO) event.getItemData();
            if (!TextUtils.isEmpty(item.eurl)) {
                P4PHttpUtil.connectP4PUrl(item.eurl);
            }
        }
    }
}
