/*
 * Backs the collection list in the dialog: onCreateViewHolder inflates a row, onBindViewHolder
 * fills it from the VideoDetailInfo at that position, and a tap goes to
 * CollectionItemClickListener. The list and the selected feed id come from outside through setData
 * and setSelectedFeedId, and the click listener also writes selectedFeedId directly; none of these
 * redraw anything, so callers follow them with notifyDataSetChanged.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

import java.util.List;

import service.ServiceLocator;

public final class CollectionAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and binding does nothing; setData stores
     * the caller's list by reference.
     */
    public List<VideoDetailInfo> items;
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Feed id of the highlighted row; the row whose feedId equals it gets the selected background.
     */
    public String selectedFeedId;
    /**
     * Not read by the adapter itself; the click listener uses it to publish the chosen position.
     */
    public final ValueSpace valueSpace;

    public CollectionAdapter(Context context2, ValueSpace valueSpace2) {
        this.context = context2;
        this.valueSpace = valueSpace2;
    }

    public static class CollectionViewHolder extends RecyclerView.ViewHolder {
        public final View maxPriceArea;
        public final TextView maxPriceView;
        public final TextView minPriceView;
        public final TextView subtitleView;
        public final TextView titleView;

        public final AlibabaImageView mainPicView;

        public CollectionViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.main_title);
            this.subtitleView = (TextView) view.findViewById(R.id.sub_title);
            this.mainPicView = (AlibabaImageView) view.findViewById(R.id.main_pic);
            this.minPriceView = (TextView) view.findViewById(R.id.min_price);
            this.maxPriceView = (TextView) view.findViewById(R.id.max_price);
            this.maxPriceArea = view.findViewById(R.id.max_price_area);
        }
    }

    /**
     * Scans items in order and returns the first index whose feedId equals the argument, or 0 when
     * items is null or nothing matches, so an unknown id resolves to the first row. The argument
     * must be non-null whenever items has entries, since equals is called on it.
     */
    public final int indexOfFeedId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this, str})).intValue();
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (str.equals(this.items.get(i).feedId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public final int getItemCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        List<VideoDetailInfo> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CollectionViewHolder collectionViewHolder = (CollectionViewHolder) viewHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, collectionViewHolder, Integer.valueOf(i)});
        } else if (this.items != null) {
            // Position i must lie inside items, and the item's feedId must be non-null for the
            // selection check below.
            VideoDetailInfo videoDetailInfo = this.items.get(i);
            collectionViewHolder.titleView.setText(videoDetailInfo.title);
            collectionViewHolder.subtitleView.setText(videoDetailInfo.saleAmount);
            // Two decimals in the default locale: a price of 12.5 shows as "12.50".
            collectionViewHolder.minPriceView.setText(String.format("%.2f", new Object[]{Double.valueOf(videoDetailInfo.minPrice)}));
            // The max price area shows only for a real range: with min 10.0 and max 15.0 both
            // prices show, while equal prices hide it. Hiding it explicitly matters because rows
            // are recycled and could still show an earlier item's range.
            if (videoDetailInfo.maxPrice > videoDetailInfo.minPrice) {
                collectionViewHolder.maxPriceArea.setVisibility(View.VISIBLE);
                collectionViewHolder.maxPriceView.setText(String.format("%.2f", new Object[]{Double.valueOf(videoDetailInfo.maxPrice)}));
            } else {
                collectionViewHolder.maxPriceArea.setVisibility(View.GONE);
            }
            this.imageService.bindImage(collectionViewHolder.mainPicView, videoDetailInfo.imageUrl);
            // Both branches set a background so a recycled row never keeps the highlight of the
            // item it showed before.
            if (videoDetailInfo.feedId.equals(this.selectedFeedId)) {
                collectionViewHolder.itemView.setBackgroundResource(R.drawable.collection_dialog_item_selected_bg);
            } else {
                collectionViewHolder.itemView.setBackgroundResource(R.drawable.transparent);
            }
            // A new listener is made on each bind, capturing this bind's position.
            collectionViewHolder.itemView.setOnClickListener(new CollectionItemClickListener(this, i));
            // Reports an exposure each time the row is bound, so scrolling back to a row reports
            // it again.
            ExposeHelper.exposeComponentImmediately("collection_item_expose", videoDetailInfo.trackInfo);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "4") ? (CollectionViewHolder) iSurgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, Integer.valueOf(i)}) : new CollectionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.collection_dialog_item_layout, viewGroup, false));
    }

    public final void setData(List<VideoDetailInfo> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.items = list;
    }

    public final void setSelectedFeedId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.selectedFeedId = str;
    }
}
