/*
 * Hosts a short-video player page as a fragment and forwards its lifecycle to an IMediaController.
 * The static block registers the pelrito event handlers with the shared engine once, when the
 * class loads. onAttach reads the "isAttention" and "isLazy" string arguments. onCreateView takes
 * the controller from a ShortVideoActivity host or makes a ShortVideoFragment2, then either builds
 * its view at once or returns a placeholder that lazyLoad fills the first time the page becomes
 * visible. setUserVisibleHint passes visibility to child fragments and reports page enter and
 * leave to DataTrack.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.core.IMediaController;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoFactoryReportEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoFavourEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoFollowEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoFollowEventV2EventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoInquireEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXAMShortVideoSubscribeEventEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXCBUEnterShortVideoCollectionEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXLikeFeedEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXShortVideoFactoryReportEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXShortVideoFollowEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXShortVideoInquireEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXShortVideoShareEventHandler;
import com.alibaba.wireless.video.shortvideo.pelrito.DXShortVideoSubscribeEventHandler;
import com.alibaba.wireless.video.shortvideo.impl.ShortVideoFragment2;

public class ShortVideoFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Parsed from the "isAttention" argument and handed to the controller as its has-more flag.
     */
    private boolean isAttention = false;
    /**
     * Guards lazyLoad so the controller is created and attached at most once, even when visibility
     * toggles many times.
     */
    private boolean isDataInit = false;
    private boolean isLazy = false;
    /**
     * Placeholder root returned in lazy mode, and null otherwise, so lazyLoad may only run when
     * isLazy is set.
     */
    private ViewGroup lazyRootView;
    /**
     * Null until onCreateView runs, so each lifecycle forwarder and getCurrentVideoPosition checks
     * it first.
     */
    private IMediaController mVideoController;

    static {
        // Runs once per class load, so every handler is registered before any instance exists.
        // Each handler is stored under its own fixed long key.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1572053083073198770L, new DXLikeFeedEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-188465098323576400L, new DXShortVideoShareEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1091601399817300892L, new DXShortVideoInquireEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-5690199848652609552L, new DXShortVideoSubscribeEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(8132117726859040822L, new DXShortVideoFollowEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-447905352014453454L, new DXShortVideoFactoryReportEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2558967013341084639L, new DXAMShortVideoFollowEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-620280170528061101L, new DXAMShortVideoSubscribeEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(6196311013145687585L, new DXAMShortVideoFavourEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(4021534638889217033L, new DXAMShortVideoFactoryReportEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7618656826231867252L, new DXAMShortVideoInquireEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7465665672686112856L, new DXAMShortVideoEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1499953118087909035L, new DXAMShortVideoFollowEventV2EventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8040364415736657145L, new DXCBUEnterShortVideoCollectionEventHandler());
    }

    private void lazyLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // lazyRootView and mVideoController are used without checks, so this needs onCreateView to
        // have run in lazy mode. setUserVisibleHint calls it only when isLazy is true.
        if (!this.isDataInit) {
            this.isDataInit = true;
            this.mVideoController.onCreate();
            this.lazyRootView.addView(this.mVideoController.getView());
        }
    }

    /**
     * Returns 0 while no controller exists, which a caller cannot tell apart from a real position
     * 0.
     */
    public int getCurrentVideoPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            return iMediaController.getCurrentVideoPosition();
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // Only the exact string "true" sets a flag. Other values, a missing key or a non-string
        // value keep the false default. Nothing here resets a flag to false, so attaching again
        // with changed arguments cannot clear it.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            for (String str : arguments.keySet()) {
                switch (str) {
                    case "isAttention":
                        if ("true".equals(arguments.getString("isAttention"))) {
                            this.isAttention = true;
                        }
                        break;
                    case "isLazy":
                        if ("true".equals(arguments.getString("isLazy"))) {
                            this.isLazy = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // A ShortVideoActivity host may supply the controller. If the host returns null or is some
        // other activity, a new ShortVideoFragment2 bound to this fragment is used.
        if (getActivity() instanceof ShortVideoActivity) {
            this.mVideoController = ((ShortVideoActivity) getActivity()).getVideoController(this);
        }
        if (this.mVideoController == null) {
            this.mVideoController = new ShortVideoFragment2(this);
        }
        ((ShortVideoFragment2) this.mVideoController).setHasMore(this.isAttention);
        // In lazy mode the controller's onCreate is put off. Only the inflated placeholder is
        // returned, with attachToRoot false so the fragment manager adds it to the container.
        if (this.isLazy) {
            this.lazyRootView = (ViewGroup) layoutInflater.inflate(R.layout.video_lazy_load_layout, viewGroup, false);
            return this.lazyRootView;
        }
        // Eager path: the controller is created before its view is requested.
        this.mVideoController.onCreate();
        return this.mVideoController.getView();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onDestroy();
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            iMediaController.onDestroy();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Like the other lifecycle callbacks, this runs super first and then the controller's
        // matching method, so the controller follows the fragment's state.
        super.onPause();
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            iMediaController.onPause();
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onResume();
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            iMediaController.onResume();
        }
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onStart();
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            iMediaController.onStart();
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onStop();
        IMediaController iMediaController = this.mVideoController;
        if (iMediaController != null) {
            iMediaController.onStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        super.setUserVisibleHint(z);
        // All work is skipped while the fragment is detached, since getActivity() is then null and
        // DataTrack is given the activity.
        if (getActivity() != null) {
            if (!(getChildFragmentManager() == null || getChildFragmentManager().getFragments() == null)) {
                // Children receive the same hint, so nested fragments are shown or hidden together
                // with this one.
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    fragment.setUserVisibleHint(z);
                }
            }
            // On becoming visible, page entry is recorded under "ShortVideo" and, in lazy mode,
            // the content is built; the isDataInit flag turns repeat calls into no-ops. On hiding,
            // page leave is recorded.
            if (z) {
                DataTrack.getInstance().pageEnter(getActivity(), "ShortVideo");
                if (this.isLazy) {
                    lazyLoad();
                    return;
                }
                return;
            }
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }
}
