/*
 * A two-tab preview header, video and image, where each tab is a label with an underline. Tapping
 * a tab first restyles both tabs through setSelect and then reports the tab's Tag value to the
 * optional listener. Callers can also call setSelect directly to change the highlight without
 * notifying anyone. Tag holds the two index constants plus a source-only annotation used to mark
 * int parameters that carry them.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoPreviewHeader extends AlibabaInflateView {

    private TextView tvVideo;
    /**
     * The underline is visible only while its tab is selected.
     */
    private View lineVideo;
    private TextView tvImage;
    private View lineImage;

    /**
     * May be null. Taps still update the selection, but nobody is notified.
     */
    private OnClickHeaderListener listener;

    public PhotoPreviewHeader(Context context) {
        super(context);
    }

    public PhotoPreviewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPreviewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onCreateView() {
        return R.layout.ali_photo_preview_header;
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
        tvVideo = (TextView) findViewById(R.id.tv_video_index);
        lineVideo = findViewById(R.id.line_video_index);
        tvImage = (TextView) findViewById(R.id.tv_image_index);
        lineImage = findViewById(R.id.line_image_index);

        tvVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener is called, so the listener already
                // sees the new highlight.
                setSelect(Tag.VIDEO);
                if (listener != null) {
                    listener.onClickHeader(Tag.VIDEO);
                }
            }
        });

        tvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(Tag.IMAGE);
                if (listener != null) {
                    listener.onClickHeader(Tag.IMAGE);
                }
            }
        });
    }

    /**
     * Passing null stops notifications.
     */
    public void setOnClickHeaderListener(OnClickHeaderListener listener) {
        this.listener = listener;
    }

    public interface OnClickHeaderListener {
        void onClickHeader(@Tag.Type int index);
    }

    /**
     * Any index other than VIDEO selects the image tab, not only IMAGE. For example, setSelect(5)
     * highlights the image tab. The selected label turns white and the other grey.
     */
    public void setSelect(int index) {
        if (index == Tag.VIDEO) {
            tvVideo.setTextColor(Color.parseColor("#FFFFFF"));
            lineVideo.setVisibility(View.VISIBLE);

            tvImage.setTextColor(Color.parseColor("#8F8F8F"));
            lineImage.setVisibility(View.GONE);
        } else {
            tvVideo.setTextColor(Color.parseColor("#8F8F8F"));
            lineVideo.setVisibility(View.GONE);

            tvImage.setTextColor(Color.parseColor("#FFFFFF"));
            lineImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constants double as the index passed to setSelect and to onClickHeader.
     */
    public interface Tag {
        int VIDEO = 0;
        int IMAGE = 1;

        /**
         * Retained only in source, so it has no runtime effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
        }
    }
}
