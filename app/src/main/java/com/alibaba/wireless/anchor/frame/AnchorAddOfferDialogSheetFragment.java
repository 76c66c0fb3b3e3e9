/*
 * Bottom sheet dialog for adding an offer, showing anchor_add_offer_fragment without a dimmed
 * backdrop. newInstance stores the feed id in the arguments under FEED_ID. onStart adjusts the
 * dialog window and sheet, then posts a runnable that finds the sheet's BottomSheetBehavior once
 * the view is attached. That runnable sets the peek height to two thirds of the display height and
 * installs a callback that snaps any drag back to the collapsed state, so the sheet stays at its
 * peek height.
 */
package com.alibaba.wireless.anchor.frame;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AnchorAddOfferDialogSheetFragment extends BottomSheetDialogFragment {

    private View contentView;
    private Button button;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * Any drag is turned back into the collapsed state; mBottomSheetBehavior is assigned in the
     * runnable posted from onStart before this callback is installed.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * putLong takes a primitive, so the Long is unboxed and a null feedId throws
     * NullPointerException.
     */
    public static AnchorAddOfferDialogSheetFragment newInstance(Long feedId) {
        Bundle bundle = new Bundle();
        bundle.putLong("FEED_ID", feedId);
        AnchorAddOfferDialogSheetFragment fragment = new AnchorAddOfferDialogSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Log.e("devuser: ", "show");
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("devuser: ", "onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.e("devuser: ", "onCreateView");
        // With this two-argument inflate, a non-null container gets the layout attached and is
        // itself returned; a null container returns the inflated layout.
        contentView = inflater.inflate(R.layout.anchor_add_offer_fragment, container);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Clearing the dim flag leaves whatever is behind the sheet fully visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (dialog != null) {
            // design_bottom_sheet is the Material sheet container; MATCH_PARENT lets it reach full
            // height.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setAlpha(1.0f);
        }

        final View view = getView();
        // Posted so it runs after the content is attached, when its parent and that parent's
        // CoordinatorLayout params with the behavior are in place.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                // Worked value: a 1920-pixel display gives a peek height of 2 * 1920 / 3 = 1280;
                // the integer division rounds down.
                int peekHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                mBottomSheetBehavior.setPeekHeight(2 * peekHeight / 3);
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
