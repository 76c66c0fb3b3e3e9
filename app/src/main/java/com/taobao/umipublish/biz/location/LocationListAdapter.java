/*
 * Shows location results in a RecyclerView as a header row, one row per LocationInfo, and a footer
 * row once end is set. Data arrives through updateData, addData or clearData, and each triggers a
 * full rebind. Position 0 is the header, and content rows are offset by one from the backing list.
 * Clicking the header reports null to the ItemSelectedListener, and clicking a row reports its
 * LocationInfo. The row whose id matches the selected item's id shows a check mark.
 */
package com.taobao.umipublish.biz.location;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers' lists are copied into this one by addAll, so later changes to their lists don't
     * show here.
     */
    private List<LocationInfo> data = new ArrayList<>();
    private ItemSelectedListener listener;
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_FOOTER = 2;
    private LocationInfo mSelectLocationInfo;
    private boolean end;

    public LocationListAdapter(ItemSelectedListener listener) {
        this.listener = listener;
    }
    /**
     * Adds or removes the footer row, which moves getItemCount by one.
     */
    public void setEnd(boolean end) {
        this.end = end;
        notifyDataSetChanged();
    }

    public void updateData(List<LocationInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<LocationInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify, so the check mark moves only after the next rebind, such as the one a data
     * update triggers.
     */
    public void setSelectItem(LocationInfo selectTopic) {
        this.mSelectLocationInfo = selectTopic;
    }

    /**
     * Returns the live list, not a copy; changing it directly skips change notification.
     */
    public List<LocationInfo> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_umi_location_item_no_option, parent, false));
        } else if (viewType == ITEM_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_umi_location_item_footer, parent, false));
        }

        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_umi_location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == ITEM_CONTENT) {
            TopicViewHolder realHolder = (TopicViewHolder) holder;
            // Content rows start at position 1, so one is subtracted to skip the header.
            LocationInfo data = this.data.get(position - 1);
            realHolder.tvTitle.setText(data.name);
            if (TextUtils.isEmpty(data.address)) {
                realHolder.tvDesc.setVisibility(View.GONE);
            } else {
                realHolder.tvDesc.setVisibility(View.VISIBLE);
                realHolder.tvDesc.setText(data.address);
            }

            // Matching is by id, so the selected item's id must be non-null; a different instance
            // with the same id still shows as checked.
            if (mSelectLocationInfo != null && mSelectLocationInfo.id.equals(data.id)) {
                realHolder.tvChecked.setVisibility(View.VISIBLE);
            } else {
                realHolder.tvChecked.setVisibility(View.INVISIBLE);
            }
        }

        if (type == ITEM_CONTENT || type == ITEM_HEADER) {
            // position is captured at bind time, so a click reports the item that was at this
            // position when it was bound; footer rows get no listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // the header item clears the selection
                        if (position == 0) {
                            listener.itemSelected(null);
                        } else {
                            listener.itemSelected(data.get(position - 1));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_HEADER;
        }

        // Last adapter position; it is the footer only when end is set, otherwise it is the last
        // content row.
        int clodePosition = getItemCount() - 1;

        if (position == clodePosition && end) {
            return ITEM_FOOTER;
        }

        return ITEM_CONTENT;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the header or footer.
        if (data == null || data.size() == 0) {
            return 0;
        }
        // One header plus the rows, plus one footer when end is set: 3 items with end gives 5,
        // with the rows at positions 1 to 3 and the footer at 4.
        int count = 1 + data.size();

        if (end) {
            count++;
        }

        return count;
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView tvTitle;
        public TextView tvDesc;
        public View tvChecked;


        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_topic_title);
            tvDesc = itemView.findViewById(R.id.tv_topic_desc);
            tvChecked = itemView.findViewById(R.id.tv_checked);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItemSelectedListener {
        void itemSelected(LocationInfo itemBean);
    }
}
