/*
 * Declares the contract for a page container that lives inside an Activity and is driven by it.
 * Its lifecycle methods mirror the Activity ones, and onBeforeCreate is placed to be called ahead
 * of onCreate. The page is addressed by a URI that can be read and replaced. Other members cover
 * running JavaScript, downgrading to another URL, taking page performance timings, manifest and
 * splash handling, and a nested handler for navigation bar actions.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public interface IPHAContainer {
    ITabContainerProxy getContainerProxy();

    /**
     * Returns Activity rather than Context, so callers can use Activity APIs without a cast.
     */
    Activity getContext();

    boolean isInContainer();

    boolean isActivityFinished();

    Uri getPageUri();

    void setPageUri(Uri uri);

    String getPageUrlkey();

    void evaluateJavaScript(String javascript);

    void onResume();

    void onPause();

    void downgrade(Context context, String url, boolean destroy);

    /**
     * Same as the three-argument overload plus an int type; the other overload gives no type.
     */
    void downgrade(Context context, String url, boolean destroy, int type);

    void setPagePerformanceData(long navigationStart, long parseStart, long parseEnd, String packageVersion, boolean preload, long domReady, long loadFinished, long firstPaint, String h5);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void callJS(Object webView);

    boolean isNavigationBarHidden();

    INavigationBarHandler getNavigationBarHandler();

    void onStop();

    void onCreateOptionsMenu(Menu menu);

    void setAppDataListener(IPHAAppDataListener appDataListener);

    /**
     * Overload of the line above, told apart only by the nested PHAWorker listener type, so a bare
     * null argument does not compile unless it is cast to one of the two types.
     */
    void setAppDataListener(PHAWorker.IPHAAppDataListener appDataListener);

    PHAManifest getPHAManifest();

    boolean isPHAManifest();

    boolean isImmersiveStatus();

    View getRootView();

    void setAppManifest(String appManifest);

    void checkAndShowSplashView();

    void hideSplashView();

    void onBeforeCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    long performanceReport(long loadEventEnd, long navigationStart);

    void onStart();

    void onPageRenderFinished();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setContainerModelByManifest(PHAContainerModel baseModel);

    /**
     * Each action hands its outcome back through an IDataCallback of String rather than a return
     * value, so results can arrive asynchronously.
     */
    interface INavigationBarHandler {
        void back(IDataCallback<String> object);
        void setMoreItems(Context context, String parameter, IDataCallback<String> object);
        void showMenu(IDataCallback<String> object);
    }
}
