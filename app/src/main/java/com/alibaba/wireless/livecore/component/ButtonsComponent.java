/*
 * Runs the live room's bottom button row: share, shopping cart, a private-chat button for
 * exhibition rooms, and a "more" menu opened by event type 5038. The component is its own
 * LiveEventCenter observer. createView subscribes it to event types 5038 and 5035, and onDestroy
 * unregisters it. bindData stores the FunctionalZoneInfo that the more menu, the supplier QR popup
 * and sharing all read, and switches between the cart and chat buttons by room type. createView
 * must run before bindData, because bindData changes the visibility of views that createView
 * inflates.
 */
package com.alibaba.wireless.livecore.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ButtonsComponent extends BaseComponent implements View.OnClickListener, LiveEventCenter.IEventObserver {
    private ImageView shareBtn;
    private TextView shopCartBtn;
    private AlibabaImageView privateChatBtn;
    /**
     * Created on first use and then reused, with its data replaced before each show.
     */
    private SupplierQrPopupWindow mSupplierQrPopupWindow;
    private View mContainer;
    /**
     * Last non-null functional zone info from bindData. While it is null, the more menu is not
     * built and sharing falls back to the default URL.
     */
    private ButtonsComponentData.FunctionalZoneInfo mComponentData;

    public ButtonsComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_component_buttons, null);
        shareBtn = (ImageView) mContainer.findViewById(R.id.taolive_share_btn);

        shopCartBtn = (TextView) mContainer.findViewById(R.id.shopcart_btn);
        privateChatBtn = (AlibabaImageView)mContainer.findViewById(R.id.private_chat);

        ImageService imageService = ServiceManager.get(ImageService.class);
        // The private-chat icon is an animated remote image loaded through ImageService rather
        // than a local drawable.
        imageService.bindImage(privateChatBtn,
                "https://gw.alicdn.com/tfs/TB1HxsF2oT1gK0jSZFrXXcNCXXa-172-146.gif");

        shareBtn.setOnClickListener(this);
        shopCartBtn.setOnClickListener(this);
        privateChatBtn.setOnClickListener(this);
        mRocComponent.mVisible = true;
        // Subscribes to the two event types that onEvent handles. Other types are not processed
        // here.
        acceptInteractiveEventType(5038);
        acceptInteractiveEventType(5035);
        return mContainer;
    }


    @Override
    public void onEvent(InteractiveEvent event) {
        // The more-menu click is logged every time, even when no functional zone info is bound and
        // no menu appears.
        if (event.getType() == 5038) {
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "bottom_more");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomMoreBtnClick", args);
            if (mComponentData != null) {
                ArrayList<PopItem> popItems = new ArrayList<>();

                // 举报
                if (mComponentData.reportLiveFeedUrl != null) {
                    // The report item is added only when reportLiveFeedUrl is non-null, which is
                    // what lets report() use it without a check.
                    PopItem.Builder reportBuilderItem = new PopItem.Builder();
                    reportBuilderItem.withItemId(4567).withName("举报").withIconDrawable(mContext.getResources().getDrawable(R.drawable.live_report_large)).withClickListener(new PopItem.PopClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            report();
                        }
                    });

                    popItems.add(reportBuilderItem.build());
                }

                // 采源宝
                if (mComponentData.isCaiMelviTro || AndroidUtils.isCyb()) {
                    // The 采源宝 item appears when either the isCaiMelviTro flag is set or
                    // AndroidUtils.isCyb() returns true; one of the two is enough.
                    PopItem.Builder cybBuilderItem = new PopItem.Builder();
                    cybBuilderItem.withItemId(4568).withName("采源宝")
                            .withIconDrawable(mContext.getResources().getDrawable(R.drawable.live_cyb_v3))
                            .withClickListener(new PopItem.PopClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    showCybPackage();
                                }
                            });
                    popItems.add(cybBuilderItem.build());
                }


                // The list may be empty when neither item qualifies. The popup is shown only for a
                // PageContext, and its base context must be an Activity for the cast to succeed.
                if(mContext instanceof PageContext) {
                    new PopManager((Activity) ((PageContext) mContext).getBaseContext(),popItems).show();
                }
            }

        }else if(event.getType() == 5035) {
            // The event data must be a non-null Boolean, because null fails on unboxing. INVISIBLE
            // hides the row but keeps its layout space, so surrounding views do not shift.
            boolean hide = (Boolean)event.getData();
            if(hide) {
                if(mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }else {

                if(mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public Class getTransferClass() {
        return ButtonsComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // Decided on every bind regardless of data. Exhibition rooms show private chat instead of
        // the cart and other rooms the reverse, so exactly one of the two is visible.
        if (LiveDataManager.getInstance().isExhibitionType()) {
            // 展会直播
            shopCartBtn.setVisibility(View.GONE);
            privateChatBtn.setVisibility(View.VISIBLE);
        } else {
            shopCartBtn.setVisibility(View.VISIBLE);
            privateChatBtn.setVisibility(View.GONE);
        }

        if (data != null) {
            ButtonsComponentData componentData = (ButtonsComponentData) data;
            // Only non-null info replaces the stored value, so a bind without functional zone info
            // keeps the previous settings.
            if (componentData.functionalZoneInfo != null) {
                mComponentData = componentData.functionalZoneInfo;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shopcart_btn) {
            // Opens the popup cart page, then logs the click with actionScene liveRoomBottom.
            Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("action", "open_shopcart");
            args.put("actionScene", "liveRoomBottom");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", args);
        } else if (view.getId() == R.id.taolive_share_btn) {
            share();
        } else if(view.getId() == R.id.private_chat) {
            // Private chat is delegated to the offer click adapter's toWWClick, called with no
            // offer data and 0.
            OfferClickListnerAdapter adapter = new OfferClickListnerAdapter(mContext);
            adapter.toWWClick(null,null,0);

        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this instance from the default LiveEventCenter so it stops receiving events
        // after destruction.
        LiveEventCenter.getDefault().unregister((this));
    }

    protected void showCybPackage() {
        // Needs a live data model with a broadcaster, whose accountId is passed as the supplier
        // login id. The click is logged even when no functional zone info is bound and no QR is
        // shown.
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null) {
            String loginId = liveDataModel.mVideoInfo.broadCaster.accountId;
            if (mComponentData != null) {
                showSupplierQr(loginId, mComponentData.msQrcode, mComponentData.msRedirectUrl);
            }
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("action", "open_microsupply_qrcode");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", args);
        }
    }

    private void report() {
        // Reached only from the report menu item, which exists only when mComponentData and its
        // reportLiveFeedUrl were non-null at menu build time.
        Nav.from(null).to(Uri.parse(mComponentData.reportLiveFeedUrl));
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("action", "report");
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick", args);
    }

    private void showSupplierQr(String supplierLoginId, String msQrcode, String msRedirectUrl) {
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        // Data is set on every call, so a reused popup always shows the latest QR and redirect
        // URL.
        mSupplierQrPopupWindow.setData(supplierLoginId, msQrcode, msRedirectUrl);
        mSupplierQrPopupWindow.show();
    }

    /**
     * Same flow as the replay bar's share, except that the share URL and template come from the
     * bound functional zone info instead of LiveDataManager's extra data.
     */
    private void share() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null
                && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            StringBuilder shareTxt = new StringBuilder();
            String shareUrl = "";
            String shareTemplate = "";
            if(mComponentData != null) {
                shareUrl = mComponentData.shareUrl;
                shareTemplate = mComponentData.shareTemplate;
            }

            // Falls back to the default template with user and feed slots, and the liveId appended
            // at the end.
            if(TextUtils.isEmpty(shareUrl)) {
                shareUrl = "https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + liveDataModel.mVideoInfo.liveId;
            }

            shareTxt.append("用手机阿里或支付宝观看,").append(liveDataModel.mVideoInfo.broadCaster.accountName);

            // Status 1 is treated as a replay, adding "&living=false" before formatting. Every
            // other status counts as live.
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
            // Doubles every % and then turns %%s back into %s, so only the %s slots stay format
            // specifiers. For "x?u=%s&f=%s&t=%E4" the pattern becomes "x?u=%s&f=%s&t=%%E4", and
            // with accountId 42 and liveId 7 the result is "x?u=42&f=7&t=%E4". String.format
            // ignores surplus arguments.
            shareUrl = String.format(shareUrl.replace("%", "%%").replace("%%s", "%s"), liveDataModel.mVideoInfo.broadCaster.accountId, liveDataModel.mVideoInfo.liveId);
            shareModel.setShareUrl(shareUrl);
            if(liveDataModel.mVideoInfo.status == 1) {
                shareModel.setFromWhere("1688live_replay");
            }else {
                shareModel.setFromWhere("1688live_living");
            }

            if(!TextUtils.isEmpty(shareTemplate)) {
                shareModel.setShareTemplate(shareTemplate);
            }
            shareModel.setUseToken(true);
            shareModel.setCopyTokenEnable(true);
            // Addressed by action and restricted to this app's package, so the share screen must
            // exist inside the app.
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
