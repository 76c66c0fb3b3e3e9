/*
 * Builds the short-video tab screen. onAttach copies the fragment arguments into a string map.
 * onCreateView inflates the layout, hands that map, the fragment and the root view to a
 * VideoTabController, and wires an exit button. Visibility changes given to this fragment are
 * passed down to the child fragment the controller reports as current.
 */
package com.alibaba.wireless.video.shortvideo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.video.shorttab.VideoTabController;

public class ShortVideoHomeFragment extends Fragment {

    private ViewGroup mRootView;
    VideoTabController tabController;
    /**
     * This map is filled in onAttach, which runs before onCreateView, so the controller already
     * sees the arguments at setup.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private void initBundle(Bundle arguments) {
        if (arguments == null || arguments.size() == 0) {
            return;
        }
        for (String key : arguments.keySet()) {
            // Bundle.getString returns null for a value that is not a String, so such keys end up
            // mapped to null.
            params.put(key, arguments.getString(key));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.video_tab_layout, container, false);
        tabController = new VideoTabController();
        tabController.setup(params, this, mRootView);
        DataTrack.getInstance().pageSkip(getActivity());

        mRootView.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // This local map shadows the field and stays empty, so the back event is sent with
                // no extra parameters.
                HashMap<String, String> params = new HashMap<>(1);
                DataTrack.getInstance().customEvent("Page_ShortVideo", "amug_back", params);
            }
        });
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 从其他Fragment跳转过来，如果Activity不存在 （onAttach未执行完成），getFragments()可能为null.
         * isAdded方法能检测该Fragment的Activity是否添加了，如未添加new出来的Fragment会为null.
         */
        if (null != getActivity() && isAdded() && getChildFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Only the child that matches the controller's current tab gets the hint; if none
            // matches, no child is told. Without a controller, the first child fragment stands in.
            if (null != tabController) {
                for (Fragment fragment : fragments) {
                    if (fragment == tabController.getCurrentFragment()) {
                        fragment.setUserVisibleHint(isVisibleToUser);
                        break;
                    }
                }
            } else {
                fragments.get(0).setUserVisibleHint(isVisibleToUser);
            }
        }
    }
}
