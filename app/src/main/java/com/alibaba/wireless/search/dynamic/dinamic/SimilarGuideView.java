/*
 * Shows a guide image inside a FrameLayout and hides it six seconds after its window becomes
 * visible, as long as the view itself is VISIBLE at that moment. Every constructor runs initView,
 * which inflates the layout and stores the image view and ImageService that setGuideImageUrl uses
 * later. onWindowVisibilityChanged calls countdownShow on this view, which posts a HideRunnable
 * that sets the view GONE. countdownShow schedules only while the view is VISIBLE, so later window
 * changes do not re-arm a guide that is already hidden. Each method first offers the call to the
 * surgeon hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.search.dynamic.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import logging.AppLog;

import service.ServiceLocator;

public class SimilarGuideView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private ImageService imageService;
    private AlibabaImageView guideImageView;
    /**
     * Holds the HideRunnable that is currently posted, so the next countdown can remove it before
     * posting another.
     */
    private Runnable pendingHide;

    public SimilarGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SimilarGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimilarGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only schedules the hide when the view is currently VISIBLE; each call cancels the previously
     * posted HideRunnable before posting a new delayed one, so only one hide is pending.
     */
    private void countdownShow(View view){
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts the static $surgeonFlag for this key, the call goes
        // to surgeon$dispatch with this and the arguments, and the body below is skipped.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        if(view.getVisibility()==View.VISIBLE) {
            if (pendingHide != null) {
                view.removeCallbacks(pendingHide);
            }
            pendingHide = new HideRunnable(view);
            // The delay is 6000 ms, so the view goes GONE six seconds after the latest VISIBLE
            // window event, not the first one.
            view.postDelayed(pendingHide, 6000);
        }
    }

    private void initView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        imageService= ServiceLocator.get(ImageService.class);
        // Passing this as root with attachToRoot false gives the inflated view layout params for a
        // FrameLayout; addView then attaches it once.
        View view = LayoutInflater.from(context).inflate(R.layout.ak_similar_guide_view, this, false);
        guideImageView = view.findViewById(R.id.guide_image);
        addView(view);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Only the VISIBLE case restarts the countdown; other states just log, and a hide that is
        // already pending stays posted.
        if (visibility == View.VISIBLE) {
            AppLog.logDebug("GuideView", "visible");
            countdownShow(this);
        }else {
            AppLog.logDebug("GuideView", "gone");
        }
    }

    public void setGuideImageUrl(String imageUrl,int width,int height){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageUrl, width, height});
            return;
        }
        // A null or empty URL leaves the current image and size unchanged.
        if(!TextUtils.isEmpty(imageUrl)){
            // The cast requires guide_image's layout params to be FrameLayout.LayoutParams; width
            // and height are written into that same object before the URL is bound.
            FrameLayout.LayoutParams layoutParams= (LayoutParams) guideImageView.getLayoutParams();
            layoutParams.width=width;
            layoutParams.height=height;
            imageService.bindImage(guideImageView,imageUrl);
        }
    }
}
