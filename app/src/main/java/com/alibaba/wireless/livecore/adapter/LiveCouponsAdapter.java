/*
 * Shows coupon names as single-text RecyclerView rows. setCouponlist merges private and public
 * coupons into one list, and taps go to an optional CouponClickListener. Names are reformatted on
 * bind: a leading currency sign becomes a "yuan coupon" suffix, and "包邮" becomes "包邮券".
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.mtop.LiveCouponData;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponsAdapter extends RecyclerView.Adapter<LiveCouponsAdapter.LiveCouponsViewHolder> {

    private CouponClickListener clickListener;

    public void setCouponClickListener(CouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Starts empty, so getItemCount is 0 before setCouponlist. setCouponlist replaces it with a
     * new list instead of adding to it.
     */
    public List<LiveCouponData.Coupons> mCouponList = new ArrayList<LiveCouponData.Coupons>();

    public LiveCouponsAdapter(Context context) {

    }

    /**
     * Private coupons come first, each turned into a Coupons by transfer(), and public ones follow
     * in their given order. For example, 2 private and 3 public give 5 rows, with the private ones
     * at positions 0 and 1. A null argument adds nothing.
     */
    public void setCouponlist(List<LiveCouponData.Coupons> list,List<LiveCouponData.PrivateCoupons> privateList) {
        this.mCouponList = new ArrayList<LiveCouponData.Coupons>();
        if (privateList != null) {
            for (int i = 0; i < privateList.size(); i++) {
                LiveCouponData.PrivateCoupons privateCoupons = privateList.get(i);
                LiveCouponData.Coupons coupons = privateCoupons.transfer();
                mCouponList.add(coupons);
            }
        }
        if (list != null) {
            mCouponList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LiveCouponsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_coupon_list_item, parent, false);
        return new LiveCouponsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveCouponsViewHolder holder, final int position) {
        LiveCouponData.Coupons coupons = mCouponList.get(position);
        // Both the half-width and the full-width yen sign are accepted. "¥20" becomes "20元优惠券":
        // the sign is dropped and a suffix is added.
        if (coupons.couponName.charAt(0) == '¥' || coupons.couponName.charAt(0) == '￥') {
            holder.name.setText(coupons.couponName.substring(1) + "元优惠券");
        } else {
            if ("包邮".equals(coupons.couponName)) {
                holder.name.setText("包邮券");
            } else {
                holder.name.setText(coupons.couponName);
            }
        }

        // Reads the item at the bound position when the click happens. Clicks are ignored while no
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(mCouponList.get(position), v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }


    static class LiveCouponsViewHolder extends RecyclerView.ViewHolder {
        public TextView name;


        LiveCouponsViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.name);

        }
    }

    public interface CouponClickListener {
        void onItemClick(LiveCouponData.Coupons coupons, View view, int position);
    }
}
