/*
 * Shows a link preview card (title, description, icon) and, when a share channel is picked, copies
 * that link into the shared ShareContext and posts a ShareToChannelEvent. init inflates the
 * layout, shows a loading dialog and fetches the card data on a worker thread. It then posts the
 * view update to Handler_. The data field is written on the worker thread and read later by the
 * posted update and by onChannelClick. setShareModel has to be called before init, because the
 * background fetch reads shareType.shareModelId.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.privatedomain.distribute.NewShareFetcher;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkCardResponseData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import logging.TaskExecutor2;

import service.ServiceLocator;

public class SimpleLinkCardView extends FrameLayout implements ICardView {
    private AlibabaImageView img;
    private TextView title;
    private TextView content;
    private FrameLayout linkLayout;
    /**
     * Null until the fetch in init finishes, and stays null if the fetch returns nothing;
     * onChannelClick checks it before use.
     */
    private ShareLinkCardResponseData data;
    private String cardName;
    protected ShareContext shareContext;
    /**
     * Set only through setShareModel and read by both the fetch and onChannelClick.
     */
    private ShareDataResponseData.ShareType shareType;

    public SimpleLinkCardView(@NonNull Context context) {
        super(context);
    }

    public SimpleLinkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLinkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        View.inflate(getContext(), R.layout.share_template_simple_link_layout, this);
        linkLayout = findViewById(R.id.link_layout);
        title = findViewById(R.id.link_title);
        content = findViewById(R.id.link_content);
        img = findViewById(R.id.link_img);
        this.shareContext = shareContext;
        // The view's context is cast to Activity here, so this card only works when inflated with
        // an Activity context.
        final LoadingDialog loadingDialog = LoadingDialog.show((Activity) getContext(), "请稍后。。。", true);
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the result is stored in the field and the UI work
                // is posted back through Handler_ rather than done here.
                data = NewShareFetcher.fetchLinkCardData(shareType.shareModelId);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing response, model or inner data hides the whole link area
                        // instead of showing an empty preview.
                        if (data == null || data.model == null || data.model.data == null) {
                            linkLayout.setVisibility(GONE);
                        } else {
                            title.setText(data.model.data.title);
                            content.setText(data.model.data.des);
                            ImageService imageService = ServiceLocator.get(ImageService.class);
                            imageService.bindImage(img, data.model.data.iconUrl);
                            linkLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click target comes from model.targetUrl, one level above
                                    // the title, description and icon fields.
                                    Navn.from().to(Uri.parse(data.model.targetUrl));
                                }
                            });
                            linkLayout.setVisibility(VISIBLE);
                        }
                    }
                });
                // This runs on the worker thread, right after posting and before the view update
                // has run, so the dialog can close before the preview appears. The isDestroyed
                // check avoids dismissing a dialog whose activity is already gone.
                if (!((Activity) getContext()).isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        });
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
    public void onChannelClick(String channelName) {
        // Uses the same three-level null check as the display step, so a card that was hidden also
        // refuses to share and shows a failure toast.
        if (data != null && data.model != null && data.model.data != null) {
            // 分享类型
            shareContext.type = 3;
            // The link title also becomes the general share content.
            shareContext.content = shareContext.linkTitle = data.model.data.title;
            shareContext.linkContent = data.model.data.des;
            shareContext.linkUrl = data.model.targetUrl;
            // shareType must still be set here; it supplies both the type key and the model id
            // sent with the share.
            shareContext.shareType = shareType.typeKey;
            shareContext.shareModelId = shareType.shareModelId;

            // 发送事件
            EventBus.getDefault().post(new ShareToChannelEvent(channelName));
        } else {
            ToastUtils.showToastSafe(0, "分享失败", false);
        }
    }

    /**
     * Must run before init, because init's background task dereferences this value.
     */
    public void setShareModel(ShareDataResponseData.ShareType model) {
        this.shareType = model;
    }
}
