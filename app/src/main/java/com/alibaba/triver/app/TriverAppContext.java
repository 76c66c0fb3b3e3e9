/*
 * The Triver app context holds the splash view, the view spec provider, and the page and tab
 * containers, plus a class-keyed data map seeded with a RetryCache. pushPage lets a PushPagePoint
 * extension take over any page that is not the start page; when it does, the Triver page is
 * removed and destroyed. start schedules a 3-second automatic dismissal of the super splash, which
 * onDestroy cancels. moveToBackground sends the whole task back for a keep-alive
 * TriverSubActivityX that is the task root, and otherwise defers to the base class.
 */
package com.alibaba.triver.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TriverAppContext extends BaseAppContext {

    private static final String TAG = "AriverInt:AppContext";

    protected SplashView mSplashView;
    protected ViewSpecProvider mViewSpecProvider;

    protected ViewGroup mTabContainer;
    protected ViewGroup mPageContainer;
    private Handler mHandler;
    private App mApp;

    /**
     * Holds at most one value per class key; addData replaces any earlier value for the same
     * class.
     */
    private Map<Class, Object> mData = new HashMap<Class, Object>();

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverAppContext(App app, SplashView splashView, ViewGroup singlePageContainer, ViewGroup tabBarContainer, FragmentActivity activity) {
        super(app, activity);
        mSplashView = splashView;
        mApp = app;
        mViewSpecProvider = new ViewSpecProviderImpl(activity, new TriverAppWrapper(app));
        mPageContainer = singlePageContainer;
        mTabContainer = tabBarContainer;
        RetryCache retryCache = new RetryCache();
        // Defaults to 0 when there are no start params or "triverErrorRetryTime" is not set.
        retryCache.retryTime = app.getStartParams() != null ? app.getStartParams().getInt("triverErrorRetryTime", 0) : 0;
        addData(RetryCache.class, retryCache);
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return mViewSpecProvider;
    }

    @Override
    public SplashView getSplashView() {
        return mSplashView;
    }

    @Override
    protected ViewGroup getTabBarContainer() {
        return mTabContainer;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new DefaultFragmentManager(getApp(), R.id.fragment_container, getActivity());
    }

    /**
     * 改变页面TabBar的透明功能
     */
    public void applyTabBarTransparent(boolean apply) {
        // Requires the page container to sit in a RelativeLayout. New params copy only the width
        // and height, so any other rules or margins on the old params are dropped.
        RelativeLayout.LayoutParams pageContainerLayoutParams = (RelativeLayout.LayoutParams) mPageContainer.getLayoutParams();
        RelativeLayout.LayoutParams params;
        // When transparent, the page container reaches the parent's bottom and lies under the tab
        // bar; otherwise it is placed above the tab container.
        if (apply) {
            params = new RelativeLayout.LayoutParams(pageContainerLayoutParams.width, pageContainerLayoutParams.height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params = new RelativeLayout.LayoutParams(pageContainerLayoutParams.width, pageContainerLayoutParams.height);
            params.addRule(RelativeLayout.ABOVE, mTabContainer.getId());
        }
        mPageContainer.setLayoutParams(params);
    }

    public <T> void addData(Class<T> clazz, T data) {
        mData.put(clazz, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        try {
            Object obj = mData.get(clazz);
            if (obj != null) {
                return (T) obj;
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:TriverActivity", "getData error", e);
        }
        return null;
    }

    @Override
    public boolean moveToBackground() {
        // All three conditions must hold, meaning keep-alive is enabled and the activity is a
        // TriverSubActivityX that roots its task; any other case uses the base behaviour.
        if (CommonUtils.enableKeepAlive(getApp())
            && getActivity() instanceof TriverSubActivity.TriverSubActivityX
            && getActivity().isTaskRoot()) {
            return getActivity().moveTaskToBack(false);
        } else {
            return super.moveToBackground();
        }
    }

    @Override
    public boolean pushPage(Page page) {
        TriverPageWrapper pageWrapper = new TriverPageWrapper(page, new TriverAppWrapper(page.getApp()));
        // The start page always takes the normal push path and is never offered to the extension.
        if (pageWrapper.isStartPage()) {
            return super.pushPage(page);
        } else {
            PushPagePoint ep = ExtensionPoint.as(PushPagePoint.class).create();
            String url = PageUtils.getPageUrl(page);
            Boolean result = ep.pushPage(page, url);
            // True means the extension opened the page itself. The Triver page is removed from the
            // app and destroyed, and the previous active page is shown again. Returning false
            // reports that nothing was pushed here.
            if (result) {
                mApp.removeChild(page);
                page.destroy();
                Page activePage = mApp.getActivePage();
                if (activePage != null) {
                    activePage.show();
                }
                return false;
            } else {
                return super.pushPage(page);
            }
        }
    }

    @Override
    public void start(Page page) {
        super.start(page);
        if (SplashUtils.useSuperSplash(getApp().getStartParams())) {
            // The handler check means the splash timer is scheduled at most once per context, even
            // if start runs again.
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mAutoExitSplashRunnable, 3000);
            }
        }
    }

    private Runnable mAutoExitSplashRunnable = new Runnable() {
        @Override
        public void run() {
            if (getApp() != null) {
                // Looks up the splash through the app's current context rather than mSplashView,
                // and does nothing if either is gone.
                SplashView splashView = (getApp().getAppContext() == null ? null : getApp().getAppContext().getSplashView());
                if (splashView != null) {
                    splashView.exit(null);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps the 3-second splash exit from firing after this
        // context is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoExitSplashRunnable);
        }
    }
}
