/*
 * Shows a resource banner above the chat, filled from a server request. bindData first asks
 * needShow, then requests the "app_yellow_bar" resource for the session. The reply is handed to
 * Handler_'s handler, which either fills the views through bindUI and logs an exposure or hides
 * the bar. Tapping the action opens the resource's link, and tapping close hides the bar.
 */
package com.alibaba.wireless.im.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.rehoboam.TouchEventManager;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.chat.title.BaseTopSubView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.mtop.ResourceBarData;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResponse;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResult;

public class YellowBar extends BaseTopSubView {

    Context mContext;

    TextView title;
    TextView action;
    ImageView close;

    public YellowBar(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the views found below are children of the bar.
        View.inflate(mContext, R.layout.wave_resource, this);
        title = (TextView) findViewById(R.id.resource_title);
        action = (TextView) findViewById(R.id.action_name);
        close = (ImageView) findViewById(R.id.resource_close);

        close.setOnClickListener(v -> onCloseClick(this, v));
    }

    public void bindData(String sessionId) {
        // When needShow is false the request is skipped and the visibility is left as it was.
        if (!needShow()) {
            return;
        }

        RequestService.getResource("app_yellow_bar", sessionId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Assumes the result data is a ResourceBarResponse; a missing response or payload
                // hides the bar.
                ResourceBarResponse response = (ResourceBarResponse) netResult.getData();

                final ResourceBarData data = response == null ? null : response.getData();
                // View changes are posted rather than made in the callback; data is captured as a
                // final local for the runnable.
                Handler_.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // All three checks must pass; for example, showResource false with
                        // resource data present still hides the bar.
                        boolean hasData = data != null && data.isShowResource() && data.getResourceData() != null;
                        if (hasData) {
                            bindUI(data.getResourceData());
                            UTLog.viewExpose("Msg_WWChat_YellowBar_Expose");
                        } else {
                            YellowBar.this.setVisibility(GONE);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public void bindUI(ResourceBarResult resourceBarResult) {
        // Made visible first because an earlier reply or the close button may have set it to GONE.
        setVisibility(VISIBLE);
        title.setText(resourceBarResult.getContent());
        if (resourceBarResult.isWithActionPoint()) {
            action.setText(resourceBarResult.getActionPointContent());
            // The listener holds this result, so a later bindUI with a new result replaces it with
            // the new link.
            action.setOnClickListener(v -> onActionClick(resourceBarResult, v));
            action.setVisibility(VISIBLE);
        } else {
            action.setVisibility(GONE);
        }

        if (resourceBarResult.isWithCloseButton()) {
            close.setVisibility(VISIBLE);
        } else {
            close.setVisibility(GONE);
        }
    }

    // Opens the action link of the resource, if it has one
    public static void onActionClick(ResourceBarResult resourceBarResult, View view) {
        // A null or empty URL does nothing, since TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(resourceBarResult.getActionPointUrl())) {
            Navn.from().to(Uri.parse(resourceBarResult.getActionPointUrl()));
        }
    }

    public static void onCloseClick(YellowBar bar, View view) {
        // Only hides this view; a later bindData that gets data shows it again through bindUI.
        bar.setVisibility(GONE);
    }

    @Override
    public boolean needShow() {
        return TouchEventManager.getInstance().isHasChatPageEvent();
    }
}
