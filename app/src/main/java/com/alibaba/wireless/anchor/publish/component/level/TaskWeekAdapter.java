/*
 * Binds a week row of day cells from a copy of the caller's list, each showing a status icon and a
 * weekday title styled by the day's status and selection. The constructor scans the copy once to
 * set hasSelected and currentDayIndex, and neither changes afterwards, since the list is never
 * modified. A cell click hands its item to the listener set through setOnItemClickListener, and
 * LevelComponent reads getCurrentDayIndex to stretch its time axis to that day.
 */
package com.alibaba.wireless.anchor.publish.component.level;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.level.data.WeekInfoItem;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the week's day cells. It tracks whether any day is explicitly selected and where the
 * current day sits.
 */
public class TaskWeekAdapter extends RecyclerView.Adapter<TaskWeekAdapter.WeekHolder> {

    //已过 当前天 未来
    public static final String DAY_STATUS_PASS = "pass";
    /**
     * Compared against WeekInfoItem.status. A status that is neither pass nor curDay, null
     * included, falls into the future styling in bindWeekdayTitle.
     */
    public static final String DAY_STATUS_CURDAY = "curDay";
    public static final String DAY_STATUS_FUTURE = "future";

    private boolean hasSelected;
    private List<WeekInfoItem> data;
    private OnItemClickListener<WeekInfoItem> listener;
    /**
     * Position of the first curDay item. If several items carry curDay, the earliest wins because
     * the scan breaks on the first match.
     */
    private int currentDayIndex;
    private ImageService is;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public TaskWeekAdapter(List<WeekInfoItem> data) {
        // A null list throws NullPointerException here; LevelComponent only builds this adapter
        // when weekInfo is non-null.
        this.data = new ArrayList<>(data);
        is = (ImageService) ServiceManager.get(ImageService.class);

        // Once any day is selected, the current day stops drawing as selected unless it is the
        // selected one.
        for (WeekInfoItem item : this.data) {
            if (item.selected) {
                hasSelected = true;
                break;
            }
        }

        // With no curDay item, currentDayIndex stays 0.
        for (int i = 0; i < this.data.size(); i++) {
            // Reads the constructor argument, which holds the same elements in the same order as
            // the copy just made.
            if (DAY_STATUS_CURDAY.equals(data.get(i).status)) {
                currentDayIndex = i;
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<WeekInfoItem> listener) {
        this.listener = listener;
    }

    @Override
    public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_station_level_task_week_item, parent, false);
        return new WeekHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekHolder holder, int position) {
        WeekInfoItem model = data.get(position);
        // The icon is rebound on every bind, so a recycled cell never keeps the previous day's
        // image.
        is.bindImage(holder.icon, model.icon);

        bindWeekdayTitle(holder, model);
    }

    private void bindWeekdayTitle(WeekHolder holder, WeekInfoItem model) {

        String status = model.status;
        holder.weekday.setText(model.indexTitle);
        // A past day is highlighted only when it is the selected one. For example, pass with
        // selected=true gets white text, the selected background and a visible indicator.
        if (DAY_STATUS_PASS.equals(status)) {
            if (model.selected) {
                holder.weekday.setTextColor(Color.parseColor("#FFFFFF"));
                holder.weekday.setBackgroundResource(R.drawable.anchor_level_weekday_selected_bg);
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.weekday.setTextColor(Color.parseColor("#222222"));
                holder.weekday.setBackgroundResource(R.drawable.anchor_level_weekday_normal_bg);
                holder.indicator.setVisibility(View.GONE);
            }

        } else if (DAY_STATUS_CURDAY.equals(status)) {

            // The current day is highlighted by default, but yields when another day has been
            // selected.
            if (hasSelected && !model.selected) {
                holder.weekday.setTextColor(Color.parseColor("#222222"));
                holder.weekday.setBackgroundResource(R.drawable.anchor_level_weekday_normal_bg);
                holder.indicator.setVisibility(View.GONE);
            } else {
                holder.weekday.setTextColor(Color.parseColor("#FFFFFF"));
                holder.weekday.setBackgroundResource(R.drawable.anchor_level_weekday_selected_bg);
                holder.indicator.setVisibility(View.VISIBLE);
            }
        } else {
            // Future days use a grey text color with the normal background and no indicator.
            holder.weekday.setTextColor(Color.parseColor("#888888"));
            holder.weekday.setBackgroundResource(R.drawable.anchor_level_weekday_normal_bg);
            holder.indicator.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Without a curDay item this returns 0, so LevelComponent measures the first cell. Index 6
     * makes it use the default axis's right edge instead.
     */
    public int getCurrentDayIndex() {
        return currentDayIndex;
    }

    class WeekHolder extends RecyclerView.ViewHolder {

        AlibabaImageView icon;
        TextView weekday;
        View indicator;

        public WeekHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.status_icon);
            weekday = itemView.findViewById(R.id.weekday);
            indicator = itemView.findViewById(R.id.indicator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to a current adapter position, for
                    // example while it is being removed, so the click is dropped.
                    if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is read at click time, so a recycled cell reports the day it
                    // currently shows. itemView and v are the same view here, as the listener is
                    // attached to itemView.
                    listener.onClick(itemView, data.get(getAdapterPosition()));
                }
            });
        }
    }
}
