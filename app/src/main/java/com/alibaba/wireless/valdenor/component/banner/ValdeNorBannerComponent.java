/*
 * Shows a banner of member cards and logs exposure events for the whole banner and for each card.
 * transferData converts the incoming data into MemberBannerPOJO and stamps every item with this
 * component's spmc. createView takes the view from the parent, rounds the banner's corners,
 * applies the promotion style and a card transformer, and sends each page selection to exposeCard.
 * exposeComponent logs the banner once with its items' joined expo_data, while exposeCard logs a
 * selected card once under the spm read from its targetUrl by getSpmInUrl. Exposed flags on the
 * component and on each item stop repeat logging.
 */
package com.alibaba.wireless.valdenor.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.util.HashMap;

public class ValdeNorBannerComponent extends BaseMVVMComponent<MemberBannerPOJO> {
    /**
     * Each method here checks this field under its own id, from "1" for getTransferClass to "8"
     * for getSpmInUrl, and hands over its arguments instead of running its body when that id is
     * supported.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Style key whose value "1" turns on promotion mode in MemberCategoryBanner. A missing value
     * or any other value turns it off.
     */
    private static final String PROMOTION_KEY = "promotionStyle";

    public ValdeNorBannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<MemberBannerPOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Class) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return MemberBannerPOJO.class;
    }

    @Override
    public MemberBannerPOJO transferData(Object inData, Class<MemberBannerPOJO> tClass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MemberBannerPOJO) surgeon.surgeon$dispatch("2", new Object[]{this, inData, tClass});
        }
        // Every item gets this component's spmc through updateSpm, but only when both
        // mRocComponent and the result exist.
        MemberBannerPOJO result = super.transferData(inData, tClass);
        if (mRocComponent != null && result != null) {
            if (result.list != null && result.list.size() > 0) {
                for (ValdeNorBannerItemPOJO itemPOJO : result.list) {
                    itemPOJO.updateSpm(mRocComponent.getSpmc());
                }
            }
        }
        return result;
    }

    @Override
    public View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The parent builds the view, and this method only adjusts the banner found inside it.
        View view = super.createView();

        Banner videoBanner = view.findViewById(R.id.video_banner);
        // The outline is computed from the banner's size each time it is queried, so it follows
        // layout changes.
        videoBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The corner radius of 12 is in pixels, not dp.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12f);
                }
            });
        // Without clipping, the outline would only shape shadows, and the content would keep
        // square corners.
        videoBanner.setClipToOutline(true);

        if (videoBanner != null) {
            // Only MemberCategoryBanner accepts the promotion flag. Other Banner types skip this
            // step and still get the transformer and listener.
            if (videoBanner instanceof MemberCategoryBanner) {
                ((MemberCategoryBanner) videoBanner).setPromotion("1".equals(getStyle(PROMOTION_KEY)));
            }
            videoBanner.setPageTransformer(false,new MemberCardTransformer(0.9f));
            videoBanner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Every page selection asks exposeCard to log that card. Cards already logged
                    // are skipped there.
                    exposeCard(i);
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return R.layout.member_banner_component;
    }

    @Override
    public void exposeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The component is logged once, and only after mRocComponent, data and a non-empty spmc
        // are all present.
        if (mRocComponent == null || isExposed() || mData == null) {
            return;
        }
        // 组件曝光
        String bannerSpm = mRocComponent.getSpmc();
        if (TextUtils.isEmpty(bannerSpm)) {
            return;
        }
        // The map is logged empty when no item has expo_data.
        HashMap<String,String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();

        // Non-empty expo_data values are joined with "@@" between them. For example, "a" and "b"
        // give "a@@b".
        if (mData.list != null) {
            for (int i = 0; i < mData.list.size(); i ++) {
                ValdeNorBannerItemPOJO bannerItemPOJO = mData.list.get(i);
                if (!TextUtils.isEmpty(bannerItemPOJO.expo_data)) {
                    if (builder.length() > 0) {
                        builder.append("@@");
                    }
                    builder.append(bannerItemPOJO.expo_data);
                }
            }
        }

        String expo_data = builder.toString();
        if (!TextUtils.isEmpty(expo_data)) {
            map.put("expo_data",expo_data);
        }

        // traceId comes from the parent component.
        String traceID = traceId();
        // The trace id is passed first when present, and the spm is used otherwise.
        UTLog.viewExposeWithSpm(TextUtils.isEmpty(traceID) ? bannerSpm : traceID, bannerSpm, map);
        // Marking the component here makes later calls return at the first guard.
        isExposed(true);
    }

    @Override
    public void onDataLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // No extra work is added on load. The parent behavior is kept, and the override only makes
        // the dispatch check possible.
        super.onDataLoaded();
    }

    /**
     * Runs for each page selection and logs the selected card under its own spm.
     */
    private void exposeCard(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, i});
            return;
        }
        if (mData == null || mData.list == null) {
            return;
        }
        // The selected page index is used directly as the position in mData.list.
        ValdeNorBannerItemPOJO item = mData.list.get(i);
        // A card is logged at most once, and only if its targetUrl has an spm query parameter.
        if (item == null || item.isExposed() || item.targetUrl == null) {
            return;
        }
        // For example, a targetUrl of "page?spm=a.b" gives "a.b". A URL without spm makes the card
        // skipped, and it stays unmarked so it is tried again next time it is selected.
        String cardSpm = getSpmInUrl(item.targetUrl);
        if (TextUtils.isEmpty(cardSpm)) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // expo_data may be null here, and HashMap keeps a null value.
        map.put("expo_data",item.expo_data);
        UTLog.viewExposeWithSpm(cardSpm, cardSpm, map);
        // Set only after logging, so a card that fails an earlier check is not marked.
        item.isExposed(true);
    }


    /**
     * Returns the spm query parameter, or null for an empty URL or one without that parameter.
     */
    public String getSpmInUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse does not validate, and getQueryParameter throws UnsupportedOperationException
        // for a URI that is not hierarchical, such as one starting with "mailto:".
        Uri uri = Uri.parse(url);
        String temp = null;
        if (!TextUtils.isEmpty(url)) {
            temp = uri.getQueryParameter("spm");
        }
        return temp;
    }

}
