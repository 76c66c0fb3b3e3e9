/*
 * Drives the form for publishing an upcoming live announcement, using the photo slots, input views
 * and shared fields of CreateBaseActivity. Progress comes from getStepCount and getRestStep, and
 * the start action goes through onClickStart into onStartNotice, which gathers the form contents
 * into a parameter map keyed by field name.
 */
package com.alibaba.wireless.anchor.create;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.anchor.createlive.CreateBaseActivity;

import com.taobao.login4android.Login;
import com.ut.mini.UTAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CreateNoticeActivity extends CreateBaseActivity{

    public final static int ALL_STEP_COUNT = 8;

    @Override
    public String getTitleName() {
        return "发布预告";
    }

    @Override
    public int getStepCount() {
        return ALL_STEP_COUNT;
    }

    @Override
    public int getRestStep() {
        // Eight parts count: two photo slots and six views. If all eight report 1, the rest is 8 -
        // 8 = 0.
        return getStepCount() - (isComplete(mAchorPhotos[0]) + isComplete(mAchorPhotos[1])
                + mTypeView.isComplete() + mTitleView.isComplete()
                + mTimeView.isComplete() + mIntroView.isComplete()
                + mChannelView.isComplete() + mLocationView.isComplete());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_TaobaoLive_NewLive");
        Map<String, String> properties = new HashMap<String, String>();
        // Tags the page with its spm code and the logged-in user id, after super.onCreate has set
        // the page up.
        properties.put("spm_cnt", "a21171.8904628");
        properties.put("account_id", Login.getUserId());
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, properties);
    }

    @Override
    public void onClickStart() {
        onStartNotice();
    }

    private void onStartNotice(){
        // Needs an appointment time and no request already in flight; mStartRequest is set first
        // so repeated taps do nothing.
        if(!TextUtils.isEmpty(mAppointmentTime) && !mStartRequest){
            mStartRequest = true;
            Map<String,String> params = new HashMap<String, String>();
            params.put("title", mTitleView.getContent());
            params.put("coverImg", photoUrls[0]);
            params.put("coverImg169", photoUrls[1]);
            params.put("intro", mIntroView.getContent());
            params.put("landScape", mIsLandscape + "");
            params.put("location", mLocationView.getContent());
            params.put("liveChannelId", mChannelId + "");
            params.put("liveColumnId", mColumnId + "");
            params.put("itemIds", getGoodIds());
            params.put("tidbitsUrl", mVideoUrl);
            params.put("useLcps", Boolean.toString(mUseLcps));
            // roomType is added only for new-item lives; otherwise the key is absent from the map.
            if (mIsNewItemLive) {
                params.put("roomType", "32");
            }

            try{
                // Reads the time as yyyy-MM-dd HH:mm:ss in the default time zone and stores it as
                // epoch milliseconds; on a parse failure appointmentTime is left out of the map.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(mAppointmentTime);
                params.put("appointmentTime", date.getTime() + "");
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
    }
}
