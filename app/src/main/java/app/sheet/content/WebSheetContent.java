/*
 * Drives a bottom sheet whose content is a web page. create builds the web view with its client,
 * pendingShow leads to renderContent loading the url, and onDialogShow registers for bus events
 * and routes activity results to the web view. Bus events from that view switch back handling or
 * show a custom error page that follows the sheet's height as it drags. Peak status changes are
 * pushed to the page as events. onDialogDismiss undoes the registrations and destroys the web
 * view, leaving webView null, which several later methods check.
 */
package app.sheet.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.bottomsheet.PeakStatusUtil;
import app.permission2.PermissionResultDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.view.sheet.SheetWebView;
import com.alibaba.wireless.bottomsheet.container.DefaultSheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import webview.event.EventModel2;

/**
 * 半层容器wv页面 内容控制器
 */
public final class WebSheetContent extends DefaultSheetContent {

    /**
     * Instrumentation hook; each method checks its own key and, when supported, hands over to it.
     * Keys "13", "14", "15", "17" and "18" are checked inside method bodies and replace only one
     * step.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 容器里的主wv
     */
    public AliWebView webView;

    /**
     * h5是否监听了back
     */
    public boolean listenBack;

    /**
     * 自定义错误页面 保持引用防止重复创建
     */
    public AliWebErrorViewV2 errorView;

    public WebSheetContent(String url, Handler handler, SheetConfig config) {
        super(url, handler, config);
    }

    @Override
    public void create(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }
        super.create(activity);
        // The web view exists only after create; renderContent and hideErrorPage3 dereference it
        // without a null check, so they must run after this.
        this.webView = createWebView(activity);
    }

    private AliWebView createWebView(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (AliWebView) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
        }
        // The activity's simple class name becomes the client's pageName for error tracking.
        String simpleName = activity.getClass().getSimpleName();
        AliWebView awv;
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            awv = (AliWebView) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, activity});
        } else {
            awv = new SheetWebView(activity);
        }
        // A transparent core view lets the sheet's own background show through behind the page.
        awv.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        awv.setForbidProgressBar(true);
        awv.setIsPop(true);
        // The client keeps references to this sheet and the web view, so its load callbacks can
        // hide the error page, attach the content and fire status changes here.
        awv.setWebViewClient(new SheetWebViewClient(this, activity, awv, simpleName));
        return awv;
    }

    @Override
    public int getEventHash() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (int) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        // Events are keyed by the web view's hash while it exists, and by the base hash once
        // dismissal has nulled it.
        return webView != null ? webView.hashCode() : super.getEventHash();
    }

    public void hideErrorPage3() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Requires webView to be set; the error page is hidden only when the view has a UI model.
        if (webView.getWvUIModel() != null) {
            webView.getWvUIModel().hideErrorPage();
        }
    }

    @Override
    public boolean looseBack() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        // Returning true tells the caller the back press is consumed and the page gets a
        // "NativeBack" notification instead; false leaves the press unhandled here.
        if (listenBack) {
            WVStandardEventCenter.postNotificationToJS(webView, "NativeBack", null);
            return true;
        }
        return false;
    }

    @Override
    public void onDialogDismiss() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDialogDismiss();
        // The bus registration and permission delegate made in onDialogShow are undone first; each
        // is checked, so a dismiss without a prior show leaves them alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (ActivityCompat.getPermissionCompatDelegate() != null) {
            ActivityCompat.setPermissionCompatDelegate(null);
        }

        if (webView == null) {
            return;
        }

        ViewGroup parent = (ViewGroup)webView.getParent();
        // The web view is removed from its parent when still attached, then destroyed and
        // cleared.
        if (parent != null) {
            parent.removeView(webView);
        }
        // After removal, children are cleared and the view destroyed. Nulling the field makes
        // getEventHash fall back and makes onPeakOffsetChange and fireStatusChanged skip their
        // work.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDialogShow() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDialogShow();

        // The isRegistered check keeps a repeated show from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The delegate forwards activity results to the current web view and ignores them once
        // dismissal has nulled it.
        ActivityCompat.setPermissionCompatDelegate(new PermissionResultDelegate() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, requestCode, resultCode, intent});
                    return;
                }
                if (webView != null) {
                    webView.onActivityResult(requestCode, resultCode, intent);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventModel2 data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        // The bus is shared, so events from any other web view are dropped by identity comparison.
        if (data.webView != this.webView) {
            return;
        }

        // listenBack turns off for a null payload or one that parses to null; otherwise it is on
        // only when "isListen" is present and true, so {"isListen":true} turns it on and {} turns
        // it off.
        if ("listenBack".equals(data.name)) {
            String dataString = data.dataString;
            if (dataString == null) {
                this.listenBack = false;
                return;
            }
            JSONObject json = JSON.parseObject(dataString);
            if (json == null) {
                this.listenBack = false;
                return;
            }
            this.listenBack = json.containsKey("isListen") && json.getBoolean("isListen");
        } else if ("AliLoadFailedHandler".equals(data.name)) {
            // 自定义错误页
            JSONObject json = JSON.parseObject(data.dataString);
            // A payload that parses to null becomes an empty object, so the entry flag defaults to
            // true and title and subtitle stay null, keeping the error view's current texts.
            if (json == null) {
                json = new JSONObject();
            }
            Boolean showPrireRexEntry = json.getBoolean("showPrireRexEntry");
            if (showPrireRexEntry == null) {
                showPrireRexEntry = true;
            }
            String title = json.getString("title");
            String subtitle = json.getString("subtitle");
            errorPage3(title, subtitle, showPrireRexEntry);
        }
    }

    private void errorPage3(String title, String subTitle, boolean showPrireRexEntry) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, title, subTitle, showPrireRexEntry});
        } else {
            AliWebErrorViewV2 ev = getErrorView();
            // Only non-empty texts replace the stored ones, and the stored text is copied into its
            // view when both exist, so an empty title keeps the earlier title on screen.
            if (!TextUtils.isEmpty(title)) {
                ev.titleText = title;
            }
            String currentTitle = ev.titleText;
            TextView titleView = ev.titleView;
            if (titleView != null && currentTitle != null) {
                titleView.setText(currentTitle);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                ev.subtitleText = subTitle;
            }
            String currentSubtitle = ev.subtitleText;
            TextView subtitleView = ev.subtitleView;
            if (subtitleView != null && currentSubtitle != null) {
                subtitleView.setText(currentSubtitle);
            }
            ev.updatePrireRexVisibility(showPrireRexEntry);
        }
        // With the texts set, the error page is loaded through the web view's UI model, which
        // getErrorView gave this error view.
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        } else {
            if (this.webView.getWvUIModel() != null) {
                this.webView.getWvUIModel().loadErrorPage();
            }
        }
    }

    private AliWebErrorViewV2 getErrorView() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (AliWebErrorViewV2) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        // The error view is created once and reused. The retry listener and the UI model hookup
        // happen only on first creation, and its starting height is the peek height for the
        // current peak status.
        if (this.errorView == null) {
            this.errorView = new AliWebErrorViewV2(activity);
            this.errorView.refreshClickListener = new ErrorRetryListener(this);
            if (this.webView.getWvUIModel() != null) {
                this.webView.getWvUIModel().setErrorView(this.errorView.getView());
            }
            View view = this.errorView.getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // 默认高度是peek高度
            params.height = PeakStatusUtil.getHeight(getPeakStatus());
            view.setLayoutParams(params);
            view.requestLayout();
        }
        return this.errorView;
    }

    @Override
    public void onPeakOffsetChange(View peak, float offset, BottomSheetBehavior<?> behavior) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, peak, offset, behavior});
            return;
        }
        super.onPeakOffsetChange(peak, offset, behavior);
        if (this.webView == null) {
            return;
        }

        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, peak, offset, behavior});
        } else {
            // There is nothing to resize until getErrorView has created the error view.
            if (this.errorView == null) {
                return;
            }
            View view = this.errorView.getView();
            // With a peek height of 400, a peak view height of 1000 and offset 0.5, the error view
            // becomes 400 + 600 × 0.5 = 700; offset 0 gives 400 and offset 1 gives 1000.
            int h1 = peak.getHeight();
            int h2 = behavior.getPeekHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // 按偏移量在peek高度与容器高度之间过渡
            params.height = (int) (h2 + (h1 - h2) * offset);
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    @Override
    public void onPeakStatusChanged(PeakStatus status) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, status});
            return;
        }
        super.onPeakStatusChanged(status);
        // Every status change is also pushed to the page.
        fireStatusChanged();
    }

    public void fireStatusChanged() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (webView != null) {
            JSONObject object = new JSONObject();
            // The page receives "Yacht.Semifloat.StatusChanged" with a body whose "status" is the
            // current peak status name.
            object.put("status", getPeakStatus().getName());
            webView.fireEvent("Yacht.Semifloat.StatusChanged", object.toJSONString());
        }
    }

    @Override
    public void pendingShow(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
            return;
        }
        super.pendingShow(activity);
        // Every pendingShow ends in renderContent, which loads the page.
        renderContent();
    }

    @Override
    public void renderContent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.renderContent();
        // Requires create to have run; webView is null otherwise.
        // The url was passed to the base class as the sheet's tag.
        webView.loadUrl(tag);
    }
}
