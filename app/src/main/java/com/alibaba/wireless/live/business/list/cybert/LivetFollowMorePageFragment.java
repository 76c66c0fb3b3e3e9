/*
 * Fragment for a further page of followed live content, built with the same fixed scene and
 * staggered layout arguments as the main follow list. It flags itself as a follow list when its
 * view is created. Once the base class has set up the view, it scrolls the list back to the top
 * after a short delay.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.util.Handler_;

/**
 * meta: pegasus_594439
 */
public class LivetFollowMorePageFragment extends LiveListContent {

    public static LivetFollowMorePageFragment newInstance(Bundle bundle) {
        Bundle newBundle = new Bundle();
        if (bundle != null)
            newBundle.putAll(bundle);
        // These fixed entries are written after the caller's arguments, so they win over any
        // same-named keys.
        newBundle.putString("sceneName", "pegasus_594439");
        newBundle.putString("pageLayoutType", "staggered");
        newBundle.putString("isLazy", "true");
        newBundle.putString("autoPlayVideo", "true");
        LivetFollowMorePageFragment fragment = new LivetFollowMorePageFragment();
        fragment.setArguments(newBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isFollow = true;
        return view;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        if (mRecyclerView != null) {
            // The scroll runs 500 ms later on the handler rather than at once, and it is skipped
            // when the base class provided no RecyclerView.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            }, 500);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
