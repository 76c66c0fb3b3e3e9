/*
 * Binds a list of WNOfferData to a RecyclerView and shows each offer either as a full-width row or
 * as a grid cell. setOfferDatas swaps in the list and three display flags, then refreshes
 * everything. setDisplayType decides which of the two layouts onCreateViewHolder inflates and
 * which view type getItemViewType reports. Both holder kinds bind through bindDataWithOfferData
 * with the same shared image service and flags.
 */
package com.alibaba.wireless.mellerel.adapter.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;

import java.util.List;

public class WNOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageService mImageService;

    /**
     * Stored by reference and null until setOfferDatas runs; getItemCount treats null as zero
     * items.
     */
    private List<WNOfferData> mOfferData;

    private LayoutInflater mLayoutInflater;

    private boolean mIsDisplayList;

    private boolean mIsPicAuth;

    private boolean mIsPriceAuth;

    private boolean mIsSelfLogin;

    public WNOfferAdapter() {
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero, so no positions are bound for them.
        if (mOfferData != null && mOfferData.isEmpty() == false) {
            return mOfferData.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions here lie below getItemCount, so the modulo leaves them unchanged. A null entry
        // returns early and leaves the holder showing whatever it last bound.
        WNOfferData data = mOfferData.get(position % getItemCount());
        if (data == null) {
            return;
        }

        if (holder instanceof WNOfferListViewHolder) {

            // Only list rows get a last flag, which is true for the final position; grid cells are
            // always bound with false.
            boolean last = position == getItemCount() - 1;

            (((WNOfferListViewHolder) holder).rowView).bindDataWithOfferData(mImageService, data, mIsPriceAuth, mIsPicAuth, mIsSelfLogin, last);

        } else if (holder instanceof WNOfferGridViewHolder) {

            ((WNOfferGridViewHolder) holder).columnView.bindDataWithOfferData(mImageService, data, mIsPriceAuth, mIsPicAuth, mIsSelfLogin, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (this.mLayoutInflater == null) {
            this.mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        // The layout is chosen from the current mIsDisplayList, not from viewType. The two agree
        // because getItemViewType derives from the same flag.
        if (mIsDisplayList) {
            View view = this.mLayoutInflater.inflate(R.layout.adapter_wn_offer_row_layout, parent, false);

            return new WNOfferListViewHolder(view);
        }

        View view = this.mLayoutInflater.inflate(R.layout.adapter_wn_offer_column_layout, parent, false);

        return new WNOfferGridViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the display type, so holders of the other layout are not reused.
        return mIsDisplayList ? 1 : 0;
    }

    /**
     * Only records the flag. Holders already on screen switch layout after the next notify call,
     * such as the one in setOfferDatas.
     */
    public void setDisplayType(boolean isDisplayList) {
        this.mIsDisplayList = isDisplayList;
    }

    public void setOfferDatas(List<WNOfferData> offerData, boolean isPicAuth, boolean isPriceAuth, boolean isSelfLogin) {
        this.mOfferData = offerData;
        this.mIsPicAuth = isPicAuth;
        this.mIsPriceAuth = isPriceAuth;
        this.mIsSelfLogin = isSelfLogin;

        // A full refresh is used because the list and the flags that every bind reads may all have
        // changed.
        notifyDataSetChanged();
    }


}
