/*
 * Adapter for a row of category tabs held in the list passed to its constructor. Each row shows
 * either the category's icon, when it has an icon URL, or its show name as text. Spacing depends
 * on the row's position, and selection controls the text weight. A row click is passed to the
 * registered HHTabsItemClick with the bound position and the clicked view. setData swaps the list
 * contents in place and redraws every row.
 */
package com.alibaba.wireless.home.mro;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.mro.dto.Category;
import com.alibaba.wireless.home.newb.tabbar.HHTabsItemClick;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MroTabsAdapter extends RecyclerView.Adapter<MroTabsAdapter.ViewHolder> {

    /**
     * The list passed to the constructor is kept by reference; setData clears and refills that
     * same instance, and getData returns it.
     */
    private ArrayList<Category> mList;
    private HHTabsItemClick itemClick;
    /**
     * Looked up once, in the constructor, and used to load tab icons.
     */
    private ImageService imageService;

    public MroTabsAdapter(ArrayList<Category> list) {
        mList = list;
        imageService = ServiceLocator.get(ImageService.class);
    }

    /**
     * Reads width and height from a "-tps-W-H" segment, so "a-tps-120-48.png" gives {120, 48}.
     * Without a match the result is {0, 0}, and a number too large for int leaves any entry not
     * yet parsed at 0.
     */
    private int[] imageSizeFromURL(String url) {
        int[] result = new int[] { 0, 0 };
        Pattern numberPattern = Pattern.compile(".*-tps-(\\d+)-(\\d+).*");
        Matcher matcher = numberPattern.matcher(url);
        if (matcher.find()) {
            try {
                result[0] = Integer.parseInt(matcher.group(1));
                result[1] = Integer.parseInt(matcher.group(2));
            } catch (Exception e) {
            }
        }
        return result;
    }

    public ArrayList<Category> getData() {
        return mList;
    }

    /**
     * A null or empty list is ignored, so this method cannot clear the tabs; otherwise the list is
     * replaced in place and all rows are refreshed.
     */
    public void setData(ArrayList<Category> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClick(HHTabsItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public MroTabsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mro_tab_view, parent, false);
        return new MroTabsAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MroTabsAdapter.ViewHolder holder, int position) {
        Category model = mList.get(position);
        if (model != null) {
            // Rows are 36dp high. The first row has no left margin, the last has no right margin,
            // and the others have 3dp on each side, giving 6dp between neighbours. A single row
            // takes the position-0 branch: 0dp left and 3dp right.
            RelativeLayout.LayoutParams totalP = (RelativeLayout.LayoutParams)holder.totalRl.getLayoutParams();
            totalP.height = DxMeasureUtils.dipToPixel(36);
            if (position == 0) {
                totalP.leftMargin = DxMeasureUtils.dipToPixel(0);
                totalP.rightMargin = DxMeasureUtils.dipToPixel(3);
                holder.totalRl.setLayoutParams(totalP);
            } else if (position == mList.size() -1) {
                totalP.leftMargin = DxMeasureUtils.dipToPixel(3);
                totalP.rightMargin = DxMeasureUtils.dipToPixel(0);
                holder.totalRl.setLayoutParams(totalP);
            } else {
                totalP.leftMargin = DxMeasureUtils.dipToPixel(3);
                totalP.rightMargin = DxMeasureUtils.dipToPixel(3);
                holder.totalRl.setLayoutParams(totalP);
            }


            // The content sits 8dp in from both sides of the row.
            RelativeLayout.LayoutParams contentP = (RelativeLayout.LayoutParams)holder.itemContentLl.getLayoutParams();
            contentP.rightMargin = DxMeasureUtils.dipToPixel(8);
            contentP.leftMargin = DxMeasureUtils.dipToPixel(8);
            holder.itemContentLl.setLayoutParams(contentP);

            ViewGroup.LayoutParams iconP = holder.tabIv.getLayoutParams();
            // The icon height is given in dp, so "20" gives 20dp; a null or non-numeric value
            // throws, which falls back to 16dp.
            try {
                String heightStr = model.getIconHeight();
                iconP.height = DxMeasureUtils.dipToPixel(Float.parseFloat(heightStr));
            } catch (Exception e) {
                iconP.height = DxMeasureUtils.dipToPixel(16);
            }
            holder.tabIv.setLayoutParams(iconP);
            // An icon URL hides the text, so the show name is only shown for categories without an
            // icon.
            if (!TextUtils.isEmpty(model.getIconPictUrl())) {
                imageService.bindImage(holder.tabIv, model.getIconPictUrl());
                holder.tabIv.setVisibility(View.VISIBLE);
                holder.tabTv.setVisibility(View.GONE);
            } else {
                // An empty show name clears the text from whichever category last used this
                // recycled row.
                if (!TextUtils.isEmpty(model.getCateShowName())) {
                    holder.tabTv.setText(model.getCateShowName());
                } else {
                    holder.tabTv.setText("");
                }
                // Both states use the same 14dp size, converted to pixels; selection only switches
                // fake bold on or off.
                if (model.isSelect()) {
                    holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(14));
                    holder.tabTv.getPaint().setFakeBoldText(true);
                } else {
                    holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(14));
                    holder.tabTv.getPaint().setFakeBoldText(false);
                }
                holder.tabIv.setVisibility(View.GONE);
                holder.tabTv.setVisibility(View.VISIBLE);
            }
            // The category is stored as the row's tag, and the listener passes the position
            // captured when the row was bound.
            holder.totalRl.setTag(model);
            holder.totalRl.setOnClickListener(view -> {
                if (itemClick != null) {
                    itemClick.onItemClick(position, view);
                }
            });
        }
    }

    /**
     * Holds the four views of mro_tab_view, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout totalRl;
        TextView tabTv;
        ImageView tabIv;
        LinearLayout itemContentLl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            totalRl = itemView.findViewById(R.id.hh_filter_item_total_rl);
            tabTv = itemView.findViewById(R.id.hh_filter_item_tv);
            tabIv = itemView.findViewById(R.id.hh_filter_item_iv);
            itemContentLl = itemView.findViewById(R.id.hh_filter_item_content_ll);
        }
    }

}
