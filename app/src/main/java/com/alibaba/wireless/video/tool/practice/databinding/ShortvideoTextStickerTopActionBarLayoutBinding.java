/*
 * Binds the two buttons of a layout that is inflated straight into a caller-supplied parent, so
 * the parent itself becomes the binding's root. inflate adds the layout's views to the parent and
 * then hands the parent to bind. bind looks up both buttons by ID and fails with the resource name
 * of the first one it cannot find.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

import java.util.Objects;

/**
 * 文字编辑顶部操作栏
 */
public final class ShortvideoTextStickerTopActionBarLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button actionBtn;

    @NonNull
    public final Button closeBtn;

    private ShortvideoTextStickerTopActionBarLayoutBinding(@NonNull View rootView, @NonNull Button actionBtn,
                                                           @NonNull Button closeBtn) {
        this.rootView = rootView;
        this.actionBtn = actionBtn;
        this.closeBtn = closeBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortvideoTextStickerTopActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @NonNull ViewGroup parent) {
        // The parent is required because the layout's views are attached directly to it and it is
        // then used as the root; a null parent fails here with the message parent.
        Objects.requireNonNull(parent, "parent");
        // This two-argument inflate attaches the views to parent, and its returned view is ignored
        // because bind works on parent.
        inflater.inflate(R.layout.shortvideo_text_sticker_top_action_bar_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static ShortvideoTextStickerTopActionBarLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last ID looked up, so after the block exits it names the missing
        // view; for example, if action_btn is found but close_btn is not, the message reports
        // close_btn.
        missingId:
        {
            id = R.id.action_btn;
            Button actionBtn = (Button) rootView.findViewById(id);
            if (actionBtn != null) {
                id = R.id.close_btn;
                Button closeBtn = (Button) rootView.findViewById(id);
                if (closeBtn != null) {
                    return new ShortvideoTextStickerTopActionBarLayoutBinding(rootView, actionBtn, closeBtn);
                }
            }
            break missingId;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
