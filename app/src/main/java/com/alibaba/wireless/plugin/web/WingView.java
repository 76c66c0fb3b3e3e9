/*
 * Embeds the web container in a layout. init inflates the container layout, binds the container to
 * the hosting activity, and creates a WingContext with a loading view and a user-agent suffix. It
 * also registers the product download helper for update events when one exists. The host must call
 * init once and then forward its lifecycle calls, which pass to the WingContext in turn. Resume
 * and reload also check the network and record tracking, pause records a page leave, and pause,
 * stop and destroy unregister the download helper.
 */
package com.alibaba.wireless.plugin.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.android.wing.util.usertrack.UserTrack;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.download.ProductDownloadHelperImpl;
import com.alibaba.wireless.plugin.web.wing.UpgradeProductHandler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import pnf.this_.object.does.not.Exist;

public class WingView extends RelativeLayout {

    public static String TAG = "WingView";

    protected WingContext wingContext;

    protected ProductDownloadHelperImpl productDownloadHelper;

    /**
     * The hosting activity; the XML constructor casts its context, so this view can only be
     * inflated with an Activity context.
     */
    private Activity mContext;

    public WingView(Activity context) {
        super(context);
        this.mContext = context;
    }

    public WingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
    }

    /**
     * Same as init; calling both would inflate the layout and create a WingContext twice.
     */
    public void onCreate() {
        Exist.b(Exist.a() ? 1 : 0);
        init();
    }

    public void init() {
        Exist.b(Exist.a() ? 1 : 0);
        LayoutInflater.from(mContext).inflate(R.layout.plugin_wing_view, this);
        LinearLayout wingViewContainer = (LinearLayout) findViewById(R.id.plugin_wing_view);
        WingContainer.initContext(mContext);

        // May be null; registration and the binding to the activity are then skipped.
        this.productDownloadHelper = (ProductDownloadHelperImpl) WingContainer.getBean("productDownloadHelper");
        if (productDownloadHelper != null) {
            // Registers the download helper for update events, then binds it to this activity.
            AliPlugin.addUpdateListener(productDownloadHelper);

            this.productDownloadHelper.setContext(mContext);
        }

        wingContext = WingContainer.generateWingContext();
        Context context = this.getContext();
        if (context instanceof Activity) {
            // setActivity is called only when the view's own context is an Activity.
            wingContext.setActivity((Activity) context);
        }
        wingContext.setExtUserAgent(" AliApp(1688/" + AppUtil.getVersionName() + ")");
        // The container fills the inflated LinearLayout at full width and height.
        wingContext.init(wingViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wingContext.setLoadingView(new Loading1688Layout(mContext));
        // onCreate comes last, after the activity, user agent, layout and loading view are set.
        wingContext.onCreate();
    }

    public void onReStart() {
        Exist.b(Exist.a() ? 1 : 0);
        wingContext.onRestart();
    }

    public void onStart() {
        Exist.b(Exist.a() ? 1 : 0);
        wingContext.onStart();
    }

    public void onResume() {
        Exist.b(Exist.a() ? 1 : 0);
        wingContext.onResume();
        // Tracking runs only with a network connection; offline, the loading view is hidden and
        // nothing is tracked.
        if (beforeLoadURL()) {
            afterLoadURL();
        }
    }

    public void reload() {
        Exist.b(Exist.a() ? 1 : 0);
        if (beforeLoadURL()) {
            // With no network, reload neither loads nor tracks; it only hides the loading view.
            wingContext.loadURL(wingContext.getViewURL(), null, false);
            afterLoadURL();
        }
    }

    private void afterLoadURL() {
        Exist.b(Exist.a() ? 1 : 0);
        // ON_RESUME makes doTrack report a page enter even when the URL equals the last one
        // tracked.
        NewUserTrackHelper.doTrack(mContext, UserTrack.Source.ON_RESUME, wingContext.getViewURL());
    }

    private boolean beforeLoadURL() {
        Exist.b(Exist.a() ? 1 : 0);
        // Binds the container to this view's context again before each resume or reload, as init
        // did at creation.
        WingContainer.initContext(getContext());
        boolean doTrack = true;
        WingLOG.d(TAG, "Resuming the App");
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            getWingContext().hideLoadingView();
            doTrack = false;
        }
        return doTrack;
    }

    public void onPause() {
        Exist.b(Exist.a() ? 1 : 0);
        wingContext.onPause();
        AliPlugin.removeUpdateListener(productDownloadHelper);
        // Closes the page entered through afterLoadURL.
        NewUserTrackHelper.pageLeave(mContext);
    }

    public void onStop() {
        Exist.b(Exist.a() ? 1 : 0);
        wingContext.onStop();
        AliPlugin.removeUpdateListener(productDownloadHelper);
    }

    public void onDestroy() {
        Exist.b(Exist.a() ? 1 : 0);
        // Teardown order: the container first, then the download helper's cleanup, then the
        // handler registered for the upgrade bridge.
        wingContext.onDestroy();
        AliPlugin.removeUpdateListener(productDownloadHelper);
        // productDownloadHelper is optional, as in init.
        if (productDownloadHelper != null) {
            productDownloadHelper.clear();
        }
        UpgradeProductHandler upgradeHandler = (UpgradeProductHandler) WingContainer.getJSBridge().getBridge("upgrade");
        // The bridge lookup may return nothing; its onDestroy is then skipped.
        if (upgradeHandler != null) {
            upgradeHandler.onDestroy();
        }
    }

    protected boolean allowFinish() {
        // Always permits finishing here; subclasses may override it.
        return true;
    }

    public WingContext getWingContext() {
        Exist.b(Exist.a() ? 1 : 0);
        return wingContext;
    }

}
