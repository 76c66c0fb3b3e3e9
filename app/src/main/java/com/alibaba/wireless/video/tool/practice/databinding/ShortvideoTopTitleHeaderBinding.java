/*
 * Binds a header layout whose root is a ConstraintLayout holding a back ImageView and a title
 * TextView. Both inflate overloads load the layout without attaching it, optionally add it to the
 * parent, and then pass the new root to bind. bind resolves each child by ID in order and throws
 * with the resource name of the first one it cannot find, so a returned binding always has every
 * field set.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoTopTitleHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btBack;

    @NonNull
    public final TextView tvTitle;

    private ShortvideoTopTitleHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btBack,
                                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btBack = btBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortvideoTopTitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params from a parent for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortvideoTopTitleHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root. Attaching is
        // left to the next step, so the view returned here is always the layout's own root rather
        // than the parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.shortvideo_top_title_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortvideoTopTitleHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bt_back;
            ImageView btBack = (ImageView) rootView.findViewById(id);
            if (btBack != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) rootView.findViewById(id);
                if (tvTitle != null) {
                    // The cast assumes the layout's root element is a ConstraintLayout; any other
                    // type fails with ClassCastException.
                    return new ShortvideoTopTitleHeaderBinding((ConstraintLayout) rootView, btBack, tvTitle);
                }
            }
            break missingId;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
