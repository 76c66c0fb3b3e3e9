/*
 * Hosts the pick page's top-level screen. onCreate registers on the default EventBus, creates a
 * PickFragmentManager over the fragment manager and makes its first item, a PickFragment, current.
 * It passes this fragment's arguments on to that item when the item is not yet added. The time the
 * screen was last hidden is recorded, so showing it again after ten minutes refreshes the visible
 * feed. Two header buttons open the contacts and home activities, each only for a logged-in user,
 * and onDetach leaves the bus that onCreate joined.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.pick.PickFragmentManager;
import com.alibaba.wireless.v5.pick.activity.FeedContactsActivity;
import com.alibaba.wireless.v5.pick.activity.FeedHomeActivity;
import com.alibaba.wireless.v5.pick.model.PickFragmentEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PickMainFragment extends Fragment implements View.OnClickListener {
    public String TAG = "PickMainFragment";
    public boolean isPickTag = true;
    public FragmentManager fm;
    public Activity activity;
    public PickFragmentManager pickFragmentManager;
    /**
     * In milliseconds: 600000 ms is ten minutes hidden before showing again triggers a refresh.
     */
    private static long TIME_OUT = 600000;
    protected View mContentView;
    private ImageView mMyHome, mMyFriend;
    /**
     * Starts at 0, so a first show with no earlier hide always passes the timeout check and
     * refreshes.
     */
    private long mLastVisibleTime;
    public static final int PICK_FRAGMENT_TAG = 0;
    public static final int HOT_FRAGMENT_TAG = 1;

    public static PickMainFragment newInstance() {
        return new PickMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.pick_main_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    public void initView(View view) {
        mMyHome = (ImageView) view.findViewById(R.id.my_home);
        mMyFriend = (ImageView) view.findViewById(R.id.my_friend);
        mMyHome.setOnClickListener(this);
        mMyFriend.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PickMainFragment","onResume");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            Log.e("PickMainFragment","onHidden");
            mLastVisibleTime = System.currentTimeMillis();
        } else {
            Log.e("PickMainFragment","onShow");
            // Example: hidden at t and shown at t + 600000 refreshes; shown at t + 599999 does
            // not.
            if (System.currentTimeMillis() - mLastVisibleTime >= TIME_OUT) {
                refresh();
            }
        }
    }

    private void refresh() {
        // Refreshes only when the PickFragment's current child is a PickFeedFragment; any other
        // child is left alone.
        PickFragment pickFragment = (PickFragment)pickFragmentManager.getItem(PICK_FRAGMENT_TAG);
        if (pickFragment != null){
            Fragment f = pickFragment.getCurrentFragment();
            if(f != null && f instanceof PickFeedFragment){
                ((PickFeedFragment)f).refresh();
            }
        }

    }

    public void toPickFragment(String cloumnId) {
        if (pickFragmentManager != null) {
            // Index 0 is PICK_FRAGMENT_TAG. The method does nothing when the manager or its first
            // item is missing.
            PickFragment pickFragment = (PickFragment) pickFragmentManager.getItem(0);
            if(pickFragment != null) {
                pickFragment.getIntentKw(cloumnId);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PickMainFragment","onPause");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
        EventBus.getDefault().register(this);
        pickFragmentManager = new PickFragmentManager(fm);
        getBudule();
        pickFragmentManager.setCurrentItem(PICK_FRAGMENT_TAG);
    }

    public void getBudule() {
        //获取Bundle中的值 并来赋值加载Pick
        if (pickFragmentManager.fm != null && pickFragmentManager.fm.findFragmentByTag(pickFragmentManager.makeFragmentName(0)) != null) {
            PickFragment fragment = (PickFragment) pickFragmentManager.fm.findFragmentByTag(pickFragmentManager.makeFragmentName(0));

        } else {
            pickFragmentManager.setCurrentItem(PICK_FRAGMENT_TAG);
            PickFragment pickFragment = (PickFragment) pickFragmentManager.getItem(0);
            Bundle bundle = getArguments();
            // Arguments can be set only before a fragment is added, and are set only when this
            // fragment was given any.
            if (!pickFragment.isAdded() && bundle != null) {
                pickFragment.setArguments(bundle);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes "-1" to the first PickFragment once the activity exists.
        toPickFragment("-1");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through checkLogin. A tap while logged out only starts login, and the
        // user must tap again afterwards.
        if (v == mMyFriend) {
            if (checkLogin()) {
                UTLog.pageButtonClick("TiaohuoDynamicContactsClick");
                startMyContactsActivity();
            }
        } else if (v == mMyHome) {
            if (checkLogin()) {
                UTLog.pageButtonClick("TiaohuoDynamicMyhomeClick");
                startFeedHomeActivity();
            }
        }
    }

    private void startFeedHomeActivity() {
        Intent intent = new Intent(getActivity(), FeedHomeActivity.class);
        getActivity().startActivity(intent);
    }

    private boolean checkLogin() {
        // Returns the state from before any login attempt, so the caller proceeds only if the user
        // was already logged in.
        boolean isLogin = AliMemberHelper.getService().isLogin();
        if (!isLogin) {
            AliMemberHelper.getService().login(true);
        }
        return isLogin;
    }

    private void startMyContactsActivity() {
        Intent intent = new Intent(getContext(), FeedContactsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickFragmentEvent pickFragmentEvent) {
        isPickTag = pickFragmentEvent.isPickTag;
    }
}
