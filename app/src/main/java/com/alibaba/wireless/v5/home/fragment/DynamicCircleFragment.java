/*
 * Hosts a DynamicCircleView and forwards the fragment's lifecycle and hidden/shown changes to it,
 * using a stopped flag so that the view gets onReStart only when a start follows an earlier stop.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DynamicCircleFragment extends Fragment {

    private DynamicCircleView dynamicCircleView;

    /**
     * Set in onStop and cleared in onStart, so the very first start skips onReStart.
     */
    private boolean stopped;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dynamicCircleView = new DynamicCircleView(getActivity());
        return dynamicCircleView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate waits until the activity exists, after onCreateView has built the view with
        // getActivity().
        dynamicCircleView.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(dynamicCircleView != null) {
            if (stopped) {
                dynamicCircleView.onReStart();
            }
            stopped = false;
            dynamicCircleView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(dynamicCircleView != null) {
            dynamicCircleView.onStop();
            stopped = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip resume here; onHiddenChanged resumes the view when the fragment is
        // shown again.
        if (!isHidden()) {
            // onStart has already started (and after a stop, restarted) the view.
            dynamicCircleView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when hidden, since onHiddenChanged already paused the view on hide, so it is not
        // paused twice.
        if (!isHidden() && dynamicCircleView != null) {
            dynamicCircleView.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dynamicCircleView != null) {
            // Hiding only pauses the view; showing runs the full restart, start and resume
            // sequence without touching the stopped flag.
            if (hidden) {
                dynamicCircleView.onPause();
            } else {
                dynamicCircleView.onReStart();
                dynamicCircleView.onStart();
                dynamicCircleView.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dynamicCircleView != null) {
            dynamicCircleView.onDestroy();
        }
    }

    public static Fragment newInstance() {
        return new DynamicCircleFragment();
    }
}
