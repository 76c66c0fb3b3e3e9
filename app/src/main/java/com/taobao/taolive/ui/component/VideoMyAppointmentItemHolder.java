/*
 * Binds one of the user's own appointments: the time text comes from
 * StringUtil.parseAppointmentTime, and the button starts a live broadcast from that appointment's
 * feedId through ActionUtils, using the host activity.
 */
package com.taobao.taolive.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.business.common.TypedObject;
import com.taobao.taolive.business.common.VideoAppointmentItem;
import com.taobao.taolive.utils.ActionUtils;
import com.taobao.taolive.utils.StringUtil;

public class VideoMyAppointmentItemHolder extends BaseViewHolder {

    private TextView mTime;
    private TextView mBtnStartLive;

    public VideoMyAppointmentItemHolder(View itemView, Activity activity) {
        super(itemView, activity);
        mTime = (TextView)itemView.findViewById(R.id.taolive_appointment_item_time);
        mBtnStartLive = (TextView) itemView.findViewById(R.id.taolive_appointment_item_startlive);
    }

    @Override
    public void bindData(TypedObject obj) {
        // Anything other than a VideoAppointmentItem leaves the text and the click listener as
        // they were last bound.
        if (obj != null && obj instanceof VideoAppointmentItem) {
            final VideoAppointmentItem item = (VideoAppointmentItem) obj;
            mTime.setText(StringUtil.parseAppointmentTime(item.appointmentTime));
            // The listener captures the final item, so a click always uses the feedId of the most
            // recent bind.
            mBtnStartLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtils.startLiveFromAppointment(mHostActivity,item.feedId);
                }
            });
        }
    }

    /**
     * This row loads no bitmaps, so both loading hooks are empty.
     */
    @Override
    public void resumeBmpLoading(){

    }

    @Override
    public void pauseBmpLoading(){

    }
}
