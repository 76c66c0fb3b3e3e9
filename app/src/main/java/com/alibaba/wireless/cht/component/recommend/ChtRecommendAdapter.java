/*
 * RecyclerView adapter for the recommended-offer grid. Each cell shows the offer image, its title
 * and a "¥"-prefixed price. A cell logs an exposure event when its view is bound to an offer it
 * was not last bound to. Tapping a cell logs a click and navigates to the offer URL. setData
 * replaces the list and rebinds every row.
 */
package com.alibaba.wireless.cht.component.recommend;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChtRecommendAdapter extends RecyclerView.Adapter<ChtRecommendAdapter.ViewHolder> {

    /**
     * The list passed to setData is kept by reference, not copied.
     */
    private List<OfferStoreRecommend> mData = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mOfferIv;
        private TextView mTitleTv;
        private TextView mPriceTv;
        private ImageService imageService;

        public ViewHolder(View view) {
            super(view);
            // The image service is looked up once per holder and reused for every binding of that
            // holder.
            imageService = ServiceManager.get(ImageService.class);
            mOfferIv = view.findViewById(R.id.offer_image);
            mTitleTv = view.findViewById(R.id.offer_title);
            mPriceTv = view.findViewById(R.id.offer_price);
        }

        public void setData(String imgUrl, String title, String price) {
            imageService.bindImage(mOfferIv, imgUrl);
            mTitleTv.setText(title);
            mPriceTv.setText("¥" + price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cbu_cht_detail_recommend_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries get no data, no exposure log and no click listener.
        final OfferStoreRecommend offerStoreRecommend = mData.get(position);
        if (offerStoreRecommend != null) {
            // The tag holds the offer a view was last logged for. A view bound again to the same
            // offer is not logged a second time, while a recycled view bound to a new offer is.
            if(holder.itemView.getTag() != offerStoreRecommend) {
                // Exposure logging is wrapped so that a missing track info, or any other failure
                // while logging, cannot stop the cell from being bound.
                try {
                    Map<String,String> params = new HashMap<>();
                    params.put("expo_data", offerStoreRecommend.getTrackInfo().getExpoData());
                    UTLog.viewExpose("od_recommend_" + offerStoreRecommend.getTrackInfo().getSpmd(),params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.setData(offerStoreRecommend.getOfferImage(), offerStoreRecommend.getTitle(), offerStoreRecommend.getPrice());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared OfferConstants.args map is copied, so adding expo_data for one
                    // click does not change it for later clicks.
                    Map<String, String> args = new HashMap<>(OfferConstants.args);
                    if (offerStoreRecommend.getTrackInfo() != null) {
                        args.put("expo_data", offerStoreRecommend.getTrackInfo().getExpoData());
                    }
                    DataTrack.getInstance().viewClick("","cht_recommend_item_click",args);
                    Navn.from().to(Uri.parse(offerStoreRecommend.getOfferUrl()));
                }
            });
            // The tag is set after the exposure check, so the check compares against the offer
            // from the previous binding. The check uses reference identity, so a new but equal
            // offer object is logged again.
            holder.itemView.setTag(offerStoreRecommend);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<OfferStoreRecommend> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        mData  = data == null ? new ArrayList<OfferStoreRecommend>() : data;
        notifyDataSetChanged();
    }
}
