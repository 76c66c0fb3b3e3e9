/*
 * Binds a list of recommended offers to a RecyclerView, with one inflated item per offer showing
 * its image, title and price; tapping an item opens its offer URL. setData replaces the list and
 * redraws everything. getItemCount reports zero while the list is null, so onBindViewHolder is
 * only asked for positions inside a non-null list. Each holder looks up the image service and its
 * child views once, and setData rebinds them on every bind.
 */
package com.alibaba.wireless.detail_dx.bottombar.recommend.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecViewHolder> {

    private List<OfferStoreRecommend> data;

    /**
     * Keeps the caller's list reference and redraws every item. Passing null empties the strip,
     * because getItemCount then returns 0.
     */
    public void setData(List<OfferStoreRecommend> recData) {
        data = recData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cbu_detail_bottom_rec_item_layout,
                parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data != null?data.size():0;
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder {
        private ImageService imageService;
        private ImageView mainPic;
        private TextView title;
        private TextView price;
        private TextView originPrice;

        public RecViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fetched once per holder and reused for every offer the holder is later bound to.
            imageService = ServiceManager.get(ImageService.class);
            initView();
        }

        private void initView(){
            mainPic = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            originPrice = itemView.findViewById(R.id.origin_price);
        }

        void setData(OfferStoreRecommend offerModel){
            imageService.bindImage(mainPic,offerModel.getOfferImage());
            title.setText(offerModel.getTitle());
            // The price gets a yen sign and a space in front, e.g. 12.5 is shown as "¥ 12.5".
            price.setText("¥ "+offerModel.getPrice());

            // A new listener replaces the old one on each bind, so a recycled view always opens
            // the URL of the offer it currently shows. An empty URL makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(offerModel.getOfferUrl())){
                        Navn.from().to(Uri.parse(offerModel.getOfferUrl()));
                    }
                }
            });
        }
    }
}
