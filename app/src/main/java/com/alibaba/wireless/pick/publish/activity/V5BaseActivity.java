/*
 * Base activity that wraps a content view in a frame with an overlay for loading, no-data and
 * no-network states, keeps WebView cookie syncing running while visible, and arms a background
 * check when it stops. createCommonContentView must run before the show and dismiss methods, which
 * do nothing while the overlay is null. The retry buttons of the no-data and no-net states call
 * reload, which subclasses override. Each lifecycle step returns early when isOSSuooprt is false.
 * onResume and onStop share one BackGroundCheck: onResume cancels the timed check and records its
 * class name, and onStop schedules the check only if the same class was the last one resumed.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class V5BaseActivity extends V5BaseLibActivity {

    /** 后台检查间隔(毫秒) */
    private static final int LOOP_INTERVAL = 180000;

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    private CommonAssembleView mCommonAssembleView;

    private BackGroundCheck mBackGroundCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Inflater bound to this activity's context, kept for subclasses to inflate their layouts
        // with.
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);

        // Every activity gets the same static instance, so the name recorded by one activity's
        // onResume is compared in another activity's onStop.
        mBackGroundCheck = BackGroundCheck.getInstance();
    }

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Returns the first direct child that is a title bar, or null; a title bar nested deeper in
     * the tree is not found.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup viewGroup) {
        if (viewGroup == null)
            return null;
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            if (viewGroup.getChildAt(index) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) viewGroup.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * 将普通的布局包装一层，用于加载通用布局加载.
     */

    protected View createCommonContentView(View view) {
        // The view's original layout params move to the new frame so the frame takes the view's
        // place in its eventual parent, while the view itself is set to fill the frame.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout frameLayout = createParentLayout(view.getContext());
        // A view that already has a parent is left where it is, so the returned frame then holds
        // only the overlay.
        if (view.getParent() == null) {

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (layoutParams != null) {
                frameLayout.setLayoutParams(layoutParams);
            }
            frameLayout.addView(view);
        }
        // Each call replaces the overlay that the show methods use; it is added after the content
        // so it draws on top of it.
        mCommonAssembleView = new CommonAssembleView(view.getContext());
        // The cast requires the passed view to be a ViewGroup.
        AlibabaTitleBarView titleBarView = isContactTitle((ViewGroup) view);
        // With a title bar among the direct children, the overlay starts below it by the bar's
        // measured height, so the title stays visible over the loading and error states; a 48 px
        // bar gives a 48 px top margin.
        if (titleBarView != null) {
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lps.topMargin = titleBarView.getMeasureHeight();
            frameLayout.addView(mCommonAssembleView, lps);
        } else {
            frameLayout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return frameLayout;
    }



    /**
     * 提供基本的加载动画加载.
     */
    protected void showLoading() {
        if(mCommonAssembleView!=null){
            // The loading view is chosen by its full class name rather than by a
            // CommonViewContexts constant.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }

    }

    public void setLoadingStyle(int loadingStyle) {
        mCommonAssembleView.setLoadingStyle(loadingStyle);
    }

    /**
     * 无数据 显示
     * 
     */
    protected void showNoData() {
        if(mCommonAssembleView!=null) {
            mCommonAssembleView.show(CommonViewContexts.NO_DATA)
                    .handler(new AlibabaNoView.OnNoViewCallBack() {

                        @Override
                        public void tryAgainHandler() {
                            // Retry goes to reload, which does nothing here until a subclass
                            // overrides it.
                            reload();
                        }
                    });
        }
    }

    /**
     * 无网络显示
     * 
     */
    protected void showNoNet() {
        if(mCommonAssembleView!=null) {
            mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(
                    new AlibabaNoView.OnNoViewCallBack() {

                        @Override
                        public void tryAgainHandler() {
                            reload();

                        }
                    });
        }
    }

    /**
     * 关闭所有通用显示
     */
    protected void dismissCommon() {
        if(mCommonAssembleView!=null)
            mCommonAssembleView.setVisibility(View.GONE);
    }

    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isOSSuooprt())
            return;

        // Coming to the foreground stops any pending check and records this class as the last one
        // resumed.
        mBackGroundCheck.cancelRegister(getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isOSSuooprt())
            return;

        // Starts cookie syncing while the activity is visible; any exception is printed and
        // swallowed so the activity still starts.
        try {
            CookieManager.getInstance();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isOSSuooprt())
            return;

        try {
            // createInstance is called again so a sync manager exists even if the call in onStart
            // threw.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().stopSync();
            // This call sits in the same try as the sync calls, so if they throw, the background
            // check is not armed.
            mBackGroundCheck.register(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void reload() {}

    /**
     * Process-wide holder for one timed check that runs only after the last resumed activity has
     * stopped, and that is dropped once the check finds DisplayUtil.isCurrentSys false.
     */
    public static class BackGroundCheck {
        private Runnable mRun = new Runnable() {
            @Override
            public void run() {
                // A cancel between scheduling and running clears the flag, so a late run does
                // nothing.
                if (!isCheck)
                    return;

                if (DisplayUtil.isCurrentSys() == false) {
                    Log.d(TAG, "clear alibaba Resource...");

                    // Removing the task and dropping the static instance ends the check; the next
                    // getInstance builds a fresh one.
                    TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);

                    BackGroundCheck.mBackGroundCheck = null;
                }
            }
        };

        private static final String CHECK_ALIBABA_LOOP_ACTION = "check_alibaba_loop_action";

        private static final String TAG = "BackGroundCheck";

        private static BackGroundCheck mBackGroundCheck;

        private boolean isCheck;

        private String registerClassName;
        private String unRegisterClassName;

        public static BackGroundCheck getInstance() {
            if (mBackGroundCheck == null)
                mBackGroundCheck = new BackGroundCheck();

            return mBackGroundCheck;
        }

        /**
         * Schedules only when className equals the name last passed to cancelRegister. For
         * example, if A resumes, then B resumes, then A stops, the names differ and nothing is
         * scheduled.
         */
        public synchronized void register(String className) {
            this.registerClassName = className;

            // Before any cancelRegister the recorded name is null, so equals is false and nothing
            // is scheduled.
            if (!registerClassName.equals(unRegisterClassName))
                return;

            isCheck = true;
            Log.d(TAG, "register.............");
            TimeLooper.instance().registerTask(CHECK_ALIBABA_LOOP_ACTION, mRun, LOOP_INTERVAL,
                    false);
        }

        public synchronized void cancelRegister(String className) {
            // Clearing the flag as well as removing the task keeps a run that is already under way
            // from acting.
            isCheck = false;
            unRegisterClassName = className;
            TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);
        }
    }
}
