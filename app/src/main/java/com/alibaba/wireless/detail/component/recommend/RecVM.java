/*
 * Lays out recommended offers as a grid of three-column rows inside a vertical container and
 * rebinds it whenever a new RecModel arrives. bind reuses existing rows and item views, creates
 * any that are missing, and removes extras, so switching tabs does not rebuild the whole grid.
 * Each item view caches its child lookups in a ViewHolder stored in its tag. The current model's
 * redKey is kept in mRedKey and passed to every item so that click logging records which
 * recommendation group was tapped.
 */
package com.alibaba.wireless.detail.component.recommend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Grid binder driven by TabVM: each tab selection calls bind with that tab's model.
 */
public class RecVM {

    /**
     * Column count; it sets the rows needed, each row's weight sum and the image size.
     */
    private static final int COL_NUM = 3;
    private LinearLayout mContainer;
    /**
     * redKey of the model currently bound; it is read when each item is bound, so it must be set
     * before any row is touched.
     */
    private String mRedKey;

    public RecVM(LinearLayout container) {
        this.mContainer = container;
        // Writes a static field, so the last RecVM constructed sets the image size for all of
        // them.
        mImgWidth = DisplayUtil.getScreenWidth() / COL_NUM;
    }

    /**
     * Makes the container show exactly ceil(n/3) rows for the model's n offers, reusing existing
     * child rows in order.
     */
    public void bind(RecModel recModel) {
        // Cleared first so that an early return does not leave the previous model's key behind.
        mRedKey = null;

        if (mContainer == null) {
            return;
        }

        // No offers empties the grid instead of leaving stale items.
        if (recModel == null || recModel.getOfferList() == null || recModel.getOfferList().size() == 0) {
            mContainer.removeAllViews();
            return;
        }

        mRedKey = recModel.getRedKey();

        List<OfferStoreRecommend> offerList = recModel.getOfferList();
        int childCount = mContainer.getChildCount();
        int dataSize = offerList.size();
        // Example: 7 offers give ceil(7/3.0) = 3 rows.
        int rowNeed = (int) Math.ceil(dataSize / (COL_NUM * 1.0f));
        // Rows that exist and are still needed are rebound in place.
        int minCount = Math.min(rowNeed, childCount);
        int i;
        for (i = 0; i < minCount; i++) {
            View row = mContainer.getChildAt(i);
            int beginOfferIndex = i * COL_NUM;
            // The last row takes the remainder: with 7 offers, row 2 starts at 6 and 6+3 > 7, so
            // it gets 7-6 = 1 offer.
            bindRow(row, offerList, beginOfferIndex, beginOfferIndex + COL_NUM > dataSize ? dataSize - beginOfferIndex : COL_NUM);
        }

        if (rowNeed > minCount) {
            for (i = minCount; i < rowNeed; i++) {
                int beginOfferIndex = i * COL_NUM;
                View row = createRow(offerList, beginOfferIndex, beginOfferIndex + COL_NUM > dataSize ? dataSize - beginOfferIndex : COL_NUM);
                mContainer.addView(row, createRowLayoutParam());
            }
        } else if (childCount > rowNeed) {
            // Removing from the end keeps the indices of the earlier children valid during the
            // loop.
            for (i = childCount - 1; i >= rowNeed; i--) {
                mContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Builds a new horizontal row with middle dividers and a weight sum of 3, so a short last row
     * keeps the same column widths as full rows.
     */
    private ViewGroup createRow(List<OfferStoreRecommend> offerList, int beginOfferIndex, int offerCount) {
        Context ctx = mContainer.getContext();
        LinearLayout rowLayout = new LinearLayout(ctx);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setDividerDrawable(ctx.getResources().getDrawable(R.drawable.cbu_detail_divider));
        rowLayout.setDividerPadding(DisplayUtil.dipToPixel(10));
        rowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        rowLayout.setWeightSum(COL_NUM);
        for (int i = beginOfferIndex; i < beginOfferIndex + offerCount; i++) {
            View item = createItem(ctx);
            bindItemView(item, offerList.get(i));
            rowLayout.addView(item, createItemLayoutParam());
        }

        return rowLayout;
    }

    /**
     * Same reuse-or-create-or-trim approach as bind, applied to the items inside one row; it
     * assumes the row is a LinearLayout made by createRow.
     */
    private void bindRow(View row, List<OfferStoreRecommend> offerList, int beginOfferIndex, int offerCount) {
        LinearLayout rowLayout = ((LinearLayout) row);
        int cc = rowLayout.getChildCount();
        int minCount = Math.min(cc, offerCount);
        int i;
        for (i = 0; i < minCount; i++) {
            View item = rowLayout.getChildAt(i);
            bindItemView(item, offerList.get(beginOfferIndex + i));
        }

        if (offerCount > minCount) {
            for (i = minCount; i < offerCount; i++) {
                View item = createItem(rowLayout.getContext());
                rowLayout.addView(item, createItemLayoutParam());
                bindItemView(item, offerList.get(beginOfferIndex + i));
            }
        } else if (cc > offerCount) {
            for (i = cc - 1; i >= offerCount; i--) {
                rowLayout.removeViewAt(i);
            }
        }
    }

    private View createItem(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.cbu_detail_rec_item, null);
    }

    private LinearLayout.LayoutParams createItemLayoutParam() {
        // Zero width with weight 1 gives each item a third of the row's weight sum.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        return lp;
    }

    private LinearLayout.LayoutParams createRowLayoutParam() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dipToPixel(18);
        return lp;
    }

    private void bindItemView(View v, OfferStoreRecommend offer) {
        // Reused item views already carry a holder; new ones get one on their first bind.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = ViewHolder.create(v);
            v.setTag(holder);
        }
        holder.bind(mRedKey, offer);
    }

    /**
     * Image size in pixels (screen width / 3), static so the static ViewHolder can read it.
     */
    private static int mImgWidth;

    private static class ViewHolder {

        public ImageView icon;
        public TextView price;
        public TextView desc;
        public View root;

        public static ViewHolder create(View root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.icon = ((ImageView) root.findViewById(R.id.icon));
            holder.price = ((TextView) root.findViewById(R.id.price));
            holder.desc = ((TextView) root.findViewById(R.id.desc));
            return holder;
        }

        /**
         * Called on each rebind, and each call replaces the click listener so that a reused view
         * opens and logs the offer it now shows.
         */
        public void bind(final String redKey, final OfferStoreRecommend offer) {
            //bind image
            ImageService imgService = ServiceManager.get(ImageService.class);
            String img = offer.getOfferImage();
            if (TextUtils.isEmpty(img)) {
                // An empty image URL is replaced with a local placeholder drawable resource URI.
                img = "res://com.alibaba.wireless/" + R.drawable.v5_miss;
            }
            imgService.bindImage(icon, img, mImgWidth, mImgWidth);
            //bind price
            price.setText("￥" + offer.getPrice());
            //bind desc
            desc.setText(offer.getDesc());
            //bind event
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offers with no URL ignore clicks; nothing is navigated to or logged.
                    if(!TextUtils.isEmpty(offer.getOfferUrl())){
                        Nav.from(null).to(Uri.parse(offer.getOfferUrl()));
                        HashMap<String, String> args = new HashMap<String, String>(2);
                        args.put("redKey", redKey);
                        args.put("offerId", offer.getOfferId());
                        UTLog.pageButtonClickExt("marketRecOffer", args);
                    }
                }
            });
        }
    }
}
