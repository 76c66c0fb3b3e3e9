/*
 * Binds one list row that holds up to three appointment entries and a "more" link. bindData first
 * hides all four parts, then shows one sub-holder for each entry in the result list, up to three,
 * and the more link when at least three entries exist. Bitmap resume and pause requests are passed
 * to all three sub-holders, whether or not they are visible.
 */
package com.taobao.taolive.ui.component;

import android.app.Activity;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.R;
import com.taobao.taolive.business.common.TypedObject;
import com.taobao.taolive.business.common.VideoAppointmentDataObject;
import com.taobao.taolive.utils.ActionUtils;
import com.taobao.taolive.utils.TrackUtils;

public class VideoAppointmentItemHolder extends BaseViewHolder {

    private View mMoreAppointment;
    private AppointmentItemHolder mAppointment01;
    private AppointmentItemHolder mAppointment02;
    private AppointmentItemHolder mAppointment03;

    public VideoAppointmentItemHolder(View itemView, Activity activity) {
        super(itemView, activity);
        mMoreAppointment = itemView.findViewById(R.id.taolive_videolist_more_appointment);
        mAppointment01 = new AppointmentItemHolder(itemView.findViewById(R.id.taolive_video_list_appointment_01),activity);
        mAppointment02 = new AppointmentItemHolder(itemView.findViewById(R.id.taolive_video_list_appointment_02),activity);
        mAppointment03 = new AppointmentItemHolder(itemView.findViewById(R.id.taolive_video_list_appointment_03),activity);
    }

    @Override
    public void bindData(TypedObject obj) {
        // The holder is reused by the list, so everything is hidden first; a row that showed three
        // entries must not keep them when rebound with one. A null or wrong-typed object, or a
        // null result, leaves all four parts hidden.
        mMoreAppointment.setVisibility(View.GONE);
        mAppointment01.setVisibility(View.GONE);
        mAppointment02.setVisibility(View.GONE);
        mAppointment03.setVisibility(View.GONE);

        if (obj != null && obj instanceof VideoAppointmentDataObject) {
            VideoAppointmentDataObject dataObject = (VideoAppointmentDataObject) obj;
            if (dataObject.result == null) {
                return;
            }

            // For example, a result of 2 entries shows 01 and 02 and leaves 03 and the more link
            // hidden; entries past the third are not shown in this row.
            if (dataObject.result.size() > 0) {
                mAppointment01.setVisibility(View.VISIBLE);
                mAppointment01.bindData(dataObject.result.get(0));
            }

            if (dataObject.result.size() > 1) {
                mAppointment02.setVisibility(View.VISIBLE);
                mAppointment02.bindData(dataObject.result.get(1));
            }

            if (dataObject.result.size() > 2) {
                mAppointment03.setVisibility(View.VISIBLE);
                mAppointment03.bindData(dataObject.result.get(2));
            }
            // With three or more entries, the more link opens the pre-list activity on the host
            // activity and records a button click with TBS. A new listener is set on each bind.
            if (dataObject.result.size() >= 3) {
                mMoreAppointment.setVisibility(View.VISIBLE);
                mMoreAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtils.gotoPreListActivity(mHostActivity);

                        // UT
                        TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_MORE_NOTIFY);
                    }
                });
            }
        }
    }

    @Override
    public void resumeBmpLoading(){
        mAppointment01.resumeBmpLoading();
        mAppointment02.resumeBmpLoading();
        mAppointment03.resumeBmpLoading();
    }

    @Override
    public void pauseBmpLoading(){
        mAppointment01.pauseBmpLoading();
        mAppointment02.pauseBmpLoading();
        mAppointment03.pauseBmpLoading();
    }
}
