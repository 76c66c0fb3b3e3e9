/*
 * Feeds a horizontal RecyclerView with banner beans, binding two images, price texts and a click
 * handler for each item, and sending exposure and click tracking built from each bean's trackInfo.
 * setData filters and stores the list and clears the exposure record; getItemCount then reports
 * Integer.MAX_VALUE so the list can scroll without end, and getRealPosition folds each adapter
 * position back into the stored list by modulo. Each bind reports exposure once per real position
 * and wires the item's root view to handleBannerClick, which tracks, debounces, calls the click
 * callback and then navigates to the bean's detail URL. Most methods first ask InstrumentAPI
 * whether the static surgeon hook supports their key and, if so, pass their arguments to it in
 * place of some or all of their own work.
 */
package com.alibaba.wireless.valdenor.view;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.valdenor.data.MemberTopBannerBean;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public final class BannerAdapter extends RecyclerView.Adapter {

    /**
     * Static hook checked at the top of most methods; when InstrumentAPI.support accepts it for a
     * method's key, that method's work goes to surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Filtered list from setData, null until setData first gets a non-null list; getItemCount,
     * getRealPosition and onBindViewHolder each treat null as empty.
     */
    public ArrayList items;
    /**
     * Called from handleBannerClick after the debounce passes and before navigation; may stay
     * null, which the caller checks.
     */
    public IBannerItemClickCallback itemClickCallback;
    /**
     * Taken from ServiceLocator in the constructor and used to load both banner images in
     * onBindViewHolder.
     */
    public ImageService imageService;
    /**
     * Positions already reported as exposed, so each real position is reported at most once per
     * list set by setData.
     */
    public final HashMap<Integer, Boolean> exposedPositions = new HashMap<>();
    /**
     * Starts at construction time, so a click within 300 ms of creating the adapter is also
     * dropped by the debounce in handleBannerClick.
     */
    public long lastClickTime = System.currentTimeMillis();

    public BannerAdapter() {
        if (this.imageService == null) {
            this.imageService = ServiceLocator.get(ImageService.class);
        }
    }

    /**
     * Static click handler used by each bound item's root view. Beans without a detail URL do
     * nothing at all, not even tracking. Tracking copies each clickArgs entry of trackInfo into a
     * string map; a missing clickArgs or a non-string value throws, and the exception is swallowed
     * so tracking cannot stop the navigation below.
     */
    public static void handleBannerClick(BannerAdapter bannerAdapter, MemberTopBannerBean memberTopBannerBean, View view) {
        if (memberTopBannerBean.mobileDetailUrl == null) {
            return;
        }
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key 8 it receives only the tracking work; the debounce, callback
        // and navigation below run either way.
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{bannerAdapter, memberTopBannerBean});
        } else {
            try {
                if (memberTopBannerBean.trackInfo != null) {
                    HashMap hashMap = new HashMap();
                    for (Map.Entry entry : ((JSONObject) memberTopBannerBean.trackInfo.get("clickArgs")).entrySet()) {
                        hashMap.put(entry.getKey(), (String) entry.getValue());
                    }
                    DataTrack.getInstance().viewClick("", "TopGoodsClick", hashMap);
                }
            } catch (Exception unused) {
            }
        }
        // Ignore repeated clicks within 300 ms
        if (System.currentTimeMillis() - bannerAdapter.lastClickTime < 300) {
            // Refreshing the time even on a dropped click means taps every 200 ms keep being
            // dropped: each is measured from the previous tap, not from the last accepted one.
            bannerAdapter.lastClickTime = System.currentTimeMillis();
            return;
        }
        bannerAdapter.lastClickTime = System.currentTimeMillis();
        // The callback runs before navigation; with BannerItemClickCallback it cancels the
        // component's auto-scroll timer.
        IBannerItemClickCallback iBannerItemClickCallback = bannerAdapter.itemClickCallback;
        if (iBannerItemClickCallback != null) {
            iBannerItemClickCallback.onItemClick();
        }
        // The URL is parsed as given; the null case already returned at the top.
        Navn.from(view.getContext()).to(Uri.parse(memberTopBannerBean.mobileDetailUrl));
    }

    /**
     * Thickens text by stroking glyph outlines as well as filling them; a larger strokeWidth gives
     * heavier text, as with 2.0 for the price against 1.2 for its prefix.
     */
    public final void setBold(TextView textView, float strokeWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, textView, Float.valueOf(strokeWidth)});
            return;
        }
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }

    /**
     * Sizes the integer price by magnitude: "9999" gets 24 sp and "10000" gets 28 sp. Anything
     * Integer.parseInt rejects, such as null, "12.5" or a value past int range, throws and leaves
     * the current size, so a recycled view keeps the size of the item it showed before.
     */
    public final void updatePriceTextSize(TextView textView, String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, textView, price});
            return;
        }
        try {
            if (Integer.parseInt(price) < 10000) {
                textView.setTextSize(24.0f);
            } else {
                textView.setTextSize(28.0f);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Reports TopGoodsExpose with the expoArgs entries of trackInfo, at most once per real
     * position until setData clears the record. The position is marked after the attempt whatever
     * its outcome, including a null trackInfo or arguments that fail to convert, so a failed
     * report is not retried.
     */
    public final void expose(MemberTopBannerBean memberTopBannerBean, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, memberTopBannerBean, Integer.valueOf(position)});
            return;
        }
        try {
            // Keys are real positions, so adapter positions 1, 4 and 7 of a three-item list all
            // share key 1.
            if (!Boolean.TRUE.equals(this.exposedPositions.get(Integer.valueOf(position))) && memberTopBannerBean.trackInfo != null) {
                HashMap hashMap = new HashMap();
                for (Map.Entry entry : ((JSONObject) memberTopBannerBean.trackInfo.get("expoArgs")).entrySet()) {
                    hashMap.put(entry.getKey(), (String) entry.getValue());
                }
                DataTrack.getInstance().viewExpose("", "TopGoodsExpose", 0L, hashMap);
            }
        } catch (Exception unused) {
        } catch (Throwable throwable) {
            this.exposedPositions.put(Integer.valueOf(position), Boolean.TRUE);
            throw throwable;
        }
        this.exposedPositions.put(Integer.valueOf(position), Boolean.TRUE);
    }

    /**
     * Maps an endless adapter position onto the stored list: with 3 items, position 7 gives 7 % 3
     * = 1. A missing or empty list gives 0, which callers still have to range-check, as
     * onBindViewHolder does.
     */
    public final int getRealPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        int size = arrayList.size();
        if (size <= 0) {
            return 0;
        }
        return position % size;
    }

    /**
     * Replaces the list with a filtered copy that drops null beans and beans lacking either image
     * URL. A null list leaves the adapter unchanged. The exposure record is cleared because real
     * positions now point at different beans.
     */
    public final void setData(List<MemberTopBannerBean> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
        } else if (list == null) {
        } else {
            ArrayList arrayList = new ArrayList();
            for (MemberTopBannerBean memberTopBannerBean : list) {
                if (memberTopBannerBean != null && !TextUtils.isEmpty(memberTopBannerBean.backgroundImgUrl) && !TextUtils.isEmpty(memberTopBannerBean.goodsImgUrl)) {
                    arrayList.add(memberTopBannerBean);
                }
            }
            this.items = arrayList;
            this.exposedPositions.clear();
            // getItemCount now switches between 0 and Integer.MAX_VALUE depending on whether any
            // bean survived the filter.
            notifyDataSetChanged();
        }
    }

    public final void setItemClickCallback(BannerItemClickCallback bannerItemClickCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bannerItemClickCallback});
        } else {
            this.itemClickCallback = bannerItemClickCallback;
        }
    }

    // Effectively endless; positions wrap around in getRealPosition
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        // A missing or empty list reports 0 items so nothing is laid out, since getRealPosition
        // would have no bean to wrap onto.
        return InstrumentAPI.support(surgeon, "9") ? ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue() : (this.items == null || this.items.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only BannerHolder instances.
        BannerHolder bannerHolder = (BannerHolder) holder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bannerHolder, Integer.valueOf(position)});
            return;
        }
        int realPosition = getRealPosition(position);
        ArrayList arrayList = this.items;
        // getRealPosition already keeps the index below the size for a non-empty list; this check
        // covers the null and empty cases, where it returns 0.
        if (arrayList != null && realPosition < arrayList.size()) {
            MemberTopBannerBean memberTopBannerBean = (MemberTopBannerBean) this.items.get(realPosition);
            if (memberTopBannerBean == null) {
                return;
            }
            // Exposure is sent on bind and keyed by real position, so scrolling past the same bean
            // again in the endless list does not report it twice.
            expose(memberTopBannerBean, realPosition);
            this.imageService.bindImage(bannerHolder.bgImage, memberTopBannerBean.backgroundImgUrl);
            this.imageService.bindImage(bannerHolder.commodityBg, memberTopBannerBean.goodsImgUrl);
            bannerHolder.currentPrice.setText(memberTopBannerBean.priceInteger);
            updatePriceTextSize(bannerHolder.currentPrice, memberTopBannerBean.priceInteger);
            setBold(bannerHolder.currentPricePrefix, 1.2f);
            setBold(bannerHolder.currentPrice, 2.0f);
            // A missing decimal part shows as ".0", so a price of "12" with no decimal reads 12.0.
            if (memberTopBannerBean.priceDecimal != null) {
                bannerHolder.currentPriceDecimal.setText("." + memberTopBannerBean.priceDecimal);
            } else {
                bannerHolder.currentPriceDecimal.setText(".0");
            }
            bannerHolder.originPrice.setText("\uffe5" + memberTopBannerBean.originalPrice);
            bannerHolder.discountText.setText(memberTopBannerBean.plusDiscount);
            // The listener is replaced on every bind so a recycled holder opens the bean it
            // currently shows.
            bannerHolder.rootLayout.setOnClickListener(view -> handleBannerClick(this, memberTopBannerBean, view));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        // Every item shares one layout, so viewType only reaches the hook and BannerHolder.create
        // builds each holder.
        return InstrumentAPI.support(surgeon, "3") ? (BannerHolder) surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, Integer.valueOf(viewType)}) : BannerHolder.create(viewGroup);
    }
}
