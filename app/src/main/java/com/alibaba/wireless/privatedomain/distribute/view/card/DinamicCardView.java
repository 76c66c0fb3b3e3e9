/*
 * Share card that renders a template from a URL into a scrollable container and, on a channel
 * click, exports the rendered content as an image. init inflates the layout and wires a scroll
 * listener that toggles a scroll hint. It renders only if setRenderUrl was called first.
 * onChannelClick captures the scroll view on the main thread after a short delay, then saves the
 * image on a background task, stores its path in the shared ShareContext and posts a
 * ShareToChannelEvent naming the channel.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.util.CaptureUtil;
import com.alibaba.wireless.privatedomain.distribute.view.cybert.ShareCybertFrameLayout;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScreenshotSaver;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import urlparams.UrlParamParser;

import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinamicCardView extends FrameLayout implements ICardView {
    
    protected ShareContext shareContext;
    private ShareCybertFrameLayout cybertFrameLayout;
    private String cardName;
    private ScrollView scrollView;
    private View scrollGuideView;
    private String renderUrl;
    /**
     * Options passed to the renderer; they persist across init calls, so a URL entry already
     * present is not replaced.
     */
    private Map<String,String> mOptions = new HashMap<>();
    public DinamicCardView(@NonNull Context context) {
        super(context);
    }
    
    public DinamicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DinamicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        inflate(getContext(), R.layout.share_template_dinamic_layout,this);
        cybertFrameLayout = findViewById(R.id.cyber_layout);
        scrollView = findViewById(R.id.template_scrollView);
        scrollGuideView = findViewById(R.id.template_scroll_guide);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The hint hides once the content is scrolled more than 10dp and reappears when
                // scrolled back within that distance.
                if(scrollY > DensityUtil2.dp2px(10.0F)) {
                    scrollGuideView.setVisibility(GONE);
                }else {
                    scrollGuideView.setVisibility(VISIBLE);
                }
            }
        });
        this.shareContext = shareContext;
        // Without a render URL set beforehand, nothing is rendered.
        if (!TextUtils.isEmpty(renderUrl)) {
            if(!mOptions.containsKey("URL")) {
                mOptions.put("URL",renderUrl);
            }
            mOptions.put("offerId", shareContext.offerId);
            // Merged last, so entries returned by UrlParamParser.parse override the URL and
            // offerId entries with the same key.
            mOptions.putAll(UrlParamParser.parse(renderUrl));
            cybertFrameLayout.renderByUrl("ShareCyberT", renderUrl, mOptions);
    
        }
    }

    @Override
    public View getCardView() {
        return this;
    }
    
    @Override
    public String getCardViewName() {
        return cardName;
    }
    
    @Override
    public void onChannelClick(final String channelName) {
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(),
                "正在生成图片...", true);
        mDownloadDialog.show();
        shareContext.type = 1;
        // Hidden so the edit button does not appear in the captured image; it is restored right
        // after capture.
        cybertFrameLayout.hideEditBtn();
        // The 300 ms delay lets the view redraw without the edit button before capture; capture
        // runs on the main thread and the file save runs off it.
        Handler_.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap screenShot = CaptureUtil.captureScrollView(scrollView);
                cybertFrameLayout.showEditBtn();
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> arr = new ArrayList<String>();
                        arr.add(ScreenshotSaver.saveScreenshot(screenShot));
                        // Recycled only after the saver has written it, because the bitmap cannot
                        // be used afterwards.
                        screenShot.recycle();
                        shareContext.selectUrls = arr;
                        // selectUrls is set before the event is posted, so the event's handler
                        // sees the new image path.
                        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                        mDownloadDialog.dismiss();
                    }
                });
    
            }
        }, 300);
    }
    
    @Override
    public void onStateChanged(boolean isSelect) {
        if (isSelect) {
            // A content height of 0 means the child has not been laid out yet, so the hint is
            // hidden only once the content is known to fit without scrolling.
            if (scrollView.getChildAt(0) != null && scrollView.getChildAt(0).getHeight() <= scrollView.getHeight() && scrollView.getChildAt(0).getHeight()>0) {
                scrollGuideView.setVisibility(GONE);
            }
        }
    }
    /**
     * Must be called before init for the template to render.
     */
    public void setRenderUrl(String renderUrl) {
        this.renderUrl = renderUrl;
    }
}
