/*
 * Binds a header layout with a FrameLayout root and one required ImageView. inflate creates the
 * root without attaching it and adds it to the parent only on request. bind then checks the single
 * child by ID before wrapping the root.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoUploadgoodliteHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivSample;

    private ShortvideoUploadgoodliteHeaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSample) {
        this.rootView = rootView;
        this.ivSample = ivSample;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortvideoUploadgoodliteHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortvideoUploadgoodliteHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.shortvideo_uploadgoodlite_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortvideoUploadgoodliteHeaderLayoutBinding bind(@NonNull View rootView) {
        // With only one required view there is no labeled block; the ID is kept in a local so the
        // error can report its resource name.
        int id = R.id.iv_sample;
        ImageView ivSample = (ImageView) rootView.findViewById(id);
        if (ivSample == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to FrameLayout, so a layout whose root has another type fails here.
        return new ShortvideoUploadgoodliteHeaderLayoutBinding((FrameLayout) rootView, ivSample);
    }
}
