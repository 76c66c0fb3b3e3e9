/*
 * Presents a share panel for text, images, an offer or a video, built from the channel list in
 * ShareArgs, and routes the user's channel pick to ShareDispatcher. The static starters pack a
 * ShareContext and a ShareArgs into the intent. onCreate reads them back, builds the THY, WG and
 * ISV rows, and registers for EventBus events and local broadcasts. A tap arrives as a ShareInfo
 * event that stores shareType, and later steps such as image picking, the marketing template or a
 * video download read that field when they finally share. After a share, forward() reports it to
 * the server, and the reply decides what onResume shows next.
 */
package com.alibaba.wireless.share.micro.share;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.i1_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.share.token.TokenPrefs;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaAnimBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.plugin.OnSelvelixCallback;
import com.alibaba.wireless.plugin.PluginService;
import com.alibaba.wireless.service.detail.ConsignService;
import com.alibaba.wireless.share.micro.share.adapter.ShareModel;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.marketing.MarketingTemplateActivity;
import com.alibaba.wireless.share.micro.share.marketing.SharePhotoPickActivity;
import com.alibaba.wireless.share.micro.share.model.ShareResponse;
import com.alibaba.wireless.share.micro.share.util.VideoUtils;
import com.alibaba.wireless.share.micro.share.view.ShareTypeDialog;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.share.menu.ShareItemAdapter;
import app.share.menu.ShareMenuFactory;
import app.ui.decor.DividerItemDecoration;
import app.share.dispatch.ShareDispatcher;
import app.share5.ClipboardUtil;
import app.surgeon.model.BoolFlag;
import app.event2.TextHolder;

import app.nav2.NavRouter;

import logging.GlobalFlags;
import logging.TaskExecutor2;

import service.ServiceLocator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShareActivity extends AlibabaAnimBaseLibActivity implements OnSelvelixCallback {
    /**
     * Preference key holding the image-share type picked in the type dialog with its no-more-tips
     * box checked; while it is set, showShareDialog skips the dialog.
     */
    private static final String SHOW_TYPE_KEY = "dialog_share_show_type";
    /**
     * True only for auto-launch starts; onCreate then hides the root view and posts the target
     * channel's ShareInfo itself.
     */
    private boolean judgeWhetherNotShow;
    private LinearLayout shareView;
    private HorizontalRecyclerView isvRecyclerView;
    private ShareItemAdapter isvAdapter;
    private View mContentView;
    private ShareContext shareContext;
    private ShareArgs shareArgs;
    private String targetChannelType;
    /**
     * Stays -1 until onEvent(ShareInfo) maps a channel title to a number. handlerPickUrls,
     * shareVideo and the plain share branch read it later, after their asynchronous steps finish.
     */
    private int shareType = -1;
    private LoadingDialog downloadLoadingDialog;
    /**
     * Shows the ISV row and links this activity to the plugin service; it needs the remote switch
     * on and shareContext.count equal to 1.
     */
    private boolean isvEnable = false;
    /**
     * Last THY channel seen in onCreate; after a successful consign, its extra is opened as a
     * floating web page.
     */
    private ChannelModel taoModel;
    /**
     * Set when handlerPickUrls unregisters photoPickedReceiver, so that onRestart registers it
     * again.
     */
    private boolean mIsUnregisterReceiver;


    /**
     * Text-only entry. A null shareArgs is passed through as is, and onCreate then finishes at
     * once because it requires both extras.
     */
    public static void startTextShareActivity(Context context, String text, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", ShareContext.createText(text));
        bundle.putParcelable("shareArgs", shareArgs);
        intent.putExtras(bundle);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void startPicShareActivity(Context context, String text, List<String> imageUrls, String from, @Nullable ShareArgs shareArgs) {
        ShareContext shareCtx = ShareContext.createWithImages(text, from, imageUrls);
        // A null shareArgs is replaced, and any channels it carried are overwritten by a single
        // default channel.
        if (shareArgs == null) {
            shareArgs = new ShareArgs(0L, 0);
        }
        shareArgs.channels = new ArrayList<>();
        shareArgs.channels.add(ChannelModel.createDefault());
        startShareActivity(context, shareCtx, shareArgs);
    }


    public static void startPicShareActivityInOffer(Context context, String text, String from, List<ChannelModel> channelModels) {
        ShareContext shareCtx = ShareContext.createOffer(text, from);
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channelModels;
        startShareActivity(context, shareCtx, shareArgs);
    }

    public static void startPicShareActivityInOffer(Context context, String text, String from, String source, List<ChannelModel> channelModels) {
        ShareContext shareCtx = ShareContext.createOffer(text, from);
        // count 1 keeps the ISV row possible, since onCreate turns ISV off for any other count.
        shareCtx.count = 1;
        shareCtx.source = source;
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channelModels;
        startShareActivity(context, shareCtx, shareArgs);
    }


    /**
     * Auto-launch entry: channeId becomes targetChannelType, so onCreate hides the panel and posts
     * the ShareInfo for that channel without a tap.
     */
    public static void startPicShareActivityWithAutoLaunch(Context context, String text, String from, List<ChannelModel> channelModels, String channeId) {
        ShareContext shareCtx = ShareContext.createWithImages("", text, null);
        shareCtx.count = 1;
        shareCtx.source = from;
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channelModels;
        startShareActivity(context, shareCtx, shareArgs, channeId);
    }

    /**
     * Used by the non-auto starters; the target channel and the hide flag stay unset, so the panel
     * shows and waits for a tap.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext shareCtx,
                                           @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", shareCtx);
        bundle.putParcelable("shareArgs", shareArgs);
        intent.putExtras(bundle);
        IntentPackageAdapter.startActivity(context, intent);
    }

    private static void startShareActivity(Context context, @NonNull ShareContext shareCtx,
                                           @Nullable ShareArgs shareArgs, String channelType) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", shareCtx);
        bundle.putParcelable("shareArgs", shareArgs);
        bundle.putString("targetChannelType", channelType);
        // Tells onCreate to keep the panel invisible, because the channel is chosen without a tap.
        bundle.putBoolean("judgeWhetherNotShow", true);
        intent.putExtras(bundle);
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Does not call super.finish() here; every close path, including the early exit in onCreate,
     * goes through dimissShareView on the panel.
     */
    @Override
    public void finish() {
        dimissShareView(shareView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code selectImage uses for the picker and the marketing template; a
        // 101 result from either closes this panel the same way a cancel does.
        if (requestCode == 100 && resultCode == 101) {
            onCancle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that no default window transition plays when the panel
        // opens.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareContext = bundle.getParcelable("shareContext");
            shareArgs = bundle.getParcelable("shareArgs");
            targetChannelType = bundle.getString("targetChannelType");
            judgeWhetherNotShow = bundle.getBoolean("judgeWhetherNotShow");
        }

        // A missing bundle leaves both fields null and also ends here. This finish() runs before
        // setContentView, so dimissShareView receives a null shareView.
        if (shareContext == null || shareArgs == null) {
            finish();
            return;
        }

        // The "selvelix" plugin switch comes from remote config. Any failure, such as a missing key
        // or a non-JSON value failing the cast, is ignored and leaves ISV disabled.
        try {
            // The config value is cast straight to JSONObject, so a value of another type throws
            // and is swallowed below.
            JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "pluginsettings");
            if (jsonObject != null) {
                isvEnable = jsonObject.getBoolean("selvelix");
            }
        } catch (Throwable e) {
        }

        // Sharing several items turns ISV off even when the remote switch allows it.
        if (shareContext != null && shareContext.count != 1) {
            isvEnable = false;
        }

        // Registered before any share starts, because picker results arrive as local broadcasts
        // that feed handlerPickUrls.
        IntentFilter intentFilter = i1_2.a("ACTION_ADD_ARRAY", "ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("ACTION_PICK_DOWNLOAD");
        // Receives the picker's download notice so the share text can be copied to the clipboard.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mDownloadReceiver, downloadFilter);

        setContentView(R.layout.activity_share_layout);
        mContentView = findViewById(R.id.share_root);
        shareView = (LinearLayout) findViewById(R.id.share_view);

        BaseRecyclerViewAdapter<ShareModel> adapter;
        // Only the THY and WG codes build a row; channels with any other code are skipped.
        for (ChannelModel channelModel : shareArgs.channels) {
            // THY row: it shows the fixed header, optional marketing text from name and a title
            // from label, then a horizontal list of the THY menu items with 15dp white dividers.
            if ("THY".equals(channelModel.code)) {
                findViewById(R.id.share_fixed_header).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(channelModel.name)) {
                    findViewById(R.id.share_fixed_marketing).setVisibility(View.VISIBLE);
                    TextView marketingText = (TextView) findViewById(R.id.share_fixed_marketing);
                    marketingText.setText(channelModel.name);
                }

                if (!TextUtils.isEmpty(channelModel.label)) {
                    findViewById(R.id.share_fixed_title).setVisibility(View.VISIBLE);
                    TextView titleText = (TextView) findViewById(R.id.share_fixed_title);
                    titleText.setText(channelModel.label);
                }

                HorizontalRecyclerView fixedRecycleView = (HorizontalRecyclerView) findViewById(R.id.share_fixed_recyleview);
                fixedRecycleView.setVisibility(View.VISIBLE);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DensityUtil2.dp(15.0F), getResources().getColor(R.color.white));
                fixedRecycleView.addItemDecoration(dividerItemDecoration);
                adapter = new ShareItemAdapter(this, "THY");
                adapter.setList(ShareMenuFactory.getShareModels("THY"));
                fixedRecycleView.setAdapter(adapter);

                // Kept for the consign success callback in onEvent(ShareInfo).
                taoModel = channelModel;
            } else if ("WG".equals(channelModel.code)) {
                findViewById(R.id.share_social_header).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(channelModel.name)) {
                    findViewById(R.id.share_social_marketing).setVisibility(View.VISIBLE);
                    TextView marketingText = (TextView) findViewById(R.id.share_social_marketing);
                    marketingText.setText(channelModel.name);
                }

                if (!TextUtils.isEmpty(channelModel.label)) {
                    findViewById(R.id.share_social_title).setVisibility(View.VISIBLE);
                    TextView titleText = (TextView) findViewById(R.id.share_social_title);
                    titleText.setText(channelModel.label);
                }

                HorizontalRecyclerView socialRecycleView = (HorizontalRecyclerView) findViewById(R.id.share_social_recyleview);
                socialRecycleView.setVisibility(View.VISIBLE);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DensityUtil2.dp(15.0F), getResources().getColor(R.color.white));
                socialRecycleView.addItemDecoration(dividerItemDecoration);
                adapter = new ShareItemAdapter(this, "WG");
                adapter.setList(ShareMenuFactory.getShareModels("WG"));
                socialRecycleView.setAdapter(adapter);
            }
        }

        // Runs even when ISV is off, because onSelvelixPluginLoaded calls bindISVData, which needs
        // isvAdapter to exist.
        initISVView();

        // The activity stays alive but invisible, so the ShareInfo posted below can drive the flow
        // without the panel being seen.
        if (judgeWhetherNotShow) {
            findViewById(R.id.share_root).setVisibility(View.INVISIBLE);
        }

        // Tapping the background or the close button cancels any video download before finishing.
        findViewById(R.id.share_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancle();
            }
        });

        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancle();
            }
        });

        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showShareView(shareView);

        // Registered only when ISV is on, which matches the conditional unregister in onDestroy;
        // isvEnable does not change after this point.
        if (isvEnable) {
            PluginService pluginService = ServiceLocator.get(PluginService.class);
            if (pluginService != null) {
                pluginService.registerOnSelvelixCallback(this);
            }
        }

        // The ISV line, header and list are hidden together unless ISV is on.
        findViewById(R.id.share_isv_line).setVisibility(isvEnable ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_isv_header).setVisibility(isvEnable ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_isv_recyleview).setVisibility(isvEnable ? View.VISIBLE : View.GONE);

        // "wechatMoments" posts the title that onEvent maps to shareType 3, and any other
        // non-empty value posts the title mapped to 2. Both use content "WG", so in the type-1
        // flow vgHandler is skipped because targetChannelType is set.
        if (!TextUtils.isEmpty(targetChannelType)) {
            if (targetChannelType.equals("wechatMoments")) {
                EventBus.getDefault().post(new ShareInfo("朋友圈", "WG", ""));
            } else {
                EventBus.getDefault().post(new ShareInfo("微信好友", "WG", ""));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in onCreate, with the plugin callback removed under the same
        // isvEnable test.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mDownloadReceiver);
        if (isvEnable) {
            PluginService pluginService = ServiceLocator.get(PluginService.class);
            if (pluginService != null) {
                pluginService.unregisterOnSelvelixCallback(this);
            }
        }
    }

    public void onCancle() {
        // Stops any running video download before the panel closes.
        VideoUtils.getInstance(this).cancelDownload();
        finish();
    }

    /**
     * The text holds the path of the one image that the marketing template saved. It is shared to
     * the channel already chosen in shareType.
     */
    @Subscribe
    public void onEvent(final TextHolder textHolder) {
        // Wrapped in a one-item list so the path goes through the same shareType dispatch as
        // picker results.
        String shareImageUrls = textHolder.getText();
        if (TextUtils.isEmpty(shareImageUrls)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(shareImageUrls);
        handlerPickUrls(urls);
    }

    @Subscribe
    public void onEvent(final BoolFlag boolFlag) {
        // A true flag opens the marketing template and a false flag opens the image picker;
        // navToType first loads images if the context has none.
        navToType(boolFlag.flag ? "type_marketing" : "type_img");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareInfo shareInfo) {
        // Titles map to shareType 1, 2, 3, 5, 6, 7 and 8, then fall through to the flow for the
        // content type below. The last three branches act at once and return without touching
        // shareType.
        if (shareInfo.getTitle().equals("新浪微博")) {
            UTLog.pageButtonClick("shareToWeibo");
            shareType = 1;
        } else if (shareInfo.getTitle().equals("微信好友")) {
            UTLog.pageButtonClick("shareToWeixin");
            shareType = 2;
        } else if (shareInfo.getTitle().equals("朋友圈")) {
            UTLog.pageButtonClick("shareToPengyouquan");
            shareType = 3;
        } else if (shareInfo.getTitle().equals("微信收藏")) {
            UTLog.pageButtonClick("shareVideoWXCollection");
            shareType = 5;
        } else if (shareInfo.getTitle().equals("QQ空间")) {
            UTLog.pageButtonClick("shareVideoQzone");
            shareType = 6;
        } else if (shareInfo.getTitle().equals("QQ")) {
            UTLog.pageButtonClick("shareVideoQQFriend");
            shareType = 7;
        } else if (shareInfo.getTitle().equals("QQ收藏")) {
            UTLog.pageButtonClick("shareVideoQQCollection");
            shareType = 8;
        } else if (shareInfo.getTitle().equals("采源宝")) {
            UTLog.pageButtonClick("shareToCaiyuanbao");
            shareToCaiyuanbao();
            return;
        } else if (shareInfo.getTitle().equals("淘宝")) {
            UTLog.pageButtonClick("shareTaoBao");
            ConsignService consignService = VRouter.instance().service(ConsignService.class);
            if (consignService != null) {
                // On success this shows a toast and, if the THY channel carried extra, opens that
                // extra as a floating web page over the content. Cancel and failure are ignored.
                consignService.consignHandle(this, shareContext.offerId, shareContext.remark, new HandlerListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "传淘宝成功", false);
                        if (taoModel != null && !TextUtils.isEmpty(taoModel.extra)) {
                            WebFloatViewManager manager = new WebFloatViewManager(ShareActivity.this);
                            manager.show(mContentView, taoModel.extra);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFaile(int code, String msg) {

                    }
                });
            }
            return;
        } else if ("ISV".equals(shareInfo.getContent())) {
            String url = shareInfo.getTag();
            if ("添加".equals(shareInfo.title) || "添加设置".equals(shareInfo.title)) {
                if (!TextUtils.isEmpty(url)) {
                    NavRouter.create(null).navigate(Uri.parse(url));
                }
            } else {
                ConsignService consignService = VRouter.instance().service(ConsignService.class);
                if (consignService != null) {
                    consignService.isvConsignHandler(this, shareContext.remark, shareContext.source, new UrlOpenListener(url));
                }
            }
            return;
        }

        // Type 1 is the image flow: only WG picks continue, first through vgHandler and then to
        // the type dialog and picker. The share itself happens later, in handlerPickUrls.
        if (shareContext.type == 1) {
            if ("WG".equals(shareInfo.getContent())) {
                // Auto-launch skips vgHandler and goes straight to image selection.
                if (!TextUtils.isEmpty(targetChannelType)) {
                    getShareImgList();
                    return;
                }
                ConsignService consignService = VRouter.instance().service(ConsignService.class);
                if (consignService != null) {
                    consignService.vgHandler(this, shareContext.offerId, shareContext.remark, new HandlerListener() {
                        @Override
                        public void onSuccess() {
                            getShareImgList();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFaile(int code, String msg) {
                            // Falls back to a generic network-error toast when the failure message
                            // is empty.
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, TextUtils.isEmpty(msg) ? "网络错误" : msg, false);
                        }
                    });
                }
            }
        } else if (shareContext.type == 2) {
            downloadLoadingDialog = LoadingDialog.show(ShareActivity.this, "视频下载中，请稍后。。。", true);
            // shareArgs.timestamp is passed as a string alongside the video title.
            VideoUtils.getInstance(ShareActivity.this).startDownload(shareContext.title, String.valueOf(shareArgs.timestamp), new VideoUtils.VideoCallBack() {

                @Override
                public void videoCallBack(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // An empty URL keeps the previous subtitle; shareVideo runs either way.
                        shareContext.subtitle = url;
                    }
                    shareVideo();
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                }

                @Override
                public void finishDownload() {
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            // Any other content type is shared directly for shareType 1, 2 and 7. Other values
            // skip the share, but forward() still reports.
            if (shareType == 1) {
                ShareDispatcher.shareToWeibo(ShareActivity.this, shareContext);
            } else if (shareType == 2) {
                ShareDispatcher.shareToWeChatMoments(ShareActivity.this, shareContext);
            } else if (shareType == 7) {
                ShareDispatcher.shareToQQ(ShareActivity.this, shareContext);
            }
            forward();
        }
    }

    /**
     * Dispatches the downloaded video by shareType. Values with no branch here, such as 1 or 3,
     * share nothing, yet forward() still runs.
     */
    private void shareVideo() {
        if (shareType == 2) {
            ShareDispatcher.shareToWeChatMoments(ShareActivity.this, shareContext);
        } else if (shareType == 5) {
            ShareDispatcher.shareToWeChatFriends(ShareActivity.this, shareContext);
        } else if (shareType == 6) {
            ShareDispatcher.shareToQZoneSpace(ShareActivity.this, shareContext);
        } else if (shareType == 7) {
            ShareDispatcher.shareToQQ(ShareActivity.this, shareContext);
        } else if (shareType == 8) {
            ShareDispatcher.shareToQZone(ShareActivity.this, shareContext);
        }
        forward();
    }

    private void getShareImgList() {
        showShareDialog();
    }

    /**
     * Listens for picker results; onClickedPosition does nothing.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {

        @Override
        public void onPickedImageArray(ArrayList<String> arrayList, boolean changed) {
            // A null or empty result only adds a toast; handlerPickUrls still runs with it.
            if (arrayList == null || arrayList.size() == 0) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "未选择图片", false);
            }
            handlerPickUrls(arrayList);
        }

        @Override
        public void onClickedPosition(int pos) {

        }
    };

    /**
     * Stores the chosen image paths in shareContext and shares them according to shareType. Types
     * 3 and 2 also close the panel and unregister the photo receiver until onRestart, while 1, 6
     * and 7 leave both in place. forward() runs for every shareType, including ones with no
     * branch.
     */
    private void handlerPickUrls(List<String> arrayList) {
        shareContext.setChannels(arrayList);
        if (shareType == 3) {
            ShareDispatcher.shareToWeChatFavorite(ShareActivity.this, shareContext);
            onCancle();
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(photoPickedReceiver);
            mIsUnregisterReceiver = true;
        } else if (shareType == 2) {
            ShareDispatcher.shareToWeChatMoments(ShareActivity.this, shareContext);
            onCancle();
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(photoPickedReceiver);
            mIsUnregisterReceiver = true;
        } else if (shareType == 1) {
            ShareDispatcher.shareToWeibo(ShareActivity.this, shareContext);
        } else if (shareType == 6) {
            ShareDispatcher.shareToQZoneSpace(ShareActivity.this, shareContext);
        } else if (shareType == 7) {
            ShareDispatcher.shareToQQ(ShareActivity.this, shareContext);
        }
        forward();
    }

    /**
     * Set by each successful forward() reply; onResume then shows the install guide once, unless
     * forwardFlag takes that resume.
     */
    private boolean showPoplayerFlag;

    @Override
    public void onResume() {
        super.onResume();
        // forwardFlag has priority. With both flags set, the first resume opens the activity page
        // and the next resume shows the install guide.
        if (forwardFlag) {
            forwardFlag = false;
            gamePageOfSharing();
        } else if (showPoplayerFlag) {
            showPoplayerFlag = false;
            showMicrosupplyInstallGuider();
        }

        // Each resume passes the current offerId to the ISV plugin and reloads it. The callback
        // registered in onCreate, onSelvelixPluginLoaded, fills the ISV row when the plugin loads.
        if (isvEnable) {
            PluginService pluginService = ServiceLocator.get(PluginService.class);
            if (pluginService != null) {
                Bundle bundle = new Bundle();
                if (shareContext != null) {
                    bundle.putString("offerId", shareContext.offerId);
                }
                pluginService.putSelvelixBundle(bundle);
                pluginService.reloadSelvelix();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Undoes the unregister done in handlerPickUrls when the activity restarts.
        if (mIsUnregisterReceiver) {
            IntentFilter intentFilter = i1_2.a("ACTION_ADD_ARRAY", "ACTION_POSITION");
            LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);
            mIsUnregisterReceiver = false;
        }
    }

    /**
     * Set from forward()'s reply when it has a positive chance count and an activity URL; onResume
     * reads and clears it.
     */
    private boolean forwardFlag;

    /**
     * Builds an MTOP request with version 1.0 that needs neither an ecode nor a session.
     */
    private MtopApi apiDefine(String name) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = name;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        return mtopApi;
    }

    /**
     * Reports the share to the server asynchronously. feedId is shareContext.feedId when
     * shareArgs.timestamp is -1 and the timestamp otherwise; forwardFeed is shareArgs.mode.
     */
    private void forward() {
        if (shareArgs == null) {
            return;
        }
        MtopApi api = apiDefine("com.alibaba.china.microsupply.mtop.api.forwardInfo");
        if (shareArgs.timestamp == -1) {
            api.put("feedId", shareContext.feedId);
        } else {
            api.put("feedId", shareArgs.timestamp);
        }
        api.put("forwardFeed", shareArgs.mode);
        NetRequest netRequest = new NetRequest(api, ShareResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // A failed call leaves both flags unchanged. With chanceCount 2 and a URL,
                // forwardFlag becomes true and targetURL is stored; with chanceCount 0,
                // forwardFlag is false but the install guide still becomes due.
                if (result.isSuccess() && result.isApiSuccess()) {
                    showPoplayerFlag = true;
                    ShareResponse shareResponse = (ShareResponse) result.getData();
                    if (shareResponse.getData().chanceCount > 0 && !TextUtils.isEmpty(shareResponse.getData().activityUrl)) {
                        forwardFlag = true;
                        targetURL = shareResponse.getData().activityUrl;
                    } else {
                        forwardFlag = false;
                    }
                }
            }
        });
    }

    /**
     * Activity page URL from the last qualifying forward() reply.
     */
    private String targetURL;

    /**
     * Opens that URL as a floating web view over the content root; nothing opens if no reply has
     * set it.
     */
    private void gamePageOfSharing() {
        if (!TextUtils.isEmpty(targetURL)) {
            new WebFloatViewManager(ShareActivity.this).show(mContentView, targetURL);
        }
    }

    /**
     * 展示安装引导采源宝poplayer
     */
    private void showMicrosupplyInstallGuider() {
        // Runs only in the host app whose package name matches this literal; debuggable builds get
        // a toast in either case.
        if (!TextUtils.isEmpty(getPackageName()) && getPackageName().equals("com.alibaba.wireless")) {
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "展示引导采源宝poplayer", false);
            }
            // The request goes out as a local broadcast carrying event and param extras.
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", "poplayer://microsupplyInstallGuider");
            intent.putExtra("param", "isOd=1");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "非主客场景，不展示引导采源宝poplayer", false);
            }
        }
    }


    private void shareToCaiyuanbao() {
        HashMap args = android.taobao.zenlarex.file.a_2.c(
                "microsupplyLoginId", UserInfoManager.getInstance().getLoginId(),
                "offerId", shareContext.offerId);
        // Besides the login and offer ids, the query carries a trace tag and the current time in
        // milliseconds under "_t".
        args.put("tracelog", "fromod");
        args.put("_t", String.valueOf(System.currentTimeMillis()));
        StringBuilder url = new StringBuilder("http://offer.supply.example/page/index.htm?");
        // Each key is appended through the helper and followed by "&". The two fixed source
        // parameters close the URL, so it never ends with a bare "&".
        for (String key : (Set<String>) args.keySet()) {
            url.append((String) android.taobao.zenlarex.jsbridge.a_2.b(url, key, "=", args, key)).append("&");
        }
        url.append("amug_source_app=").append(getPackageName())
                .append("&")
                .append("amug_code=from_1688_selvelix_to_weigong");

        if (ShareDispatcher.isMicroSupplyInstalled(AppUtil.getApplication())) {
            // 若安装了采源宝客户端，则唤醒采源宝App
            UTLog.pageButtonClick("openCaiyuanbaoOd");
            try {
                // The whole page URL is URL-encoded into the tonative parameter of the
                // custom-scheme link; an encoding failure is printed and nothing opens.
                Uri uri = Uri.parse("microsupply://app.supply.example/fromwap?tonative=" + URLEncoder.encode(url.toString(), "utf-8"));
                OutFlowManager.getInstance().handleOutFlow(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 未安装采源宝客户端，复制口令后跳转采源宝下载页
            ClipboardUtil.setClipboardText(AppUtil.getApplication(), url.toString());
            UTLog.pageButtonClick("downloadCaiyuanbao");
            // The download link is opened through the same out-flow manager.
            Uri uri = Uri.parse("https://download.supply.example/publish/microsupply/latest/microsupply_10006500.apk");

            OutFlowManager.getInstance().handleOutFlow(uri);
        }
    }

    /**
     * Built unconditionally in onCreate; the row stays empty until bindISVData runs.
     */
    private void initISVView() {
        isvRecyclerView = (HorizontalRecyclerView) findViewById(R.id.share_isv_recyleview);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DensityUtil2.dp(15.0F), getResources().getColor(R.color.white));
        isvRecyclerView.addItemDecoration(dividerItemDecoration);
        isvAdapter = new ShareItemAdapter(this, "ISV");
        isvRecyclerView.setAdapter(isvAdapter);
    }

    private void bindISVData() {
        // Depends on initISVView having run first, since isvAdapter is created there.
        isvAdapter.setList(ShareMenuFactory.getShareModels("ISV"));
    }

    @Override
    public void onSelvelixPluginLoaded(JSONObject jsonObject) {
        bindISVData();
    }

    /**
     * If the context has no images yet, they load on a background thread behind a loading dialog
     * before selectImage runs. selectImage itself posts the UI work to the main thread.
     */
    private void navToType(final String type) {
        if (shareContext.hasNoImages()) {
            final LoadingDialog loadingDialog = LoadingDialog.show(this, "请稍后。。。", true);
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    shareContext.loadImages();
                    selectImage(type);
                    loadingDialog.dismiss();
                }
            });
        } else {
            selectImage(type);
        }
    }

    private void selectImage(final String type) {
        // Nothing opens when the context still has no images, even after loading.
        if (((ArrayList<String>) shareContext.getImageUrls()).size() == 0) {
            return;
        }

        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> imageUrls = (ArrayList<String>) shareContext.getImageUrls();
                Intent intent;
                if ("type_marketing".equals(type)) {
                    intent = new Intent(ShareActivity.this, MarketingTemplateActivity.class);
                    intent.putExtra("share_context", shareContext);
                } else {
                    intent = new Intent(mActivity, SharePhotoPickActivity.class);
                    if (imageUrls != null) {
                        intent.putExtra("key_image_urls", imageUrls);
                    }
                    intent.putExtra("pick_mode", 3);
                    // The picker allows up to 9 images.
                    intent.putExtra("max_count", 9);
                }

                // Request code 100 pairs with onActivityResult, where a 101 result closes the
                // panel.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void showShareDialog() {

        // A type saved earlier with the no-more-tips box skips the dialog and goes straight to
        // navToType.
        String typeId = TokenPrefs.getString2(getApplicationContext(), SHOW_TYPE_KEY);
        if (!TextUtils.isEmpty(typeId)) {
            navToType(typeId);
            return;
        }

        final ShareTypeDialog typeDialog = new ShareTypeDialog(this);
        typeDialog.setDelClickListener(new ShareTypeDialog.OnDelClickListener() {
            @Override
            public void onDelClick() {
                // Closing the type dialog cancels the whole share.
                onCancle();
            }
        });

        typeDialog.setItemClickListener(new ShareTypeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String typeId) {
                boolean isChecked = typeDialog.isNoMoreTipsChecked();
                // The choice is saved only when the box is checked, so later shares reuse it
                // without asking.
                if (isChecked) {
                    TokenPrefs.putString(getApplicationContext(), SHOW_TYPE_KEY, String.valueOf(typeId));
                }
                navToType(typeId);
                typeDialog.dismissDialog();
            }
        });

        typeDialog.showDialog();
    }

    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("ACTION_PICK_DOWNLOAD".equals(intent.getAction())) {
                // The text is copied only when present, but the toast and the tracking event
                // follow every download notice.
                if (shareContext != null && !TextUtils.isEmpty(shareContext.text)) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(shareContext.text);
                }
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "图片下载成功，文案已复制到剪切板", false);
                UTLog.pageButtonClick("share_download");
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when cancelDownload returns true; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoUtils.getInstance(this).cancelDownload()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
