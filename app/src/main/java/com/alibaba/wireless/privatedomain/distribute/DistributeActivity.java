/*
 * Builds a bottom-sheet style share screen from the query parameters of the intent's "URL" extra,
 * which are copied into a ShareContext. When an offerId is present, pictures are fetched on a pool
 * thread behind a loading dialog, and then initData is posted back to the main thread to build the
 * preview cards and channel list. The activity also subscribes to ShareToChannelEvent on EventBus:
 * the chosen channel name is kept, and a permission check is run for it. A result with request
 * code 123 repeats that check for the last channel.
 */
package com.alibaba.wireless.privatedomain.distribute;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distribute.view.SharePreView;
import com.alibaba.wireless.privatedomain.distribute.view.card.ICardView;
import com.alibaba.wireless.privatedomain.distribute.view.factory.CardFactory;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class DistributeActivity extends AlibabaBaseLibActivity {
    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    private SharePreView sharePreView;
    private ShareChannelView shareChannelView;
    /**
     * Written on the main thread in initArgs and read by the pool thread in onCreate; volatile
     * makes the new reference visible to that thread.
     */
    private volatile ShareContext shareContext;
    /**
     * Null until the first ShareToChannelEvent; kept so onActivityResult can repeat the permission
     * check for the same channel.
     */
    private String currChannelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //整体的动画效果，从底部入场。
        this.overridePendingTransition(R.anim.in_from_bottom_distribute, 0);

        // Must run first, because it creates shareContext; the offerId check below would hit a
        // null reference without it.
        initArgs();
        setContentView(R.layout.activity_cyb_share_layout);
        initViews();

        // initData is reached only through this branch, so with an empty or absent offerId the
        // preview and channel views are never filled.
        if (!TextUtils.isEmpty(shareContext.offerId)) {
            final LoadingDialog loadingDialog = LoadingDialog.show(this, "请稍后。。。", true);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // Blocks the worker thread; the UI work is posted only after it returns, so
                    // the cards are built after the fetch ends.
                    NewShareFetcher.fetchPic(shareContext);
                    // View work has to go back to the main thread, hence the post instead of
                    // calling initData here.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                    // Skipped once the activity is destroyed, since dismissing a dialog whose
                    // window is gone can throw.
                    if (!isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
        // Registered after the views exist, so an incoming event always finds shareChannelView
        // assigned.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard means unregister is only called for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initArgs() {
        Intent intent = getIntent();
        shareContext = new ShareContext();
        // Precondition: the intent must carry a "URL" extra, because Uri.parse on a null string
        // throws.
        Uri uri = Uri.parse(intent.getStringExtra("URL"));
        // Each parameter is copied only when present, so absent ones keep the ShareContext
        // default; for example "?offerId=5&feedId=9" sets two fields and leaves feedType, authorId
        // and memberId untouched.
        if (uri.getQueryParameter("offerId") != null) {
            shareContext.offerId = uri.getQueryParameter("offerId");
        }
        if (uri.getQueryParameter("feedId") != null) {
            shareContext.feedId = uri.getQueryParameter("feedId");
        }
        if (uri.getQueryParameter("feedType") != null) {
            shareContext.feedType = uri.getQueryParameter("feedType");
        }
        if (uri.getQueryParameter("authorId") != null) {
            shareContext.authorId = uri.getQueryParameter("authorId");
        }
        if (uri.getQueryParameter("memberId") != null) {
            shareContext.memberId = uri.getQueryParameter("memberId");
        }

        SpmManager.getInstance().addSpmCnt("Page_Distribute", "a262eq.24842086.0.0", "custom");
        // offerId and feedId may still be null here if the URL lacked them.
        DataTrack.getInstance().updatePageProperty(this, "offerId", shareContext.offerId);
        DataTrack.getInstance().updatePageProperty(this, "feedId", shareContext.feedId);
    }

    private void initViews() {
        sharePreView = (SharePreView) findViewById(R.id.share_pre_view);
        shareChannelView = (ShareChannelView) findViewById(R.id.share_channel_view);
        // A tap on the root layout closes the screen.
        findViewById(R.id.lay_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        List<ICardView> list = CardFactory.createCardList(this, shareContext);
        // With cards, the preview is filled and channel clicks are routed to it; with none, the
        // preview is hidden. The channel view gets its data in both cases.
        if (list.size() > 0) {
            sharePreView.setData(this, list, shareContext);
            shareChannelView.setChannelClickListener(sharePreView);
            // The extra defaults to false, so the preview scrolls to the video only when a caller
            // asks for it.
            if (getIntent().getBooleanExtra("anchorToVideo", false)) {
                sharePreView.anchorToVideo();
            }
        } else {
            sharePreView.setVisibility(View.GONE);
        }
        shareChannelView.setData(this, shareContext);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareToChannelEvent event) {
        currChannelName = event.channelName;
        // Runs on the main thread, as the subscription requests, because it touches views.
        shareChannelView.checkPermissionBeforeHandleClick(currChannelName);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so the exit animation is suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 0 is passed to PermissionHelper; any other code is ignored here.
            case 0:
                PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, coming back with 123 re-checks the last chosen channel, if
        // there was one.
        if (requestCode == 123) {
            if (shareChannelView != null && !TextUtils.isEmpty(currChannelName)) {
                shareChannelView.checkPermissionBeforeHandleClick(currChannelName);
            }
        }
    }

    /**
     * Lets event handlers that find this activity on top read the shared share data.
     */
    public ShareContext getShareContext() {
        return shareContext;
    }
}
