/*
 * Binds the cover collection panel, a FrameLayout whose six required children include a
 * RecyclerView that holds the covers. inflate builds the root detached, adds it to the parent on
 * request and passes it to bind. bind resolves the children in a fixed order. It either returns a
 * binding with every field set or throws naming the first missing ID, so callers never see a
 * partly filled binding.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

/**
 * 视频封面，封面相册容器
 */
public final class ShortvideoVideoCoverCollectPanelBinding implements ViewBinding {
    /**
     * The root is kept private and exposed only through getRoot, which narrows the return type to
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView addBtn;

    @NonNull
    public final FrameLayout collectFromAblum;

    @NonNull
    public final RecyclerView coverContainer;

    @NonNull
    public final LinearLayout coverRuleTip;

    @NonNull
    public final ImageView galleryImageCover;

    @NonNull
    public final TextView galleryTipText;

    private ShortvideoVideoCoverCollectPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView addBtn,
                                                    @NonNull FrameLayout collectFromAblum, @NonNull RecyclerView coverContainer,
                                                    @NonNull LinearLayout coverRuleTip, @NonNull ImageView galleryImageCover,
                                                    @NonNull TextView galleryTipText) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.collectFromAblum = collectFromAblum;
        this.coverContainer = coverContainer;
        this.coverRuleTip = coverRuleTip;
        this.galleryImageCover = galleryImageCover;
        this.galleryTipText = galleryTipText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortvideoVideoCoverCollectPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortvideoVideoCoverCollectPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout params only; when attachToParent is true it must be non-null,
        // or addView fails.
        View root = inflater.inflate(R.layout.shortvideo_video_cover_collect_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortvideoVideoCoverCollectPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view just searched
        // for; only a complete set of lookups reaches the return inside it.
        missingId:
        {
            id = R.id.add_btn;
            ImageView addBtn = (ImageView) rootView.findViewById(id);
            if (addBtn == null) {
                break missingId;
            }

            // This is reached only when add_btn exists; if collect_from_ablum is then absent, the
            // thrown message names collect_from_ablum rather than any later view.
            id = R.id.collect_from_ablum;
            FrameLayout collectFromAblum = (FrameLayout) rootView.findViewById(id);
            if (collectFromAblum == null) {
                break missingId;
            }

            // The lookup searches the root's tree by ID, and the cast assumes the view with this
            // ID is a RecyclerView; a view of another type fails with ClassCastException instead
            // of the missing-view error.
            id = R.id.cover_container;
            RecyclerView coverContainer = (RecyclerView) rootView.findViewById(id);
            if (coverContainer == null) {
                break missingId;
            }

            id = R.id.cover_rule_tip;
            LinearLayout coverRuleTip = (LinearLayout) rootView.findViewById(id);
            if (coverRuleTip == null) {
                break missingId;
            }

            id = R.id.gallery_image_cover;
            ImageView galleryImageCover = (ImageView) rootView.findViewById(id);
            if (galleryImageCover == null) {
                break missingId;
            }

            id = R.id.gallery_tip_text;
            TextView galleryTipText = (TextView) rootView.findViewById(id);
            if (galleryTipText == null) {
                break missingId;
            }

            return new ShortvideoVideoCoverCollectPanelBinding((FrameLayout) rootView, addBtn, collectFromAblum,
                    coverContainer, coverRuleTip, galleryImageCover, galleryTipText);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
