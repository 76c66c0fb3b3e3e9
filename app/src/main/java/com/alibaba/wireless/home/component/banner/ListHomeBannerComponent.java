/*
 * Shows a home-page banner carousel and reports exposure and ad tracking for it. transferData
 * converts the raw data and stamps each banner item with the component's spmc. createView wires
 * the Banner's rounded clip, page transformer and page listener. Exposure is logged at two levels:
 * exposeComponent logs the whole component once, joining every item's expo_data and scm, while
 * exposeCard logs one item once, when its page is selected or when page 0 is showing after
 * bindData. Click events named "banner_log" arrive on the main thread and send the clicked item's
 * eurl through P4PHttpUtil.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.CardTransformer;
import com.alibaba.wireless.home.component.banner.data.BannerItemPOJO;
import com.alibaba.wireless.home.component.banner.data.ListHomeBannerPOJO;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import service.ServiceLocator;

import ut.ViewClickEvent;

public class ListHomeBannerComponent extends BaseMVVMComponent<ListHomeBannerPOJO> {

    /**
     * Looked up once in the constructor through ServiceLocator.
     */
    private ImageService imageService;
    /**
     * Stays null until createView runs, which is why bindData checks it before touching the view
     * pager.
     */
    private Banner banner;
    /**
     * Found in createView from the banner_bg view of the layout.
     */
    private FrameLayout bgFrame;

    private static final String PROMOTION_KEY = "promotionStyle";

    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@Mall商机发现^orderId@50959\",\"exposed\":false,\"imageUrl\":\"https://cdn1.static.example/img/back_ibank/2019/800/117/12711008_96354.jpg\",\"linkUrl\":\"https://show.market.example/huopin/temai/yvj6vavk.html?wh_weex=true&cms_id=1680&__weex__=true&__pageId__=1680&from=groupmessage&isappinstalled=0&refid=50959&spm=a262eq.12498934.18201464.1&spmIndex=1&__showtype__=withhead&__showtitle__=Mall%E5%95%86%E6%9C%BA%E5%8F%91%E7%8E%B0\",\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@1.16工业盛典^orderId@50920\",\"exposed\":false,\"imageUrl\":\"https://cdn1.static.example/img/back_ibank/2019/800/166/12661008_96354.jpg\",\"linkUrl\":\"https://show.market.example/dacu/116/gysd.html?wh_weex=true&cms_id=1612&__weex__=true&__pageId__=1612&refid=50920&spm=a262eq.12498934.18201464.2&spmIndex=2&__showtype__=withhead&__showtitle__=1.16%E5%B7%A5%E4%B8%9A%E7%9B%9B%E5%85%B8\",\"showAd\":false,\"spmd\":\"2\"},{\"expo_data\":\"title@海外代发，一件发全球^scm@1007.17668.97826.0^bizId@100003^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5518\",\"exposed\":false,\"imageUrl\":\"https://img.static.example/tfs/TB1srEhzFzqK1RjSZFvXXcB7VXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.market.example/weex/page/2664.html?__positionId__=kuajing&__pageId__=2664&__weex__=true&isAlgo=true&resId=10&frameIndex=3&scm=1007.17668.97826.0&bizId=100003&orderId=5518&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.3&spmIndex=3&__showtype__=withhead&__showtitle__=%E6%B5%B7%E5%A4%96%E4%BB%A3%E5%8F%91%EF%BC%8C%E4%B8%80%E4%BB%B6%E5%8F%91%E5%85%A8%E7%90%83\",\"showAd\":false,\"spmd\":\"3\"},{\"expo_data\":\"title@1218淘货源内衣返场^scm@1007.17668.97826.0^bizId@100000^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5323\",\"exposed\":false,\"imageUrl\":\"https://gw.static.example/tfs/TB1_lBhxhnaK1RjSZFBXXcW7VXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.market.example/weex/page/11688.html?__positionId__=taohuoyuan&__pageId__=11688&__weex__=true&isAlgo=true&resId=10&frameIndex=4&scm=1007.17668.97826.0&bizId=100000&orderId=5323&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.4&spmIndex=4&__showtype__=withhead&__showtitle__=1218%E6%B7%98%E8%B4%A7%E6%BA%90%E5%86%85%E8%A1%A3%E8%BF%94%E5%9C%BA\",\"showAd\":false,\"spmd\":\"4\"},{\"expo_data\":\"title@档口尖货-春款上新^scm@1007.17668.97826.0^bizId@100014^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5677\",\"exposed\":false,\"imageUrl\":\"https://gw.static.example/tfs/TB1IXhWCXzqK1RjSZSgXXcpAVXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.market.example/weex/page/11917.html?__positionId__=yuantouhaohuo&__pageId__=11917&__weex__=true&isAlgo=true&resId=10&frameIndex=5&scm=1007.17668.97826.0&bizId=100014&orderId=5677&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.5&spmIndex=5&__showtype__=withhead&__showtitle__=%E6%A1%A3%E5%8F%A3%E5%B0%96%E8%B4%A7-%E6%98%A5%E6%AC%BE%E4%B8%8A%E6%96%B0\",\"showAd\":false,\"spmd\":\"5\"},{\"expo_data\":\"title@2019进口伙拼^scm@1007.17668.97826.0^bizId@100002^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5476\",\"exposed\":false,\"imageUrl\":\"https://gw.static.example/tfs/TB1yeTNyNjaK1RjSZFAXXbdLFXa-1080-498.jpg\",\"linkUrl\":\"https://cui.m.market.example/weex/scene_test/4685.html?__positionId__=scene_test&__pageId__=4685&__weex__=true&isAlgo=true&resId=10&frameIndex=6&scm=1007.17668.97826.0&bizId=100002&orderId=5476&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.6&spmIndex=6&__showtype__=withhead&__showtitle__=2019%E8%BF%9B%E5%8F%A3%E4%BC%99%E6%8B%BC\",\"showAd\":false,\"spmd\":\"6\"}]}";

    public ListHomeBannerComponent(Context context) {
        super(context);
        imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public Class<ListHomeBannerPOJO> getTransferClass() {
        return ListHomeBannerPOJO.class;
    }

    @Override
    public ListHomeBannerPOJO transferData(Object data, Class<ListHomeBannerPOJO> dataClass) {
        // The base class does the conversion first. Each item then gets the component's spmc
        // through updateSpm, but only when mRocComponent exists and finalResult has at least one
        // item. Otherwise the POJO is returned unchanged, and it may be null.
        ListHomeBannerPOJO pojo = super.transferData(data, dataClass);
        if(mRocComponent != null && pojo != null
                && pojo.dataSource != null && pojo.dataSource.finalResult != null && pojo.dataSource.finalResult.size() > 0) {
            for (BannerItemPOJO item : pojo.dataSource.finalResult) {
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return pojo;
    }

    @Override
    public void exposeComponent() {
        // Logs at most once, using the component's exposed flag.
        if (mRocComponent != null && !isExposed() && mData != null) {
            String spm = mRocComponent.getSpmc();
            // With an empty spmc nothing is logged and the flag stays false, so a later call can
            // try again.
            if (!TextUtils.isEmpty(spm)) {
                HashMap<String, String> params = new HashMap<>();

                StringBuilder sbExpo = new StringBuilder();
                StringBuilder sbScm = new StringBuilder();
                // Example: items whose expo_data are "a", empty and "b" give "a@@b". An item whose
                // trackInfo is null adds nothing to the scm list.
                if (mData.dataSource != null && mData.dataSource.finalResult != null) {
                    for (int i = 0; i < mData.dataSource.finalResult.size(); ++i) {
                        BannerItemPOJO item = mData.dataSource.finalResult.get(i);
                        if(!TextUtils.isEmpty(item.expo_data)) {
                            // The "@@" separator goes before an item only when an earlier item
                            // already contributed, so the string never ends with a stray "@@".
                            // Items skipped in the middle add no separator of their own.
                            if(sbExpo.length() > 0) {
                                sbExpo.append("@@");
                            }
                            sbExpo.append(item.expo_data);
                        }
                        if(item.trackInfo != null && !TextUtils.isEmpty(item.trackInfo.scm)) {
                            // The separator rule is the same as for expo_data, so the scm list
                            // never ends with "@@" either.
                            if(sbScm.length() > 0) {
                                sbScm.append("@@");
                            }
                            sbScm.append(item.trackInfo.scm);
                        }
                    }
                }
                String expo_data = sbExpo.toString();
                // Each key is put into params only when its joined string is non-empty, so a
                // banner with no tracking data logs with an empty map.
                if (!TextUtils.isEmpty(expo_data)) {
                    params.put("expo_data", expo_data);
                }
                String scm = sbScm.toString();
                if(!TextUtils.isEmpty(scm)) {
                    params.put("scm", scm);
                }

                // traceId is preferred as the first argument to the log call, and spm is used in
                // its place when traceId is empty.
                String traceId = traceId();
                UTLog.viewExposeWithSpm(TextUtils.isEmpty(traceId) ? spm : traceId, spm, params);
                // The flag is set only after the log call, and only on the path that reached it.
                isExposed(true);
            }
        }
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // The page listener calls exposeCard only when a page is selected, so the first card is
        // exposed here directly while it is the current page. The per-item exposed flag in
        // exposeCard keeps repeated bindData calls from logging it twice.
        if(banner != null && banner.getViewPager().getCurrentItem() == 0) {
            exposeCard(0);
        }
    }

    @Override
    public View createView() {
        View root = super.createView();
        // The cast requires that bral_target in list_home_banner is a Banner.
        banner = (Banner) root.findViewById(R.id.bral_target);
        bgFrame = (FrameLayout) root.findViewById(R.id.banner_bg);

        // The outline is taken from the view's current width and height each time it is requested,
        // so it follows size changes.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //设置阴影的形状
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 18);
            }
        });

        // With clipping enabled, the pages are cut to the rounded rect as well as the shadow.
        banner.setClipToOutline(true);
        // Every page passes through a CardTransformer built with 0.9f while the pager scrolls.
        banner.setPageTransformer(false, new CardTransformer(0.9f));

        banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used directly as an index into finalResult, and exposeCard
                // ignores positions outside its range.
                exposeCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        return root;
    }

    @Override
    public int getLayoutId() {
        // Inflated by super.createView(), which createView calls before it looks up its child
        // views.
        return R.layout.list_home_banner;
    }

    @Override
    public void flushView() {
        // Only reapplies the style, leaving the carousel's listeners and data as they are.
        bindStyle();
    }

    @Override
    public void onDataLoaded() {
        if(mRocComponent != null) {
            // The component is marked visible before the base class handles the loaded data.
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    private void exposeCard(int index) {
        // Bounds check: with 3 items, index -1 or index 3 logs nothing.
        if(mData != null && mData.dataSource != null && mData.dataSource.finalResult != null &&
                index >= 0 && index < mData.dataSource.finalResult.size()) {
            BannerItemPOJO pojo = mData.dataSource.finalResult.get(index);
            // An item is skipped if it was already exposed or has no linkUrl, since the spm below
            // is read from that URL.
            if(pojo != null && !pojo.isExposed() && pojo.linkUrl != null) {

                // The P4P impression URL is requested only for items that carry both advertText
                // and impressioneurl.
                if(!TextUtils.isEmpty(pojo.advertText) && !TextUtils.isEmpty(pojo.impressioneurl)) {
                    P4PHttpUtil.connectP4PUrl(pojo.impressioneurl);
                }

                HashMap<String, String> map = new HashMap<>();
                // The per-item log takes expo_data from trackInfo.expoData, while exposeComponent
                // uses the item's own expo_data field.
                if(pojo.trackInfo != null && !TextUtils.isEmpty(pojo.trackInfo.expoData)) {
                    map.put("expo_data", pojo.trackInfo.expoData);
                }
                if(pojo.trackInfo != null && !TextUtils.isEmpty(pojo.trackInfo.scm)) {
                    map.put("scm", pojo.trackInfo.scm);
                }
                // spm-cnt and its source "roc" are added only when an spm could be read from the
                // link URL.
                String spm = SpmUtil.getSpmInUrl(pojo.linkUrl);
                if(!TextUtils.isEmpty(spm)){
                    map.put("spm-cnt", spm);
                    map.put("spm-cnt-source", "roc");
                }
                // Logged under the event name "banner_expose", which is shared by every card.
                UTLog.viewExpose("banner_expose", map);
                // The flag sits on the item POJO itself, so each item instance is logged at most
                // once.
                pojo.isExposed(true);
            }
        }
    }

    /**
     * Receives every ViewClickEvent on the main thread and acts only on those named "banner_log".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if("banner_log".equals(event.getName())) {
            // For "banner_log" events the data must be a BannerItemPOJO, or the cast throws
            // ClassCastException.
            BannerItemPOJO pojo = (BannerItemPOJO) event.getData();
            // The click URL is requested only when the item has a non-empty eurl.
            if(!TextUtils.isEmpty(pojo.eurl)) {
                P4PHttpUtil.connectP4PUrl(pojo.eurl);
            }
        }
    }

}
