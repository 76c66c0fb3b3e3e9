/*
 * Two-tab header for the dark image viewer, with a video tab and an image tab, each a text label
 * inside its own container. Clicks on the unselected tab update the shared tabType field, send
 * click tracking and tell the registered listener which Type was chosen. Text updates are posted
 * to the main thread, and each one is followed by a restyle of its container. The restyle runs
 * only when that container's tab is the selected one and its minimum width is still zero, so a
 * container is sized once until the other tab's restyle resets it.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import app.track.OfferDetailTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageDetailTab extends FrameLayout {
    private LinearLayout llVideoContainer;
    private LinearLayout llImageContainer;
    private OnClickHeaderListener listener;
    private TextView tvVideo;
    private TextView tvImage;
    private boolean isVideoTabShow = true;
    /**
     * Selected tab, starting as VIDEO. The click handlers read it to ignore repeat clicks, and the
     * refresh methods read it to decide whether to restyle.
     */
    @Type
    private int tabType = Type.VIDEO;

    /**
     * SOURCE retention limits the IntDef check to compile-time lint, so at runtime tabType is a
     * plain int.
     */
    @IntDef({Type.VIDEO, Type.IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int VIDEO = 0;
        int IMAGE = 1;
    }

    public ImageDetailTab(Context context) {
        super(context);
        init();
    }

    public ImageDetailTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageDetailTab(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.od_ng_tab_image_detail, this);

        llVideoContainer = (LinearLayout) findViewById(R.id.line_video_container);
        llImageContainer = (LinearLayout) findViewById(R.id.line_image_container);
        tvVideo = (TextView) findViewById(R.id.tv_video_index);
        tvImage = (TextView) findViewById(R.id.tv_image_index);
        // The image tab's exposure is tracked on every construction, whatever tab is selected.
        OfferDetailTracker.trackExpose(getContext(),"/1688.od_offerdetail.blackpic.navbar_pic");

        if (!isVideoTabShow) {
            OfferDetailTracker.trackExpose(getContext(),"/1688.od_offerdetail.blackpic.navbar_video");
            llVideoContainer.setVisibility(GONE);
        }

        tvVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the tab already selected returns here, so it sends no tracking and no
                // callback.
                if (tabType == Type.VIDEO) return;
                // setSelect only stores the type; colors and backgrounds change on the next
                // rendVideoText.
                setSelect(Type.VIDEO);
                OfferDetailTracker.trackClick(view.getContext(),"/1688.od_offerdetail.blackpic.navbar_video");
                if (listener != null) {
                    listener.onClickHeader(Type.VIDEO);
                }

            }
        });
        tvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabType == Type.IMAGE) return;
                OfferDetailTracker.trackClick(view.getContext(),"/1688.od_offerdetail.blackpic.navbar_pic");
                setSelect(Type.IMAGE);
                if (listener != null) {
                    listener.onClickHeader(Type.IMAGE);
                }
            }
        });
    }

    /**
     * Example: after the image tab is clicked, rendImageText("图片1/5") reaches this method with the
     * image container's minimum width at 0. That width becomes the measured width, the video
     * container's width drops to 0, and the backgrounds and text colors are swapped. If the text
     * is empty, getMinWidth returns 0 and the width stays 0, so the next call tries again.
     */
    private void refreshImageBackGround() {
        if (tabType == Type.IMAGE && llImageContainer.getMinimumWidth() == 0) {
            float tabWidth = getMinWidth(tvImage.getText().toString(), tvImage, llImageContainer);
            // Setting the other container back to 0 lets refreshVideoBackGround pass its
            // zero-width check later.
            llVideoContainer.setMinimumWidth(DensityUtil2.dipToPixel(0.0F));
            llImageContainer.setMinimumWidth((int) tabWidth);
            llVideoContainer.setBackgroundResource(R.drawable.bg_video_image_unselect);
            llImageContainer.setBackgroundResource(R.drawable.bg_video_image_select);
            tvVideo.setTextColor(Color.parseColor("#FFFFFF"));
            tvImage.setTextColor(Color.parseColor("#de000000"));
        }
    }

    private void refreshVideoBackGround() {
        if (tabType == Type.VIDEO && llVideoContainer.getMinimumWidth() == 0) {
            float tabWidth = getMinWidth(tvVideo.getText().toString(), tvVideo, llVideoContainer);
            llVideoContainer.setMinimumWidth((int) tabWidth);
            llImageContainer.setMinimumWidth(DensityUtil2.dipToPixel(0.0F));
            llVideoContainer.setBackgroundResource(R.drawable.bg_video_image_select);
            llImageContainer.setBackgroundResource(R.drawable.bg_video_image_unselect);
            tvVideo.setTextColor(Color.parseColor("#de000000"));
            tvImage.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * 获取最小宽度
     */
    public float getMinWidth(String textString, TextView tv, ViewGroup viewGroup) {
        float textSpaceWidth = 0;
        if (!TextUtils.isEmpty(textString) && tv != null && viewGroup != null) {
            // The paint copies size, color, spacing, bold and typeface from the TextView, so the
            // measured width matches what the view draws.
            Paint paint = new TextPaint();
            paint.setTextSize(tv.getTextSize());
            paint.setColor(tv.getCurrentTextColor());
            paint.setLetterSpacing(tv.getLetterSpacing());
            paint.setFakeBoldText(tv.getPaint().isFakeBoldText());
            paint.setTypeface(tv.getTypeface());
            float textWidth = 0;
            if (textString.length() <= 5) {  // 图片 9 9;
                textWidth = paint.measureText("图片9/9");
            } else if (textString.length() <= 7) { // 图片 10 10
                textWidth = paint.measureText("图片99/99");
            } else if (textString.length() <= 9) {
                textWidth = paint.measureText("图片999/999");
            } else {
                textWidth = DensityUtil2.dipToPixel(70.0F); // 兜底
            }

            textSpaceWidth = textWidth + viewGroup.getPaddingLeft() + viewGroup.getPaddingRight();
        }

        return textSpaceWidth;
    }

    /**
     * Safe to call off the main thread because the work is posted; null becomes empty text.
     * setText runs before the refresh so getMinWidth measures the new text.
     */
    public void rendImageText(final String text) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tvImage.setText((text == null) ? "" : text);
                refreshImageBackGround();
            }
        });

    }

    public void rendVideoText(final String text) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tvVideo.setText((text == null) ? "" : text);
                refreshVideoBackGround();
            }
        });

    }

    public void setOnClickHeaderListener(OnClickHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the type. It does not restyle the tabs or notify the listener.
     */
    public void setSelect(@Type int tabType) {
        this.tabType = tabType;
    }

    /**
     * Each call that shows the video tab sends a new exposure event; hiding sends none.
     */
    public void setVideoTabShow(boolean show) {
        isVideoTabShow = show;
        if (!isVideoTabShow) {
            llVideoContainer.setVisibility(GONE);
        } else {
            llVideoContainer.setVisibility(VISIBLE);
            OfferDetailTracker.trackExpose(getContext(),"/1688.od_offerdetail.blackpic.navbar_video");
        }
    }

    public interface OnClickHeaderListener {
        /**
         * Receives Type.VIDEO or Type.IMAGE.
         */
        void onClickHeader(int position);
    }
}
