/*
 * Binds an appointment card (cover, time, title, optional head view and anchor nick) and runs its
 * notify button, which subscribes to or unsubscribes from the feed through a VideoAlertBusiness
 * that reports back to this holder. The button's state is kept in its view tag, which
 * updateAlertStatus writes and the click handler reads to choose whether to subscribe or cancel.
 * enableClick, showAnchorNick and setInPreList are read during bindData or updateAlertStatus, so
 * they take effect only from the next bind. The item a request was sent for is remembered: a
 * response updates that item's alert flag, and redraws the button only if the holder is still
 * bound to that same item.
 */
package com.taobao.taolive.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.business.alert.VideoAlertBusiness;
import com.taobao.taolive.business.common.TypedObject;
import com.taobao.taolive.business.common.VideoAppointmentItem;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.ui.view.DarenHeadView;
import com.taobao.taolive.utils.DensityUtil;
import com.taobao.taolive.utils.StringUtil;
import com.taobao.taolive.utils.TrackUtils;
import com.taobao.uikit.feature.view.TImageView;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AppointmentItemHolder extends BaseViewHolder implements IRemoteBaseListener {

    public TImageView mImage;
    public TextView mTime;
    public TextView mTitle;
    public TextView mAnchor;
    public TextView mBtnNotify;
    /**
     * Never assigned in this class; while it stays null the head-view section of bindData is
     * skipped.
     */
    public DarenHeadView mDarenHeadView;
    /**
     * Read only in bindData, so changing it after a bind leaves the current card's listener as it
     * is.
     */
    private boolean mEnableClick = true;
    private boolean mShowAnchorNick = true;
    private VideoAlertBusiness mAlertBusiness;
    /**
     * Copied from the item on each bind; alert() and cancelAlert() send this id, so a request
     * always targets the card currently bound.
     */
    private long mFeedId;
    private VideoAppointmentItem mItem;
    /**
     * Set just before each request and compared by reference with mItem when the response arrives;
     * if the view was rebound in between, the old item's flag is still updated but the button is
     * left alone.
     */
    private VideoAppointmentItem mPendingItem;
    /**
     * Switches the button to its alternate backgrounds with white text in both states.
     */
    private boolean mInPreList = false;
    /**
     * Values stored in the notify button's tag and read back by its click handler.
     */
    private static final int TAG_NOTIFY = 0;
    private static final int TAG_NOTIFIED = 1;

    public AppointmentItemHolder(View root,Activity activity) {
        super(root,activity);
        mImage = (TImageView) root.findViewById(R.id.taolive_appointment_item_image);
        mTime = (TextView) root.findViewById(R.id.taolive_appointment_item_time);
        mTitle = (TextView) root.findViewById(R.id.taolive_appointment_item_title);
        mAnchor = (TextView) root.findViewById(R.id.taolive_appointment_item_anchor);
        mBtnNotify = (TextView) root.findViewById(R.id.taolive_appointment_item_notify);
    }

    @Override
    public void bindData(TypedObject data) {
        if (data != null && data instanceof VideoAppointmentItem) {
            final VideoAppointmentItem item = (VideoAppointmentItem) data;
            mFeedId = item.feedId;
            mItem = item;
            IImageStrategy imgLoader = TBLiveRuntime.getInstance().getImageStrategy();
            if (imgLoader != null) {
                imgLoader.loadImage(mImage, item.coverImg);
            }
            mTime.setText(StringUtil.parseAppointmentTime(item.appointmentTime));
            mTitle.setText(item.title);
            // Needs both a head view and account data; the click handler reads the account URL
            // from the captured item when it is tapped.
            if (mDarenHeadView != null && item.accountDO != null) {
                mDarenHeadView.setHeadViewContent(item.accountDO.headImg, item.accountDO.accountNick
                        , item.accountDO.accountExplain, item.accountDO.accountDes, item.accountDO.v);
                mDarenHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mHostActivity).toUri(item.accountDO.accountUrl);
                    }
                });
            }
            if (mAnchor != null) {
                if (mShowAnchorNick) {
                    if (item.accountDO != null) {
                        mAnchor.setText("主播: " + item.accountDO.accountNick);
                    }
                    mAnchor.setVisibility(View.VISIBLE);
                } else {
                    mAnchor.setVisibility(View.GONE);
                }
            }
            // Must run before the click listener can fire, because the handler unboxes the tag
            // this call sets.
            updateAlertStatus(item.alert);
            mBtnNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cast to Integer works only because updateAlertStatus always stores one of
                    // the two int tags.
                    int tag = (Integer) v.getTag();
                    if (tag == TAG_NOTIFY) {
                        alert();
                        // Falls back to 0 when the item has no account data; only subscribe clicks
                        // are logged, cancel clicks are not.
                        long accountId = 0;
                        if (item.accountDO != null) {
                            accountId = item.accountDO.accountId;
                        }
                        TBS.Adv.ctrlClicked( CT.Button, TrackUtils.CLICK_NOTIFY,
                        "account_id="+accountId);
                    }else if (tag == TAG_NOTIFIED){
                        cancelAlert();
                    }
                }
            });
            if (mEnableClick) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mHostActivity).toUri(item.nativeFeedDetailUrl);
                    }
                });
            }
        }
    }

    public void enableClick(boolean enable) {
        mEnableClick = enable;
    }

    public void showAnchorNick(boolean show) {
        mShowAnchorNick = show;
    }

    /**
     * With existing params only width and height change and the current margins stay; otherwise
     * new params with 12 dp margins on all sides are set. The cast assumes the image's params are
     * RelativeLayout params.
     */
    public void setImageSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        } else {
            params = new RelativeLayout.LayoutParams(width, height);
            int margin = DensityUtil.dip2px(mHostActivity, 12);
            params.setMargins(margin, margin, margin, margin);
            mImage.setLayoutParams(params);
        }
    }

    public void setInPreList(boolean inPreList) {
        mInPreList = inPreList;
    }

    /**
     * The business object is created once, on first use, with this holder as its listener, and is
     * shared by alert and cancel.
     */
    private void alert() {
        if (mAlertBusiness == null) {
            mAlertBusiness = new VideoAlertBusiness(this);
        }
        // Recorded before sending, so the response can be matched to the item it belongs to.
        mPendingItem = mItem;
        mAlertBusiness.alert(mFeedId);
    }

    private void cancelAlert() {
        if (mAlertBusiness == null) {
            mAlertBusiness = new VideoAlertBusiness(this);
        }
        mPendingItem = mItem;
        mAlertBusiness.cancelAlert(mFeedId);
    }

    /**
     * Four combinations: subscribed or not, each in the normal style or the preview-list style,
     * and each one also writes the matching tag.
     */
    private void updateAlertStatus(boolean alert) {
        if (mInPreList) {
            if (alert) {
                mBtnNotify.setText(mBtnNotify.getResources().getString(R.string.taolive_appointment_notified));
                mBtnNotify.setBackgroundResource(R.drawable.taolive_notify_bg_notified_inprelist);
                mBtnNotify.setTextColor(mBtnNotify.getResources().getColor(R.color.white));
                mBtnNotify.setTag(TAG_NOTIFIED);
            }else {
                mBtnNotify.setText(mBtnNotify.getResources().getString(R.string.taolive_appointment_notify));
                mBtnNotify.setBackgroundResource(R.drawable.taolive_notify_bg_normal_inprelist);
                mBtnNotify.setTextColor(mBtnNotify.getResources().getColor(R.color.white));
                mBtnNotify.setTag(TAG_NOTIFY);
            }
        }else {
            if (alert) {
                mBtnNotify.setText(mBtnNotify.getResources().getString(R.string.taolive_appointment_notified));
                mBtnNotify.setBackgroundResource(R.drawable.taolive_notify_bg_notified);
                mBtnNotify.setTextColor(mBtnNotify.getResources().getColor(R.color.taolive_text_color_black_gray));
                mBtnNotify.setTag(TAG_NOTIFIED);
            }else {
                mBtnNotify.setText(mBtnNotify.getResources().getString(R.string.taolive_appointment_notify));
                mBtnNotify.setBackgroundResource(R.drawable.taolive_notify_bg_normal);
                mBtnNotify.setTextColor(mBtnNotify.getResources().getColor(R.color.taolive_text_color_blue));
                mBtnNotify.setTag(TAG_NOTIFY);
            }
        }
    }

    @Override
    public void resumeBmpLoading() {

    }

    @Override
    public void pauseBmpLoading() {

    }

    public void setVisibility(int visible) {
        itemView.setVisibility(visible);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // System errors get the same handling, so the user sees the same failure message.
        onError(i,mtopResponse,o);
    }

    @Override
    public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (o instanceof VideoAlertBusiness){
            // Request id 0 is treated as a subscribe and any other id as a cancel: a successful
            // subscribe sets alert true, a successful cancel sets it false.
            boolean alert = requestId == 0;
            if (mPendingItem != null) {
                mPendingItem.alert = alert;
            }
            // Reference equality: the button is redrawn only while the holder still shows the item
            // the request was sent for.
            if (mPendingItem == mItem) {
                updateAlertStatus(alert);
            }
        }
    }

    @Override
    public void onError(int requestId, MtopResponse mtopResponse, Object o) {
        if (o instanceof VideoAlertBusiness){
            // Only ids 0 and 1 show a message; other ids fail silently, and the button keeps its
            // earlier state in every case.
            if (requestId == 0){
                Toast.makeText(mHostActivity,"订阅失败",Toast.LENGTH_SHORT).show();
            }else if (requestId == 1){
                Toast.makeText(mHostActivity,"取消订阅失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
