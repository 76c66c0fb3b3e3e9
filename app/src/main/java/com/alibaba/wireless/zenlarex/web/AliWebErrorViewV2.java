/*
 * Builds the error page shown when a web page fails to load: title, subtitle, refresh and close
 * buttons, and an optional network diagnosis entry. getView inflates the layout once and caches
 * it, and text and listeners may be set before or after that call. Every button passes through a
 * one-second click debounce. The diagnosis entry is visible only when the static processor reports
 * it enabled and the caller allows it, and its clicks go to that processor.
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;

public final class AliWebErrorViewV2 {
    @Nullable
    public static IPrireRexProcessor prireRexProcessor;
    @Nullable
    public View.OnClickListener closeClickListener;
    public final Context context;
    public ViewGroup errorView;
    @Nullable
    public View.OnClickListener refreshClickListener;
    @Nullable
    public TextView subtitleView;
    @Nullable
    public TextView titleView;
    public String titleText = "网络竟然崩溃了";
    public String subtitleText = "别紧张，试试看刷新页面~";
    public View prireRexEntry;
    public boolean prireRexEnabled = false;
    /**
     * Calls the caller's close listener if one is set, otherwise finishes the activity that owns
     * the button. The click is tracked either way.
     */
    public final ClickDebounceListener closeListener = new ClickDebounceListener() {
        @Override
        public final void onDebouncedClick(View v) {
            View.OnClickListener onClickListener = AliWebErrorViewV2.this.closeClickListener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            } else if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).finish();
            }
            DataTrack.getInstance().viewClick("AliUnifiedWebErrorView_closeBtn_click");
        }
    };
    public final ClickDebounceListener refreshListener = new ClickDebounceListener() {
        @Override
        public final void onDebouncedClick(View v) {
            // Without a caller listener the refresh button does nothing, and no click is tracked.
            View.OnClickListener onClickListener = AliWebErrorViewV2.this.refreshClickListener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
                DataTrack.getInstance().viewClick("AliUnifiedWebErrorView_refreshBtn_click");
            }
        }
    };

    /**
     * Reads the enabled flag once at construction; a processor set later only takes effect through
     * updatePrireRexVisibility.
     */
    public AliWebErrorViewV2(Context context) {
        this.context = context;
        IPrireRexProcessor processor = prireRexProcessor;
        if (processor != null) {
            this.prireRexEnabled = processor.isPrireRexEnabled();
        }
    }

    public final ViewGroup getView() {
        if (this.errorView == null) {
            // Inflated without a parent, so the caller attaches the returned view. Later calls
            // return this same instance. Listeners set afterwards still apply because the debounce
            // wrappers read the fields at click time.
            this.errorView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_web_load_error, null);
            TextView titleTv = (TextView) this.errorView.findViewById(R.id.tv_load_error_title);
            this.titleView = titleTv;
            String str = this.titleText;
            // A view missing from the layout, or null text, leaves the layout as it is.
            if (!(titleTv == null || str == null)) {
                titleTv.setText(str);
            }
            TextView subtitleTv = (TextView) this.errorView.findViewById(R.id.tv_load_error_subtitle);
            this.subtitleView = subtitleTv;
            String subTitleText = this.subtitleText;
            if (!(subtitleTv == null || subTitleText == null)) {
                subtitleTv.setText(subTitleText);
            }

            View btnRefresh = (Button) this.errorView.findViewById(R.id.btn_load_error_refresh);
            if (!(btnRefresh == null)) {
                btnRefresh.setOnClickListener(refreshListener);
            }

            View btnClose = (Button) this.errorView.findViewById(R.id.btn_load_error_back);
            if (!(btnClose == null)) {
                btnClose.setOnClickListener(closeListener);
            }
            View prireRexBtn = this.errorView.findViewById(R.id.btn_net_diagnosis_entry);
            this.prireRexEntry = prireRexBtn;
            if (prireRexBtn != null) {
                prireRexBtn.setOnClickListener(new PrireRexClickListener());
            }
            // Passing the construction-time flag re-reads the processor, so the entry shows only
            // if the processor still reports it enabled now.
            updatePrireRexVisibility(this.prireRexEnabled);
            this.errorView.addOnAttachStateChangeListener(new ViewAttachTracker());
        }
        return this.errorView;
    }

    public final AliWebErrorViewV2 setOnRefreshListener(View.OnClickListener listener) {
        this.refreshClickListener = listener;
        return this;
    }

    /** Also updates a view that is already inflated. */
    public final AliWebErrorViewV2 setTitle(String title) {
        this.titleText = title;
        if (this.titleView != null && title != null) {
            this.titleView.setText(title);
        }
        return this;
    }

    public final AliWebErrorViewV2 setSubtitle(String subtitle) {
        this.subtitleText = subtitle;
        if (this.subtitleView != null && subtitle != null) {
            this.subtitleView.setText(subtitle);
        }
        return this;
    }

    /** The network diagnosis entry is the PrireRex entry. */
    public final AliWebErrorViewV2 showDiagnosisEntrance(boolean show) {
        updatePrireRexVisibility(show);
        return this;
    }

    /**
     * Both the argument and the processor's current answer must be true. The result is stored, so
     * once the entry is turned off, a first getView afterwards keeps it hidden.
     */
    public final void updatePrireRexVisibility(boolean isOurPage) {
        IPrireRexProcessor processor = prireRexProcessor;
        int visibility = View.VISIBLE;
        boolean updatedEnabled = processor != null ? processor.isPrireRexEnabled() : false;
        this.prireRexEnabled = isOurPage && updatedEnabled;
        View view = this.prireRexEntry;
        if (view != null) {
            if (!prireRexEnabled) {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
        }
    }

    public static class ClickDebounceListener implements View.OnClickListener {
        public long lastClickTime;

        @Override
        public final void onClick(View v) {
            long now = System.currentTimeMillis();
            // Clicks within one second of the last accepted click are dropped. The time is
            // recorded only for accepted clicks, so steady fast tapping lets one click through
            // about every second. The timestamp belongs to each listener instance, so each button
            // debounces on its own.
            if (now - this.lastClickTime > 1000) {
                onDebouncedClick(v);
                this.lastClickTime = now;
            }
        }

        public void onDebouncedClick(View v) {
        }
    }

    public interface IPrireRexProcessor {
        boolean isPrireRexEnabled();

        void toPrireRexPage(Activity activity);
    }
}
