/*
 * Maps a numeric view type to a list row holder, inflating that holder's layout into the parent
 * and passing the host activity along. Any view type other than 1004, 1005 or 1006 returns null.
 */
package com.taobao.taolive.ui.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.taolive.R;

public class ViewHolderFactory {

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, Activity hostActivity) {
        BaseViewHolder viewHolder = null;
        // Each layout is inflated with attachToRoot false, because the RecyclerView attaches item
        // views itself. An unmatched type falls through and leaves viewHolder null.
        switch (viewType) {
            // appointment list
            case 1004:
                viewHolder = new VideoAppointmentItemHolder(LayoutInflater.from(context).inflate(
                        R.layout.taolive_video_list_appointment_item, parent, false),hostActivity);
                break;

            // my appointment
            case 1005:
                viewHolder = new VideoMyAppointmentItemHolder(LayoutInflater.from(context).inflate(
                        R.layout.taolive_video_list_my_appointment_item, parent, false),hostActivity);
                break;

            // anchor history video
            case 1006:
                viewHolder = new AnchorInfoHistoryVideoHolder(LayoutInflater.from(context).inflate(
                        R.layout.taolive_anchor_video_history_item, parent, false),hostActivity);
                break;

        }
        return viewHolder;
    }
}
