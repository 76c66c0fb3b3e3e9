/*
 * Abstract RecyclerView adapter base for offer lists: it fetches the ImageService from
 * ServiceManager at construction and holds the offer list, while subclasses create and bind their
 * own view holders.
 */
package com.alibaba.wireless.livecore.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

public abstract class AGoodsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ImageService imageService;
    protected List<LiveOfferData.Offer> mProductList;

    public AGoodsAdapter() {
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    /**
     * Stores the caller's list by reference and redraws every row. A null list yields zero items.
     */
    public void setAvatarList(final List<LiveOfferData.Offer> list) {
        mProductList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(null != mProductList) {
            return mProductList.size();
        }

        return 0;
    }

}
