/*
 * A pull-to-refresh container around a DetailExtendedWebView. Pulling down is allowed only when
 * the page is scrolled to the very top, and pulling up only once the scroll offset reaches the
 * content height. A refresh listener reloads the page. A chrome client ends the refreshing state
 * when loading reaches 100 percent, so the indicator stays up until the reload finishes.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase<DetailExtendedWebView> {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Only starts the reload. Completion is signalled later by defaultWebChromeClient, not here.
     */
    private final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onRefresh() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                return;
            }
            mRefreshableView.reload();
        }
    };

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,newProgress});
                return;
            }
            // Intermediate progress values are ignored, so the refresh indicator closes only on a
            // full load.
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    public PullToRefreshWebView(Context context) {
        super(context);
        // Set in the constructor body, after super returns, when field initializers such as
        // defaultWebChromeClient have run. All three constructors do the same.
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, int mode) {
        super(context, mode);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
    protected DetailExtendedWebView createRefreshableView(Context context, AttributeSet attrs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DetailExtendedWebView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,context,attrs});
        }
        DetailExtendedWebView view = new DetailExtendedWebView(context, attrs);
        view.setId(R.id.webview);
        return view;
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return mRefreshableView.getWebViewScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        // getContentHeight is compared directly with the scroll offset, so pull-up becomes
        // possible only once scrollY reaches or passes that value.
        return mRefreshableView.getWebViewScrollY() >= mRefreshableView.getContentHeight();
    }

}
