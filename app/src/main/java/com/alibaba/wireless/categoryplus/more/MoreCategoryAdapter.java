/*
 * Shows the category titles and tracks which row is selected, a value the activity reads too. The
 * constructor picks the first selected row from the URL's categoryName and asks the activity to
 * scroll to it. Bound rows get a large orange style when selected and a small grey style
 * otherwise. A tap on a new row restyles through the activity, reloads content, stores the new
 * position and sends a click-tracking event.
 */
package com.alibaba.wireless.categoryplus.more;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;

public final class MoreCategoryAdapter extends RecyclerView.Adapter {
    public final TrackInfoDo[] trackInfos;
    /**
     * 分类标题
     */
    public final String[] titles;
    public int initialPosition = 0;
    public int selectedPosition = 0;
    /**
     * One-shot flag: the initial row is styled as selected only the first time it is bound. After
     * that, styling follows selectedPosition alone.
     */
    public boolean hasAppliedInitialStyle = false;

    public final CategoryMoreActivity activity;

    public MoreCategoryAdapter(CategoryMoreActivity activity, String url, String[] titles, TrackInfoDo[] trackInfos) {
        this.titles = titles;
        this.trackInfos = trackInfos;
        this.activity = activity;
        if (!TextUtils.isEmpty(url)) {

            // If several titles match the url's category name, the last match wins. If none match,
            // the initial position stays 0.
            for (int i = 0; i < titles.length; i++) {
                if (parseCateName(url).equals(titles[i])) {
                    initialPosition = i;
                    selectedPosition = i;
                }
            }
        } else {
            initialPosition = 0;
            selectedPosition = 0;
        }
        // Needs the activity's list view to be assigned already, because moveToPosition posts on
        // it.
        activity.moveToPosition(selectedPosition);
    }

    /**
     * Returns the text between "categoryName=" and the next "&", or to the end of the string.
     * Example: "a?categoryName=Bags&b=2" gives "Bags". It returns "" when the marker is missing.
     */
    private String parseCateName(String url) {
        String cateName = "";
        String[] re = url.split("categoryName=");
        if (re.length > 1) {
            int end = re[1].indexOf("&");
            cateName = end >= 0 ? re[1].substring(0, end) : re[1];
        }
        return cateName;
    }


    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_more_item, parent, false);

        return new MoreCategoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        MoreCategoryViewHolder viewHolder = (MoreCategoryViewHolder) holder;
        // Text is set only for positions inside the titles array.
        if (position < titles.length) {
            viewHolder.textView.setText(titles[position]);
        }
        if (!hasAppliedInitialStyle && position == initialPosition) {
            applySelectedStyle(viewHolder.textView);
            hasAppliedInitialStyle = true;
        } else if (position == selectedPosition) {
            applySelectedStyle(viewHolder.textView);
        } else {
            applyUnselectedStyle(viewHolder.textView);
        }
    }

    public final void applySelectedStyle(TextView textView) {
        textView.setTextSize(17f);
        textView.setTextColor(Color.parseColor("#FF4000"));
    }


    public final void applyUnselectedStyle(TextView textView) {
        textView.setTextSize(14f);
        textView.setTextColor(Color.parseColor("#555555"));
    }

    @Override
    public final int getItemCount() {
        // A null titles array counts as an empty list.
        return titles != null ? titles.length : 0;
    }

    /**
     * 点击左侧一级分配，切换二级分类后自动更新fragment的分页 数据
     */
    public final class MoreCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;


        public MoreCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.more_category_item_tv);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    int lastItem = selectedPosition;
                    // Tapping the row that is already selected does nothing: no restyle, reload or
                    // tracking.
                    if (lastItem == adapterPosition) {
                        return;
                    }
                    // Runs before selectedPosition is updated, because selectItem needs the old
                    // value to unstyle the previous row. The scroll it posts runs later and reads
                    // the updated value.
                    activity.selectItem(adapterPosition, lastItem);
                    if (activity != null) {
                        activity.refreshCategoryContent(textView.getText().toString());
                    }

                    selectedPosition = adapterPosition;
                    // Tracking is sent only when the array has an entry for this position.
                    if (trackInfos != null && trackInfos.length > adapterPosition) {
                        ClickHelper.clickComponent("switchClick", trackInfos[adapterPosition]);
                    }
                }
            });
        }
    }
}
