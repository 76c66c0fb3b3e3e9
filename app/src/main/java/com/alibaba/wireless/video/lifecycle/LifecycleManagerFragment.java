/*
 * Turns this fragment's resume, pause, hidden-state and user-visible-hint changes into page enter,
 * leave and destroy calls on a single PageLifecycleDispatcher2, so business code gets callbacks
 * tied to what the user actually sees. onResume and a true visible hint go through pageAppear, and
 * onPause and a false hint go through pageDisAppear. Both helpers require an attached activity and
 * a false recorded hidden flag. Apart from the forced leave, they also require this fragment and
 * its direct parent fragment to be visible to the user. onHiddenChanged records the new hidden
 * flag and runs its own checks, and onDestroy forwards destroy after the framework's own teardown.
 */
package com.alibaba.wireless.video.lifecycle;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import lifecycledispatch.PageLifecycleDispatcher2;

/**
 * 引入自定义业务生命周期，在业务可见生命周期中也接受页面生命周期回调
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class LifecycleManagerFragment extends Fragment {

    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives every enter, leave and destroy event; set once by a constructor and exposed through
     * getCustomLifecycle.
     */
    private final PageLifecycleDispatcher2 lifecycle;

    public LifecycleManagerFragment() {
        this(new PageLifecycleDispatcher2());
    }

    /**
     * When the framework re-creates a fragment it uses the no-argument constructor, so after
     * re-creation a dispatcher passed here is replaced by a fresh one.
     */
    @SuppressLint("ValidFragment")
    public LifecycleManagerFragment(PageLifecycleDispatcher2 lifecycle) {
        this.lifecycle = lifecycle;
    }


    /**
     * Copy of the last value given to onHiddenChanged; while it is true, pageAppear and
     * pageDisAppear send nothing, so a hidden fragment's resume, pause or visible-hint changes
     * stay silent.
     */
    private boolean fragHiddenState = false;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void pageAppear(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null && !fragHiddenState ){
            lifecycle.onPageEnter();
        }
    }

    private void pageDisAppear(boolean checkActivity){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, checkActivity});
            return;
        }
        // A true checkActivity skips the visibility tests, because setUserVisibleHint(false) has
        // already cleared the hint; otherwise getUserVisibleHint() would be false there and the
        // leave would never be sent.
        if ((checkActivity || getUserVisibleHint() && !isHidden() && isParentVisible()) && getActivity() != null && !fragHiddenState){
            lifecycle.onPageLeave();
        }
    }

    public PageLifecycleDispatcher2 getCustomLifecycle(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageLifecycleDispatcher2) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return lifecycle;
    }

    public boolean isParentVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Only the direct parent is checked, so a hidden grandparent does not make this fragment
        // count as invisible.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        }
        return parentFragment.getUserVisibleHint() && !parentFragment.isHidden();
    }


    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The framework teardown runs first, and the dispatcher is told afterwards.
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        // Stored before the checks below, which leave out isHidden and fragHiddenState because
        // both already hold the new value; testing them would block every leave.
        fragHiddenState = hidden;
        if (hidden) {
            if (getUserVisibleHint() && isParentVisible() && getActivity() != null) {
                lifecycle.onPageLeave();
            }
        } else {
            if (getUserVisibleHint() && isParentVisible() && getActivity() != null) {
                lifecycle.onPageEnter();
            }
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onPause();
        pageDisAppear(false);
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
        pageAppear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, isVisibleToUser});
            return;
        }
        // The hint is updated first so that pageAppear reads the new value.
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may be set before the fragment is attached; then nothing fires here, and
        // onResume delivers the enter later.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisAppear(true);
        }
    }
}
