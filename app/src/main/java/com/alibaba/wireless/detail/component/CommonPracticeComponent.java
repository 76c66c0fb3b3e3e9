/*
 * Shows a generic promotion countdown row: a label of the form "距<activity name><开始 or 结束>:" next
 * to a CountDownWidget. setData snapshots the countdown value and the current time, and refreshUI
 * feeds both to the widget and starts it. When the countdown finishes, an OfferDetailRefreshEvent
 * is posted on the default EventBus.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.CommonOfferAcData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.widget.CountDownWidget;

import de.greenrobot.event.EventBus;

public class CommonPracticeComponent extends BaseComponet<CommonOfferAcData>{

    private CountDownWidget mCountDownWidget;
    private TextView mTextView;
    private long mOriginaltime;
    private long mFirstSetTime;

    public CommonPracticeComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(CommonOfferAcData data) {
        super.setData(data);
        // Reads mData after super.setData. A null activity info model throws NullPointerException.
        mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
        mFirstSetTime = System.currentTimeMillis();
    }

    @Override
    protected View createView() {
        View mainview = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_common_practice_layout, null);
        mTextView = (TextView) mainview.findViewById(R.id.textView4);
        mCountDownWidget = (CountDownWidget) mainview.findViewById(R.id.countdown);
        mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
            @Override
            public void onCountDownProcess(long process, long total) {

            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post( new OfferDetailRefreshEvent(mContext));
            }
        });
        return mainview;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        String suffix = "";
        if(mData.getOfferAcInfoModel().isBeforePro()){
            suffix = "开始";
        }else{
            suffix = "结束";
        }
        String activityname = "";
        // An empty or null activity name falls back to "活动", which gives a label such as "距活动结束:".
        if(TextUtils.isEmpty(mData.getOfferAcInfoModel().getActivityName())){
            activityname = "活动";
        }else{
            activityname = mData.getOfferAcInfoModel().getActivityName();
        }
        // For "offProm", the activity name is rendered in #ff7300 through Html.fromHtml. All other
        // types get plain text.
        if("offProm".equals(mData.getOfferAcInfoModel().getActivityType())){
            mTextView.setText(Html.fromHtml("距<font color=#ff7300>" + activityname + "</font>" + suffix + ":" ));
        }else
        {
            String content = "距" + activityname + suffix + ":" ;
            mTextView.setText(content);
        }

        // The snapshot times are set before setData and startCountDown.
        mCountDownWidget.setFirstSetTime(mFirstSetTime);
        mCountDownWidget.setOriginalTime(mOriginaltime);
        mCountDownWidget.setData(mOriginaltime);
        mCountDownWidget.startCountDown();
    }
}
