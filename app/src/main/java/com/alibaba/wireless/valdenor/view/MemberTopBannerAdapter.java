/*
 * Feeds a looping banner of member top goods to a RecyclerView. setData filters the beans and
 * resets exposure state, getItemCount reports Integer.MAX_VALUE, and getCyclicPos folds each
 * adapter position back onto the data list. Binding loads two images through ImageService, sets
 * the price text, size and stroke weight, sends one exposure event per data index, and attaches a
 * click listener that tracks the click, debounces, notifies the optional callback and navigates to
 * the detail URL. Tracking reads expoArgs or clickArgs from trackInfo and swallows any failure.
 */
package com.alibaba.wireless.valdenor.view;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.valdenor.data.MemberTopBannerBean;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberTopBannerAdapter extends RecyclerView.Adapter<BannerHolder> {
    private List<MemberTopBannerBean> dataList;
    private ImageService mImageService;
    /**
     * Keys are data indexes from getCyclicPos, and a true value means the exposure was already
     * attempted.
     */
    private HashMap<Integer, Boolean> hasExposed = new HashMap<>();
    /**
     * Starts at construction time, so a click within 300 ms of the adapter's creation is also
     * ignored.
     */
    private long lastClickStamp = System.currentTimeMillis();
    private IBannerItemClickCallback mItemClickCallback;

    public MemberTopBannerAdapter() {
        if (mImageService == null) {
            mImageService = ServiceManager.get(ImageService.class);
        }
    }

    public void setData(List<MemberTopBannerBean> data) {
        // A null list leaves the current data and exposure flags unchanged.
        if (data == null) {
            return;
        }
        // Beans that are null or lack either image URL are dropped, so binding can rely on both
        // URLs being present.
        List<MemberTopBannerBean> validate = new ArrayList<>();
        for (MemberTopBannerBean bean : data) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.backgroundImgUrl)) continue;
            if (TextUtils.isEmpty(bean.goodsImgUrl)) continue;
            validate.add(bean);
        }

        this.dataList = validate;
        hasExposed.clear();

        notifyDataSetChanged();
    }

    public void setItemClickCallback(IBannerItemClickCallback callback) {
        this.mItemClickCallback = callback;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BannerHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        final int cyclicPos = getCyclicPos(position);
        // With a non-empty list, getCyclicPos always returns an index below the size, so this
        // guards mainly against a null list.
        if (dataList != null && cyclicPos < dataList.size()) {
            final MemberTopBannerBean bean = dataList.get(cyclicPos);
            if (bean == null) {
                return;
            }
            // Exposure flags are keyed by data index, not adapter position, so each bean is
            // reported once across cycles. setData clears them.
            trackExpose(bean, cyclicPos);

            mImageService.bindImage(holder.bgImage, bean.backgroundImgUrl);
            mImageService.bindImage(holder.commodityBg, bean.goodsImgUrl);

            holder.currentPrice.setText(bean.priceInteger);
            setTextSize(holder.currentPrice, bean.priceInteger);

            setBold(holder.currentPricePrefix,1.2f);
            setBold(holder.currentPrice,2.0f);

            // A null decimal part is shown as ".0", and a null integer part simply leaves that
            // TextView empty.
            if (bean.priceDecimal != null) {
                holder.currentPriceDecimal.setText("." + bean.priceDecimal);
            } else {
                holder.currentPriceDecimal.setText(".0");
            }
            holder.originPrice.setText("￥" + bean.originalPrice);
            holder.discountText.setText(bean.plusDiscount);
            holder.rootLayout.setOnClickListener(v -> {
                if (bean.mobileDetailUrl != null) {
                    trackClick(bean);
                    // trackClick runs before this check, so a repeat tap inside 300 ms is still
                    // reported. The suppressed tap also resets the timestamp, so steady rapid
                    // tapping keeps navigation blocked.
                    if (System.currentTimeMillis() - lastClickStamp < 300) {
                        lastClickStamp = System.currentTimeMillis();
                        return;
                    }
                    lastClickStamp = System.currentTimeMillis();
                    if (mItemClickCallback != null) {
                        mItemClickCallback.onItemClick();
                    }
                    Navn.from(v.getContext()).to(Uri.parse(bean.mobileDetailUrl));
                }
            });
        }
    }

    /**
     * FILL_AND_STROKE draws an outline of the given pixel width around each glyph, which thickens
     * it. The setting stays on the Paint, so recycled holders keep it.
     */
    private void setBold(TextView textView, float strokeWidth) {
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }

    private void setTextSize(TextView textView, String priceInteger) {
        try {
            // Values below 10000, such as "9999", get 24sp and larger ones, such as "12000", get
            // 28sp. A null or non-numeric price throws inside the try, and the view keeps its
            // previous size.
            if (Integer.parseInt(priceInteger) < 10000) {
                textView.setTextSize(24);
            } else {
                textView.setTextSize(28);
            }
        } catch (Exception ignore) {

        }
    }

    private void trackExpose(MemberTopBannerBean bean, int position) {
        try {
            if (Boolean.TRUE.equals(hasExposed.get(position))) {
                return;
            }

            if (bean.trackInfo != null) {
                HashMap<String, String> properties = new HashMap<>();

                // A missing expoArgs entry, a non-JSONObject value or a non-String property value
                // throws and lands in the catch below.
                JSONObject expoObject = (JSONObject) bean.trackInfo.get("expoArgs");

                for (Map.Entry<String, Object> entry : expoObject.entrySet()) {
                    properties.put(entry.getKey(), (String)entry.getValue());
                }
                DataTrack.getInstance().viewExpose("", "TopGoodsExpose", 0, properties);
            }
        } catch (Exception ignore) {
            // ignore
        } finally {
            // Marking happens in finally, so an index with no trackInfo or a failed report is not
            // tried again until setData clears the map.
            hasExposed.put(position, true);
        }
    }

    private void trackClick(MemberTopBannerBean bean) {
        try {
            if (bean.trackInfo != null) {
                HashMap<String, String> properties = new HashMap<>();

                // As with exposure, a missing or malformed clickArgs entry aborts the report
                // silently, and navigation still proceeds.
                JSONObject clickObject = (JSONObject) bean.trackInfo.get("clickArgs");
                for (Map.Entry<String, Object> entry : clickObject.entrySet()) {
                    properties.put(entry.getKey(), (String)entry.getValue());
                }
                DataTrack.getInstance().viewClick("", "TopGoodsClick", properties);
            }
        } catch (Exception ignore) {
            // ignore
        }
    }

    private int getCyclicPos(int position) {
        if (dataList == null) {
            return 0;
        }
        int size = dataList.size();
        if (size <= 0) {
            return 0;
        }
        // For example, with 3 items, adapter position 7 maps to index 1. Null and empty lists
        // return 0, but getItemCount then reports no items, so binding never uses it.
        return (position % size);
    }

    @Override
    public int getItemCount() {
        // Effectively endless scrolling; an empty list reports no items.
        return (dataList == null || dataList.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }
}
