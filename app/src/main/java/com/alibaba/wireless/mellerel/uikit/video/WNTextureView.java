/*
 * A TextureView that sizes itself to a video's aspect ratio within the limits its parent gives.
 * adaptVideoSize stores the video's pixel size and setRotation stores the rotation, and each
 * requests a new layout only when its value changes. onMeasure then reads both to pick the
 * measured size. Until a positive video width and height are set, the view measures like a plain
 * view.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNTextureView extends TextureView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Zero until adaptVideoSize is called; onMeasure skips the aspect logic while either size is
     * zero or negative.
     */
    private int videoWidth;
    private int videoHeight;

    public WNTextureView(Context context) {
        super(context);
    }

    public WNTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WNTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        float rotation = getRotation();

        // Only exactly 90 and 270 swap the specs, so a value such as -90 is not matched; the view
        // is drawn turned a quarter, so its unrotated width has to fit the parent's height and the
        // reverse.
        if (rotation == 90 || rotation == 270) {
            //swap
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // These are the fallback sizes: with an UNSPECIFIED spec getDefaultSize returns the video
        // size, otherwise the spec size.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
                // Cross-multiplying compares the two aspect ratios without division. Example:
                // video 1920x1080 in an exact 1080x1920 box gives 1920*1920 = 3686400 against
                // 1080*1080 = 1166400, so the next branch fits the width: 1080 wide and
                // 1080*1080/1920 = 607 high after integer truncation.
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    // The video is relatively narrower than the box, so the height fills it and
                    // the width shrinks; for example, video 1080x1920 in 1080x1080 gives
                    // 1080*1080/1920 = 607 wide.
                    width = heightSpecSize * videoWidth / videoHeight;
                    height = heightSpecSize;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    width = widthSpecSize;
                    height = widthSpecSize * videoHeight / videoWidth;
                } else {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else if (modeWidth == MeasureSpec.EXACTLY) {
                // The width is fixed, so the height follows the ratio. If an AT_MOST height bound
                // is smaller, the height is clamped and the width is recomputed to keep the ratio.
                width = widthSpecSize;
                height = widthSpecSize * videoHeight / videoWidth;
                if (modeHeight == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = heightSpecSize * videoWidth / videoHeight;
                    height = heightSpecSize;
                }
            } else if (modeHeight == MeasureSpec.EXACTLY) {
                // This mirrors the branch above with the roles of width and height exchanged.
                width = heightSpecSize * videoWidth / videoHeight;
                height = heightSpecSize;
                if (modeWidth == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            } else {
                // start from the video size, then shrink to fit each AT_MOST bound
                if (modeHeight == MeasureSpec.AT_MOST && videoHeight > heightSpecSize) {
                    height = heightSpecSize;
                    width = heightSpecSize * videoWidth / videoHeight;
                } else {
                    width = videoWidth;
                    height = videoHeight;
                }

                // This runs after the height step, so a box bounded on both sides ends no larger
                // than either bound while keeping the ratio.
                if (modeWidth == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = widthSpecSize * videoHeight / videoWidth;
                }

            }
        }

        // The sizes are in the unrotated frame; after the swap above they answer the parent's
        // height and width respectively.
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rotation});
            return;
        }
        // Returning on an unchanged value avoids a needless layout pass.
        if (rotation == getRotation()) {
            return;
        }
        super.setRotation(rotation);
        // the measured size depends on the rotation
        requestLayout();
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, videoWidth, videoHeight});
            return;
        }
        // Only a real change triggers requestLayout, so repeated calls with the same size cost
        // nothing.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }
}
