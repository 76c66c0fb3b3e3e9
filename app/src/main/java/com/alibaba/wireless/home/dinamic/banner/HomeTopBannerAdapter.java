/*
 * Feeds a RecyclerView of banner cards from a list of HomeTopBannerBean, and draws each card from
 * the first entry of the bean's items. With more than four beans, the item count becomes
 * Integer.MAX_VALUE and getCyclicPos folds every adapter position back onto the list, so the cards
 * repeat without end; with four or fewer, each bean appears once. buildConfig supplies sizes,
 * colours and the choice between price and title, and its values are read at bind time. Binding
 * reports an exposure once per data index and attaches a BannerClickListener that routes back into
 * handleItemClick, which debounces, tracks, notifies the optional callback and navigates.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTopBannerAdapter extends RecyclerView.Adapter<BannerHolder> {
    /**
     * Held by reference, not copied; null until setData or getDataList assigns a list.
     */
    private List<HomeTopBannerBean> dataList;
    private ImageService mImageService;
    /**
     * Card sizes in dp. height is always used, width when there are more than four beans, and
     * maxWidth when there are four or fewer; all stay 0 until buildConfig runs.
     */
    public float height;
    public float maxWidth;
    public float width;
    /**
     * Optional; when null, a click still tracks and navigates.
     */
    private IBannerItemClickCallback mItemClickCallback;
    private String priceTextColor;
    private String oddIndexTextColor;
    private String evenIndexTextColor;
    /**
     * Name of a HomeTopBannerBean field whose value becomes the card title; when empty, mainTitle
     * is used instead.
     */
    private String keyTitle;

    private boolean isShowPrice;
    private String titleBgColors;

    /**
     * Keyed by the 1-based data index, so each bean is reported once per data set however many
     * laps the repeating list scrolls; setData clears it.
     */
    private HashMap<Integer, Boolean> hasExposed = new HashMap<>();

    /**
     * Starts at construction time, so even the first click is measured against the 300 ms window.
     */
    private long lastClickStamp = System.currentTimeMillis();

    public HomeTopBannerAdapter() {
        if (null == mImageService) {
            mImageService = ServiceLocator.get(ImageService.class);
        }
    }

    /**
     * Maps an adapter position onto the data list: with 6 beans, position 13 gives 13 % 6 = 1.
     * Returns 0 for a null or empty list, so callers still compare the result with the size.
     */
    public int getCyclicPos(int pos) {
        if (dataList == null) {
            return 0;
        }
        int count = dataList.size();
        if (count <= 0) {
            return 0;
        }
        return pos % count;
    }

    public List<HomeTopBannerBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    @Override
    public int getItemCount() {
        // Beyond four beans the count is effectively unbounded, so scrolling never reaches an end;
        // getCyclicPos turns each position back into a real index.
        if (getDataList().size() <= 4) {
            return getDataList().size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A null list is ignored and keeps the current data; otherwise the exposure history is reset
     * so the new beans are reported again.
     */
    public void setData(List<HomeTopBannerBean> data) {
        if (data == null) {
            return;
        }
        this.dataList = data;
        hasExposed.clear();
        notifyDataSetChanged();
    }

    public void setItemClickCallback(IBannerItemClickCallback callback) {
        this.mItemClickCallback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        // pos1 is the data index; the raw position is still used below for the text colour parity.
        int pos1 = getCyclicPos(position);
        if (dataList == null || pos1 >= dataList.size()) {
            return;
        }
        HomeTopBannerBean bean = dataList.get(pos1);
        // Beans without items render nothing and get no click listener, since every later step
        // reads items.get(0).
        if (bean == null || bean.items == null || bean.items.isEmpty()) {
            return;
        }

        // Passed as a 1-based index, the same one click tracking uses for this card.
        trackExpose(bean, pos1 + 1);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.card.getLayoutParams();
        lp.height = DensityUtil2.dpToPx(height);
        // The threshold of four matches getItemCount, so only the repeating layout uses the
        // narrower width.
        if (dataList.size() <= 4) {
            lp.width = DensityUtil2.dpToPx(maxWidth);
        } else {
            lp.width = DensityUtil2.dpToPx(width);
        }
        // Data index 0 gets the 6 dp start margin on every lap of the repeating list, not just the
        // first.
        if (pos1 == 0) {
            lp.setMarginStart(DensityUtil2.dpToPx(6f));
        } else {
            lp.setMarginStart(DensityUtil2.dpToPx(5f));
        }
        holder.card.setLayoutParams(lp);
        if (!TextUtils.isEmpty(bean.items.get(0).imageUrl)) {
            mImageService.bindImage(holder.backgroundImg, bean.items.get(0).imageUrl);
        }
        // The price shows only when venuePriceInfo holds a non-empty string or a JSONObject;
        // anything else falls back to the title. A string that fails to parse as JSON yields an
        // empty price, so only the ¥ sign is shown.
        if (isShowPrice) {
            if (bean.items.get(0).itemFields != null && bean.items.get(0).itemFields.venuePriceInfo instanceof String && !TextUtils.isEmpty((String) bean.items.get(0).itemFields.venuePriceInfo)) {
                String text = (String) bean.items.get(0).itemFields.venuePriceInfo;
                holder.price.setText("¥" + getPrice(text));
                holder.price.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);

            } else if (bean.items.get(0).itemFields != null && bean.items.get(0).itemFields.venuePriceInfo instanceof JSONObject) {
                JSONObject text = (JSONObject) bean.items.get(0).itemFields.venuePriceInfo;
                String price = text.getString("curPrice");
                holder.price.setText("¥" + price);
                holder.price.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
            } else {
                showTitle(holder, bean);
            }

        } else {
            showTitle(holder, bean);
        }
        // Configured colour strings must be accepted by Color.parseColor, which throws
        // IllegalArgumentException otherwise; the same holds for every colour below.
        if (!TextUtils.isEmpty(titleBgColors)) {
            GradientDrawable radiusBg = new GradientDrawable();
            radiusBg.setShape(GradientDrawable.RECTANGLE);
            radiusBg.setColor(Color.parseColor(titleBgColors));
            radiusBg.setCornerRadius(DensityUtil2.dpToPx(2.0f));
            holder.bgFl.setBackground(radiusBg);
        }
        if (TextUtils.isEmpty(priceTextColor)) {
            holder.price.setTextColor(Color.parseColor("#FF4000"));
        } else {
            holder.price.setTextColor(Color.parseColor(priceTextColor));
        }
        // Parity comes from the adapter position, not the data index. With 5 beans, positions 0
        // and 5 both show bean 0, first in the even colour and then in the odd one.
        if (position % 2 == 0) {
            if (TextUtils.isEmpty(evenIndexTextColor)) {
                holder.title.setTextColor(Color.parseColor("#FF6D33"));
            } else {
                holder.title.setTextColor(Color.parseColor(evenIndexTextColor));
            }
        } else {
            if (TextUtils.isEmpty(oddIndexTextColor)) {
                holder.title.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.title.setTextColor(Color.parseColor(oddIndexTextColor));
            }
        }

        // pos1 is captured rather than position, so click tracking reports the same data index as
        // exposure.
        holder.mRoot.setOnClickListener(new BannerClickListener(this, bean, pos1));
    }

    /**
     * Does nothing when the first item has no link. Otherwise tracking runs first, then the
     * callback, and navigation comes last.
     */
    private void handleItemClick(HomeTopBannerBean bean, int position, View view) {
        if (bean.items.get(0).linkUrl != null) {
            // A second click within 300 ms is swallowed and restarts the window, and is not
            // reported.
            if (System.currentTimeMillis() - lastClickStamp < 300) {
                lastClickStamp = System.currentTimeMillis();
                return;
            }
            lastClickStamp = System.currentTimeMillis();
            trackClick(bean, position + 1);
            if (mItemClickCallback != null) {
                mItemClickCallback.onItemClick();
            }
            Navn.from(view.getContext()).to(Uri.parse(bean.items.get(0).linkUrl));
        }
    }

    /**
     * Static entry point that BannerClickListener uses to reach the private handler.
     */
    public static void dispatchItemClick(HomeTopBannerAdapter adapter, HomeTopBannerBean bean, int position, View view) {
        adapter.handleItemClick(bean, position, view);
    }

    /**
     * Thickens the text by filling and stroking each glyph with the given stroke width.
     */
    private void setBold(TextView textView, float strokeWidth) {
        TextPaint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Uses size 24 below 10000 and 28 otherwise; a price that is not an integer leaves the size
     * unchanged.
     */
    private void setTextSize(TextView textView, String price) {
        try {
            int priceInt = Integer.parseInt(price);
            if (priceInt < 10000) {
                textView.setTextSize(24);
            } else {
                textView.setTextSize(28);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads curPrice from a JSON string; any parse failure returns an empty string instead of
     * throwing.
     */
    private String getPrice(String venuePriceInfo) {
        try {
            JSONObject object = JSON.parseObject(venuePriceInfo);
            return object.getString("curPrice");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * When keyTitle is set, the title comes from the bean field of that name via reflection, and
     * an unknown name gives an empty title.
     */
    private void showTitle(BannerHolder holder, HomeTopBannerBean bean) {
        String title = "";
        if (!TextUtils.isEmpty(keyTitle)) {
            title = bean.getFieldValueByKey(keyTitle);
        } else {
            title = bean.mainTitle;
        }
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);
        holder.price.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BannerHolder.create(parent);
    }

    public void buildConfig(String priceTextColor, String oddIndexTextColor, String evenIndexTextColor, float width, float height, float maxWidth, boolean isShowPrice, String keyTitle, String titleBgColors) {
        this.priceTextColor = priceTextColor;
        this.oddIndexTextColor = oddIndexTextColor;
        this.evenIndexTextColor = evenIndexTextColor;
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.isShowPrice = isShowPrice;
        this.keyTitle = keyTitle;
        this.titleBgColors = titleBgColors;
    }

    /**
     * Every failure here is swallowed, so a click still reaches the callback and navigation.
     */
    private void trackClick(HomeTopBannerBean bean, int index) {
        try {
            if (bean.items.get(0).trackInfo != null) {
                HashMap<String, String> args = new HashMap<>();
                HomeTopBannerBean.TrackInfoDTO trackInfo = bean.items.get(0).trackInfo;
                String prefix_view_name = getClickPrefixViewName(trackInfo.spmd);
                args.put("scene_info", bean.moduleId);
                args.put("spm-cnt", SpmUtil.appendSpmD(trackInfo.spmd, index + ""));
                args.put("position", Integer.toString(index));
                args.put("spm-cnt-source", "custom");
                // The arg1_none_prefix flag is added for the spmd-specific names and left off for
                // the generic click name.
                if (!TextUtils.equals("home_dc_sdacu2025_item_click", prefix_view_name)) {
                    args.put("arg1_none_prefix", "true");
                }
                DataTrack.getInstance().viewClick("", prefix_view_name, args);
            }
        } catch (Exception ex) {

        }
    }

    private void trackExpose(HomeTopBannerBean bean, int index) {
        try {
            // An index already reported is skipped.
            if (Boolean.TRUE.equals(hasExposed.get(index))) {
                // 不能反复曝光
            } else {
                if (bean.items.get(0).trackInfo != null) {
                    HashMap<String, String> args = new HashMap<>();
                    HomeTopBannerBean.TrackInfoDTO trackInfo = bean.items.get(0).trackInfo;
                    String prefix_view_name = getExposePrefixViewName(trackInfo.spmd);
                    args.put("scene_info", bean.moduleId);
                    args.put("spm-cnt", SpmUtil.appendSpmD(trackInfo.spmd, index + ""));
                    args.put("position", Integer.toString(index));
                    DataTrack.getInstance().viewExpose("", prefix_view_name, 0L, args);
                }
            }
        } catch (Exception ex) {
        } finally {
            // Marked in finally, so an index counts as exposed even when it has no trackInfo or
            // reporting threw, and it is never retried.
            hasExposed.put(index, true);
        }
    }

    /**
     * sdacu2024 is tested first, so an spmd containing both markers gets the 2024 name; a null or
     * unmatched spmd gets the generic expose name.
     */
    private String getExposePrefixViewName(String spmd) {
        if (spmd != null && spmd.contains("sdacu2024")) {
            return "home_b_page_sdacu2024_huichangkengwei";
        } else if (spmd != null && spmd.contains("sdacu2025")) {
            return "home_newb_page_sdacu2025_huichangkengwei";
        } else {
            return "home_dc_sdacu2025_item_expose";
        }

    }

    /**
     * Matches spmd the same way as the expose names and differs only in the generic fallback.
     */
    private String getClickPrefixViewName(String spmd) {
        if (spmd != null && spmd.contains("sdacu2024")) {
            return "home_b_page_sdacu2024_huichangkengwei";
        } else if (spmd != null && spmd.contains("sdacu2025")) {
            return "home_newb_page_sdacu2025_huichangkengwei";
        } else {
            return "home_dc_sdacu2025_item_click";
        }

    }

}
