/*
 * Shows one of four login states in a small status widget by toggling the visibility of an icon, a
 * text label and a loading view inflated from one layout. The constructor inflates the layout and
 * looks up the three views. Each show method then sets all three visibilities, and the online and
 * failed states also swap the icon drawable and label text.
 */
package com.alibaba.wireless.wangwang.ui2.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWLoginStatusView extends WWBaseView {
    private View viewStatusIcon;

    private TextView viewStatusText;

    private View loadingView;

    static {
        ReportUtil.addClassCallTime(138255260);
    }

    public WWLoginStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be set before initViews, because the lookups search the inflated
        // content.
        setContentView(R.layout.wave_login_status_layout);

        initViews();
    }

    private void initViews() {
        viewStatusIcon = findViewById(R.id.view_status_icon);
        viewStatusText = (TextView) findViewById(R.id.tv_status_text);
        loadingView = findViewById(R.id.tv_status_loading);
    }

    public void showLoginedStatus() {
        loadingView.setVisibility(View.GONE);
        viewStatusText.setVisibility(View.VISIBLE);
        viewStatusIcon.setVisibility(View.VISIBLE);

        if (viewStatusIcon != null) {
            viewStatusIcon.setBackgroundResource(R.drawable.ww_online_icon);
        }

        if (viewStatusText != null) {
            viewStatusText.setText("在线");
        }
    }

    /**
     * Hides all three children; the widget's own visibility is left unchanged.
     */
    public void showInvisibleStatus() {
        loadingView.setVisibility(View.GONE);
        viewStatusText.setVisibility(View.GONE);
        viewStatusIcon.setVisibility(View.GONE);
    }


    /**
     * While a login is in progress, only the loading view is shown.
     */
    public void showLoginingStatus() {
        loadingView.setVisibility(View.VISIBLE);
        viewStatusText.setVisibility(View.GONE);
        viewStatusIcon.setVisibility(View.GONE);
    }

    /**
     * Uses the same visibilities as the logged-in state, but with the offline drawable and label.
     */
    public void showLoginFailedStatus() {
        loadingView.setVisibility(View.GONE);
        viewStatusText.setVisibility(View.VISIBLE);
        viewStatusIcon.setVisibility(View.VISIBLE);

        if (viewStatusIcon != null) {
            viewStatusIcon.setBackgroundResource(R.drawable.ww_offline_icon);
        }

        if (viewStatusText != null) {
            viewStatusText.setText("离线");
        }
    }
}
