/*
 * Shows a list of live-stream coupons as RecyclerView rows and reports row taps to one
 * CouponsItemClick callback. setAvatarList supplies the list and refreshes the view, and clear()
 * empties it. Each bind picks one of two layouts. A coupon with is820Coupon set shows a
 * share-progress layout driven by sharedCount and received. Any other coupon shows a claim button,
 * with a background chosen by type. Because holders are recycled, each branch sets every view it
 * depends on.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponsHolder> {

    /**
     * The list passed to setAvatarList is kept as the same reference, not copied, so clear() also
     * empties the caller's list. It stays null until setAvatarList is called.
     */
    private List<LiveCouponsData.Coupons> mProductList;
    /**
     * Must be set before any row is tapped, because the row listener calls it without a null
     * check.
     */
    private CouponsItemClick itemClick;


    public void setItemClick(CouponsItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public CouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_pop_coupons_item, parent, false);
        return new CouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponsHolder holder, int position) {
        final LiveCouponsData.Coupons coupons = mProductList.get(position);
        holder.index.setText(coupons.index);
        holder.name.setText(coupons.couponName);
        holder.des.setText(coupons.couponDesc);
        final String type = coupons.type;
        // The share branch sets bg and validtime; the plain branch sets validtime and sets bg by
        // type, using the default background for any type other than "0" and "1".
        if (coupons.is820Coupon) {
            holder.bg.setBackgroundResource(R.drawable.live_coupons_share_bg);
            // Description text is 12 here and 15 in the other branch, so a recycled holder always
            // gets the size that matches its coupon.
            holder.des.setTextSize(12);
            holder.validtime.setVisibility(View.VISIBLE);
            holder.validtime.setText(coupons.validTime);
            // The progress text counts down by hand: sharedCount 1 shows "2 more people" and
            // sharedCount 2 shows "1 more". Any count above 2 matches no branch, so submit and the
            // progress views keep whatever state they had before.
            int sharedCount = coupons.sharedCount;
            if (sharedCount == 0) {
                holder.submit.setVisibility(View.VISIBLE);
                holder.shareProgressBg.setVisibility(View.GONE);
                holder.submit.setText("分享领券");
                holder.submit.setTextSize(14);
                holder.submit.setTextColor(Color.WHITE);
                holder.submit.setBackgroundResource(R.drawable.live_coupons_share_btn_bg);
            } else if (sharedCount == 1) {
                holder.submit.setVisibility(View.GONE);
                holder.shareProgressBg.setVisibility(View.VISIBLE);
                holder.shareBar.setImageResource(R.drawable.live_coupons_share_num_1);
                holder.shareDes.setText("还差2人可得券");
            } else if (sharedCount == 2) {
                holder.submit.setVisibility(View.GONE);
                holder.shareProgressBg.setVisibility(View.VISIBLE);
                holder.shareBar.setImageResource(R.drawable.live_coupons_share_num_2);
                holder.shareDes.setText("还差1人可得券");
            }
            // Checked after the share count so it wins over it. For example, sharedCount 1 with
            // received true hides the progress bar and shows the orange "go use" button.
            if (coupons.received) {
                holder.submit.setVisibility(View.VISIBLE);
                holder.shareProgressBg.setVisibility(View.GONE);
                holder.submit.setText("去使用");
                holder.submit.setTextSize(14);
                holder.submit.setTextColor(Color.parseColor("#FF8800"));
                holder.submit.setBackgroundResource(R.drawable.live_coupons_use_btn_bg);
            }

        } else {
            holder.des.setTextSize(15);
            // Resets what the share branch may have changed on a recycled holder: it hides
            // validtime and the progress row and shows submit again.
            holder.validtime.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.shareProgressBg.setVisibility(View.GONE);
            if ("0".equals(type)) {
                holder.bg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
            } else if ("1".equals(type)) {
                holder.bg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
            } else if ("8".equals(type)) {
                holder.bg.setBackgroundResource(R.drawable.live_coupons_default_bg);
            } else {
                holder.bg.setBackgroundResource(R.drawable.live_coupons_default_bg);
            }
            holder.submit.setBackgroundResource(R.drawable.live_pop_submit_bg);
            holder.submit.setTextColor(Color.WHITE);
            holder.submit.setTextSize(12);
            holder.submit.setText("立即领取");
        }
        // A new listener is made on each bind so that it captures this row's coupon instead of one
        // from an earlier binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(coupons, v);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports 0 until setAvatarList gives a non-null list, so no row is bound before then.
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * Does nothing and sends no refresh when no list has been set.
     */
    public void clear() {
        if (mProductList != null) {
            mProductList.clear();
            notifyDataSetChanged();
        }
    }

    public void setAvatarList(List<LiveCouponsData.Coupons> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById. bg
     * is kept as a plain View because only its background is changed.
     */
    static class CouponsHolder extends RecyclerView.ViewHolder {
        public View bg;
        public TextView name;
        public TextView des;
        public TextView index;
        public TextView submit;
        public View shareProgressBg;
        public ImageView shareBar;
        public TextView shareDes;
        public TextView validtime;


        CouponsHolder(View itemView) {
            super(itemView);
            this.bg = itemView.findViewById(R.id.live_coupons_bg);
            this.name = (TextView) itemView.findViewById(R.id.live_coupons_name);
            this.des = (TextView) itemView.findViewById(R.id.live_coupons_des);
            this.index = (TextView) itemView.findViewById(R.id.live_coupons_index);
            this.submit = (TextView) itemView.findViewById(R.id.live_coupons_submit);
            this.shareProgressBg = itemView.findViewById(R.id.live_coupons_share_progress_ll);
            this.shareBar = (ImageView) itemView.findViewById(R.id.live_coupons_share_bar);
            this.shareDes = (TextView) itemView.findViewById(R.id.live_coupons_share_des);
            this.validtime = (TextView) itemView.findViewById(R.id.live_coupons_validtime);
        }
    }

    /**
     * Gets the tapped coupon together with the row view that was clicked.
     */
    public interface CouponsItemClick {
        void itemClick(LiveCouponsData.Coupons coupons, View view);
    }
}
