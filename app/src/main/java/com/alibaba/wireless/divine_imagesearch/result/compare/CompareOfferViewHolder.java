/*
 * Binds one compared offer into a list row. The constructor looks up the title, image and price
 * views once, and bindOffer fills them from an OfferPOJO on each bind. The holder also keeps the
 * bound offer id and a listener, and a tap on the delete view reports that id back through
 * OnItemClickListener.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

import service.ServiceLocator;

public class CompareOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public final TextView titleView;
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    public final ImageView offerImageView;
    public final TextView priceView;

    public String offerId;
    public OnItemClickListener clickListener;

    /**
     * Stores the id and listener before wiring the click, so a recycled row reports the offer it
     * shows now, not an earlier one.
     */
    public final void bindOffer(int position, OnItemClickListener clickListener, OfferPOJO pojo){
        this.offerId = pojo.offerId;
        this.clickListener = clickListener;
        titleView.setText(pojo.title);
        String picUrl = pojo.offerPicUrl;
        imageService.bindImage(offerImageView, picUrl);
        JSONObject priceInfo = pojo.priceInfo;
        if(priceInfo != null){
            priceView.setText(priceInfo.getString("price"));
        }else{
            // Without priceInfo, a fixed text replaces the price, so a recycled row never keeps
            // the previous offer's price.
            priceView.setText("询单议价");
        }
        itemView.findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    public CompareOfferViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        offerImageView = itemView.findViewById(R.id.iv_offer);
        priceView = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or with a null listener, are ignored.
        if(this.clickListener != null){
            this.clickListener.onItemClick(offerId);
        }
    }


    public interface OnItemClickListener{
        public void onItemClick(String offerId);
    }
}
