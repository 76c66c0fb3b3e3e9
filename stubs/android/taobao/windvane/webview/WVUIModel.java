package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.view.AbstractNaviBar;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for the WindVane class WVUIModel: the error and loading views of one web view, laid
// over it while they show.
public class WVUIModel {
    protected final Context context;
    private final View host;
    private View errorView;
    private View loadingView;
    private AbstractNaviBar naviBar;
    private boolean showLoading;

    public WVUIModel(Context context, View host) {
        this.context = context;
        this.host = host;
    }

    public void enableShowLoading() { showLoading = true; }

    public void disableShowLoading() { showLoading = false; }

    public void setErrorView(View view) { errorView = view; }

    public void setLoadingView(View view) { loadingView = view; }

    public void setNaviBar(AbstractNaviBar naviBar) { this.naviBar = naviBar; }

    public void loadErrorPage() { show(errorView); }

    public void hideErrorPage() { hide(errorView); }

    public void showLoadingView() {
        if (showLoading) show(loadingView);
    }

    public void hideLoadingView() { hide(loadingView); }

    /** How long showLoadingViewDelay waits, so that a quick reload shows no loading flash. */
    private static final long LOADING_DELAY_MS = 500;

    /** Shows the loading view after a short delay (on the host's thread). */
    public void showLoadingViewDelay() {
        host.postDelayed(this::showLoadingView, LOADING_DELAY_MS);
    }

    // The navi bar's style while a page loads (the IM web view passes 1 on page start); the
    // stand-in bar has one look, so the style is kept and the bar is shown.
    private int naviBarType;

    public void switchNaviBar(int type) {
        naviBarType = type;
        if (naviBar != null) naviBar.setVisibility(View.VISIBLE);
    }

    public void resetNaviBar() { naviBarType = 0; }


    private void show(View v) {
        if (v == null || !(host instanceof ViewGroup)) return;
        if (v.getParent() == null) {
            ((ViewGroup) host).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        v.setVisibility(View.VISIBLE);
    }

    private void hide(View v) {
        if (v != null) v.setVisibility(View.GONE);
    }
}
