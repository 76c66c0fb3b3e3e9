/*
 * Frame layout that shows a single guide image inflated from a layout. Tapping the image hides the
 * whole guide. Each time the window becomes visible while the view is visible, a hide task is
 * posted to run 6 seconds later. setGuideImageUrl resizes the image view and loads a URL through
 * the located ImageService.
 */
package com.alibaba.wireless.guess.pelrito.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import logging.AppLog;

import service.ServiceLocator;

public class GuessGuideView extends FrameLayout {
    private AlibabaImageView guideImageView;
    private ImageService imageService;

    public GuessGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuessGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        imageService = ServiceLocator.get(ImageService.class);
        // Inflating without attaching and then calling addView gives the child layout params
        // generated by this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.guess_guide_view, this, false);
        guideImageView = view.findViewById(R.id.guide_image);
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unqualified call refers to the enclosing GuessGuideView, so the whole guide
                // is hidden, not just the inflated child.
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            AppLog.logDebug("GuideView", "visible");
            // Earlier pending hide tasks are not cancelled, so the view can hide sooner than 6
            // seconds after the latest time it became visible.
            countdownShow(this);
        } else {
            AppLog.logDebug("GuideView", "gone");
        }
    }

    private void countdownShow(View view) {
        int visibility = view.getVisibility();
        if (visibility == VISIBLE) {
            // Hides the view after 6000 ms unless it is already gone or invisible when the window
            // becomes visible.
            view.postDelayed(new HideViewTask(view), 6000);
        }
    }

    public void setGuideImageUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            // Assumes the image view's params are FrameLayout.LayoutParams; the width and height
            // are set before the image is bound. An empty URL leaves the current image and size
            // unchanged.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) guideImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageService.bindImage(guideImageView, url);
        }
    }

}
