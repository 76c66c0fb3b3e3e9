/*
 * Runs the share panel. It loads the share content, either through the fastshare mtop call or
 * through DynamicShareTask, and it loads the channel buttons through DefaultChannelInitTask and
 * later ShareChannelInitTask. Results come back through onShareDataReturn, onChannelDataReturn and
 * onDefaultChannelDataReturn. The button map mShareButtonModels, keyed "shareCard", "shareLink"
 * and "shareImage", fills the horizontal list and the extra button row, while mDynamicShareModel
 * supplies the ChannelSetting list copied into mShareModel before a channel shares. A click either
 * shares at once, asks for storage permission first, or switches the panel to image mode or to the
 * type-12 poster mode, both of which load a web card into the container. Channel results arrive
 * through ShareCallBack, and onChannelExit slides the panel down 230dp before finishing.
 */
package com.alibaba.wireless.share;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.token.PoplayerHelper;
import app.share.token.ShareConfig;
import app.share.token.ShareUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaAnimBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.share.adapter.DynamicShareChannelAdapter;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.micro.share.ShareInfo;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.platforms.factory.ShareChannelFactory;
import com.alibaba.wireless.share.task.IDynamicShareView;
import com.alibaba.wireless.share.view.DynamicShareWebView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.SafeRecyclerView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.share.channel.BaseShareChannel;
import app.share5.DataTracker;
import app.permission.PermissionRequester;
import shareevent.ShareToggleEvent;
import com.alibaba.wireless.share.event.DynamicShareEvent;
import json.JsonParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import service.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import com.alibaba.wireless.share.task.ShareChannelInitTask;
import com.alibaba.wireless.share.task.DefaultChannelInitTask;
import com.alibaba.wireless.share.task.DynamicShareTask;

/**
 * Acts as its own click listener, task view, adapter click listener and share callback, so the
 * tasks, the adapter and the channels all report straight back to this instance.
 */
public class ShareActivity extends AlibabaAnimBaseLibActivity implements View.OnClickListener, IDynamicShareView, DynamicShareChannelAdapter.OnChannelClickListener, ShareCallBack {

    /**
     * Rationale text passed to the permission request; the denied path reuses it, with an extra
     * line appended, for the settings dialog.
     */
    private static final String SHARE_PERMISSION = "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后示例公司将无法为您提供该项服务。";
    private View mChannelView;
    private SafeRecyclerView mChannelRv;
    private DynamicShareChannelAdapter mAdapter;
    private DynamicShareWebView mShareWv;
    private FrameLayout mShareWvContainer;
    private DynamicShareWebView postWebView;

    private ShareModel mShareModel;
    private DynamicShareModel mDynamicShareModel;
    /**
     * True for clicks from the list and the regular button row, false for the poster-mode buttons;
     * it only changes the tracked event name when the share type is 12.
     */
    private boolean isOut;

    private LinearLayout mShareOperateContainer;
    private TextView mShareTitle;

    /**
     * Last clicked button, kept so onActivityResult can repeat the permission request for it.
     */
    private ShareButtonModel mCurShareButtomModel;
    /**
     * Replaced whole by the channel callbacks; a null result keeps the previous map.
     */
    private Map<String, List<ShareButtonModel>> mShareButtonModels;
    /**
     * Set from ShareToggleEvent; when false, onChannelExit finishes without the slide-down.
     */
    private boolean showAnim = true;
    /**
     * Buttons currently drawn in the operate row, used to skip rebuilding the row when an equal
     * list arrives; null forces the next rebuild.
     */
    private List<ShareButtonModel> shareLinkButtonModels;
    private final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Passed to both channel init tasks; stays true unless ContainRedBook finds a detail scene.
     */
    private boolean noRedBook = true;

    /**
     * Reads sceneType from the new-share request params. "newdetail" or "offerdetail" sets
     * noRedBook to false, any other value or null sets it to true, and any exception, such as
     * missing params, also falls back to true.
     */
    private void ContainRedBook() {
        try {

            String fport = mShareModel.getNewShareReqParams().getString("sceneType");

            if ("newdetail".equals(fport) || "offerdetail".equals(fport)) {
                noRedBook = false;
            } else {
                noRedBook = true;
            }

        } catch (Exception e) {
            noRedBook = true;
        }

    }

    /**
     * Second tracking event for a channel click, sent through DataTracker after the DataTrack
     * event in toTrackData. The url is URL-encoded as UTF-8, e.g. "a b" becomes "a+b". With
     * dynamic data it encodes originalUrl and adds shareId; otherwise it encodes the model's share
     * URL.
     */
    private void addDataTrack(ShareButtonModel model) {
        HashMap<String, String> args = new HashMap<>();
        args.put("scene", mShareModel.getFromWhere());
        args.put("shareType", ShareUtils2.getShareType(mShareModel));
        args.put("refShareId", ShareConfig.getCachedToken());
        String encodUrl = "";
        if (mDynamicShareModel != null) {
            try {
                encodUrl = URLEncoder.encode(mDynamicShareModel.originalUrl, "utf-8");
                args.put("shareId", mDynamicShareModel.shareId);
                args.put("url", encodUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                encodUrl = URLEncoder.encode(mShareModel.getShareUrl(), "utf-8");
                args.put("url", encodUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // offerId is added only for the "offer" share type.
        if ("offer".equals(ShareUtils2.getShareType(mShareModel))) {
            args.put("offerId", mShareModel.getBusinessId());
        }
        args.put("shareStyle", ShareUtils2.getChannelShareStyle(model, mShareModel));
        args.put("shareChannel", model.getTypeLog());
        // The event name is the channel's typeLog with a prefix, e.g. typeLog "x" gives
        // "share_to_x", or "out_share_to_x" for a type-12 click from the main list.
        if (isOut && model.getShareType() == 12) {
            DataTracker.getInstance().customEvent("", "out_share_to_" + model.getTypeLog(), args);
        } else {
            DataTracker.getInstance().customEvent("", "share_to_" + model.getTypeLog(), args);
        }
    }

    /**
     * Live-shortcut scenes only: appends a share-type-3 button to the "shareCard" list in place.
     * Each call adds another entry, and nothing is added when that list is null or empty.
     */
    private void appendLiveSetting() {
        if (!isLiveScene(mShareModel) || mShareButtonModels == null) {
            return;
        }
        List<ShareButtonModel> shareCard = mShareButtonModels.get("shareCard");
        if (shareCard != null && shareCard.size() > 0) {
            // 新增直播一键分享到桌面的渠道
            ShareButtonModel buttonModel = new ShareButtonModel();
            buttonModel.setName("放到桌面");
            buttonModel.setIcon("https://gw.cdn.example/imgextra/i1/O1CN019ZzHHH1aDcKzL7PlI_!!6000000003296-2-tps-200-200.png");
            buttonModel.setShareType(3);
            shareCard.add(buttonModel);
            mShareButtonModels.put("shareCard", shareCard);
        }
    }

    /**
     * When true, initTask skips the default channel request, and onShareDataReturn shares to the
     * type-1 channel at once instead of showing buttons.
     */
    private boolean checkDirectJumpWX() {
        /**
         * 请求参数中带有 directJumpWXShareType 时直接分享到微信
         */
        return mShareModel != null && mShareModel.getNewShareReqParams() != null && !TextUtils.isEmpty(mShareModel.getNewShareReqParams().getString("directJumpWXShareType"));
    }

    /**
     * Compares icon, name and share type element by element, in order. For example, the same two
     * buttons swapped give false, and a size difference or no cached list also gives false.
     */
    private boolean compareShareButtonModels(List<ShareButtonModel> newModels) {
        if (shareLinkButtonModels == null || shareLinkButtonModels.size() != newModels.size()) {
            return false;
        }
        for (int i = 0; i < newModels.size(); i++) {
            ShareButtonModel newModel = newModels.get(i);
            ShareButtonModel oldModel = shareLinkButtonModels.get(i);
            if (!newModel.getIcon().equals(oldModel.getIcon()) || !newModel.getName().equals(oldModel.getName()) || newModel.getShareType() != oldModel.getShareType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exposure event sent when the share data arrives; it starts from the map returned by e.a and
     * adds the raw share URL plus the ids from the response.
     */
    private void exposeSharePanel(DynamicShareModel shareModel) {
        Map<String, String> args = e.a("_a_typ", "share");
        args.put("url", mShareModel.getShareUrl());
        args.put("scene", mShareModel.getFromWhere());
        args.put("shareType", ShareUtils2.getShareType(mShareModel));
        args.put("refShareId", ShareConfig.getCachedToken());
        args.put("shareId", shareModel.shareId);
        args.put("offerId", shareModel.offerId);
        DataTrack.getInstance().customEvent("", "1688share_expo", args);
    }

    /**
     * 获取图片存储权限
     */
    private String getImagePermission() {
        // API 33 (TIRAMISU) and later use READ_MEDIA_IMAGES; earlier versions use
        // WRITE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Removes the web card and restores the container's close-on-tap listener, so tapping the
     * empty area exits again.
     */
    private void hideWebCard() {
        if (mShareWv != null) {
            mShareWvContainer.removeView(mShareWv);
            mShareWvContainer.setOnClickListener(this);
        }
    }

    /**
     * Reads the serializable "shareModel" extra. When it is absent a toast is shown and finish()
     * is called, though onCreate keeps running after this returns.
     */
    private void initShareModel() {
        Intent intent = getIntent();
        if (intent != null) {
            mShareModel = (ShareModel) intent.getSerializableExtra("shareModel");
        }
        if (mShareModel == null) {
            ToastUtils.showToastSafe(0, "数据异常，请重新尝试~", false);
            finish();
        }
    }

    private void initTask() {
        if (mShareModel != null) {
            // Must run before DefaultChannelInitTask is built, which reads noRedBook.
            ContainRedBook();
        }

        // New-bridge models fetch the share data with requestNewShare; all others hand the model
        // to DynamicShareTask, with this activity as its view.
        if (mShareModel != null && mShareModel.isNewBridge()) {
            requestNewShare();
        } else {
            // 1. 请求分享详细信息
            DynamicShareTask task = new DynamicShareTask(this);
            task.execute(mShareModel);
        }
        // Default buttons are requested only when the panel is not jumping straight to the type-1
        // channel.
        if (!checkDirectJumpWX()) {
            // 2. 请求分享渠道信息
            DefaultChannelInitTask defaultTask = new DefaultChannelInitTask(this, noRedBook);
            defaultTask.execute();
        }

    }

    private void initView() {
        mChannelRv = findViewById(R.id.dynamic_share_recycler_view);
        mAdapter = new DynamicShareChannelAdapter(this, this);
        mChannelRv.setAdapter(mAdapter);
        mChannelRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mShareWvContainer = findViewById(R.id.dynamic_share_web_view);
        // Taps on the empty container area close the panel; showWebCard clears this listener while
        // a card is shown.
        mShareWvContainer.setOnClickListener(this);
        mShareOperateContainer = findViewById(R.id.dynamic_share_operate);
        mChannelView = findViewById(R.id.dynamic_share_channel_layout);
        // The panel starts 230dp below its resting place so that onChannelEnter can slide it up.
        mChannelView.setTranslationY(DensityUtil2.dip2px(230.0F));
        View closeIv = findViewById(R.id.dynamic_share_close_iv);
        closeIv.setOnClickListener(this);
        mShareTitle = findViewById(R.id.dynamic_share_title);
        onChannelLoading();
    }

    /**
     * True only when both fromWhere and the extra info's content type match the live-shortcut
     * constants below.
     */
    private boolean isLiveScene(ShareModel model) {
        if (model != null && TextUtils.equals("1688live_living", model.getFromWhere())) {
            ShareExtraInfo shareExtraInfo = model.getShareExtraInfo();
            if (shareExtraInfo != null && TextUtils.equals("1688_live_shortcuts", shareExtraInfo.getShareContentType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 红书渠道点击
     */
    private void onXHSChannelClick(ShareButtonModel model) {
        // Poster-mode buttons count as not out, so type 12 here logs with the plain "share_to_"
        // prefix.
        isOut = false;
        toTrackData(model);
        // 申请存储卡权限后再分享
        requestStoragePermission(model);
    }

    /**
     * Posts the new-share request params as JSON to the fastshare API. A successful response with
     * data is parsed into DynamicShareModel and handed to onShareDataReturn. A success without
     * data and a business error both close the page through onNoData; a system error closes it
     * through onNoNet.
     */
    private void requestNewShare() {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alibaba.dynamicshare.fastshare");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setData(ShareUtils2.toJsonString(mShareModel.getNewShareReqParams().getInnerMap()));
        MtopBusiness business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                if (mtopResponse.isApiSuccess() && baseOutDo != null && baseOutDo.getData() != null) {
                    DynamicShareModel model = JSON.toJavaObject(((JSONObject) baseOutDo.getData()), DynamicShareModel.class);
                    onShareDataReturn(model);
                } else {
                    // 请求失败，关闭页面
                    onNoData();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // 请求出错，关闭页面
                onNoData();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // 网络不可用
                onNoNet();
            }
        }).startRequest(POJOResponse.class);
    }

    /**
     * 申请存储卡权限
     */
    private void requestStoragePermission(ShareButtonModel model) {
        // When granted, runs share(model). On denial, if the permission now reads as held, the
        // request is repeated; otherwise a dialog sends the user to settings.
        TplLoginTransport.applyColor("#FF6000", PermissionRequester.newRequest(AppUtil.getApplication(), new String[]{getImagePermission()}).setMessage(SHARE_PERMISSION).setRequestHint()).setGrantedCallback(new Runnable() {
            @Override
            public void run() {
                share(model);
            }
        }).setDeniedCallback(new Runnable() {
            @Override
            public void run() {
                if (PermissionRequester.hasAllPermissions(ShareActivity.this, new String[]{getImagePermission()})) {
                    requestStoragePermission(model);
                } else {
                    PermissionRequester.showSettingsDialog(ShareActivity.this, SHARE_PERMISSION + "\n\n请前往设置。");
                }
            }
        }).attachActivity(this).request();
    }

    /**
     * Builds the channel for the button's share type through ShareChannelFactory and lets it share
     * mShareModel with the channel settings set earlier. The channel reports back through
     * onSuccess or onFail. A null button or an unknown type shares nothing.
     */
    private void share(ShareButtonModel buttonModel) {
        if (buttonModel == null) {
            return;
        }
        ShareModel shareModel = mShareModel;
        int shareType = buttonModel.getShareType();
        if (shareModel != null) {
            BaseShareChannel channel = ShareChannelFactory.create(shareType);
            if (channel != null) {
                channel.share(this, shareModel, this);
            }
        }
        // For buttons that allow a poplayer, stores the business id and scene in PoplayerHelper's
        // static fields.
        if (buttonModel.isCanShowPoplayer()) {
            PoplayerHelper.shareId = mShareModel.getBusinessId();
            PoplayerHelper.scene = mShareModel.getFromWhere();
        }
    }

    /**
     * Image-mode card: loads templateUrl into the reused web view, or closes through onNoData when
     * there is no data or no template. Clearing the click listener stops taps on the card from
     * closing the panel.
     */
    private void showWebCard() {
        if (mDynamicShareModel == null || TextUtils.isEmpty(mDynamicShareModel.templateUrl)) {
            // 下载失败或者分享链接为空的时候，弹Toast
            onNoData();
        } else {
            if (mShareWv == null) {
                mShareWv = new DynamicShareWebView(this);
            }
            // Old children, including any pop web view, are removed so that only the card shows.
            if (mShareWvContainer.getChildCount() > 0) {
                mShareWvContainer.removeAllViews();
            }
            mShareWv.setBackgroundColor(Color.TRANSPARENT);
            mShareWv.setDynamicShareModel(mDynamicShareModel);
            mShareWv.loadUrl(mDynamicShareModel.templateUrl);
            mShareWvContainer.addView(mShareWv);
            mShareWvContainer.setOnClickListener(null);
        }
    }

    /**
     * Works like showWebCard but loads the "redbook" channel's poster URL. Any missing link in
     * channelData on the way to that URL closes the page through onNoData.
     */
    private void showXHSWebCard() {
        if (mDynamicShareModel == null || mDynamicShareModel.channelData == null
                || mDynamicShareModel.channelData.getRedBook() == null || TextUtils.isEmpty(mDynamicShareModel.channelData.getRedBook().getPosterUrl())) {
            // 下载失败或者分享链接为空的时候，弹Toast
            onNoData();
        } else {
            if (mShareWv == null) {
                mShareWv = new DynamicShareWebView(this);
            }
            if (mShareWvContainer.getChildCount() > 0) {
                mShareWvContainer.removeAllViews();
            }
            mShareWv.setBackgroundColor(Color.TRANSPARENT);
            mShareWv.setDynamicShareModel(mDynamicShareModel);
            mShareWv.loadUrl(mDynamicShareModel.channelData.getRedBook().getPosterUrl());
            mShareWvContainer.addView(mShareWv);
            mShareWvContainer.setOnClickListener(null);
        }
    }

    /**
     * First tracking step for a channel click. It builds the common args, optionally reports a
     * share-done task event, logs through DataTrack, and then calls addDataTrack for the second
     * event.
     */
    private void toTrackData(ShareButtonModel buttonModel) {
        Map<String, String> args = new HashMap<>();
        args.put("url", mShareModel.getShareUrl());
        args.put("scene", mShareModel.getFromWhere());
        args.put("shareType", ShareUtils2.getShareType(mShareModel));
        args.put("refShareId", ShareConfig.getCachedToken());
        if ("offer".equals(ShareUtils2.getShareType(mShareModel))) {
            args.put("offerId", mShareModel.getBusinessId());
        }
        // 1. 需要时上报分享完成的任务事件
        if (mShareModel.getNewShareReqParams() != null && mShareModel.getNewShareReqParams().getBooleanValue("needClickReport")) {
            // Sent only when needClickReport is true, with taskTemplateId taken from the request
            // params; ShareDataListener receives the result.
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.1688.mmga.facade.service.cbu.interaction.mmga.base";
            api.VERSION = "1.0";
            JSONObject taskData = JsonParams.buildJson("eventSubType", "share_done", "eventType", "customized");
            taskData.put("game", "tasklist");
            taskData.put("bizCode", "user-growth");
            taskData.put("bizScene", "melvitro-factory");
            taskData.put("taskTemplateId", mShareModel.getNewShareReqParams().getString("taskTemplateId"));
            taskData.put("serviceName", "eventReport");
            api.put("mmgaRequest", taskData.toJSONString());
            NetRequest request = new NetRequest(api, Object.class);
            NetService service = ServiceLocator.get(NetService.class);
            service.asynConnect(request, new ShareDataListener());

        }

        // Dynamic data adds shareId and extraInfo as text; String.valueOf turns a null extraInfo
        // into "null".
        if (mDynamicShareModel != null) {
            args.put("shareId", mDynamicShareModel.shareId);
            args.put("extraInfo", String.valueOf(mDynamicShareModel.extraInfo));
        }
        args.put("shareStyle", ShareUtils2.getChannelShareStyle(buttonModel, mShareModel));
        args.put("shareChannel", buttonModel.getTypeLog());
        if (isOut && buttonModel.getShareType() == 12) {
            DataTrack.getInstance().customEvent("", "out_share_to_" + buttonModel.getTypeLog(), args);
        } else {
            DataTrack.getInstance().customEvent("", "share_to_" + buttonModel.getTypeLog(), args);
        }
        addDataTrack(buttonModel);
    }

    /**
     * 切换分享模板海报和渠道显示
     *
     * @param type 模板类型
     */
    private void updateChannelsView(String type) {
        // Without a button map nothing changes. "shareCard" shows the card buttons plus the
        // "shareLink" row; any other type shows the "shareImage" buttons and hides the row.
        if (mShareButtonModels == null) {
            return;
        }

        if ("shareCard".equals(type)) {
            mAdapter.setList(mShareButtonModels.get("shareCard"));
            List<ShareButtonModel> shareLink = mShareButtonModels.get("shareLink");
            updateShareOperateView(shareLink);
        } else {
            mAdapter.setList(mShareButtonModels.get("shareImage"));
            updateShareOperateView(null);
        }
    }

    /**
     * Copies the channel settings for a mode into mShareModel: card mode merges the card and link
     * settings, and other modes take the image settings. Each setting gets the dynamic model as
     * its shareInfo. A "wechat" "miniApp" setting with an id sets the model's miniAppId, and the
     * last such setting wins.
     */
    private void updateShareChannelSettings(String type) {
        if (mDynamicShareModel == null || mDynamicShareModel.channelConfig == null) {
            return;
        }

        ArrayList<ChannelSetting> settingArrayList = new ArrayList<>();
        if ("shareCard".equals(type)) {
            settingArrayList.addAll(mDynamicShareModel.channelConfig.getShareCard());
            settingArrayList.addAll(mDynamicShareModel.channelConfig.getShareLink());
        } else {
            settingArrayList.addAll(mDynamicShareModel.channelConfig.getShareImage());
        }
        for (ChannelSetting setting : settingArrayList) {
            setting.shareInfo = mDynamicShareModel;
            if ("wechat".equals(setting.channelName) && "miniApp".equals(setting.shareStyle) && !TextUtils.isEmpty(setting.miniAppId)) {
                mShareModel.setMiniAppId(setting.miniAppId);
            }
        }
        mShareModel.setChannelSettings(settingArrayList);
    }

    /**
     * Poster mode keeps at most two settings: the first "redbook" card setting, forced to style
     * "card", and the first "savealbum" image setting, forced to "image". These are the same
     * objects held in channelConfig, so the style change stays on them.
     */
    private void updateShareChannelSettingsForXhs() {
        if (mDynamicShareModel == null || mDynamicShareModel.channelConfig == null) {
            return;
        }

        ArrayList<ChannelSetting> settingArrayList = new ArrayList<>();
        List<ChannelSetting> shareCardChannels = mDynamicShareModel.channelConfig.getShareCard();
        for (ChannelSetting setting : shareCardChannels) {
            if ("redbook".equals(setting.channelName)) {
                setting.shareStyle = "card";
                settingArrayList.add(setting);
                break;
            }
        }
        List<ChannelSetting> shareImageChannels = mDynamicShareModel.channelConfig.getShareImage();
        for (ChannelSetting shareImageSetting : shareImageChannels) {
            if ("savealbum".equals(shareImageSetting.channelName)) {
                shareImageSetting.shareStyle = "image";
                settingArrayList.add(shareImageSetting);
                break;
            }
        }
        for (ChannelSetting setting : settingArrayList) {
            setting.shareInfo = mDynamicShareModel;
        }
        mShareModel.setChannelSettings(settingArrayList);
    }

    /**
     * 设置底部快捷方式分享渠道
     *
     * @param model 快捷方式渠道列表
     */
    private void updateShareOperateView(List<ShareButtonModel> model) {
        // Null hides the row and drops the cache, so the next list is drawn.
        if (model == null) {
            mShareOperateContainer.setVisibility(View.GONE);
            shareLinkButtonModels = null;
            return;
        }
        // An equal list leaves the row untouched, so reselecting card mode does not redraw it.
        if (compareShareButtonModels(model)) {
            return;
        }
        shareLinkButtonModels = model;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShareOperateContainer.getLayoutParams();
        // Undoes the centering that updateShareOperateViewForXhs applies.
        layoutParams.gravity = Gravity.NO_GRAVITY;
        mShareOperateContainer.setLayoutParams(layoutParams);
        mShareOperateContainer.setVisibility(View.VISIBLE);
        mShareOperateContainer.removeAllViews();
        for (final ShareButtonModel buttonMode : model) {
            View view = LayoutInflater.from(this).inflate(R.layout.share_item_view, mShareOperateContainer, false);
            final ImageView imageView = view.findViewById(R.id.item_icon);
            TextView textView = view.findViewById(R.id.item_name);
            // Icons starting with "http" load through the image service; other icons are drawable
            // names resolved by ShareUtils2; an empty icon leaves the image blank.
            if (!TextUtils.isEmpty(buttonMode.getIcon())) {
                if (buttonMode.getIcon().startsWith("http")) {
                    imageService.bindImage(imageView, buttonMode.getIcon());
                } else {
                    imageView.setImageResource(ShareUtils2.getDrawableId(this, buttonMode.getIcon()));
                }
            }
            textView.setText(buttonMode.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(buttonMode);
                }
            });
            mShareOperateContainer.addView(view);
        }
    }

    /**
     * Poster-mode row, centered: the first type-12 button from "shareCard" and the first type-11
     * button from "shareImage". Both lists must be present, because they are iterated without a
     * null check.
     */
    private void updateShareOperateViewForXhs() {
        ArrayList<ShareButtonModel> model = new ArrayList<>();
        List<ShareButtonModel> cardButton = mShareButtonModels.get("shareCard");
        for (ShareButtonModel cardMode : cardButton) {
            if (12 == cardMode.getShareType()) {
                model.add(cardMode);
                break;
            }
        }

        List<ShareButtonModel> imageButton = mShareButtonModels.get("shareImage");
        for (ShareButtonModel imageMode : imageButton) {
            if (11 == imageMode.getShareType()) {
                model.add(imageMode);
                break;
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShareOperateContainer.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Cleared so that returning to card mode redraws the link row instead of matching the old
        // cache.
        shareLinkButtonModels = null;
        mShareOperateContainer.setLayoutParams(layoutParams);
        mShareOperateContainer.setVisibility(View.VISIBLE);
        mShareOperateContainer.removeAllViews();
        for (final ShareButtonModel buttonMode : model) {
            View view = LayoutInflater.from(this).inflate(R.layout.share_item_view, mShareOperateContainer, false);
            final ImageView imageView = view.findViewById(R.id.item_icon);
            TextView textView = view.findViewById(R.id.item_name);
            if (!TextUtils.isEmpty(buttonMode.getIcon())) {
                if (buttonMode.getIcon().startsWith("http")) {
                    imageService.bindImage(imageView, buttonMode.getIcon());
                } else {
                    imageView.setImageResource(ShareUtils2.getDrawableId(this, buttonMode.getIcon()));
                }
            }
            textView.setText(buttonMode.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks here take the permission-first path instead of onChannelClick.
                    onXHSChannelClick(buttonMode);
                }
            });
            mShareOperateContainer.addView(view);
        }
    }

    /**
     * overridePendingTransition(0, 0) drops the close animation; the web view is then detached and
     * told it is finishing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        hideWebCard();
        if (mShareWv != null) {
            mShareWv.setIsFinishing();
        }
    }

    public DynamicShareWebView getDynamicShareWebView() {
        return mShareWv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 123 返回时重新申请存储卡权限
        if (requestCode == 123) {
            requestStoragePermission(mCurShareButtomModel);
        }
    }

    /**
     * Type 12 switches to poster mode and type 20 to image mode, without sharing yet. Any other
     * type shares at once when it is 7, 8 or 9 or when no web card is visible; with a card
     * showing, storage permission is asked first. Example: type 1 with the image card on screen
     * goes through requestStoragePermission.
     */
    @Override
    public void onChannelClick(ShareButtonModel model) {
        isOut = true;
        toTrackData(model);
        mCurShareButtomModel = model;
        int shareType = mCurShareButtomModel.getShareType();
        if (shareType == 12) {
            showXHSWebCard();
            mAdapter.setList(null);
            updateShareOperateViewForXhs();
            updateShareChannelSettingsForXhs();
            mShareTitle.setText("");
        } else if (shareType == 20) {
            showWebCard();
            updateChannelsView("shareImage");
            updateShareChannelSettings("shareImage");
            mShareTitle.setText("分享当前图片到");
        } else {
            if ((8 == shareType
                    || 9 == shareType || 7 == shareType || mShareWv == null || !mShareWv.isShown())) {
                // Matched by name, which is how the entry added by appendLiveSetting is
                // recognised.
                if ("放到桌面".equals(model.getName())) {
                    /**
                     * 放到桌面通过 EventBus 事件通知处理
                     */
                    EventBus.getDefault().post(new ShareInfo("放到桌面", "card", ""));
                } else {
                    share(model);
                }
            } else {
                requestStoragePermission(mCurShareButtomModel);
            }
        }
    }

    /**
     * Replaces the map unless it is null, adds the live desktop entry, then shows card mode.
     */
    @Override
    public void onChannelDataReturn(Map<String, List<ShareButtonModel>> map) {
        if (map != null) {
            mShareButtonModels = map;
        }
        // 处理修改分享数据
        appendLiveSetting();
        updateChannelsView("shareCard");
    }

    @Override
    public void onChannelEnter() {
        // A translation of 0 means the panel is already up, so repeated onResume calls do not push
        // it higher. Otherwise it slides up 230dp over 200ms, e.g. from 690px to 0 at density 3.
        float realY = mChannelView.getTranslationY();
        if (realY == 0) {
            return;
        }
        int dis = DensityUtil2.dip2px(230.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mChannelView, "translationY", realY, realY - dis);
        animator.setDuration(200L);
        animator.start();
    }

    @Override
    public void onChannelExit() {
        // 不需要动画时直接关闭
        if (!showAnim) {
            finish();
            return;
        }
        hideWebCard();
        float realY = mChannelView.getTranslationY();
        // Slides down by 230dp; finish is posted after the same 200ms so that the animation
        // completes first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mChannelView, "translationY", realY, realY + DensityUtil2.dip2px(230.0F));
        animator.setDuration(200L);
        animator.start();
        Handler_.b().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Both the close icon and the empty container log a cancel click with the scene appended,
        // then run the exit animation.
        int id = v.getId();
        if (id == R.id.dynamic_share_close_iv) {
            String from = mShareModel.getFromWhere();
            DataTrack.getInstance().viewClick("Button-share_cancle_1688_android_" + from);
            onChannelExit();
        } else if (id == R.id.dynamic_share_web_view) {
            String from = mShareModel.getFromWhere();
            DataTrack.getInstance().viewClick("Button-share_cancle_1688_android_" + from);
            onChannelExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShareModel();
        initTask();
        setContentView(R.layout.activity_dynamic_share);
        overridePendingTransition(0, 0);
        EventBus.getDefault().register(this);
        initView();
        SpmManager.getInstance().addSpmCnt("Page_share", "a262eq.8851313.0.0", "custom");

    }

    /**
     * Same as onChannelDataReturn, but without the live desktop entry.
     */
    @Override
    public void onDefaultChannelDataReturn(Map<String, List<ShareButtonModel>> map) {
        if (map != null) {
            mShareButtonModels = map;
        }
        updateChannelsView("shareCard");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mShareWv != null) {
            mShareWv.destroy();
        }
        // postWebView exists only when a popPageUrl has arrived.
        if (postWebView != null) {
            postWebView.destroy();
        }
    }

    @Subscribe
    public void onEvent(DynamicShareEvent event) {
        // The event's image goes to every channel setting, then both models take their updates
        // from the event.
        List<ChannelSetting> mChannelSettings = mShareModel.getChannelSettings();
        if (!ListUtil.isEmpty(mChannelSettings)) {
            for (ChannelSetting setting : mChannelSettings) {
                setting.image = event.image;
            }
        }
        mShareModel.update(event);
        mDynamicShareModel.update(event.dynamicShareModel);
    }

    @Override
    public void onFail() {
        // Failure toast, then the normal exit.
        ToastUtils.showToastSafe(0, "分享失败，请重新尝试", false);
        onChannelExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the exit animation instead of finishing directly, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onChannelExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoData() {
        // 请求失败，关闭页面
        ToastUtils.showToastSafe(0, "数据异常，请重新尝试~", false);
        // finish is posted rather than called, so it runs after the current callback returns.
        Handler_.b().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onNoNet() {
        ToastUtils.showToastSafe(0, "请检查网络连接～", false);
        Handler_.b().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionRequester.
        if (requestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume slides the panel in; onChannelEnter returns early once the panel is in
        // place.
        onChannelEnter();
        if (mShareWv != null) {
            mShareWv.onResume();
        }

    }

    @Override
    public void onShareDataReturn(DynamicShareModel data) {
        if (data == null) {
            return;
        }
        exposeSharePanel(data);
        mDynamicShareModel = data;
        if (!TextUtils.isEmpty(data.shortUrl)) {
            mShareModel.setShareUrl(data.shortUrl);
        }
        if (checkDirectJumpWX()) {
            BaseShareChannel channel = ShareChannelFactory.create(1);
            if (channel != null) {
                String directJumpWXShareType = mShareModel.getNewShareReqParams().getString("directJumpWXShareType");
                ChannelSetting setting = new ChannelSetting();
                setting.channelName = "wechat";
                // Any directJumpWXShareType other than "card" gives the "text" style.
                setting.shareStyle = "card".equals(directJumpWXShareType) ? "card" : "text";
                setting.shareInfo = data;
                ArrayList<ChannelSetting> settings = new ArrayList<>();
                settings.add(setting);
                mShareModel.setChannelSettings(settings);
                channel.share(this, mShareModel, this);
                HashMap<String, String> args = new HashMap<>();
                args.put("scene", mShareModel.getFromWhere());
                args.put("shareType", ShareUtils2.getShareType(mShareModel));
                String encodUrl = "";
                if (mDynamicShareModel != null) {
                    try {
                        encodUrl = URLEncoder.encode(mDynamicShareModel.originalUrl, "utf-8");
                        args.put("shareId", mDynamicShareModel.shareId);
                        args.put("url", encodUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if ("offer".equals(ShareUtils2.getShareType(mShareModel))) {
                    args.put("offerId", mShareModel.getBusinessId());
                }
                args.put("shareChannel", "share_to_wechat");
                args.put("refShareId", ShareConfig.getCachedToken());
                // Logs the one-click share with event id 5002.
                DataTrack.getInstance().customEvent("", 5002,
                        "share_to_wechat_oneclick", null, null, args);
                return;
            }
        }
        if (data.channelConfig != null) {
            /**
             * 执行渠道处理
             */
            ShareChannelInitTask channelTask = new ShareChannelInitTask(this, noRedBook);
            channelTask.execute(data.channelConfig);
            // 设置分享渠道配置信息
            updateShareChannelSettings("shareCard");
        }
        // The pop-page web view is created and added only once, even if data arrives again.
        if (!TextUtils.isEmpty(data.popPageUrl) && postWebView == null) {
            postWebView = new DynamicShareWebView(this);
            postWebView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
            postWebView.setForbidProgressBar(true);
            postWebView.setIsPop(true);
            postWebView.setDynamicShareModel(mDynamicShareModel);
            postWebView.loadUrl(data.popPageUrl);
            mShareWvContainer.addView(postWebView);
        }
    }

    @Override
    public void onSuccess(Object... objects) {
        // objects[0], as an Integer, picks the toast: 1, 2 or 5 means an image was saved, 0 or 4
        // means a link was copied, and any other code shows no toast. The panel exits 500ms later
        // in every case.
        if (objects != null && objects.length > 0) {
            Object code = objects[0];
            if (code instanceof Integer) {
                int num = (int) code;
                if (needSaveImage(num)) {
                    ToastUtils.showToastSafe(0, "图片已保存到本地相册", false);
                } else if (num == 0 || num == 4) {
                    ToastUtils.showToastSafe(0, "链接已复制，快去分享吧", false);
                }
            }
        }
        Handler_.b().postDelayed(new Runnable() {
            @Override
            public void run() {
                onChannelExit();
            }
        }, 500);
    }

    @Subscribe
    public void onEvent(ShareToggleEvent event) {
        // A toggle event sets whether the exit animates, then closes the panel; a null event only
        // closes it.
        if (event != null) {
            showAnim = event.showAnim;
        }
        onChannelExit();
    }

    /**
     * 是否需要保存图片
     */
    private boolean needSaveImage(int errorCode) {
        // Codes 1, 2 and 5 count as image saves.
        return errorCode == 1 || errorCode == 5 || errorCode == 2;
    }

    @Override
    public void onChannelLoading() {

    }

    @Override
    public void onLoading() {
    }
}
