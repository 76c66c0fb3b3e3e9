/*
 * Hosts a Flutter page as a child fragment, showing a loading view while a native library loads
 * and a retry control if its download fails. onCreateView prepares the inner BaseKrakenFragment
 * and either loads at once or, when isLazy is set, waits until the fragment is visible to the
 * user; the success callback then adds the child. Hide, resume, pause and user-visible-hint
 * changes are forwarded to the child and turned into page enter and leave tracking events, gated
 * by the parent's visibility and fragHiddenState. downgrade swaps the child for a web fragment
 * that shows a fallback URL.
 */
package com.alibaba.wireless.kraken;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine_soloader.remote.FlutterRemoteItem;
import com.alibaba.wireless.divine_soloader.remote.MelveVoManager;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.microsupply.flutter.FlutterManager;
import com.alibaba.wireless.microsupply.flutter.util.NetUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;
import com.taobao.android.nativelib.updater.SoLoaderManager;

public class KrakenFragment extends Fragment {
    protected String mUrl;
    /**
     * This holds the last value passed to onHiddenChanged; while it is true, neither pageAppear
     * nor pageDisAppear sends a tracking event.
     */
    protected boolean fragHiddenState = false;
    /**
     * This is read from the arguments; buildWithUrl never sets it, so fragments built there load
     * eagerly.
     */
    private boolean isLazy = false;
    /**
     * This is set once a lazy load has started, so later visibility changes do not start another
     * one.
     */
    protected boolean isDataInitiated = false;
    private BaseKrakenFragment krakenFragment;
    private FrameLayout flLoading;
    private TextView tvRetry;

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, mUrl stays null and the inner fragment is built with a null origin
        // URL.
        if (getArguments() != null) {
            mUrl = getArguments().getString("_f_origin_url");
            isLazy = getArguments().getBoolean("isLazy");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.kraken_fragment_layout, container, false);
        // The inner fragment is reused if it is already a child, otherwise it is built; it is
        // only added once loading succeeds.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        krakenFragment = existing instanceof BaseKrakenFragment
                ? (BaseKrakenFragment) existing : BaseKrakenFragment.buildWithUrl(mUrl);
        flLoading = view.findViewById(R.id.fl_loading);
        tvRetry = view.findViewById(R.id.tv_retry);
        View llRetry = view.findViewById(R.id.ll_retry);
        // Retry calls the same loader; isLoading ignores taps while a request is still pending.
        llRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadKrakenFragment();
            }
        });

        // Eager fragments load immediately; a lazy one loads here only if it is already visible,
        // and otherwise setUserVisibleHint starts the load later.
        if (!isLazy) {
            loadKrakenFragment();
        } else if (getUserVisibleHint() && !isDataInitiated) {
            loadKrakenFragment();
            isDataInitiated = true;
        }

        return view;
    }

    /**
     * This is true from a load request until its success or download-error callback runs.
     */
    private boolean isLoading;

    private void loadKrakenFragment() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final long startTime = System.currentTimeMillis();
        flLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        // Both callbacks clear isLoading and log the milliseconds elapsed since the request;
        // success hides the loading view and adds the child, while a download error shows the
        // retry text and checks the network.
        MelveVoManager.getInstance().loadSo(FlutterRemoteItem.class, new SoLoaderManager.SoLoadListener() {
            @Override
            public void onSuccess(String soPath) {
                isLoading = false;
                flLoading.setVisibility(View.GONE);
                DLog.i("FlutterRemote", "1002", String.valueOf(System.currentTimeMillis() - startTime), "KrakenFragment");
                showRealKrakenFragment();
            }

            @Override
            public void onDownloadError(int errorcode) {
                isLoading = false;
                tvRetry.setVisibility(View.VISIBLE);
                NetUtil.checkNet(getContext());
                DLog.i("FlutterRemote", "2001", String.valueOf(System.currentTimeMillis() - startTime), "KrakenFragment");
            }
        });
    }

    private void showRealKrakenFragment() {
        FlutterManager.init();
        // The child is not added when this fragment is detached or no longer added, or when the
        // child is already added, so repeated successes add it once.
        if (!(isDetached() || !isAdded() || krakenFragment.isAdded())) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, krakenFragment)
                    .commitAllowingStateLoss();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUniqueId() {
        // This delegates to the inner fragment, which is assigned in onCreateView.
        return krakenFragment.getUniqueId();
    }

    public void downgrade(final String fallbackUrl) {
        // The swap is posted through Handler_ instead of being committed inline; it replaces
        // whatever sits in the container with a web fragment for fallbackUrl.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FragmentManager childFragmentManager = getChildFragmentManager();
                AliZenlarexFragment aliZenlarexFragment = AliZenlarexFragment.newInstance(fallbackUrl);
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_container, aliZenlarexFragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Only the origin URL is stored, so the fragment is not lazy.
     */
    public static KrakenFragment buildWithUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("_f_origin_url", url);
        KrakenFragment krakenFragment = new KrakenFragment();
        krakenFragment.setArguments(bundle);
        return krakenFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With false, a leave event is sent only when the fragment and its parent count as
        // visible, so pausing a page that is already hidden sends no second leave event.
        pageDisAppear(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (krakenFragment != null) {
            krakenFragment.onHiddenChanged(hidden);
        }
        // On hide, the leave event is sent before fragHiddenState becomes true, and on show the
        // flag is cleared before pageAppear; reversing either order would make the flag check
        // suppress the event.
        if (hidden) {
            pageDisAppear(true);
            fragHiddenState = hidden;
        } else {
            fragHiddenState = hidden;
            pageAppear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (krakenFragment != null) {
            krakenFragment.setUserVisibleHint(isVisibleToUser);
        }
        // A hint can arrive before the fragment is attached; then only the child gets it, and
        // onCreateView's own hint check starts a lazy load instead.
        if (this.getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            if (isLazy && !isDataInitiated) {
                loadKrakenFragment();
                isDataInitiated = true;
            }
            pageAppear();
        } else {
            pageDisAppear(true);
        }
    }

    public void pageAppear() {
        // Enter is reported only when the hint is visible, the fragment and its parent are shown,
        // an activity is attached and fragHiddenState is false.
        if (!this.getUserVisibleHint() || this.isHidden()) {
            return;
        }

        if (!isParentVisible()) {
            return;
        }

        if (this.getActivity() == null) {
            return;
        }
        if (fragHiddenState) {
            return;
        }
        // The host activity's URL and nav_url extras are blanked before the page is reported under
        // getPageName.
        this.getActivity().getIntent().putExtra("URL", "");
        this.getActivity().getIntent().putExtra("nav_url", "");
        DataTrack dt = DataTrack.getInstance();
        dt.pageEnter(this.getActivity(), this.getPageName());
        dt.updatePageName(this.getActivity(), this.getPageName());
        if (!TextUtils.isEmpty(mUrl)) {
            dt.updatePageUrl(this.getActivity(), mUrl);
            dt.updatePageProperty(this.getActivity(), "url", mUrl);
        }
    }

    public void pageDisAppear(boolean check) {
        // when check is set, the visibility checks are skipped
        if (check || (this.getUserVisibleHint() && !this.isHidden() && isParentVisible())) {
            if (this.getActivity() == null) {
                return;
            }
            // Even when check is set, nothing is sent while fragHiddenState is true.
            if (!fragHiddenState) {
                DataTrack.getInstance().pageLeave(this.getActivity());
            }
        }

    }

    protected boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A fragment without a parent counts as visible; otherwise the parent must have a visible
        // hint and not be hidden, and only that one level is checked.
        return parent == null || (parent.getUserVisibleHint() && !parent.isHidden());
    }

    public String getPageName() {
        // A null or empty mUrl gives the name KrakenFragment.
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        return "KrakenFragment";
    }

}
