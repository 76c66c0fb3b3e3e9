/*
 * Renders the live room's bottom button bar (share, shopping cart, private chat) and reacts to two
 * interactive event types. createView inflates the layout, routes all three button clicks to
 * onClick and registers for event types 5038 and 5035. bindData picks which of the cart or chat
 * buttons shows, fires the share-button request and stores the FunctionalZoneInfo that the popup
 * menu, report, supplier QR and fallback share paths read. The asynchronously filled mShareUrl
 * decides whether share opens a popup web window or falls back to LiveShareHandler. onDestroy
 * unregisters the component from LiveEventCenter.
 */
package com.alibaba.wireless.livecore.component.v2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.component.ButtonsComponentData;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.ShareBtnType;
import com.alibaba.wireless.livecore.mtop.ShareTypeResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.handler.LiveShareHandler;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ButtonsComponentV2 extends BaseComponent implements View.OnClickListener, LiveEventCenter.IEventObserver {
    /**
     * Root view set in createView; it is null before that, which is why the 5035 event branch
     * checks it before changing visibility.
     */
    private View mContainer;

    private ImageView shareBtn;
    private TextView shopCartBtn;
    private AlibabaImageView privateChatBtn;

    /**
     * Replaced only when a bind carries a non-null functionalZoneInfo, so a later bind without it
     * keeps the previous value; null until the first such bind.
     */
    private ButtonsComponentData.FunctionalZoneInfo mComponentData;

    /**
     * Filled by the share-type response callback; until it arrives (or if it is empty) share()
     * takes the LiveShareHandler fallback.
     */
    private String mShareUrl;

    /**
     * Created lazily on first use and then reused for every later supplier QR display.
     */
    private SupplierQrPopupWindow mSupplierQrPopupWindow;

    public ButtonsComponentV2(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied here.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_component_buttons_v2, null);
        shareBtn = (ImageView)mContainer.findViewById(R.id.taolive_share_btn);
        shopCartBtn = (TextView)mContainer.findViewById(R.id.shopcart_btn);
        privateChatBtn = (AlibabaImageView)mContainer.findViewById(R.id.private_chat);
        ((ImageService) ServiceManager.get(ImageService.class)).bindImage(privateChatBtn, "https://img.example/tfs/TB1HxsF2oT1gK0jSZFrXXcNCXXa-172-146.gif");

        shareBtn.setOnClickListener(this);
        shopCartBtn.setOnClickListener(this);
        privateChatBtn.setOnClickListener(this);

        mRocComponent.mVisible = true;

        // Only these two event types are delivered to onEvent; the handler ignores any other type.
        acceptInteractiveEventType(5038);
        acceptInteractiveEventType(5035);

        return mContainer;
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        // The click is tracked before the data check, so it is logged even when no data has been
        // bound and no menu appears.
        if(interactiveEvent.getType() == 5038){
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "bottom_more");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomMoreBtnClick",args);
            if(mComponentData == null){
                return;
            }
            ArrayList<PopItem> items = new ArrayList<>();
            // The report item is added whenever the URL is non-null, even if empty; in that case
            // report() skips navigation but still logs the click.
            if(mComponentData.reportLiveFeedUrl != null){
                PopItem.Builder builder = new PopItem.Builder();
                PopItem popItem = builder.withItemId(4567).withName("举报").withIconDrawable(mContext.getResources().getDrawable(R.drawable.live_report_large)).withClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View pop, int position) {
                        report();
                    }
                }).build();
                items.add(popItem);
            }
            // The second item appears if either the data flag is set or AndroidUtils.isCyb() is
            // true, independently of the report item.
            if(mComponentData.isCaiMelviTro || AndroidUtils.isCyb()){
                PopItem.Builder builder = new PopItem.Builder();
                PopItem popItem = builder.withItemId(4568).withName("采源宝").withIconDrawable(mContext.getResources().getDrawable(R.drawable.live_cyb_v3)).withClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View pop, int position) {
                        showCybPackage();
                    }
                }).build();
                items.add(popItem);
            }
            // The menu needs an Activity, so it is shown only when mContext is a PageContext whose
            // base context is cast to Activity; an empty item list is still shown.
            if(mContext instanceof PageContext){
                PopManager popManager = new PopManager((Activity)((PageContext)mContext).getBaseContext(),items);
                popManager.show();
            }
        }else if(interactiveEvent.getType() == 5035){
            // The payload is unboxed as a Boolean; true hides the bar with INVISIBLE, so it keeps
            // its layout space, and false shows it again.
            boolean isHalfPlayer = (Boolean)interactiveEvent.getData();
            if(isHalfPlayer){
                if(mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }else{
                if(mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public Class getTransferClass() {
        // bindData casts its argument to this type.
        return ButtonsComponentData.class;
    }

    @Override
    public void bindData(Object componentData) {
        super.bindData(componentData);
        // Issued on every bind, before the new data is stored; the response arrives later and only
        // touches the share button and mShareUrl.
        getShareBtnTypeRequest();

        // Exhibition rooms swap the cart button for the private chat button; the two are always
        // set to opposite visibilities.
        if(LiveDataManager.getInstance().isExhibitionType()){
            shopCartBtn.setVisibility(View.GONE);
            privateChatBtn.setVisibility(View.VISIBLE);
        }else{
            shopCartBtn.setVisibility(View.VISIBLE);
            privateChatBtn.setVisibility(View.GONE);
        }

        if(componentData != null){
            ButtonsComponentData data = (ButtonsComponentData)componentData;
            if(data.functionalZoneInfo != null){
                mComponentData = data.functionalZoneInfo;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each id is tested separately; a click matches at most one, and the cart branch navigates
        // before logging.
        if(view.getId() == R.id.shopcart_btn){
            Nav.from(null).to(Uri.parse("http://cart.m.shop.example/page/popCart.html"));
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "open_shopcart");
            args.put("actionScene", "liveRoomBottom");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart",args);
        }

        if(view.getId() == R.id.taolive_share_btn) {
            share();
        }

        if(view.getId() == R.id.private_chat){
            // Passes null for both objects and 0 as the number.
            new OfferClickListnerAdapter(mContext).toWWClick(null,null,0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the observer registration so events no longer reach this destroyed component.
        LiveEventCenter.getDefault().unregister(this);
    }

    private void getShareBtnTypeRequest(){
        // Runs only when the current video info is an AliLiveDetailData.LiveDetailData with a
        // non-null feedModel; otherwise no request is made and mShareUrl keeps its value.
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        VideoInfo info = liveDataModel == null ? null : liveDataModel.mVideoInfo;
        if(!(info instanceof AliLiveDetailData.LiveDetailData)){
            return ;
        }
        AliLiveDetailData.LiveDetailData detailData = (AliLiveDetailData.LiveDetailData)info;
        if(detailData.feedModel != null){
            LiveCoreBusiness.getLiveRoomShareBtnType(detailData.liveId, detailData.feedModel.feedId, detailData.feedModel.userId, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // All four checks must pass; any failure leaves the share icon and mShareUrl
                    // unchanged.
                    if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {
                        ShareTypeResponse response = (ShareTypeResponse) netResult.getData();
                        ShareBtnType shareBtnType = response.getData();
                        if (shareBtnType != null) {
                            if (!TextUtils.isEmpty(shareBtnType.shareImage)) {
                                ((ImageService) ServiceManager.get(ImageService.class)).bindImage(shareBtn, shareBtnType.shareImage);
                            }
                            // Assigned even when empty, overwriting an earlier value; an empty URL
                            // makes share() use the fallback.
                            mShareUrl = shareBtnType.shareUrl;

                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }

    /**
     * Needs a broadcaster on the video info; the QR popup also needs bound data, while the
     * tracking call runs whenever a broadcaster exists.
     */
    protected void showCybPackage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null) {
            String accountId = liveDataModel.mVideoInfo.broadCaster.accountId;
            if(mComponentData != null){
                showSupplierQr(accountId, mComponentData.msQrcode, mComponentData.msRedirectUrl);
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "open_microsupply_qrcode");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", args);
        }
    }

    private void report(){
        // The report url may carry a "#" fragment; extParams are inserted before it
        if(mComponentData != null && !TextUtils.isEmpty(mComponentData.reportLiveFeedUrl)){
            // Example: "a?x=1#top" gives reportUrl "a?x=1" and hash "top", producing
            // "a?x=1&extParams={...}#top". With no "#" the hash is empty and the result still ends
            // in "#". For "a#b#c" only "b" is kept as the hash and "c" is dropped.
            String[] reportLiveFeedUrlArr = mComponentData.reportLiveFeedUrl.split("#");
            String reportUrl = reportLiveFeedUrlArr[0];
            String hash = "";
            if(reportLiveFeedUrlArr.length > 1){
                hash = reportLiveFeedUrlArr[1];
            }
            // Three entries fit the initial capacity; the JSON is appended to the URL without
            // encoding.
            HashMap<String,String> map = new HashMap<>(3);
            map.put("liveType","1");
            map.put("reportStartTime",String.valueOf(System.currentTimeMillis()));
            // Reads the player's current position, or 0 when no player view is available.
            long liveRecordTime = getPlayerCurrentTime();
            map.put("liveRecordTime",String.valueOf(liveRecordTime));
            String reportUrlTemp = reportUrl+"&extParams="+ JSON.toJSONString(map) + "#" + hash;
            Nav.from(null).to(Uri.parse(reportUrlTemp));
        }
        // Logged on every call, whether or not navigation happened.
        HashMap<String,String> args = new HashMap<>();
        args.put("action","report");
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick",args);
    }

    /**
     * Data is set again on each call, so a reused window always shows the latest account, QR code
     * and redirect URL.
     */
    private void showSupplierQr(String supplierLoginId, String msQrcode, String msRedirectUrl){
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        mSupplierQrPopupWindow.setData(supplierLoginId, msQrcode, msRedirectUrl);
        mSupplierQrPopupWindow.show();
    }

    private void share() {
        // The popup path needs a non-empty mShareUrl, a non-null activity and sharedInfo from the
        // new detail data; a miss on any of these falls through to the fallback below.
        if (!TextUtils.isEmpty(mShareUrl) && mActivity != null) {

            AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (liveNewDetailData != null && liveNewDetailData.sharedInfo != null) {
                String buildUrl = mShareUrl;
                AliLiveNewDetailData.SharedInfo info = liveNewDetailData.sharedInfo;
                // The text fields are URL-encoded. A null field is written as the text "null".
                // mShareUrl must already contain a query for the leading "&" to form a valid URL.
                buildUrl = buildUrl + "&feedTitle=" + Uri.encode(info.feedTitle) +
                        "&streamerLoginId=" + Uri.encode(info.streamerLoginId) +
                        "&streamerMemberId=" + Uri.encode(info.streamerMemberId) +
                        "&topicType=" + Uri.encode(info.topicType) +
                        "&streamerCompanyName=" + Uri.encode(info.streamerCompanyName) +
                        "&streamerUserId=" + info.streamerUserId +
                        "&offerIds=" + Uri.encode(info.offerIds) +
                        "&liveId=" + info.liveId +
                        "&pm=" + info.pm +
                        "&exhibitionId=" + Uri.encode(info.exhibitionId) +
                        "&shareTemplateUrl=" + Uri.encode(info.shareTemplateUrl) +
                        "&oldTopicType=" + Uri.encode(info.oldTopicType) +
                        "&pmPlus=" + info.pmPlus +
                        "&miniappPagePath=" + Uri.encode(info.miniappPagePath) +
                        "&miniappOriginalId=" + Uri.encode(info.miniappOriginalId) +
                        "&houseNo=" + Uri.encode(info.houseNo) +
                        "&couponPrice=" + info.couponPrice;
                // The assembled URL is loaded into the popup window; the return keeps the fallback
                // share from also running.
                CTPopupWindow popupWindow = CTPopupWindow.newInstance(mActivity, buildUrl);
                popupWindow.startShow();
                return;
            }
        }
        // Fallback share uses the bound data's shareUrl and shareTemplate; nothing happens if no
        // data has been bound.
        if(mComponentData != null) {
            LiveShareHandler.share(mComponentData.shareUrl, mComponentData.shareTemplate, null);
        }
    }

    private long getPlayerCurrentTime(){
        // When the upgraded-player experiment is not hit, the legacy VideoViewManager is tried
        // first; a null view falls through to the runtime view manager.
        if(!LiveSDKABManager.getInstance().hitUpgrade()){
            MediaPlayViewProxy proxy = VideoViewManager.getInstance().getTaoVideoView();
            if(proxy != null){
                return proxy.getCurrentPosition();
            }
        }
        // Upgraded player, or no legacy video view: use the runtime's current view manager
        AliVideoViewManager viewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
        if (viewManager != null) {
            MediaPlayViewProxy proxy = viewManager.getTaoVideoView();
            if (proxy != null) {
                return proxy.getCurrentPosition();
            }
        }
        // Reached when neither manager yields a video view, so a report then sends liveRecordTime
        // "0".
        return 0;
    }
}
