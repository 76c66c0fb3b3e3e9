/*
 * Builds a shared header bar by inflating activity_video_header into this RelativeLayout at
 * construction and caching its cancel, back, title and counter views. Callers can change only the
 * title text and the counter. Each setter does nothing if the view lookup found nothing.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * 统一标题样式
 */
public class TitleBarView extends RelativeLayout {
    private TextView title_cancel;
    private RelativeLayout title_back;
    private TextView title_content;
    private TextView title_content_num;

    /**
     * Only the attribute-set constructor exists, so the bar is created through layout inflation or
     * with explicit attrs.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.activity_video_header, this);
        title_cancel = (TextView) findViewById(R.id.title_cancel);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content_num = (TextView) findViewById(R.id.title_content_num);
    }

    public void setTitle(String title) {
        if (title_content != null) {
            title_content.setText(title);
        }
    }

    public void setNum(int position, int selectItemListSize) {
        if (title_content_num != null) {
            // Position 3 with a size of 10 shows "3/10". Neither value is range-checked.
            title_content_num.setText(position + "/" + selectItemListSize);
        }
    }


}
