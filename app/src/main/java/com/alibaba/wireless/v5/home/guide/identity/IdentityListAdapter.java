/*
 * Backs one identity level's RecyclerView. Rows show item names, and a tap marks one row, updates
 * the image to report and forwards the item to the page adapter's callback. The checked position
 * lives in the adapter, while each view holder tracks whether its own row is drawn as checked, and
 * binding reconciles the two.
 */
package com.alibaba.wireless.v5.home.guide.identity;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.List;

/**
 * Single-choice list for one level. checkedPosition is -1 when nothing is picked. mainImage is
 * the picked item's image, or the image inherited from the earlier levels when it has none.
 */
public class IdentityListAdapter extends RecyclerView.Adapter<IdentityListAdapter.IdentityViewHolder> {
    private List<IdentityLevelListData.IdentityItem> list;
    private int checkedPosition = -1;
    private CheckCallBack clickListener;
    private String mainImage;
    private String defaultMainImage;

    public void setList(List<IdentityLevelListData.IdentityItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setClickListener(CheckCallBack clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets both the current image and the fallback, so until a pick this level reports the
     * inherited image.
     */
    public void setDefaultMainImg(String mainImage) {
        this.mainImage = mainImage;
        this.defaultMainImage = mainImage;
    }

    public String getMainImg() {
        return mainImage;
    }

    @Override
    public IdentityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_guide_identity_item, parent, false);
        final IdentityViewHolder vh = new IdentityViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() returns false for a row already drawn as checked, so tapping the current
                // choice again does nothing and fires no callback.
                if (vh.check()) {
                    if (checkedPosition != -1) {
                        // Rebinding the old row lets onBindViewHolder clear its mark, since only
                        // the tapped row's holder is updated directly.
                        notifyItemChanged(checkedPosition);
                    }
                    checkedPosition = vh.getAdapterPosition();
                    IdentityLevelListData.IdentityItem item = list.get(vh.getAdapterPosition());
                    // A row without an image falls back to the inherited one instead of keeping an
                    // image from an earlier pick on this level.
                    if (!TextUtils.isEmpty(item.imgUrl)) {
                        mainImage = item.imgUrl;
                    } else {
                        mainImage = defaultMainImage;
                    }
                    if (clickListener != null) {
                        clickListener.onCheck(item);
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(IdentityViewHolder holder, int position) {
        IdentityLevelListData.IdentityItem item = list.get(position);
        holder.nameView.setText(item.name);
        // Holders are recycled, so both states are set explicitly here.
        if (checkedPosition == position) {
            holder.check();
        } else {
            holder.resetCheck();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface CheckCallBack {
        void onCheck(IdentityLevelListData.IdentityItem item);
    }

    static class IdentityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;
        private boolean checked = false;

        public IdentityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.pop_identity_name);
            checkView = (ImageView) itemView.findViewById(R.id.pop_identity_check);
        }

        /**
         * Touches the views only when the state changes and reports whether it did; check below
         * mirrors this with the highlight color.
         */
        public boolean resetCheck() {
            if (checked) {
                checked = false;
                checkView.setVisibility(View.GONE);
                nameView.setTextColor(Color.parseColor("#333333"));
                return true;
            }
            return false;
        }

        public boolean check() {
            if (!checked) {
                checked = true;
                checkView.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.parseColor("#ff3C00"));
                return true;
            }
            return false;
        }
    }
}
