/*
 * Top bar for a slice playback page, showing the streamer's avatar, name, location and room number
 * together with follow and share buttons. onCreateView inflates the layout and must run before any
 * data arrives, because setUpTopBar uses the views without null checks. Event 5025 carries
 * LiveSliceData, which onEvent posts through the WeakHandler so that the stored item and the views
 * change together. Clicks open the streamer home page, start the share activity, or toggle
 * following. The followed flag is first taken from the data and then kept in step by the follow
 * and unfollow callbacks.
 */
package com.alibaba.wireless.livecore.frame.slice;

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
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.SliceDataManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

public class SliceTopFrame extends IFrame implements View.OnClickListener, IFrame.IEventHandler, IHandler {
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mFollowView;
    private TextView mNickNameView;
    private TextView mLocationView;
    private TextView mRoomNumTv;
    private View mShareView;

    private LiveSliceData mSliceItem;
    private View mContentView;
    private View mInfoView;
    /**
     * This handler is used only to post updates, which is why handleMessage does nothing.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Decides whether a click on the follow button follows or unfollows; it is reset from each new
     * data item.
     */
    private boolean followed;
    private View mRoomLay;
    public SliceTopFrame(Context context, boolean scale, boolean platform) {
        super(context, scale, platform);
        // The event handler is registered in the constructor so that a 5025 event sent before the
        // view is created still reaches onEvent.
        addEventHandler(5025, this);
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDataArrive(int what) {

    }


    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            // The layout is inflated without a root and then added to the parent explicitly.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.slice_frame_top, null);
            // On notched screens the bar gets 5 dp of extra top padding.
            if (NotchUtils.hasNotch(mContext)) {
                mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
            }
            parent.addView(mContentView);

            mInfoView = mContentView.findViewById(R.id.taolive_info);
            mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
            mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
            mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
            mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The follow image is downloaded ahead of time and then bound to the follow button.
            imageService.asynDownloadImageData(mContext.getString(R.string.url_slice_frame_top_guanzhu));
            imageService.bindImage(mFollowView, mContext.getString(R.string.url_slice_frame_top_guanzhu));
            // When isCyb is true, the follow button stays hidden; setUpTopBar also never shows it
            // in that mode.
            if (AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.GONE);
            }

            mFollowView.setOnClickListener(this);
            // The user info area and mInfoView both open the home page; mInfoView gets its
            // listener only in setUpTopBar.
            mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);
            mRoomNumTv = (TextView) mContentView.findViewById(R.id.taolive_room_num);

            mShareView = mContentView.findViewById(R.id.taolive_share_btn);

            mShareView.setOnClickListener(this);

            mRoomLay = mContentView.findViewById(R.id.room_num_lay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_share_btn) {
            share();
        } else if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            // Navigation happens only when a data item has arrived and the home page URL is not
            // empty.
            if (mSliceItem != null && mSliceItem.streamerModel != null && !TextUtils.isEmpty(mSliceItem.streamerModel.streamerHomePage)) {
                Nav.from(mContext).to(Uri.parse(mSliceItem.streamerModel.streamerHomePage));
            }
        } else if (v.getId() == R.id.taolive_follow) {
            // The click is logged whenever data exists, whether or not follow() actually sent a
            // request.
            follow();
            if (mSliceItem != null) {
                HashMap<String, String> map = new HashMap<>();
                map.putAll(SliceDataManager.getInstance().getSliceCoreUTArgs("attention"));
                UTLog.pageButtonClickExt("Live_LiveSliceFollowClick", map);
            }
        }
    }

    private void share() {
        if (mSliceItem == null) {
            return;
        }
        // Nothing is shared without a streamer model. The share text falls back from companyName
        // to loginId to a fixed default; for example, an empty companyName with loginId "abc"
        // gives "abc".
        if (mSliceItem.streamerModel != null) {
            String url = mSliceItem.shareUrl;
            String shareContent = mSliceItem.streamerModel.companyName;
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = mSliceItem.streamerModel.loginId;
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = "1688主播";
                }
            }

            String sharetemplate = mSliceItem.shareTemplate;

            ShareModel shareModel = new ShareModel();
            shareModel.setShareContent(shareContent);
            shareModel.setShareTitle("【用手机阿里或支付宝观看,跟着主播拿好货，看过才靠谱，¥钞票¥滚滚来！" + shareContent + "精彩商品讲解回放】");
            shareModel.setSharePicUrl(mSliceItem.coverImg);
            shareModel.setTypeQr("imgtext");
            shareModel.setShareUrl(url);
            shareModel.setFromWhere("1688live_slice");
            // The template is set only when the data supplies a non-empty one.
            if (!TextUtils.isEmpty(sharetemplate)) {
                shareModel.setShareTemplate(sharetemplate);
            }
            shareModel.setUseToken(true);
            shareModel.setCopyTokenEnable(true);
            // The share intent is limited to this app's own package, so only its own share
            // activity can receive it.
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);

            HashMap<String, String> map = new HashMap<>();
            map.putAll(UTCoreTypes.getUtArgs());
            map.put("action", "share_live");
            if (mSliceItem != null) {
                UTLog.pageButtonClickExt("Live_SliceRoomShareClick", SliceDataManager.getInstance().getSliceCoreUTArgs("share_live"));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onEvent(int type, final InteractiveEvent event) {
        // Only a type 5025 event whose payload is LiveSliceData is handled; anything else is
        // ignored.
        if (type == 5025 && event != null) {
            Object data = event.getData();
            if (data instanceof LiveSliceData) {
                final LiveSliceData sliceData = (LiveSliceData) data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mSliceItem must be set before setUpTopBar, because that method reads
                        // shareUrl and houseNo from mSliceItem and not from its argument.
                        mSliceItem = sliceData;
                        setUpTopBar(sliceData);
                    }
                });
            }
        }
    }

    private void setUpTopBar(LiveSliceData sliceData) {
        if (sliceData != null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // On screens with a density below 3.2 the nickname is capped at 6 ems; a followed
            // state later raises the cap to 10, because the follow button is then hidden.
            if (density < 3.2) {
                mNickNameView.setMaxEms(6);
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            if (sliceData.streamerModel != null) {
                imageService.bindImage(mAvatarView, sliceData.streamerModel.iconUrl);
                // The display name uses the same fallback chain as share().
                String nickName = sliceData.streamerModel.companyName;
                if (TextUtils.isEmpty(nickName)) {
                    nickName = sliceData.streamerModel.loginId;
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = "1688主播";
                    }
                }
                mNickNameView.setText(nickName);

                if (!TextUtils.isEmpty(sliceData.streamerModel.location)) {
                    // A location is shown when present and cleared when the new data has none.
                    mLocationView.setText(" | " + sliceData.streamerModel.location);
                } else {
                    mLocationView.setText("");
                }
            }

            mInfoView.setOnClickListener(this);

            followed = sliceData.isFollow;
            // When the streamer is not followed and isCyb is true, the button keeps the GONE state
            // set in onCreateView.
            if (followed) {
                mFollowView.setVisibility(View.GONE);
                mNickNameView.setMaxEms(10);
            } else if (!AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.VISIBLE);
            }

            // The share button is shown only when a share URL is present.
            if (!TextUtils.isEmpty(mSliceItem.shareUrl)) {
                mShareView.setVisibility(View.VISIBLE);
            } else {
                mShareView.setVisibility(View.GONE);
            }

            // The room number row is hidden when the streamer model or house number is missing.
            if (sliceData.streamerModel != null && !TextUtils.isEmpty(sliceData.streamerModel.houseNo)) {
                mRoomNumTv.setText(mSliceItem.streamerModel.houseNo + "");
                mRoomLay.setVisibility(View.VISIBLE);
            } else {
                mRoomLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A request is sent only when loginId is present. Follow or unfollow is chosen from followed,
     * and the state and button change only in the callbacks. On failure, each callback restores
     * the state from before the click.
     */
    private void follow() {
        if (mSliceItem != null && mSliceItem.streamerModel != null && !TextUtils.isEmpty(mSliceItem.streamerModel.loginId)) {
            if (!followed) {
                RelationBusiness.follow(mSliceItem.streamerModel.loginId, "", new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }

                    @Override
                    public void fail() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                RelationBusiness.unfollow(mSliceItem.streamerModel.loginId, new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }
                });
            }
        }
    }
}
