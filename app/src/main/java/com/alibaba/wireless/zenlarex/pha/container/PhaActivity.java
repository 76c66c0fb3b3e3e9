/*
 * Hosts a PHA page in an activity. It creates an IPHAContainer from PHAGlobal's factory, forwards
 * lifecycle calls to it, and puts a web view from the container adapter's factory inside a
 * SwipeRefreshLayout. The container's page URI drives the first load, and the data model delivered
 * through the app data listener supplies the URL for pull-to-refresh.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPHAContainerProxy;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.IWebViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.tao.util.SystemBarDecorator;

public class PhaActivity extends AppCompatActivity implements IPHAContainerProxy, IStatusBarHeight {
    /**
     * Null when PHAGlobal has no container factory, and set back to null in onDestroy; every use
     * checks for null.
     */
    private IPHAContainer mPHAContainer;
    /**
     * Filled in by the container's listener; until then, pull-to-refresh stops at once.
     */
    private PHAContainerModel mPHADataModel;
    private IWebView mWebView;

    @Override
    public IPHAContainer getPHAContainer() {
        return mPHAContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-empty "URL" extra replaces the intent data before the container is created.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("URL"))) {
            getIntent().setData(Uri.parse(getIntent().getStringExtra("URL")));
        }

        if (PHAGlobal.instance().phaContainerFactory() != null) {
            mPHAContainer = PHAGlobal.instance().phaContainerFactory().createPHAContainer(this);
            mPHAContainer.setAppDataListener(new IPHAAppDataListener() {
                @Override
                public void onGetDataModel(PHAContainerModel model) {
                    mPHADataModel = model;
                }
            });
        }

        if (mPHAContainer != null) {
            // The container's onBeforeCreate runs before super.onCreate and its onCreate after it.
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }

        super.onCreate(savedInstanceState);

        if (mPHAContainer != null) {
            mPHAContainer.onCreate(savedInstanceState);
        }

        // createRootView must run first, because it assigns mWebView, which startLoadPageUrl
        // needs.
        setContentView(createRootView());
        startLoadPageUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPHAContainer != null) {
            mPHAContainer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPHAContainer != null) {
            mPHAContainer.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mPHAContainer != null) {
            mPHAContainer.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mPHAContainer != null) {
            mPHAContainer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed before the container is.
        if (mWebView != null) {
            mWebView.onDestroy();
        }

        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
            mPHAContainer = null;
        }
    }

    private View createRootView() {
        final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        // Without an adapter or web view factory, the result is a refresh layout wrapping an empty
        // frame, and no page is loaded.
        if (containerAdapter != null) {
            IWebViewFactory webViewFactory = containerAdapter.getWebViewFactory();
            if (webViewFactory != null) {
                mWebView = webViewFactory.newInstance(null);
                mWebView.setWebViewListener(new IWebView.AbstractWebViewListener() {
                    @Override
                    public void onProgressChanged(View view, int progress) {
                        // The spinner turns on when a page starts and off at 100% progress, on
                        // finish, or on error.
                        if (progress == 100) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onPageStarted(View view, String url, Bitmap favicon) {
                        refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onPageFinished(View view, String url) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onReceivedError(View view) {
                        refreshLayout.setRefreshing(false);
                    }
                });
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh reloads the model's pageUrl, not the container's page URI.
                        if (mPHADataModel != null && !TextUtils.isEmpty(mPHADataModel.pageUrl)) {
                            mWebView.loadUrl(PhaActivity.this, mPHADataModel.pageUrl);
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
                refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                    @Override
                    public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                        // A pull counts as refresh only when the web view is scrolled to its top.
                        return mWebView != null && mWebView.getScrollY() > 0;
                    }
                });
                refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (mWebView != null) {
                    frameLayout.addView(mWebView.instanceWebView(this, null, null, null, false));
                }
            }
        }

        refreshLayout.addView(frameLayout);
        return refreshLayout;
    }

    private void startLoadPageUrl() {
        // Loading needs a web view, a container and a page URI; otherwise nothing is loaded.
        if (mWebView == null || mPHAContainer == null || mPHAContainer.getPageUri() == null) {
            return;
        }

        String url = mPHAContainer.getPageUri().toString();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(this, url);
        }
    }

    public boolean isImmersiveStatus() {
        // Reports false when there is no container.
        return mPHAContainer != null ? mPHAContainer.isImmersiveStatus() : false;
    }

    @Override
    public int getStatusBarHeight() {
        return SystemBarDecorator.getStatusBarHeight(this);
    }

}
