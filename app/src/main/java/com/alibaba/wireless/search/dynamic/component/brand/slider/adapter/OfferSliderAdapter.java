/*
 * Adapts a list of offers to a ViewPager that appears endless. getCount reports Integer.MAX_VALUE
 * whenever the list is non-empty, and both instantiateItem and reportImpression fold the pager
 * position back onto the list with a modulo. Each offer is wrapped in a PageItem2 that records
 * whether its impression URL was already sent, so each item is reported at most once per adapter.
 * Page views are inflated fresh for each position and removed in destroyItem. Clicks go through
 * ItemClickListener to whatever pageClickListener is set when the click happens.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider.adapter;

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

public final class OfferSliderAdapter extends PagerAdapter {

    public interface OnPageClickListener {
        void onPageClick(OfferPagerOfferPOJO pojo, int position);
    }

    /**
     * Holds one offer and its impression flag, and is created once per offer by the constructor.
     */
    public final class PageItem2 {
        public OfferPagerOfferPOJO pojo;
        public boolean impressionReported;
    }

    public final ArrayList<PageItem2> items;
    public OnPageClickListener pageClickListener;

    /**
     * The wrappers live in a new list, so adding or removing entries in the caller's list later
     * does not change the pager.
     */
    public OfferSliderAdapter(List<OfferPagerOfferPOJO> items) {
        this.items = new ArrayList<>(items.size());
        for (OfferPagerOfferPOJO pojo : items) {
            PageItem2 item = new PageItem2();
            item.pojo = pojo;
            this.items.add(item);
        }
    }

    public final void reportImpression(int position) {
        if (this.items.isEmpty()) {
            return;
        }
        // Example: with 4 items, position 9 is folded to 1.
        if (position >= this.items.size()) {
            // Wrap the position back onto the list.
            position = position % this.items.size();
        }
        PageItem2 item = this.items.get(position);
        if (item != null && item.pojo != null && !item.impressionReported) {
            String impressionEurl = item.pojo.impressionEurl;
            if ( !TextUtils.isEmpty(impressionEurl) ) {
                P4PHttpUtil.connectP4PUrl(impressionEurl);
            }

            // The flag is set even when the URL is empty, so an item without one is not checked
            // again.
            item.impressionReported = true;
        }
    }

    public final void setOnPageClickListener(OfferSliderAdapter.OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public final void setData(OfferPagerPOJO pojo) {
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public final float getPageWidth(int position) {
        return calculateWidth();
    }

    /**
     * Example: if dpToPx(14) is 42, dpToPx(8) is 24 and the screen is 1080 px, allWidth is 996 and
     * the result is (996 - 24) / 2 / 996, about 0.488. Two pages plus the 8dp margin then fill
     * allWidth.
     */
    public final float calculateWidth() {
        float allWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(14.0F) * 2; // 屏幕宽度
        return (allWidth - DensityUtil.dpToPx(8.0F)) / 2.0F / allWidth;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // Wraps the virtual position into the list; with no items getCount is 0, so this is not
        // called.
        int pos = items.size() != 0 ? position % items.size() : 0; // 循环
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_offer_pager_offer_item_layout, container, false);
        TextView titleTv = (TextView)itemView.findViewById(R.id.widget_offer_pager_offer_title);
        TextView priceTv = (TextView)itemView.findViewById(R.id.widget_offer_pager_offer_price);
        TextView salesTv = (TextView)itemView.findViewById(R.id.widget_offer_pager_offer_sale);
        PhenixImageView imageTv = (PhenixImageView)itemView.findViewById(R.id.widget_offer_pager_offer_img);

        PageItem2 item = this.items.get(pos);
        OfferPagerOfferPOJO pojo = item.pojo;
        String imageUrl = pojo.imageUrl;
        if ( !TextUtils.isEmpty(imageUrl) ) {
            ImageService service = ServiceLocator.get(ImageService.class);
            service.bindImage(imageTv, imageUrl);
        }
        titleTv.setText(pojo.title);
        priceTv.setText("￥" + pojo.price);
        // When gmvPrice30d is empty, the sales view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(pojo.gmvPrice30d)) {
            salesTv.setText("成交" + pojo.gmvPrice30d + "元");
        }

        AppLog.logDebug("OfferPager", pos + "被初始化");

        // The listener gets the folded list index, which OfferSliderView uses to build its click
        // tracking name.
        itemView.setOnClickListener(new ItemClickListener(this, pojo, pos));
        container.addView(itemView);
        return itemView;
    }

    public final int getCount() {
        // An empty list has no pages, so instantiateItem never reads past it.
        return this.items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * instantiateItem returns the page view itself as its key, so an identity comparison is
     * enough.
     */
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
