/*
 * Handles a back press on the home page in stages. A tab other than the first is switched to tab
 * 0. Otherwise a scrolled feed is moved back to the top and reloaded. Otherwise the first press at
 * the top reloads, shows a prompt and opens a 3-second window, and a second press inside that
 * window calls HomeUtils.goHome. The home fragment is held weakly, and any failed precondition
 * returns false, while each stage that acts returns true. The window state is an AtomicBoolean
 * plus the most recently posted reset Runnable, and only that latest reset may close the window.
 */
package com.alibaba.wireless.home.service.exit;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.tab.TabPageListener;
import com.alibaba.wireless.home.utils.Log;
import com.alibaba.wireless.home.vm.HomePageVM;
import com.alibaba.wireless.home.vm.IHomePageVMProvider;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.workbench.util.HomeUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppExitServiceImpl implements IAppExitService {
    /**
     * Passed to InstrumentAPI.support at the start of each service method; when support accepts
     * that method's id, the method returns through surgeon$dispatch instead of running its own
     * body.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final String TAG = "AppExitService";
    /**
     * True only between a first press at the top of tab 0 and whichever comes first: the matching
     * reset, a second press, or a scroll back to the top.
     */
    private AtomicBoolean mIsDoubleClickBack = new AtomicBoolean(false);
    /** The latest reset posted by onBackPressed; only this one may clear the flag. */
    private Runnable mResetRunnable;
    /**
     * Weak so this service does not keep the home fragment alive; once it is cleared, or if this
     * package-visible field is null, back presses are left unhandled.
     */
    WeakReference<IHomeFragment> homeFragmentWeakReference;

    public AppExitServiceImpl(IHomeFragment iHomeFragment) {
        this.homeFragmentWeakReference = new WeakReference<>(iHomeFragment);
    }

    /**
     * Unless InstrumentAPI.support accepts id "2", creation does nothing here; onDestroyService
     * works the same way with id "3".
     */
    @Override // com.alibaba.wireless.home.service.IHomeService
    public void onCreateService() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    @Override // com.alibaba.wireless.home.service.IHomeService
    public void onDestroyService() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    @Override // com.alibaba.wireless.home.service.exit.IAppExitService
    public boolean onBackPressed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        } else if (this.homeFragmentWeakReference == null) {
            return false;
        } else {
            IHomeFragment iHomeFragment = this.homeFragmentWeakReference.get();
            if (iHomeFragment == null) {
                Log.d(TAG, "[onBackPressed]homeFragment is null");
                return false;
            } else if (!iHomeFragment.isForeground()) {
                Log.d(TAG, "[onBackPressed]not foreground");
                return false;
            } else if (!(iHomeFragment instanceof IHomePageVMProvider)) {
                Log.d(TAG, "[onBackPressed]is not IHomePageVMProvider");
                return false;
            } else {
                // Gesture back handling needs a HomePageVM that reports supportFingerAction;
                // without one, the press returns false.
                HomePageVM providerHomePageVM = ((IHomePageVMProvider) iHomeFragment).providerHomePageVM();
                if (providerHomePageVM == null) {
                    Log.d(TAG, "[onBackPressed]homePageVM is null");
                    return false;
                } else if (!providerHomePageVM.supportFingerAction()) {
                    Log.d(TAG, "[onBackPressed]not support finger action");
                    return false;
                } else {
                    Fragment currentFragment = iHomeFragment.getCurrentFragment();
                    if (currentFragment == null) {
                        Log.d(TAG, "[onBackPressed]currentFragment is null");
                        return false;
                    }
                    // Only a TabPageListener gets tab handling; for example, at tab position 2 the
                    // press selects tab 0 and stops, leaving scrolling and exit for later presses.
                    if (currentFragment instanceof TabPageListener) {
                        TabPageListener tabPageListener = (TabPageListener) currentFragment;
                        if (tabPageListener.getCurTabPosition() != 0) {
                            tabPageListener.setSelectedTab(0);
                            DataTrack.getInstance().customEvent("", "home_newb_page_categoryFeed_shoushifanhui");
                            Log.d(TAG, "[onBackPressed]switch to recommend page");
                            return true;
                        }
                    }
                    // Scrolling back also clears the exit flag, so a press made during an open
                    // window on a scrolled feed restarts the two-press count.
                    if (!iHomeFragment.isScrollInTop()) {
                        iHomeFragment.scrollBackTop();
                        this.mIsDoubleClickBack.set(false);
                        iHomeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BACK_PRESS));
                        DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_back2top");
                        Log.d(TAG, "[onBackPressed]scroll back top");
                        return true;
                    }
                    // Reached only at the top of tab 0 or of a fragment without tabs; the activity
                    // is needed both for the toast and for goHome.
                    FragmentActivity activity = currentFragment.getActivity();
                    if (activity == null) {
                        return false;
                    }
                    // Second press inside the window: the flag is cleared before leaving, so a
                    // return to the page starts again at the first-press stage.
                    if (this.mIsDoubleClickBack.get()) {
                        this.mIsDoubleClickBack.set(false);
                        HomeUtils.goHome(activity);
                        DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit2");
                        Log.d(TAG, "[onBackPressed]to launcher");
                    } else {
                        // First press: reload the feed, prompt that one more press exits, and open
                        // the window.
                        iHomeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BACK_PRESS));
                        DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit1");
                        Toast.makeText(activity, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                        // Reset the double-back window after 3 seconds
                        this.mResetRunnable = new Runnable() {
                            private static transient /* synthetic */ ISurgeon $surgeonFlag;

                            @Override // java.lang.Runnable
                            public void run() {
                                ISurgeon iSurgeon2 = $surgeonFlag;
                                if (!InstrumentAPI.support(iSurgeon2, "1")) {
                                    // Identity check so that an older reset cannot close a newer
                                    // window; e.g. a first press at 0 s posts R1, a second press
                                    // at 1 s goes home, and a first press at 2 s posts R2; at 3 s
                                    // R1 finds R2 stored and leaves the flag set until R2 runs at
                                    // 5 s.
                                    if (AppExitServiceImpl.this.mResetRunnable == this) {
                                        AppExitServiceImpl.this.mIsDoubleClickBack.set(false);
                                    }
                                } else {
                                    iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                                }
                            }
                        };
                        // Posted before the flag is set, and nothing here cancels it, so it always
                        // runs 3000 ms later and relies on the identity check.
                        Handler_.a(false).postDelayed(this.mResetRunnable, 3000L);
                        this.mIsDoubleClickBack.set(true);
                        Log.d(TAG, "[onBackPressed]reload");
                    }
                    return true;
                }
            }
        }
    }
}
