/*
 * Binds the "retake photo" bar: it picks a header text from the response's picture quality and
 * wires a button that posts a ScrollEventOnclick with the current status to the event bus.
 * buildData can switch the button into its second mode.
 */
package com.alibaba.wireless.search.v5search.searchimage.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

/**
 * 图搜-无结果重拍栏
 */

public class SearchImageRemakeHolder extends SearchImageBaseHoloer {

    private TextView headerTitle;
    private Button remakeButton;
    /**
     * Null when the one-argument constructor is used; clicks are then only logged.
     */
    private EventBus eventBus;
    /**
     * 1：重拍，2：抠图
     */
    private int status = 1;

    public SearchImageRemakeHolder(View rootView) {

        super(rootView);
    }

    public SearchImageRemakeHolder(EventBus eventBus, View rootView) {
        super(rootView);
        // Assigned after super, so after initViews has set the listener. This still works because
        // the listener reads the field only when clicked.
        this.eventBus = eventBus;
    }

    @Override
    public void initViews(View rootView) {
        remakeButton = (Button) rootView.findViewById(R.id.unclear_buttonid);
        headerTitle = (TextView) rootView.findViewById(R.id.result_header_titleid);
        remakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventBus != null) {
                    // Reads status at click time, so a later buildData call that sets it to 2
                    // takes effect without rebinding.
                    eventBus.post(new ScrollEventOnclick(status));
                }
                UTLog.pageButtonClick("search_pic_offerlist_retakephoto");
            }
        });
    }

    public void buildData(SearchImageOffersResponseModel listData) {
        if (listData != null && listData.getImageRecognition() != null) {
            // Values 1 to 4 change only the header text. Value 5 also relabels the button and sets
            // status to 2. Any other value leaves the views as they are. No call ever sets status
            // back to 1.
            if (listData.getImageRecognition().getPictureQuality() == 1) {
                headerTitle.setText("您的图片有些黑，建议重拍试试哦");
            } else if (listData.getImageRecognition().getPictureQuality() == 2) {
                headerTitle.setText("您的图片太亮了啦，算法哥哥找不出同款，建议重拍试试");
            } else if (listData.getImageRecognition().getPictureQuality() == 3) {
                headerTitle.setText("图片太模糊，我们只能靠猜啦，建议重拍试试哦");
            } else if (listData.getImageRecognition().getPictureQuality() == 4) {
                headerTitle.setText("这个拍摄角度算法哥哥认不全，把货完整放到摄像头里试试");
            } else if (listData.getImageRecognition().getPictureQuality() == 5) {
                headerTitle.setText("照片里好多货啊，来个抠图试试呗");
                remakeButton.setText("立即抠图");
                status = 2;
            }
        }

    }

}
