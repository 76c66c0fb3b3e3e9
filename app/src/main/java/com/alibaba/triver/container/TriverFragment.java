/*
 * Runs a mini-program app inside an Android Fragment instead of its own activity. onCreate
 * initialises the framework and validates the "ariverStartBundle" argument. It records entry info,
 * loading type, app id and original URL, and only after that builds a TriverContainerHelper.
 * onCreateView relies on that helper: when it exists, it builds an ActivityHelper whose
 * createAppContext override binds a loading controller and the layout's containers into a
 * FragmentAppContext. Lifecycle, key, result and permission callbacks go to the two helpers and to
 * a TriverLifecyclePoint extension, with null checks because a failed onCreate leaves the helpers
 * null. The nested FragmentManager stacks page fragments, putting the first in the content
 * container and later ones in a sub-page container.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.AnimUtils;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.app.ipc.IpcClientUtils;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Needs arguments holding a StartClientBundle under "ariverStartBundle"; without them the fragment
 * shows an error toast and inflates an empty layout.
 */
public class TriverFragment extends Fragment {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
    private static final String TAG = "TriverActivity";
    /**
     * Built in onCreateView only when containerHelper exists; the callbacks that use it check it
     * for null.
     */
    protected ActivityHelper activityHelper;
    /**
     * Timestamp from onCreate, reported later as the "fragmentCreated" stage.
     */
    private long onCreateElapsedRealtime;
    /**
     * 1 when start param "_loading_type" equals "1", otherwise 0; handed to the loading
     * controller.
     */
    private int mLoadingType;
    /**
     * App id and original URL passed to the lifecycle point on pause, resume and destroy; they
     * stay null when the bundle has no startParams.
     */
    private String mAppId;
    private String mOrgUrl;
    /**
     * Set only when onCreate gets past its validation; a null value makes onCreateView return the
     * bare layout.
     */
    protected TriverContainerHelper containerHelper;
    /**
     * Timestamp from onAttach, reported as the "attachContext" stage.
     */
    private long attachElapsedRealtime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachElapsedRealtime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The printer is installed and the framework initialised with the application context
        // before the lifecycle extension point below is created.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(getContext().getApplicationContext());
        TriverLifecyclePoint triverLifecyclePoint = ExtensionPoint.as(TriverLifecyclePoint.class).create();
        triverLifecyclePoint.onCreate();
        Bundle intentParam = getArguments();
        onCreateElapsedRealtime = SystemClock.elapsedRealtime();
        try {
            // Missing arguments end onCreate with a toast and no containerHelper.
            if (intentParam == null) {
                TriverToastUtils.showToast(getActivity(), getString(R.string.triver_system_error));
                return;
            }
            // The Bundle needs the activity's class loader to unmarshal the StartClientBundle
            // parcelable.
            intentParam.setClassLoader(getActivity().getClassLoader());
            StartClientBundle bundle = BundleUtils.getParcelable(intentParam, "ariverStartBundle");
            if (bundle == null) {
                TriverToastUtils.showToast(getActivity(), getString(R.string.triver_system_error));
                return;
            }
            Bundle startParams = bundle.startParams;
            if (startParams != null) {
                EntryInfo entryInfo = new EntryInfo();
                entryInfo.title = startParams.getString("_name");
                entryInfo.iconUrl = startParams.getString("_logo");
                // sceneParams is created when absent so that entryInfo always has a Bundle to go
                // into.
                if (bundle.sceneParams == null) {
                    bundle.sceneParams = new Bundle();
                }
                bundle.sceneParams.putParcelable("entryInfo", entryInfo);

                String loadType = startParams.getString("_loading_type");
                // For example "1" gives 1, while null, "0" or any other string gives 0.
                mLoadingType = "1".equals(loadType) ? 1 : 0;

                mAppId = startParams.getString("_ariver_appid");
                mOrgUrl = startParams.getString("ori_url");

                RVMonitor monitor = RVProxy.get(RVMonitor.class);
                monitor.flowLog("START_APP_SUCCESS", null, "AppStart", mAppId, null, null);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "onCreate fail:", e);
            TriverToastUtils.showToast(getActivity(), getString(R.string.triver_system_error));
            return;
        }
        // Also reached when the bundle has no startParams; the app id and URL then stay null.
        containerHelper = new TriverContainerHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the parent, since the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.triver_activity_main, container, false);
        if (containerHelper == null) {
            return view;
        }
        // The override binds the loading controller to the layout's loading container and passes
        // fragment_container and tab_container to this fragment's createAppContext, which
        // subclasses can replace.
        activityHelper = new ActivityHelper(getActivity()) {
            @Override
            public AppContext createAppContext(App app, FragmentActivity parentActivity) {
                TriverLoadingController loadingController = new TriverLoadingController(TriverFragment.this.getActivity(), app, false);
                loadingController.setLoadingType(TriverFragment.this.mLoadingType);
                loadingController.bindView(view.findViewById(R.id.triver_loading_container));
                return TriverFragment.this.createAppContext(app, loadingController, (ViewGroup) view.findViewById(R.id.fragment_container), (ViewGroup) view.findViewById(R.id.tab_container));
            }
        };
        // The arguments are copied into a fresh Intent because setupParams reads its parameters
        // from an Intent.
        Intent intent = new Intent();
        Bundle intentParam = getArguments();
        intent.putExtras(intentParam);
        activityHelper.setupParams(intent);
        activityHelper.onCreate();
        // Called after activityHelper.onCreate so that getApp returns the app it created.
        containerHelper.onCreate(activityHelper.getApp());
        // Three stages are reported: the attach timestamp, the onCreate timestamp, and a
        // "fragmentCreateViewed" stage with no explicit time.
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(activityHelper.getApp(), "attachContext", attachElapsedRealtime);
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(activityHelper.getApp(), "fragmentCreated", onCreateElapsedRealtime);
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(activityHelper.getApp(), "fragmentCreateViewed");
        return view;
    }

    /**
     * Not a Fragment callback, so the hosting activity must forward key events. It returns false,
     * leaving the event unconsumed, when the app is on its first page, has no alive pages, or its
     * active page sits at child index 0 or lower. For example, an active page at index 0 gives
     * false; only otherwise does ActivityHelper handle the key.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (activityHelper != null) {

            if (activityHelper.getApp() != null) {
                if (activityHelper.getApp().isFirstPage()) {
                    return false;
                }
                if (activityHelper.getApp().getAlivePageCount() <= 0) {
                    return false;
                }
                if (activityHelper.getApp().getActivePage() != null && activityHelper.getApp().getIndexOfChild(activityHelper.getApp().getActivePage()) <= 0) {
                    return false;
                }
            }
            return this.activityHelper.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (activityHelper != null) {
            // The app is captured before doCommonDestroy so that it can still be exited afterwards
            // if it is not yet destroyed.
            App app = activityHelper.getApp();
            activityHelper.doCommonDestroy();
            if (app != null && !app.isDestroyed()) {
                app.exit();
            }
            if (containerHelper != null) {
                containerHelper.onDestroy();
                containerHelper.cleanData();
            }
            super.onDestroy();
        } else {
            super.onDestroy();

        }
        // Runs even when onCreate failed, so the app id and URL passed here may be null.
        TriverLifecyclePoint triverLifecyclePoint = ExtensionPoint.as(TriverLifecyclePoint.class).create();
        triverLifecyclePoint.onDestroy(mAppId, mOrgUrl, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new lifecycle extension instance is created on every callback; none is kept in a
        // field.
        TriverLifecyclePoint triverLifecyclePoint = ExtensionPoint.as(TriverLifecyclePoint.class).create();
        triverLifecyclePoint.onPause(mAppId, mOrgUrl, null);
        if (activityHelper != null) {
            activityHelper.onPause();
        }
        if (containerHelper != null) {
            containerHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TriverLifecyclePoint triverLifecyclePoint = ExtensionPoint.as(TriverLifecyclePoint.class).create();
        triverLifecyclePoint.onResume(mAppId, mOrgUrl, null);
        if (activityHelper != null) {
            activityHelper.onResume();
        }
        if (containerHelper != null) {
            containerHelper.onResume();
        }
    }

    /**
     * Like onUserInteraction, this is not a Fragment callback and only takes effect when the host
     * activity forwards it.
     */
    public void onUserLeaveHint() {
        if (activityHelper != null) {
            activityHelper.onUserLeaveHint();
        }
    }

    public void onUserInteraction() {
        if (activityHelper != null) {
            activityHelper.onUserInteraction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (containerHelper != null) {
            containerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are rebroadcast locally under this action with requestCode and
        // grantResults; the permission names are not included.
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * The custom container argument is ignored and null is passed instead.
     */
    public AppContext createAppContext(App app, SplashView splashView, ViewGroup fragmentContainer, ViewGroup customCTnContainer) {
        return new FragmentAppContext(app, splashView, fragmentContainer, null);
    }

    /**
     * Inner class, so it reaches the enclosing fragment's activity and the fragment itself when it
     * creates its fragment manager.
     */
    public class FragmentAppContext extends TriverAppContext {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
        public FragmentAppContext(App app, SplashView splashView, ViewGroup fragmentContainerView, ViewGroup customCtnContainer) {
            super(app, splashView, fragmentContainerView, customCtnContainer, TriverFragment.this.getActivity());
        }

        @Override
        protected void onDestroy() {
            // notify server side activity is destroyed.
            Bundle extras = new Bundle();
            // The server is sent message type 2 with the app id and node id, keyed for lookup by
            // app.
            extras.putString("appId", getApp().getAppId());
            extras.putLong("nodeId", getApp().getNodeId());
            IpcClientUtils.sendMsgToServerByApp(getApp(), 2, extras);
            // release fragmentManager before unregistering the app handler.
            IFragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.release();
            }
            ClientMsgReceiver.getInstance().unRegisterAppHandler(getApp().getStartToken());
        }

        @Override
        protected IFragmentManager createFragmentManager() {
            return new FragmentManager(getApp(), R.id.fragment_container, TriverFragment.this);
        }
    }

    /**
     * Keeps DefaultFragmentManager's page map and fragment stack but commits transactions through
     * the host activity's support fragment manager. It refuses to push pages while this container
     * fragment is not added.
     */
    public static class FragmentManager extends DefaultFragmentManager {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        private int mSubPageContainerId;
        private Fragment mFragment;

        public FragmentManager(App app, int contentId, Fragment fragment) {
            super(app, contentId, fragment);
            // Bundle.getInt gives 0 when "subPageContainerId" is absent.
            mSubPageContainerId = app.getStartParams().getInt("subPageContainerId");
            mFragment = fragment;
            // Replaces the manager chosen by the superclass with the host activity's support
            // fragment manager.
            this.mFragmentManager = fragment.getActivity().getSupportFragmentManager();
        }

        @Override
        public synchronized void pushPage(Page page, RVFragment fragment, boolean shouldOpenAnim) {
            // A push is rejected when there is no app context, the activity is finishing, the
            // fragment is null, or the fragment is already stacked.
            if (mApp.getAppContext() == null || mActivity.isFinishing() || fragment == null || mFragmentStack.contains(fragment)) {
                RVLogger.e(TAG, "pushPage with illegal state!!!");
                return;
            }

            if (!mFragment.isAdded() || mFragment.isDetached() || mFragment.isRemoving()) {
                RVLogger.d(TAG, "pushPage when container fragment state goes wrong! " + "isDetached:" + mFragment.isDetached() + " isAdded: " + mFragment.isAdded() + " isRemoving: " + mFragment.isRemoving());
                return;
            }

            RVLogger.d(TAG, "pushPage: " + page + " " + fragment);
            mPageFragmentMap.put(page, fragment);

            // The current top is paused and detached only when two or more fragments are already
            // stacked. For example, pushing B onto [A] keeps A attached, while pushing C onto [A,
            // B] pauses and detaches B.
            if (mFragmentStack.size() > 1) {
                RVFragment topFragment = mFragmentStack.peek();
                topFragment.pauseRender();
                detachFragment(topFragment, shouldOpenAnim);
            }

            if (!mFragmentStack.contains(fragment)) {
                mFragmentStack.push(fragment);
            }
            // Checked again because detaching the previous top came in between.
            if (mActivity.isFinishing()) {
                return;
            }

            // After the push, a stack size of 1 means the first page, which goes into mContentId;
            // later pages go into mSubPageContainerId.
            FragmentTransaction transaction = (mFragmentStack.size() > 1 ? mFragmentManager : mActivity.getSupportFragmentManager()).beginTransaction();
            RVLogger.d(TAG, "add fragment");
            try {
                if (shouldOpenAnim) {
                    RVLogger.d(TAG, "fragment use translate anim.");
                    // add anim
                    fragment.setShouldResumeWebView(true);
                    int openResId = AnimUtils.getAnimResId(mActivity, "ariver_fragment_translate_in_left");
                    // A lookup result of 0 falls back to the bundled default animation; no exit
                    // animation is set.
                    transaction.setCustomAnimations(openResId == 0 ? R.anim.ariver_fragment_translate_in_left_default : openResId, 0);
                }
                // A fragment that is already added, or already scheduled for adding, is shown
                // instead of being added a second time.
                if (!fragment.isAdded() && !fragment.isAlreadyScheduleAdded()) {
                    transaction.add(mFragmentStack.size() > 1 ? mSubPageContainerId : mContentId, fragment);
                } else {
                    transaction.show(fragment);
                }
                // Allowing state loss keeps the commit from throwing after the activity has saved
                // its state.
                transaction.commitAllowingStateLoss();
            } catch (Throwable e) {
                RVLogger.e(TAG, "catch fragment exception ", e);
            }
        }

        @Override
        public synchronized boolean exitPage(Page page, boolean animation, boolean quitApp) {
            // A false result means nothing was removed.
            if (mApp.getAppContext() == null || mActivity.isFinishing() || mFragmentManager.isDestroyed()) {
                RVLogger.d(TAG, "activity is finishing");
                return false;
            }
            // the page may have no fragment registered
            RVFragment fragment = mPageFragmentMap.remove(page);
            if (fragment == null) {
                return false;
            }

            // With one fragment or fewer left and quitApp set, nothing is removed from the stack
            // and false is returned.
            if (mFragmentStack.size() <= 1 && quitApp) {
                return false;
            }

            if (mActivity != null && mActivity.isFinishing()) {
                return true;
            }

            RVLogger.d(TAG, "exitPage: " + page + " " + fragment + " fragmentStack: " + mFragmentStack.size());
            // Computed before the removal because peek returns a different fragment afterwards.
            boolean isTopPage = fragment == mFragmentStack.peek();

            mFragmentStack.remove(fragment);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (animation) {
                int closeResId = AnimUtils.getAnimResId(mActivity, "ariver_fragment_translate_out_right");
                closeResId = (closeResId == 0 ? R.anim.ariver_fragment_translate_out_right_default : closeResId);
                int openResId = AnimUtils.getAnimResId(mActivity, "ariver_fragment_translate_in_right");
                // The revealed fragment slides in from the right and the removed one slides out to
                // the right, each falling back to its default when the lookup gives 0.
                transaction.setCustomAnimations(openResId == 0 ? R.anim.ariver_fragment_translate_in_right_default : openResId,
                        closeResId);
            }
            RVFragment top = null;
            // Reattachment mirrors pushPage's detach rule. For example, exiting C from [A, B, C]
            // reattaches B, while exiting B from [A, B] attaches nothing because A was never
            // detached.
            if (mFragmentStack.size() > 1) {
                top = mFragmentStack.peek();
                if (animation) {
                    top.setShouldResumeWebView(true);
                }
                transaction.attach(top);
            }
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();

            Page activePage = mApp.getActivePage();
            // The tab bar is rechecked only when the exited fragment was on top and pages remain.
            if (activePage != null && isTopPage && !mFragmentStack.isEmpty()) {
                checkTabBar(activePage);
            }
            return true;
        }
    }
}
