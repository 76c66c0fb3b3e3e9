/*
 * Shows a live-stream card on the offer detail page and starts a countdown for its marketing
 * activity. createView binds the layout to the view model of a LiveHouseDomainModel and keeps the
 * countdown text and main image container. Each data change either hides the component or passes
 * the data to the domain model. It then adjusts the image margin, starts the countdown and records
 * an exposure. A click event opens the card's link.
 */
package com.alibaba.wireless.detail_v2.component.live2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_v2.component.live2.binding.LiveHouseDelegateModel;
import com.alibaba.wireless.detail_v2.component.live2.binding.LiveHouseDomainModel;
import com.alibaba.wireless.detail_v2.netdata.offer.LiveHouseModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

public class LiveHouseComponent extends RocUIComponent<LiveHouseDelegateModel> {


    private LiveHouseDomainModel liveHouseDomainModel;
    private TextView countDownTv;
    private View mainImgLayout;

    public LiveHouseComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {



        // The domain model must exist before onDataChange runs, because onDataChange calls setData
        // and loadData on this field without a null check.
        liveHouseDomainModel = new LiveHouseDomainModel();

        View root = BindSupport.getInstance().createView(new BindContext(this, mContext), R.layout.cbu_detail_live_house_layout, liveHouseDomainModel.getViewModel());

        // These two views are kept so onDataChange and the timer callbacks can change them
        // directly, outside the layout binding.
        countDownTv = (TextView) root.findViewById(R.id.live_count_down);
        mainImgLayout = root.findViewById(R.id.main_img_layout);

        return root;
    }

    @Override
    public Class<LiveHouseDelegateModel> getTransferClass() {
        return LiveHouseDelegateModel.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();

        // Hides the component when not living and stops here, so model is not dereferenced below.
        if( mData.data == null || ! mData.data.living){

            if(mRocComponent != null){

                mRocComponent.bindVisible(false);
            }

            return;
        }

        // The data is set before loadData is called.
        liveHouseDomainModel.setData(mData);

        liveHouseDomainModel.loadData();

        LiveHouseModel model = mData.data;
        // With exactly one image, the domain model hides the first image slot (offer1Visible
        // GONE), so the left margin of the main image is cleared and the remaining image does not
        // sit offset.
        if( model.offerImgList != null && model.offerImgList.size() == 1){

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainImgLayout.getLayoutParams();
            if(layoutParams != null){

                layoutParams.leftMargin = 0;
                mainImgLayout.requestLayout();
            }
        }


        if(model.marketingActivity != null){

            // The remaining time is measured from the current clock to endTime, not from
            // startTime. For example, an endTime one hour away gives 3,600,000 ms, ticking once a
            // second. If endTime has already passed, CountDownTimer calls onFinish at once, which
            // hides the text.
            LiveCountDownTimer countDownTimer = new LiveCountDownTimer(model.marketingActivity.endTime - System.currentTimeMillis() ){
                @Override
                protected void onTickImpl(String day, String hour, String minute, String second) {
                    super.onTickImpl(day, hour, minute, second);
                    // Days are shown in front of the hours when any remain, e.g. "1天01:01:01".
                    countDownTv.setText( ("0".equals(day) ? "" : day + "天") + hour + ":" + minute + ":" + second);
                }

                @Override
                protected void onTimeOver() {
                    // Runs from onFinish when the countdown ends, and removes the countdown text
                    // from the layout.
                    countDownTv.setVisibility(View.GONE);

                }
            };


            countDownTimer.start();

        }

        // The exposure is recorded only for live data, since the other path returns early.
        DataTrack.getInstance().viewExpose("alibaba_od_newLiveView");

    }

    /**
     * Handles click events: a non-empty linkUrl is opened through Navn, and a click is recorded
     * under the same name as the exposure.
     */
    @Subscribe
    public void onEvent(ClickEvent event){
        if( !TextUtils.isEmpty(mData.data.linkUrl)){
            Navn.from().to(Uri.parse(mData.data.linkUrl));

            DataTrack.getInstance().viewClick("alibaba_od_newLiveView");
        }
    }
}
