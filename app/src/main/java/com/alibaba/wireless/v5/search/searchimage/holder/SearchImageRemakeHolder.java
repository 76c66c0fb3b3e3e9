/*
 * Header holder for image-search results that shows a picture-quality message and a button.
 * buildData picks the message from the response's picture quality. A click posts a
 * ScrollEventOnclick carrying the current status on the EventBus given at construction, then logs
 * the click.
 */
package com.alibaba.wireless.v5.search.searchimage.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;

import de.greenrobot.event.EventBus;

public class SearchImageRemakeHolder extends SearchImageBaseHoloer {
    private TextView headerTitle;
    private Button remakeButton;
    private EventBus eventBus;
    private int status = 1;// status=1重拍，2为抠图

    public SearchImageRemakeHolder(View itemView) {
        super(itemView);
    }

    /**
     * Without this constructor eventBus stays null, so clicks are only logged.
     */
    public SearchImageRemakeHolder(EventBus eventBus, View itemView) {
        super(itemView);
        this.eventBus = eventBus;
    }


    @Override
    public void initViews(View itemView) {
        // Runs from the base constructor before this class's field initializers, so it must not
        // read fields. The click listener reads eventBus and status later, at click time, which is
        // why assigning eventBus after super still works.
        remakeButton = (Button) itemView.findViewById(R.id.unclear_buttonid);
        headerTitle = (TextView) itemView.findViewById(R.id.result_header_titleid);
        remakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventBus != null) {
                    eventBus.post(new ScrollEventOnclick(status));
                }
                UTLog.pageButtonClick("search_pic_offerlist_retakephoto");
            }
        });
    }

    public void buildData(SearchImageOffersResponseModel listData) {
        if (listData != null && listData.getImageRecognition() != null) {
            // Quality values 1 to 4 change only the header text. Value 5 also relabels the button
            // and sets status to 2, so later clicks post 2. Any other value, or a missing
            // recognition block, leaves the views as they were.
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
