/*
 * Loads a web page into a card, then on a channel click turns the rendered page into an image to
 * share. Capture runs through Handler_ after a 300 ms delay. Saving the bitmap and posting the
 * event happen on a TaskExecutor2 worker. setShareModel must be called before init, because init
 * loads shareType.typeUrl.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.util.CaptureUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScreenshotSaver;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import logging.TaskExecutor2;

/**
 * 截取网页为图片进行分享的模板
 */
public class WebCardView extends FrameLayout implements ICardView {
    private String cardName;
    private AliWebView webView;
    private ShareDataResponseData.ShareType shareType;
    protected ShareContext shareContext;

    public WebCardView(@NonNull Context context) {
        super(context);
    }

    public WebCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext context) {
        this.cardName = cardName;
        View.inflate(getContext(), R.layout.share_template_web_layout, this);
        webView = findViewById(R.id.template_webView);
        // shareType has to be set already; its typeUrl is the page that gets captured later.
        webView.loadUrl(shareType.typeUrl);
        this.shareContext = context;
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        return this.cardName;
    }

    @Override
    public void onStateChanged(boolean isShown) {

    }

    @Override
    public void onChannelClick(final String channelName) {
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(), "正在生成图片...", true);
        mDownloadDialog.show();
        // The type is set before capture, so it stays at 1 even when capture fails and no event is
        // posted.
        shareContext.type = 1;
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap screenShot = CaptureUtil.captureWebView(webView);
                // A failed capture closes the dialog, shows a failure toast and stops; no share
                // event is sent.
                if (screenShot == null) {
                    mDownloadDialog.dismiss();
                    ToastUtils.showToastSafe(0, "分享失败", false);
                    return;
                }
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> list = new ArrayList<>();
                        // The bitmap is written to storage first and recycled only afterwards,
                        // because recycling frees its pixels and nothing reads it after the save.
                        list.add(ScreenshotSaver.saveScreenshot(screenShot));
                        screenShot.recycle();

                        // The list always holds exactly one entry, the path returned by the saver.
                        shareContext.selectUrls = list;
                        shareContext.shareType = shareType.typeKey;
                        shareContext.shareModelId = shareType.shareModelId;
                        // The event is posted from the worker thread after the share fields are
                        // filled, and the dialog is dismissed only after posting.
                        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                        mDownloadDialog.dismiss();
                    }
                });

            }
        }, 300);

    }

    /**
     * Must be called before init and before any channel click; both read this model.
     */
    public void setShareModel(ShareDataResponseData.ShareType model) {
        this.shareType = model;
    }
}
