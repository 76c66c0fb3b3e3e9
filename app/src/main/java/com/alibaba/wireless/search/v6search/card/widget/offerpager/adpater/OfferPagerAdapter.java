/*
 * Binds a list of search offers to a ViewPager that appears endless. Each offer is wrapped with an
 * exposure flag. The virtual position from the pager is folded back into the list both when a page
 * is built and when an exposure is reported. Pages are inflated fresh each time and removed when
 * destroyed. onItemExpose sends a tracking event and an optional impression URL at most once per
 * offer. getPageWidth sizes each page so that two fit side by side within fixed margins.
 */
package com.alibaba.wireless.search.v6search.card.widget.offerpager.adpater;

import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferPagerAdapter extends PagerAdapter {
    /**
     * Optional; while it is null, page clicks do nothing.
     */
    private OnPageClickListener mPageClickListener;
    /**
     * Optional. When set, it replaces the default exposure type and adds a pageId to each exposure
     * event.
     */
    private SearchWidgetModel widgetModel;

    static {
        ReportUtil.addClassCallTime(-1467647974);
    }

    /**
     * Pairs one offer with whether its exposure has already been reported by this adapter.
     */
    public class ExposeModel {
        public V6SearchOfferModel offerModel;
        public boolean expose;
    }

    public interface OnPageClickListener {
        void onPageClick(V6SearchOfferModel offerModel, int position);
    }

    /**
     * Built once in the constructor in the same order as the offers given. It stays null when the
     * constructor receives null.
     */
    private List<ExposeModel> exposeModels;

    public OfferPagerAdapter(List<V6SearchOfferModel> offerModels) {
        if (offerModels == null) {
            return;
        }
        // The list keeps one wrapper per offer, including null offers, which onItemExpose skips.
        exposeModels = new ArrayList<>(offerModels.size());
        for (V6SearchOfferModel offerModel : offerModels) {
            ExposeModel exposeModel = new ExposeModel();
            exposeModel.offerModel = offerModel;
            exposeModels.add(exposeModel);
        }
    }

    public void setWidgetData(SearchWidgetModel widgetModel) {
        this.widgetModel = widgetModel;
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        mPageClickListener = pageClickListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller's changes reach both the
     * pages and the exposure flags.
     */
    public List<ExposeModel> getExposeModels() {
        return exposeModels;
    }


    @Override
    public int getCount() {
        // The count is effectively unbounded so the pager can scroll forward forever, and zero when
        // there are no offers; real indices come from taking the position modulo the list size.
        return exposeModels.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position onto the list, e.g. position 7 with 3 offers gives 2. An empty
        // list has a count of 0, so no page is asked for.
        position = exposeModels.size() == 0 ? 0 : position % exposeModels.size();
        View itemView = createPage(container, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not kept for reuse; each later instantiateItem inflates a new page.
        container.removeView((View) object);
    }

    /**
     * position here is already the real list index, not the pager's virtual position.
     */
    private View createPage(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_offer_pager_offer_item_layout, container, false);
        TextView titleTv = (TextView) itemView.findViewById(R.id.widget_offer_pager_offer_title);
        TextView priceTv = (TextView) itemView.findViewById(R.id.widget_offer_pager_offer_price);
        TextView saleTv = (TextView) itemView.findViewById(R.id.widget_offer_pager_offer_sale);
        PhenixImageView offerImg = (PhenixImageView) itemView.findViewById(R.id.widget_offer_pager_offer_img);
        final V6SearchOfferModel offerModel = exposeModels.get(position).offerModel;
        String imgUrl = offerModel.getImgUrl();
        // With an empty URL, the image view keeps whatever the inflated layout shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(offerImg, imgUrl);
        }
        titleTv.setText(offerModel.getTitle());
        priceTv.setText("￥" + offerModel.getPrice());
        PriceSegment gmvValue30Days = offerModel.getGmvValue30Days();
        if (gmvValue30Days != null) {
            // The sale line is set only when a 30-day value exists; otherwise the layout's default
            // text remains.
            saleTv.setText("成交" + SearchUtil.adjustPriceTwo(gmvValue30Days, 5) + "元");
        }
        Log.d("OfferPager", position + "被初始化");
        // The listener is read at click time, so one set after the page is built still receives
        // clicks. The index reported is the real list index.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageClickListener != null) {
                    mPageClickListener.onPageClick(offerModel, position);
                }
            }
        });
        return itemView;
    }


    @Override
    public float getPageWidth(int position) {
        // Every page gets the same fraction, so positions never change the layout.
        return getRealSpacePer();
    }

    /**
     * 单页宽度占可用宽度的比例，一屏显示两页
     */
    private float getRealSpacePer() {
        int screenWidth = DisplayUtil.getScreenWidth();
        int margin = DisplayUtil.dipToPixel(14) * 2;// 这里乘2表示左右有一样大的空白
        int center = DisplayUtil.dipToPixel(8);
        float totalWidth = screenWidth - margin;
        float itemWidth = (totalWidth - center) / 2f;

        // For example, with a 1080px screen, dipToPixel(14) = 42 and dipToPixel(8) = 24: total =
        // 1080 - 84 = 996, item = (996 - 24) / 2 = 486, and the result is 486 / 996 ≈ 0.488.
        return itemWidth / totalWidth;
    }

    /**
     * item曝光
     *
     * @param position 列表位置
     */
    public void onItemExpose(int position) {
        // Virtual positions from the endless pager are folded back into the list. An empty list
        // has nothing to expose.
        if (exposeModels.isEmpty()) {
            return;
        }
        if (position >= exposeModels.size()) {//取余，兼容无限轮播
            position = position % exposeModels.size();
        }
        ExposeModel exposeModel = exposeModels.get(position);
        if (exposeModel == null || exposeModel.offerModel == null) {
            return;
        }
        // The flag makes repeated calls for the same offer, such as after looping back, report
        // nothing further.
        if (!exposeModel.expose) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("type", "bid_brand");
            args.put("offerId", String.valueOf(exposeModel.offerModel.getOfferID()));
            // The folded index is logged, so page 7 of 3 offers is reported as position 1.
            args.put("position", String.valueOf(position));
            if (widgetModel != null) {
                // This overwrites the default "bid_brand" type set above.
                args.put("type", widgetModel.getType());
                args.put("pageId", widgetModel.getPageId());
            }
            String impressionEurl = exposeModel.offerModel.getImpressionEurl();
            if (!TextUtils.isEmpty(impressionEurl)) {
                // The impression URL is requested before the view-exposure log, and only when the
                // offer carries one.
                P4PHttpUtil.connectP4PUrl(String.valueOf(exposeModel.offerModel.getOfferID()), impressionEurl);
            }
            UTLog.viewExpose("search_widget_offer_expose", args);
            // Marked only after both reports are sent; an early return above leaves the flag
            // unset.
            exposeModel.expose = true;
        }
    }

}
