/*
 * Builds the bottom bar of a replay page. It has a goods button that opens a LiveBottomDialog with
 * the bound top offer and the "offerlist" theme, a share button, and a button back to the live
 * stream. That last button is shown only when the current detail data carries a live URL.
 * createView must run before bindData, because bindData writes to the offer-count view that
 * createView inflates, and before any click, because clicks use the dialog it creates. bindData
 * fills mGoodsModel and offerListTheme, and showGoodsPackage later hands both to the dialog.
 * Sharing reads the video engine's live data model and LiveDataManager's extra data, builds a
 * ShareModel and starts the app's own share activity.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomDialog;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;

/**
 * 点播底部，支持分享和购买操作
 */
public class BottomReplayComponent extends BaseComponent implements View.OnClickListener {


    private View bottomLeftIcon;
    private MessageProviderExtend.OfferModel mGoodsModel;
    private TextView mOfferCount;
    private ImageService imageService;
    private LiveEventCenter.IEventObserver mEventListener;
    private FrameLayout mContainer;
    private AlibabaImageView toLiveBtn;

    /**
     * Atmosphere config under the key "offerlist", re-read on every bindData (null when absent)
     * and passed unchanged to the dialog.
     */
    private JSONObject offerListTheme;
    /**
     * Built only when the context is a PageContext, and stays null otherwise.
     */
    private LiveBottomDialog liveBottomDialog;


    public BottomReplayComponent(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }



    @Override
    protected View createView() {
        super.createView();
        // Inflated with no parent view, so layout params are decided by whoever adds the returned
        // container.
        mContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_replay_component, null);
        if (mContainer != null) {
            bottomLeftIcon = mContainer.findViewById(R.id.leftIcon);
            bottomLeftIcon.setOnClickListener(this);
            mOfferCount = mContainer.findViewById(R.id.offer_count);

            // The dialog needs the PageContext's base context, and for any other context type it
            // is never built, so showGoodsPackage assumes a PageContext.
            if (mContext instanceof PageContext) {
                liveBottomDialog = new LiveBottomDialog(((PageContext)mContext).getBaseContext());
            }

            toLiveBtn = mContainer.findViewById(R.id.to_live_btn);
            toLiveBtn.setOnClickListener(this);
            AliLiveNewDetailData liveDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            // The jump-to-live button is shown only when the new-style detail data has a non-empty
            // currentLiveUrl. Otherwise it is GONE and takes no space.
            if(liveDetailData != null && liveDetailData.streamInfo != null
                    && !TextUtils.isEmpty(liveDetailData.streamInfo.currentLiveUrl)) {
                toLiveBtn.setVisibility(View.VISIBLE);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(toLiveBtn, "https://gw.alicdn.com/imgextra/i1/O1CN01ookL5D1bpSQhzitcN_!!6000000003514-1-tps-748-156.gif");
            }else {
                toLiveBtn.setVisibility(View.GONE);
            }
            mContainer.findViewById(R.id.taolive_share_btn).setOnClickListener(this);
        }
        // Events reach the inherited onEvent through this anonymous observer, which is kept in a
        // field so the registered instance stays referenced.
        mEventListener = new LiveEventCenter.IEventObserver() {
            @Override
            public void onEvent(InteractiveEvent event) {
                BottomReplayComponent.this.onEvent(event);
            }
        };
        LiveEventCenter.getDefault().register(mEventListener);
        return mContainer;
    }

    /**
     * Dispatches on the clicked view's id. Ids other than the three handled are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.leftIcon) {
            showGoodsPackage();
        }else if(view.getId() == R.id.to_live_btn) {
            AliLiveNewDetailData liveDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            // Re-reads the detail data at click time, so navigation uses the current URL and does
            // nothing if it has become empty since the view was built.
            if(liveDetailData != null && liveDetailData.streamInfo != null
                    && !TextUtils.isEmpty(liveDetailData.streamInfo.currentLiveUrl)) {
                Navn.from().to(Uri.parse(liveDetailData.streamInfo.currentLiveUrl));
            }
        }else if(view.getId() == R.id.taolive_share_btn) {
            share();
        }

    }

    private void showGoodsPackage() {
        liveBottomDialog.showDialog(mGoodsModel,offerListTheme);
    }

    @Override
    public Class getTransferClass() {
        return BottomComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // super.bindData still runs for null data; only this class's own binding is skipped.
        if (data == null) {
            return;
        }
        BottomComponentData componentData = (BottomComponentData) data;
        MessageProviderExtend.OfferModel topOffer = componentData.topOffer;

        // Stored for showGoodsPackage. When present, its "iconImg" entry is fetched asynchronously
        // and decoded in the callback, off the binding call.
        offerListTheme = LiveDataManager.getInstance().getAtmosphereConfigByKey("offerlist");
        if(offerListTheme != null) {
            String offerListImg = offerListTheme.getString("iconImg");
            imageService.asynDownloadImageData(offerListImg, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }


        // Without a top offer, mGoodsModel keeps its previous value, so the dialog shows the last
        // offer that was bound.
        if (topOffer != null) {
            mGoodsModel = topOffer;
            try {
                // The count is shown in parentheses, so a count of 12 gives "(12)". Any exception
                // while setting it is logged under its tag instead of aborting the rest of the
                // binding.
                String showCount = "(" + mGoodsModel.count + ")";
                mOfferCount.setText(showCount);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LiveRoomBottomComponent", e.getLocalizedMessage());
            }

        }

        // This class only ever sets this colour and never resets it, so once applied it stays for
        // later bindings.
        if(LiveDataManager.getInstance().isPM() || LiveDataManager.getInstance().isPMPlus()) {
            mOfferCount.setTextColor(Color.parseColor("#623F14"));
        }

    }

    /**
     * Shares only when the engine's model has video info with a broadcaster and that video info is
     * an AliLiveDetailData.LiveDetailData, whose coverImg becomes the share picture. Otherwise it
     * does nothing.
     */
    private void share() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null
                && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            StringBuilder shareTxt = new StringBuilder();
            AliLiveDetailExtraData component = LiveDataManager.getInstance().getExtraData();
            String shareUrl = "";
            String shareTemplate = "";
            if(component != null) {
                shareUrl = component.shareUrl;
                shareTemplate = component.shareTemplate;
            }

            // With no configured URL, falls back to a default template that has two %s slots for
            // user and feed ids and the liveId appended at the end.
            if(TextUtils.isEmpty(shareUrl)) {
                shareUrl = "https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + liveDataModel.mVideoInfo.liveId;
            }

            shareTxt.append("用手机阿里或支付宝观看,").append(liveDataModel.mVideoInfo.broadCaster.accountName);

            // Status 1 marks a replay: the title says replay, the URL gets "&living=false" and
            // fromWhere names the replay source. Every other status is treated as live.
            if(liveDataModel.mVideoInfo.status == 1) {
                shareTxt.append("直播回放，");
                shareUrl = shareUrl + "&living=false";
            }else {
                shareTxt.append("正在直播，");
            }

            shareTxt.append(liveDataModel.mVideoInfo.title).append("，快来围观");



            ShareModel shareModel = new ShareModel();
            shareModel.setShareContent(liveDataModel.mVideoInfo.broadCaster.accountName);
            shareModel.setShareTitle(shareTxt.toString());
            shareModel.setSharePicUrl(((AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo).coverImg);
            shareModel.setTypeQr("imgtext");
            // Escaping every % and then restoring %s keeps literal percent signs while filling the
            // two slots with accountId and liveId, in that order. With the default URL, accountId
            // 42 and liveId 7, "userId=%s&feedId=%s&rpg_link=sh_lv.7" becomes
            // "userId=42&feedId=7&rpg_link=sh_lv.7".
            shareUrl = String.format(shareUrl.replace("%", "%%").replace("%%s", "%s"), liveDataModel.mVideoInfo.broadCaster.accountId, liveDataModel.mVideoInfo.liveId);
            shareModel.setShareUrl(shareUrl);
            if(liveDataModel.mVideoInfo.status == 1) {
                shareModel.setFromWhere("1688live_replay");
            }else {
                shareModel.setFromWhere("1688live_living");
            }

            if (!TextUtils.isEmpty(shareTemplate)) {
                shareModel.setShareTemplate(shareTemplate);
            }
            shareModel.setUseToken(true);
            shareModel.setCopyTokenEnable(true);
            // The share activity is addressed by action and limited to this app's package, so only
            // a component inside the app can receive the intent.
            final Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);
            HashMap<String, String> args = new HashMap<String, String>();
            args.putAll(UTCoreTypes.getUtArgs());
            args.put("action", "share_live");
            UTLog.pageButtonClickExt("Live_LiveRoomShareClick", args);
        }
    }
}
