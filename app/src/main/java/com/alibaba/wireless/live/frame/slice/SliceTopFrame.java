/*
 * Fills and drives the top bar of a live slice screen: the streamer's avatar, name, location and
 * room number, plus a follow button and a share button. onCreateView must run first, because the
 * data path and the click handlers use the views it looks up. Data comes in as event 5025 carrying
 * a LiveSliceData. onEvent posts it through the handler, which stores it in mSliceItem and fills
 * the views in setUpTopBar. Clicks route through onClick to share, follow or opening the streamer
 * home page, and the followed flag picks whether follow() sends a follow or an unfollow request.
 */
package com.alibaba.wireless.live.frame.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;
import com.alibaba.wireless.live.util.SliceDataManager;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

public class SliceTopFrame extends IFrame implements View.OnClickListener, IFrame.IEventHandler, IHandler {

    private View mContentView;

    private TextView mNickNameView;
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mFollowView;
    private View mShareView;
    private View mInfoView;
    private LiveSliceData mSliceItem;
    /**
     * Event data is applied through this handler's post, not directly inside onEvent.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Last known follow state: seeded from the slice data in setUpTopBar, then overwritten by each
     * follow or unfollow callback.
     */
    private boolean followed;
    private TextView mLocationView;
    private TextView mRoomNumTv;
    private View mRoomLay;


    public SliceTopFrame(Context context, boolean portrait, boolean isFullActivityParent) {
        super(context, portrait, isFullActivityParent);
        // Subscribes to event code 5025, the only case onEvent handles.
        addEventHandler(5025, this);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        // With no parent nothing is inflated and every view field stays null.
        if (parent == null) {
            return;
        }

        // Inflated with a null root, so the view is attached to the parent by hand further down.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.slice_frame_top, null);

        //info lay
        if (NotchUtils.hasNotch(mContext)) {
            // On notched screens a 5dp top padding moves the bar down.
            mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
        }
        parent.addView(mContentView);
        mInfoView = mContentView.findViewById(R.id.taolive_info);
        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
        mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);

        mFollowView.setImageURI(
                Uri.parse(
                        "res://" + mContext.getPackageName() + "/" + R.drawable.live_top_guanzhu));

        // When isCyb() is true the follow button starts hidden, and setUpTopBar only shows it when
        // isCyb() is false.
        if (AndroidUtils.isCyb()) {
            mFollowView.setVisibility(View.GONE);
        }
        mFollowView.setOnClickListener(this);

        // This area and mInfoView, whose listener is set in setUpTopBar, both lead to the streamer
        // home page in onClick.
        mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);

        mRoomNumTv = (TextView) mContentView.findViewById(R.id.taolive_room_num);
        mShareView = mContentView.findViewById(R.id.taolive_share_btn);
        mShareView.setOnClickListener(this);
        mRoomLay = mContentView.findViewById(R.id.room_num_lay);

    }

    @Override
    public void reset() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_share_btn) {
            share();

        } else if (v.getId() == R.id.taolive_info
                || v.getId() == R.id.taolive_user_info) {
            // Navigation needs slice data, a streamer model and a non-empty home page URL;
            // otherwise the click does nothing.
            if (mSliceItem != null && mSliceItem.streamerModel != null) {
                if (!TextUtils.isEmpty(mSliceItem.streamerModel.streamerHomePage)) {
                    Nav.from(mContext).to(Uri.parse(mSliceItem.streamerModel.streamerHomePage));
                }
            }
        } else if (v.getId() == R.id.taolive_follow) {
            // The tracking event is logged whenever slice data exists, even if follow() returns
            // early.
            follow();
            if (mSliceItem != null) {
                HashMap<String, String> argInfo = new HashMap<>();
                argInfo.putAll(SliceDataManager.getInstance().getSliceCoreUTArgs("attention"));
                UTLog.pageButtonClickExt("Live_LiveSliceFollowClick", argInfo);
            }
        }
    }

    private void share() {
        if (mSliceItem == null) {
            return;
        }
        if (mSliceItem.streamerModel == null) {
            return;
        }
        String shareUrl = mSliceItem.shareUrl;
        String sharePic = null;
        String shareTitle = null;
        String shareContent = null;
        String shareQr = null;
        String shareTemplate = null;
        // Name fallback: company name, then login id, then a fixed literal. setUpTopBar uses the
        // same chain, so the shared name matches the one on screen.
        String nickname = mSliceItem.streamerModel.companyName;
        if (TextUtils.isEmpty(nickname)) {
            nickname = mSliceItem.streamerModel.loginId;
            if (TextUtils.isEmpty(nickname)) {
                nickname = "1688主播";
            }
        }
        shareContent = nickname;
        // The title is a fixed prefix, then the nickname, then a fixed suffix.
        shareTitle = "\u3010\u7528\u624b\u673a\u963f\u91cc\u6216\u652f\u4ed8\u5b9d\u89c2\u770b,\u8ddf\u7740\u4e3b\u64ad\u62ff\u597d\u8d27\uff0c\u770b\u8fc7\u624d\u9760\u8c31\uff0c\u00a5\u949e\u7968\u00a5\u6eda\u6eda\u6765\uff01"
                + nickname + "\u7cbe\u5f69\u5546\u54c1\u8bb2\u89e3\u56de\u653e\u3011";
        sharePic = mSliceItem.coverImg;
        shareQr = "imgtext";
        shareTemplate = mSliceItem.shareTemplate;

        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(sharePic);
        shareModel.setTypeQr(shareQr);
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("1688live_slice");
        // A template is set only when the slice supplies a non-empty one; otherwise the ShareModel
        // keeps its own default.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        // The intent is limited to this app's package, so only its own share activity can receive
        // the model.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);

        HashMap<String, String> args = new HashMap<>();
        args.putAll(UTCoreTypes.getUtArgs());
        args.put("action", "share_live");
        if (mSliceItem != null) {
            // The share click is logged with the slice tracking arguments for "share_live".
            UTLog.pageButtonClickExt("Live_SliceRoomShareClick", SliceDataManager.getInstance().getSliceCoreUTArgs("share_live"));
        }
    }


    @Override
    public void onDataArrive(int event) {

    }

    @Override
    public void onEvent(int event, final InteractiveEvent data) {
        switch (event) {
            case 5025:
                // Events whose payload is missing or not a LiveSliceData are ignored.
                if (data != null && data.getData() instanceof LiveSliceData) {
                    final LiveSliceData sliceData = (LiveSliceData) data.getData();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mSliceItem must be assigned before setUpTopBar runs, because
                            // setUpTopBar reads mSliceItem.shareUrl to decide whether to show the
                            // share button.
                            mSliceItem = sliceData;
                            setUpTopBar(sliceData);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void setUpTopBar(LiveSliceData sliceData) {
        if (sliceData != null) {
            float dsp = mContext.getResources().getDisplayMetrics().density;
            // Screens with density below 3.2 cap the nickname at 6 ems; for example 3.0 is capped
            // and 3.5 is not. A followed streamer later widens the cap to 10.
            if (dsp < 3.2) {
                mNickNameView.setMaxEms(6);
            }
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            if (sliceData.streamerModel != null) {
                imageService.bindImage(mAvatarView, sliceData.streamerModel.iconUrl);

                String name = sliceData.streamerModel.companyName;
                if (TextUtils.isEmpty(name)) {
                    name = sliceData.streamerModel.loginId;
                    if (TextUtils.isEmpty(name)) {
                        name = "1688主播";
                    }
                }
                mNickNameView.setText(name);
                if (!TextUtils.isEmpty(sliceData.streamerModel.location)) {
                    // The location gets a separator prefix. It is cleared when empty so text from
                    // an earlier slice does not stay on screen.
                    mLocationView.setText(" | " + sliceData.streamerModel.location);
                } else {
                    mLocationView.setText("");
                }
            }
            mInfoView.setOnClickListener(this);

            followed = sliceData.isFollow;
            // A followed streamer hides the follow button and lets the name use the freed width,
            // 10 ems.
            if (followed) {
                mFollowView.setVisibility(View.GONE);
                mNickNameView.setMaxEms(10);
            } else if (!AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.VISIBLE);
            }

            // The share button is shown only when there is a URL to share.
            if (!TextUtils.isEmpty(mSliceItem.shareUrl)) {
                mShareView.setVisibility(View.VISIBLE);
            } else {
                mShareView.setVisibility(View.GONE);
            }

            // The room number row is hidden when there is no streamer model or no house number.
            if (sliceData.streamerModel == null || TextUtils.isEmpty(sliceData.streamerModel.houseNo)) {
                mRoomLay.setVisibility(View.GONE);
            } else {
                mRoomNumTv.setText(sliceData.streamerModel.houseNo + "");
                mRoomLay.setVisibility(View.VISIBLE);
            }
        }
    }

    private void follow() {
        // Without a streamer login id no request is sent and the click is silently dropped.
        if (mSliceItem == null || mSliceItem.streamerModel == null) {
            return;
        }

        if (TextUtils.isEmpty(mSliceItem.streamerModel.loginId)) {
            return;
        }

        // The followed flag selects follow or unfollow, and each callback resets the flag and the
        // button to match the result.
        if (!followed) {
            RelationBusiness.follow(mSliceItem.streamerModel.loginId, "", new RelationBusiness.RelationCallBack() {

                @Override
                public void success() {
                    // On success the button is hidden and the name widened, the same way
                    // setUpTopBar does for an already followed streamer.
                    followed = true;
                    mFollowView.setVisibility(View.GONE);
                    mNickNameView.setMaxEms(10);
                }

                @Override
                public void fail() {
                    // On failure the not-followed state and the visible button are restored.
                    followed = false;
                    mFollowView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            RelationBusiness.unfollow(mSliceItem.streamerModel.loginId, new RelationBusiness.RelationCallBack() {
                @Override
                public void success() {
                    // After an unfollow the button is shown again so the user can follow once
                    // more.
                    followed = false;
                    mFollowView.setVisibility(View.VISIBLE);
                }

                @Override
                public void fail() {
                    // If the unfollow fails the followed state is kept, with the button hidden and
                    // the wider name.
                    followed = true;
                    mFollowView.setVisibility(View.GONE);
                    mNickNameView.setMaxEms(10);
                }
            });
        }
    }
}
