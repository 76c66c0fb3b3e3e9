/*
 * Drives the consignment section's two buttons, reacting to click events posted on the event bus
 * and handled on the main thread. A forward tap first requires a login session, then either opens
 * CybConsignManager or starts the picture share screen with channels built from the view model. A
 * description tap opens a popup board that is built and attached to the host activity on first use
 * and is only shown or hidden afterwards.
 */
package com.alibaba.wireless.detail_v2.component.fxconsign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.adapter.ZfylInfoAdapter;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxChannelItem;
import com.alibaba.wireless.detail_v2.util.CybConsignManager;
import com.alibaba.wireless.detail_v2.util.CybShareUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FxConsignComponent extends BaseMVVMComponent<FxConsignVM> {

    private PopUpView popUp;
    /**
     * Set once the popup is built and attached, so later taps reuse the same popup, board and
     * adapter.
     */
    private boolean popUpAttached = false;
    private PopUpBoard board;
    private ZfylInfoAdapter adapter;

    public FxConsignComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_forward_component_layout;
    }

    @Override
    public Class<FxConsignVM> getTransferClass() {
        return FxConsignVM.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventName = event.getEvent();
        if ("$onForwardClick".equals(eventName)) {

            // An empty session id means no login: login is requested and this method returns
            // without forwarding.
            if (TextUtils.isEmpty(LoginStorage.getInstance()
                .getSid())) {
                AliMemberHelper.getService()
                    .login(true);
                return;
            }
            if (CybShareUtils.isCybConsign(mData.getOfferModel())) {
                CybConsignManager cybConsignManager = new CybConsignManager(mHost.getContext(), mData.getOfferId(), mData.getDisplayUrl(), mData.getBtnImgUrl(), mData.getTargetLinkUrl(), "component");
                cybConsignManager.show();
            } else {
                String sceneId = "";
                // The scene id falls back to an empty string when there is no FxParam or its scene
                // is empty.
                if (mData.getFxParam() != null && !TextUtils.isEmpty(mData.getFxParam().getFxScene())) {
                    sceneId = mData.getFxParam().getFxScene();
                }
                ShareActivity.startPicShareActivityInOffer(mContext, mData.getOfferId(), mData.getSellerId(), sceneId, transferChannelModel());
                UTLog.pageButtonClick("OFFERDETAIL_OFFERTRANSFER");
            }

        } else if ("$onZfylDescClick".equals(eventName)) {
            onZfylDescClick();
            UTLog.pageButtonClick("zfyl_desc");
        }
    }

    private void onZfylDescClick() {
        if (!popUpAttached) {
            board = new PopUpBoard(mHost.getContext());
            popUp = new PopUpView(mHost.getContext());
            adapter = new ZfylInfoAdapter(mHost.getContext());
            board.setTitle("铺货送券");
            board.setButtonText("关闭");
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.unShow();
                }
            });
            board.setAdapter(adapter);
            popUp.addContentView(board);
            // The adapter is bound to the activity details only when the popup is first built;
            // later data changes do not reach a reopened board.
            adapter.bind(mData.getDisplayInfo());

            // Requires the host's context to be an Activity; the cast fails otherwise.
            popUp.addToActivity((Activity) mHost.getContext());
            popUpAttached = true;
        }
        popUp.show();
    }

    private List<ChannelModel> transferChannelModel() {
        List<FxChannelItem> items = mData.getChannelItems();
        // Stays null, not an empty list, when the view model has no channels.
        List<ChannelModel> channelModels = null;
        if (items != null && items.size() > 0) {
            channelModels = new ArrayList<>(items.size());
            for (FxChannelItem item : items) {
                channelModels.add(transfer(item));
            }
        }
        return channelModels;
    }

    private ChannelModel transfer(FxChannelItem item) {
        // A null item becomes a null entry in the channel list instead of being skipped.
        if (item == null)
            return null;
        ChannelModel channelModel = new ChannelModel();
        channelModel.title = item.getTitle();
        channelModel.advText = item.getAdvText();
        channelModel.channelType = item.getChannelType();
        // Every channel gets the same coupon URL from the view model rather than one of its own.
        channelModel.activityUrl = mData.getActivityUrl();
        return channelModel;
    }
}
