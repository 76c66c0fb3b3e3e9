/*
 * Binds one item of the cover collection, a FrameLayout root holding a cover ImageView. Inflation
 * builds the root detached, optionally adds it to the parent and ends in bind. bind requires the
 * cover view and then uses the root for both the root field and the selection indicator field.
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

public final class ShortvideoVideoCoverCollectItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final FrameLayout selectIndicator;

    private ShortvideoVideoCoverCollectItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView cover,
                                                   @NonNull FrameLayout selectIndicator) {
        this.rootView = rootView;
        this.cover = cover;
        this.selectIndicator = selectIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortvideoVideoCoverCollectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortvideoVideoCoverCollectItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; attaching happens afterwards and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.shortvideo_video_cover_collect_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortvideoVideoCoverCollectItemBinding bind(@NonNull View rootView) {
        int id = R.id.cover;
        ImageView cover = (ImageView) rootView.findViewById(id);
        // Only the cover is looked up; if it is missing, binding stops with its resource name.
        if (cover == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root view itself serves as the selection indicator
        FrameLayout selectIndicator = (FrameLayout) rootView;

        // rootView and selectIndicator are the same object, so changing the indicator's
        // visibility, background or selected state changes the whole item view.
        return new ShortvideoVideoCoverCollectItemBinding(selectIndicator, cover, selectIndicator);
    }
}
