/*
 * Shows a loading placeholder while the "dynamic_live" feature module installs, then adds the live
 * list fragment that the module's provider supplies and forwards lifecycle and visibility calls to
 * it. loadRealFragment drives the install. Its listener callbacks update the loading views, the
 * retry counter and loadSessionId, which together decide whether a tap on the loading area may
 * start another attempt. newInstance must be used so that the type and tag arguments exist when
 * the view is created.
 */
package com.alibaba.wireless.launch.home.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.api.live.ILiveFragProvider;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.InstallListener;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.util.Handler_;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.taobao.tao.log.TLog;

import java.util.Collections;

public class EmptyLiveFragment extends BaseNativeFragment {


    private ProgressBar progressView;
    private TextView tvRetry;
    private LinearLayout llLoading;

    /**
     * Delegate built by the live module's provider; it stays null until an install completes and
     * the provider returns one, and each forwarding method checks for that.
     */
    private BaseNativeFragment realFragment;
    private int type = 0;
    private String tag = "no_tag";

    /**
     * Gates manual taps: a positive session id while an install runs or after it completes, 0
     * before any start or once automatic retries run out, and -1 after an error or cancel.
     */
    private int loadSessionId = 0;

    public static EmptyLiveFragment newInstance(int type, String tag) {
        EmptyLiveFragment fragment = new EmptyLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("_CONTENT_FRAG_TYPE", type);
        bundle.putString("_CONTENT_FRAG_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        // Once the delegate exists, callers see the live page's name instead of the placeholder's.
        return realFragment == null ?  "Empty_Live_Frag" : realFragment.getPageName();
    }

    @Override
    public boolean needBaseUt() {
        // Returns true only when the delegate reports exactly this name; the placeholder name
        // never matches.
        return "MroLiveHomeFragment".equals(getPageName());
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_empty_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the bundle from newInstance; a fragment created without arguments fails here
        // with a null dereference.
        type = getArguments().getInt("_CONTENT_FRAG_TYPE");
        tag = getArguments().getString("_CONTENT_FRAG_TAG");
        progressView = (ProgressBar) view.findViewById(R.id.pv_loading);
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_retry);
        progressView.setIndeterminate(true);
        llLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive id means an install is running or done, so the tap is ignored; at 0
                // or -1 a manual attempt starts.
                if(loadSessionId > 0){
                    return;
                }
                loadRealFragment(true);
            }
        });
        loadRealFragment(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (realFragment != null) {
            realFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (realFragment != null) {
            realFragment.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (realFragment != null) {
            realFragment.setUserVisibleHint(visible);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (realFragment != null) {
            realFragment.onHiddenChanged(hidden);
        }
    }


    /**
     * Counts delayed retries after start failures and is never reset, so the cap of 10 holds for
     * the fragment's whole lifetime.
     */
    private int autoRetryTimes = 0;
    private final int MAX_AUTO_RETRY_TIME = 10;

    /**
     * Each call starts an install request. Success adds the delegate into fl_container, a start
     * failure retries after one second, and an error or cancel shows the retry text and waits for
     * a tap.
     */
    private void loadRealFragment(final boolean manual) {
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("dynamic_live"), new InstallListener() {
            @Override
            public void onComplete(@NonNull SplitInstallSessionState sessionState) {
                ILiveFragProvider liveFragProvider = VRouter.instance().service(ILiveFragProvider.class);
                if (liveFragProvider != null && null == realFragment) {
                    realFragment = (BaseNativeFragment) liveFragProvider.createLiveListFragment(type);
                }
                if (null == realFragment) {
                    return;
                }
                // Prevents a second add when a later completion arrives after the delegate is
                // already in the container.
                if (getChildFragmentManager().findFragmentById(R.id.fl_container) != null) {
                    return;
                }
                llLoading.setVisibility(View.GONE);
                // The delegate gets the same bundle, so it also sees the type and tag keys.
                realFragment.setArguments(getArguments());
                // The synchronous commit places the delegate before the callback returns, which
                // the container check above relies on for any later completion; it is also allowed
                // after the state has been saved.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_container, realFragment, tag).commitNowAllowingStateLoss();
            }
            @Override
            public void onStartFail(@NonNull Exception e) {
                TLog.loge("divine_launch", "EmptyLiveFragment", e.toString());
                // Example: automatic retries run while autoRetryTimes is 0 through 9, and after
                // the tenth increment the else branch shows the retry text. A manual tap passes
                // even at 10 and raises it to 11, but the delayed call runs with manual false, so
                // one more failure lands in the else branch.
                if (autoRetryTimes < MAX_AUTO_RETRY_TIME || manual) {
                    autoRetryTimes++;
                    Handler_.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRealFragment(false);
                        }
                    }, 1000);
                } else {
                    // Resetting to 0 lets the next tap on the loading area start a manual attempt.
                    loadSessionId = 0;
                    tvRetry.setVisibility(View.VISIBLE);
                    progressView.setIndeterminate(false);
                }
            }

            @Override
            public void onError(@NonNull SplitInstallSessionState sessionState) {
                TLog.loge("divine_launch", "EmptyLiveFragment", sessionState.toString());
                tvRetry.setVisibility(View.VISIBLE);
                progressView.setIndeterminate(false);
                Toast.makeText(getContext(), "页面加载超时，请稍后重试...", Toast.LENGTH_SHORT).show();
                // Like 0, -1 is not positive, so a tap can start a new attempt.
                loadSessionId = -1;
            }

            @Override
            public void onCanceled(@NonNull SplitInstallSessionState sessionState) {
                TLog.loge("divine_launch", "EmptyLiveFragment", sessionState.toString());
                tvRetry.setVisibility(View.VISIBLE);
                progressView.setIndeterminate(false);
                loadSessionId = -1;
            }

            @Override
            public void onProgress(@NonNull SplitInstallSessionState sessionState, long bytesDownloaded, long totalBytesToDownload) {

            }

            @Override
            public void onStart(int sessionId) {
                // Records the running session so taps are ignored, and undoes the retry text and
                // stopped spinner left by an earlier failure.
                loadSessionId = sessionId;
                tvRetry.setVisibility(View.GONE);
                progressView.setIndeterminate(true);
            }
        });

    }
}
