/*
 * Shows a promotion countdown bar for an offer: createView inflates the layout and wires the
 * widget and click listeners, then every data change runs refreshUI to fill texts and colors and
 * restart the countdown. When the countdown finishes, an OfferDetailRefreshEvent is posted on the
 * default EventBus. Tapping the activity area opens the activity URL if there is one. onDestroy
 * detaches the listener and stops the widget.
 */
package com.alibaba.wireless.detail_v2.component.norcountdown;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.widget.CountDownWidget;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class NorCountdownComponent extends RocUIComponent<NorCountdownVM> {

    /**
     * Countdown value read from the offer model, and the System.currentTimeMillis() taken when it
     * was read; refreshUI always sets both together before handing them to the widget.
     */
    private long mOriginaltime;
    private long mFirstSetTime;

    /**
     * These view fields are only assigned in createView, so refreshUI must not run before it.
     */
    private CountDownWidget mCountDownWidget;
    private TextView mTvStart;
    private TextView mTvActivity;
    private TextView mTvEnd;

    private View mActivityContainer;


    public NorCountdownComponent(Context context) {
        super(context);
    }

    @Override
    public Class<NorCountdownVM> getTransferClass() {
        return NorCountdownVM.class;
    }

    @Override
    protected View createView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View rootView = layoutInflater.inflate(R.layout.qx_detail_common_practice_layout,null);

        mActivityContainer = rootView.findViewById(R.id.activity_container);
        mTvStart = (TextView)rootView.findViewById(R.id.tv_start);
        mTvActivity = (TextView)rootView.findViewById(R.id.tv_activity);
        mTvEnd = (TextView)rootView.findViewById(R.id.tv_end);
        mCountDownWidget = (CountDownWidget)rootView.findViewById(R.id.countdown);

        // onFinish posts a refresh event for the host's context so the offer detail can reload
        // once the countdown runs out; progress ticks are ignored.
        mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new OfferDetailRefreshEvent(mHost.getContext()));
            }

            @Override
            public void onCountDownProcess(long l, long l1) {

            }
        });

        mActivityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("countdown_activity_name");
                // Navigation happens only when the model carries a non-empty activity URL; the
                // click is logged either way.
                if (mData.getOfferAcInfoModel()!=null&& !TextUtils.isEmpty(mData.getOfferAcInfoModel().getActivityUrl())){
                    Nav.from(null)
                            .to(Uri.parse(mData.getOfferAcInfoModel().getActivityUrl()));
                }
            }
        });

        return rootView;
    }


    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * Assumes mData and its OfferAcInfoModel are non-null, which the converter ensures by
     * rejecting offers whose countdown is not positive.
     */
    public void refreshUI(){
        setBackgroundColor();

        mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
        mFirstSetTime = System.currentTimeMillis();

        String startText = "";
        // The label shown before the timer depends on whether the promotion has not started yet
        // (isBeforePro) or is running.
        if(mData.getOfferAcInfoModel().isBeforePro()){
            startText = "开始:";
        }else{
            startText = "结束:";
        }
        // An empty or null activity name falls back to a fixed default label.
        String activityText = TextUtils.isEmpty(mData.getOfferAcInfoModel().getActivityName())?"活动":mData.getOfferAcInfoModel().getActivityName();
        mTvActivity.setText(activityText);

        if ("offProm".equals(mData.getOfferAcInfoModel().getActivityType())) {
            mTvActivity.setTextColor(Color.parseColor("#FF7B10"));
        }else{
            mTvActivity.setTextColor(Color.parseColor("#6f6256"));
        }

        // This runs after the type-based color, so any non-empty URL forces the highlight color
        // and adds a trailing icon with 2 dip padding, even when the type is not "offProm".
        if (!TextUtils.isEmpty(mData.getOfferAcInfoModel().getActivityUrl())){
            mTvActivity.setTextColor(Color.parseColor("#FF7B10"));
            mTvActivity.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.qx_countdown_activity_icon,0);
            mTvActivity.setCompoundDrawablePadding(DisplayUtil.dipToPixel(2));
        }else{
            // Clearing the drawables matters because the view is reused across data changes and
            // may still carry the icon from an earlier offer.
            mTvActivity.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        mTvEnd.setText(startText);
        // The widget gets the read time and the original value before setData and startCountDown,
        // so the remaining time can be measured from the moment the value was read.
        mCountDownWidget.setFirstSetTime(mFirstSetTime);
        mCountDownWidget.setOriginalTime(mOriginaltime);
        mCountDownWidget.setData(mOriginaltime);
        mCountDownWidget.startCountDown();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared first, so stopping the widget cannot post a refresh event for a
        // component that is already destroyed.
        if (mCountDownWidget !=null){
            mCountDownWidget.setCountDownListener(null);
            mCountDownWidget.stopCountDown();

        }
    }


    /**
     * The host background is changed only when a host, data and a non-empty color string all
     * exist; a color string that Color.parseColor rejects is ignored and the background stays as
     * it was.
     */
    private void setBackgroundColor(){
        if (mHost!=null&&mData!=null&&!TextUtils.isEmpty(mData.getActivityBackColor())){
            try{
                mHost.setBackgroundColor(Color.parseColor(mData.getActivityBackColor()));
            }catch (Exception e){

            }
        }
    }
}
