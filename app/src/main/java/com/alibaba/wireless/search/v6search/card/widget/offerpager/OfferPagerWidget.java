/*
 * Marketing widget with a seller header, service tags, a main image and an auto-playing pager of
 * offers whose indicator marks a pair of current pages. bindData fills these views and wires the
 * clicks. It then starts auto play and sends the widget exposure. Last, it posts a width
 * adjustment for the title. Header and image clicks send a P4P report for the widget, then open
 * its domain or landing URL. A page click logs the offer, sends the offer's P4P report and opens
 * the offer URL. onPageSelected moves the indicator and reports each newly shown page.
 */
package com.alibaba.wireless.search.v6search.card.widget.offerpager;

import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.search.v6search.card.widget.SearchMarketingWidget;
import com.alibaba.wireless.search.v6search.card.widget.offerpager.adpater.OfferPagerAdapter;
import com.alibaba.wireless.search.v6search.card.widget.offerpager.decoration.AutoPlayViewPager;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom.OfferIndicatorView;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.view.ServicesTagLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OfferPagerWidget extends SearchMarketingWidget implements ViewPager.OnPageChangeListener, View.OnClickListener {
    static {
        ReportUtil.addClassCallTime(1585232023);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private View mMellerelHeader;
    private TextView mMellerelTv;
    private ServicesTagLayout mServiceView;
    private PhenixImageView mCenterIv;
    private OfferIndicatorView mIndicator;
    private AutoPlayViewPager mViewPager;
    private View mEnterView;

    /**
     * Created only in bindData when a context is present; onPageSelected relies on it.
     */
    private OfferPagerAdapter mAdapter;

    @Override
    protected void onCreateView(View view) {
        mMellerelHeader = view.findViewById(R.id.widget_offer_pager_mellerel_header);
        mMellerelTv = view.findViewById(R.id.widget_offer_pager_mellerel_name);
        mServiceView = view.findViewById(R.id.widget_offer_pager_service_layout);
        mCenterIv = view.findViewById(R.id.widget_offer_pager_main_img);
        mIndicator = view.findViewById(R.id.widget_offer_pager_indicator);
        mViewPager = view.findViewById(R.id.widget_offer_pager_view_pager);
        mEnterView = view.findViewById(R.id.widget_offer_pager_mellerel_nav_tv);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.widget_offer_pager_layout;
    }

    @Override
    public void bindData(SearchWidgetModel model) {
        mMellerelTv.setText(model.getTitle());

        // A null tag list is treated as empty, so no tags are added.
        List<String> serviceTags = model.getServiceTags();
        if (serviceTags == null){
            serviceTags = new ArrayList<>();
        }
        int size = serviceTags.size();
        for (int i = 0; i < size; i++) {
            String tag =  serviceTags.get(i);
            // A tag equal to the first marker text becomes an image, and a tag containing the
            // second marker is shown with that marker stripped out. Any other tag becomes plain
            // text.
            if ("实商".equals(tag)){
                mServiceView.addPowerImage(true);
            } else if (tag.contains("诚信通")){
                mServiceView.addFaithView(tag.replace("诚信通", ""), true);
            }else {
                // The flag is true only for the last index: with three tags, only i == 2 passes
                // true.
                mServiceView.addTagTextView(tag, i == size - 1);
            }
        }


        ImageService imageService = ServiceManager.get(ImageService.class);
        String imgUrl = model.getImgUrl();
        // The image is bound only when a URL is present; otherwise the view keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(imgUrl)){
            imageService.bindImage(mCenterIv, imgUrl);
        }

        mMellerelHeader.setOnClickListener(this);
        mCenterIv.setOnClickListener(this);

        // The indicator starts on pages 0 and 1 as the current pair, matching the two exposures
        // sent further down.
        mIndicator.setIndex(Arrays.asList(0, 1));
        List<V6SearchOfferModel> offerModelList = model.getOfferModelList();
        // A missing offerModelList is treated as an empty list.
        if (offerModelList == null){
            offerModelList = new ArrayList<>();
        }
        mIndicator.setTotal(offerModelList.size());

        // Without a context, no adapter, page listener, auto play or page clicks are set up. The
        // widget exposure and the title-width fix are skipped as well.
        if (getContext() == null){
            return;
        }
        mAdapter = new OfferPagerAdapter(offerModelList);

        mViewPager.setAdapter(mAdapter);
        // Puts an 8 dp gap between pages.
        mViewPager.setPageMargin(DisplayUtil.dipToPixel(8));
        mViewPager.addOnPageChangeListener(this);

        mViewPager.setAutoPlay(true);
        mViewPager.setPlayDuration(2000);

        // The first two pages are reported up front because ViewPager does not call onPageSelected
        // for the initial page.
        mAdapter.onItemExpose(0);
        mAdapter.onItemExpose(1);

        mAdapter.setOnPageClickListener(new OfferPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(V6SearchOfferModel model, int position) {
                // A null offer is ignored: no log, no P4P report and no navigation.
                if (model == null){
                    return;
                }

                HashMap<String, String> ut = new HashMap<>();
                ut.put("offerId", String.valueOf(model.getOfferID()));
                ut.put("position", String.valueOf(position));
                // type and pageId are added only when a widget model is set; offerId and position
                // are always sent.
                if (mWidgetModel != null){
                    ut.put("type", mWidgetModel.getType());
                    ut.put("pageId", mWidgetModel.getPageId());
                }

                UTLog.pageButtonClickExt("search_widget_offer_click", ut);
                String eurl = model.getEurl();
                if (!TextUtils.isEmpty(eurl)){
                    P4PHttpUtil.connectP4PUrl(String.valueOf(model.getOfferID()), eurl);
                }

                String url = model.getUrl();
                // Fallback detail URL built from the offer id and the widget's pageId; offer 123
                // gives offerId=123 followed by that pageId.
                if (TextUtils.isEmpty(url)){
                    url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s&pageId=%s&abBizDataType=cbuOffer",
                            model.getOfferID(), mWidgetModel.getPageId());
                }

                Nav.from(getContext())
                        .to(Uri.parse(url));
            }
        });


        exposeWidget();

        // The title width is adjusted in a posted runnable, so it runs after the current message;
        // measured widths read before the first measure pass are 0.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handleMellerelTextLength();
            }
        });
    }

    /**
     * 处理文本字段的显示
     */
    private void handleMellerelTextLength() {
        // Space for the title plus tags: screen width, minus 40 dp of margins, minus the entry
        // view's width. At density 3 with a 1080 px screen and a 200 px entry, that gives 1080 -
        // 120 - 200 = 760.
        int contentWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(40) - mEnterView.getMeasuredWidth();
        int width = mServiceView.getMeasuredWidth();

        if (mMellerelTv.getMeasuredWidth() + width > contentWidth) {
            // The title is narrowed so title plus tags fit: with tags 300 px wide and the title
            // 600 px, 900 > 760, so the title width becomes 460.
            int realWidth = contentWidth - width;
            ViewGroup.LayoutParams layoutParams = mMellerelTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = realWidth;
            }

            mMellerelTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * 曝光本次的widget
     */
    private void exposeWidget() {
        HashMap<String, String> ut = new HashMap<>();
        // Nothing is logged or reported when no model is set. Null offers are skipped, and the ids
        // are joined in List.toString form, such as "[101, 102]".
        if (mWidgetModel != null){
            ut.put("pageId", mWidgetModel.getPageId());
            List<V6SearchOfferModel> offerModelList = mWidgetModel.getOfferModelList();
            if (offerModelList != null){
                List<String> datas = new ArrayList<>(offerModelList.size());
                for (V6SearchOfferModel model : offerModelList){
                    if (model != null) {
                        datas.add(String.valueOf(model.getOfferID()));
                    }
                }

                ut.put("offerIds", datas.toString());
            }
            ut.put("type", mWidgetModel.getType());
            String url = mWidgetModel.getImpressionEurl();
            if (!TextUtils.isEmpty(url)){
                // The impression report uses its own URL, separate from the click eurl used in
                // handleP4P.
                P4PHttpUtil.connectP4PUrl(url);
            }
            UTLog.viewExpose("search_widget_expose", ut);
        }
    }

    @Override
    public void onClick(View v) {
        if (mWidgetModel == null) return;

        // The key stays empty for any other view, and the click event below is still logged with
        // it.
        String utKey = "";
        if (v == mCenterIv){

            // The P4P report and navigation happen only when a landing URL is set, but the click
            // event is logged either way.
            if (!TextUtils.isEmpty(mWidgetModel.getLandingUrl())) {
                handleP4P();
                Nav.from(getContext())
                        .to(Uri.parse(mWidgetModel.getLandingUrl()));
            }

            utKey = "search_widget_bg_click";
        } else if (v == mMellerelHeader){

            if (!TextUtils.isEmpty(mWidgetModel.getDomainUrl())) {
                handleP4P();
                Nav.from(getContext())
                        .to(Uri.parse(mWidgetModel.getDomainUrl()));
            }

            utKey =  "search_widget_header_click";
        }


        HashMap<String, String> ut = new HashMap<>(2);
        if (mWidgetModel != null){
            ut.put("type", mWidgetModel.getType());
            ut.put("pageId", mWidgetModel.getPageId());
        }
        UTLog.pageButtonClickExt(utKey, ut);
    }

    private void handleP4P() {
        if (mWidgetModel == null) return;

        // Uses the widget-level eurl, not the per-offer eurl used for page clicks.
        String eurl = mWidgetModel.getEurl();
        if (!TextUtils.isEmpty(eurl)){
            P4PHttpUtil.connectP4PUrl(eurl);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only logs scroll progress; it has no effect on state.
        Log.d("OfferPager", "onPageScrolled:" + position);
    }

    @Override
    public void onPageSelected(int position) {
        if (mWidgetModel == null) return;

        List<V6SearchOfferModel> offerModelList = mWidgetModel.getOfferModelList();
        if (offerModelList == null) return;

        int size = offerModelList.size();
        // The position is folded into the offer range. With 5 offers, position 7 gives index 2 and
        // next 3. Position 9 gives index 4, which is at least 4, so the pair becomes (0, 4).
        int index = position % size;
        int next = size - 1;
        if (index >= next) {
            index = 0;
        } else {
            next = index + 1;
        }
        mIndicator.setIndex(Arrays.asList(index, next));

        // Exposure is reported with the raw page position, not the folded index.
        mAdapter.onItemExpose(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
