/*
 * Feeds a ViewPager with offer cards that appear to scroll without end. Each offer is wrapped in a
 * PageItem2 that records whether its impression URL was already sent. A very large virtual page
 * count is folded back onto the real list by modulo, and each page is sized so two cards fit side
 * by side. Card taps go through OfferPagerClickListener to whichever OnPageClickListener is set at
 * tap time, and trackImpression sends each offer's impression URL at most once per adapter.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;
import service.ServiceLocator;

public final class OfferPagerAdapter extends PagerAdapter {

    public OnPageClickListener pageClickListener;
    /**
     * Raw list of PageItem2, one per offer in the constructor's order; its size is the real page
     * count.
     */
    public final ArrayList items;

    public OfferPagerAdapter(List<OfferPagerOfferPOJO> offerList) {
        // Offers are wrapped into new PageItem2 objects, so later additions to the passed list are
        // not seen here.
        items = new ArrayList(offerList.size());
        for(final OfferPagerOfferPOJO offerPOJO: offerList) {
            PageItem2 pageItem = new PageItem2();
            pageItem.offer = offerPOJO;
            items.add(pageItem);
        }
    }

    @Override
    public int getCount() {
        // Virtual page count; real positions come from position % items.size(). An empty list has
        // no pages.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Guards modulo by zero; with no items getCount is 0, so no page is instantiated.
        int actualPosition = items.size() == 0 ? 0 : position % items.size();

        // The view is built for the folded position, so with 2 items virtual pages 5 and 7 are
        // separate views of the same offer 1.
        final View rootView = createView(container, actualPosition);
        // The pager expects the page added to the container here, and destroyItem later removes
        // that same returned view.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public float getPageWidth(int position) {

        // Every page gets the same fraction of the pager width, whatever its position.
        return getWidthForOfferPagerItem();
    }

    public void setWidgetModel(OfferPagerPOJO offerPagerModel) {
    }

    public void trackImpression(int position) {
        if(items.isEmpty()) {
            return;
        }
        // Virtual pager positions are folded onto real items; e.g. position 5 with 3 items maps to
        // item 2.
        if(position >= items.size()) {
            position = position % items.size();
        }
        PageItem2 pageItem = (PageItem2) items.get(position);
        if(pageItem == null) {
            return;
        }
        OfferPagerOfferPOJO offer = pageItem.offer;
        if(offer == null) {
            return;
        }
        // Flags live in this adapter's items, so a new adapter from bindData reports every offer
        // again.
        if(pageItem.impressionSent) {
            return;
        }
        String impressionEurl = offer.impressionEurl;
        if(!TextUtils.isEmpty(impressionEurl)) {
            P4PHttpUtil.connectP4PUrl(impressionEurl);
        }
        // Marked even when the URL is empty, so an offer without one is not examined again.
        pageItem.impressionSent = true;
    }

    public void setPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    private View createView(ViewGroup parent, int position) {
        // position is already a real index into items, folded by instantiateItem.
        PageItem2 pageItem = (PageItem2) items.get(position);

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_offer_pager_offer_item_layout, parent, false);
        TextView titleText = (TextView) rootView.findViewById(R.id.widget_offer_pager_offer_title);
        TextView priceText = (TextView) rootView.findViewById(R.id.widget_offer_pager_offer_price);
        TextView sale7DText = (TextView) rootView.findViewById(R.id.widget_offer_pager_offer_sale);
        PhenixImageView imageView = (PhenixImageView) rootView.findViewById(R.id.widget_offer_pager_offer_img);
        OfferPagerOfferPOJO offer = pageItem.offer;
        String imageUrl = offer.imageUrl;
        // Without an image URL the image view keeps its inflated state.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageService service = ServiceLocator.get(ImageService.class);
            service.bindImage(imageView, imageUrl);
        }
        String title = offer.title;
        titleText.setText(title);
        String price = offer.price;
        priceText.setText("￥" + price);
        String sale7D = offer.gmvPrice30d;
        // The sales line is filled only when a value is present.
        if(!TextUtils.isEmpty(sale7D)) {
            sale7DText.setText("成交" + sale7D + "元");
        }
        AppLog.logDebug("OfferPager", position + "被初始化");
        // The listener gets the real index, not the virtual pager position.
        rootView.setOnClickListener(new OfferPagerClickListener(this, offer, position));
        return rootView;
    }

    //计算每个Offer的理论宽度
    //(设备宽度-两端padding-中间两个offer之间的间隔距离)/2，再除以容器宽度
    private float getWidthForOfferPagerItem() {
        float widthPixel = DensityUtil.getScreenWidth();
        float horizontalPadding = 14;
        float leftRightPixels = DensityUtil.dipToPixel(horizontalPadding) * 2;
        float containerWidth = widthPixel - leftRightPixels;
        float betweenSpaceWidth = DensityUtil.dipToPixel(8);
        float pageWidth = (containerWidth - betweenSpaceWidth) / 2;
        // e.g. a 1080 px screen at density 3: padding 84 px, container 996, gap 24, page (996 -
        // 24) / 2 = 486, fraction 486 / 996 ≈ 0.488.
        return pageWidth / containerWidth;
    }


    /**
     * Receives the tapped offer and its real index within the offer list.
     */
    public interface OnPageClickListener {

        void onPageClick(OfferPagerOfferPOJO offer, int index);


    }

    /**
     * Per-offer wrapper; impressionSent starts false and is set once by trackImpression.
     */
    public final class PageItem2 {

        public OfferPagerOfferPOJO offer;
        public boolean impressionSent;

    }
}
