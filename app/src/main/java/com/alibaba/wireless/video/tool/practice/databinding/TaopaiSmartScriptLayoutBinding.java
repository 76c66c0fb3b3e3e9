/*
 * Binds the smart script layout, a ConstraintLayout root with two Buttons, an ImageView and a
 * TextView. inflate loads it detached, optionally adds it to the parent and passes the root to
 * bind. bind checks the four children in nesting order. It returns only when all of them are found
 * and otherwise throws with the resource name of the first absent one.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class TaopaiSmartScriptLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btMergeVideo;

    @NonNull
    public final Button btSameVideo;

    @NonNull
    public final ImageView btSmartVideo;

    @NonNull
    public final TextView btSmartVideoInfo;

    private TaopaiSmartScriptLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btMergeVideo,
                                           @NonNull Button btSameVideo, @NonNull ImageView btSmartVideo,
                                           @NonNull TextView btSmartVideoInfo) {
        this.rootView = rootView;
        this.btMergeVideo = btMergeVideo;
        this.btSameVideo = btSameVideo;
        this.btSmartVideo = btSmartVideo;
        this.btSmartVideoInfo = btSmartVideoInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaopaiSmartScriptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaopaiSmartScriptLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.taopai_smart_script_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaopaiSmartScriptLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each nested check runs only when the one before it succeeded, so at the end of the block
        // id holds the first ID that was not found.
        missingId:
        {
            id = R.id.bt_mergeVideo;
            Button btMergeVideo = (Button) rootView.findViewById(id);
            if (btMergeVideo != null) {
                id = R.id.bt_sameVideo;
                Button btSameVideo = (Button) rootView.findViewById(id);
                if (btSameVideo != null) {
                    // bt_smartVideo is looked up as an ImageView, unlike the two Buttons before
                    // it; a different view type under this ID fails with ClassCastException.
                    id = R.id.bt_smartVideo;
                    ImageView btSmartVideo = (ImageView) rootView.findViewById(id);
                    if (btSmartVideo != null) {
                        id = R.id.bt_smartVideoInfo;
                        TextView btSmartVideoInfo = (TextView) rootView.findViewById(id);
                        if (btSmartVideoInfo != null) {
                            // The root is cast to ConstraintLayout only after all four child views
                            // have been found.
                            return new TaopaiSmartScriptLayoutBinding((ConstraintLayout) rootView, btMergeVideo,
                                    btSameVideo, btSmartVideo, btSmartVideoInfo);
                        }
                    }
                }
            }
            // Any failed check, at any nesting depth, reaches this break, which leaves id
            // untouched for the error message.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
