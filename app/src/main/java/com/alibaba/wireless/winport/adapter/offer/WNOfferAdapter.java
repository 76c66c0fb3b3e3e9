/*
 * Shows offers in a RecyclerView, either as rows in list mode or as columns in grid mode, chosen
 * by a flag set with setDisplayType. setOfferDatas stores the offers together with picture, price
 * and login flags and notifies; onBindViewHolder passes those flags, the shared image service and
 * the offer to the row or column view. onCreateViewHolder picks the layout from the current mode
 * flag, while getItemViewType reports the mode so holders of the other layout are not reused.
 */
package com.alibaba.wireless.winport.adapter.offer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;

import java.util.List;

public class WNOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageService mImageService;

    private LayoutInflater mLayoutInflater;

    private List<WNOfferData> mOfferData;

    private boolean mIsDisplayList;

    private boolean mIsPicAuth;

    private boolean mIsPriceAuth;

    private boolean mIsSelfLogin;


    public WNOfferAdapter() {
        super();
        // Looked up once and handed to every bound offer view.
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public int getItemCount() {
        return mOfferData != null && !mOfferData.isEmpty() ? mOfferData.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is wrapped modulo the item count; binding only happens when the count is
        // above zero.
        WNOfferData offerData = mOfferData.get(position % getItemCount());
        if (offerData != null) {
            if (holder instanceof WNOfferListViewHolder) {
                // Only the final offer in list mode is flagged as last, e.g. with 10 offers
                // position 9; grid cells always get false.
                boolean isLastPosition = position == getItemCount() - 1 ? true : false;
                ((WNOfferListViewHolder) holder).mOfferRowView.bindDataWithOfferData(mImageService, offerData, mIsPriceAuth, mIsPicAuth, mIsSelfLogin, isLastPosition);
            } else if (holder instanceof WNOfferGridViewHolder) {
                ((WNOfferGridViewHolder) holder).mOfferColumnView.bindDataWithOfferData(mImageService, offerData, mIsPriceAuth, mIsPicAuth, mIsSelfLogin, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        // Each display mode has its own view type, so switching the mode makes existing
        // holders of the old layout get replaced by newly created ones.
        if (mIsDisplayList) {
            view = mLayoutInflater.inflate(R.layout.adapter_wn_offer_row_layout, parent, false);
            holder = new WNOfferListViewHolder(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.adapter_wn_offer_column_layout, parent, false);
            holder = new WNOfferGridViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for list mode, 1 for grid mode.
        return mIsDisplayList ? 0 : 1;
    }


    /**
     * Does not notify; the caller must refresh for existing items to change layout.
     */
    public void setDisplayType(boolean isDisplayList) {
        mIsDisplayList = isDisplayList;
    }

    public void setOfferDatas(List<WNOfferData> offerData, boolean isPicAuth, boolean isPriceAuth, boolean isSelfLogin) {
        // The list is held as given, not copied.
        mOfferData = offerData;
        mIsPicAuth = isPicAuth;
        mIsPriceAuth = isPriceAuth;
        mIsSelfLogin = isSelfLogin;
        notifyDataSetChanged();
    }

}
