/*
 * Shows a live-room announcement bar. The text comes first from bound component data and is later
 * replaced by push messages of type 30007. Empty or deleted announcements hide the bar. bindData
 * also reads the "roomAnnounce" atmosphere config to choose the icon and the background image.
 * Tapping the bar animates both the bar and its full background between a collapsed and an
 * expanded width. When each animation ends, it swaps the arrow image, the scroll state and the
 * background image. createView must run before any other method because it looks up every view,
 * sizes them and registers the message handler.
 */
package com.alibaba.wireless.livecore.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.view.AutoScrollTextView;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.tao.powermsg.common.PowerMessage;

public class TopNoticeComponent extends BaseComponent implements View.OnClickListener {

    private ViewGroup mContainerView;
    private TopNoticeComponentData mTopComponentData;
    /**
     * Starts true, so the first tap collapses the bar.
     */
    private boolean noticeExpand = true;
    private AlibabaImageView mNoticeFenweiIcon;
    private AlibabaImageView mNoticeFullBg;
    private ImageView mNoticeIcon;
    private ImageService mImageService;
    /**
     * Cached by bindData and read again by the animation end listeners to pick the wide or the
     * small background. It stays null until bindData receives non-null data.
     */
    private JSONObject theme;
    private EventCenter mEventCenter;


    public TopNoticeComponent(Context context) {
        super(context);
    }

    private LinearLayout mNoticeLayout;
    private AutoScrollTextView mNotice;
    private ImageView mNoticeBack;

    @Override
    protected View createView() {
        super.createView();
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_component_notice, null);
        mContainerView = (ViewGroup) view.findViewById(R.id.notice_component_container);
        mNoticeLayout = (LinearLayout) view.findViewById(R.id.live_notice_ll);
        mNoticeLayout.setOnClickListener(this);
        mNotice = (AutoScrollTextView) view.findViewById(R.id.taolive_notice);
        mNotice.init();
        mNoticeBack = (ImageView) view.findViewById(R.id.live_notice_to_small);
        mNoticeFenweiIcon = (AlibabaImageView) view.findViewById(R.id.notice_fenwei_icon);
        mNoticeFullBg = (AlibabaImageView) view.findViewById(R.id.notice_full_bg);
        mNoticeIcon = (ImageView) view.findViewById(R.id.iv_notice_icon);
        // Marks the underlying component as visible as soon as its view is built.
        mRocComponent.mVisible = true;
        mEventCenter = mRocComponent.getComponentContext().getPageContext().getEventCenter();
        // 30007: announcement update message
        addMsgHandler(30007, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int messageType, Object message) {
                handleMessage(messageType, message);
            }
        });

        // Has to run after the lookups above, because it casts each view's layout params to the
        // parent type used in the inflated layout.
        size();
        return view;
    }

    /**
     * Gives the bar and the full background the same "25ap" height, so the image lies exactly
     * behind the bar. The atmosphere icon is sized to the same height.
     */
    private void size() {
        FrameLayout.LayoutParams fullBgParams = (FrameLayout.LayoutParams) mNoticeFullBg.getLayoutParams();
        fullBgParams.height = ScreenTool.getPx(mContext, "25ap", 0);
        fullBgParams.width = ScreenTool.getPx(mContext, "355", 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNoticeLayout.getLayoutParams();
        layoutParams.height = ScreenTool.getPx(mContext, "25ap", 0);
        layoutParams.width = ScreenTool.getPx(mContext, "355", 0);

        LinearLayout.LayoutParams fenweiParams = (LinearLayout.LayoutParams) mNoticeFenweiIcon.getLayoutParams();
        fenweiParams.height = ScreenTool.getPx(mContext, "25ap", 0);
        fenweiParams.width = ScreenTool.getPx(mContext, "69ap", 0);

    }

    public void handleMessage(int messageType, Object message) {
        if (messageType == 30007) { //公告更新
            // The cast assumes every message routed here is a PowerMessage whose data field is
            // JSON for NoticeModel.
            PowerMessage msg = (PowerMessage) message;
            MessageProviderExtend.NoticeModel noticeModel = JSON.parseObject(msg.data, MessageProviderExtend.NoticeModel.class);
            // Both the container and the inner layout are toggled together, so text arriving after
            // a deleted announcement shows the bar again in full.
            if (TextUtils.isEmpty(noticeModel.announcementContent) || noticeModel.isDelete) {
                mContainerView.setVisibility(View.GONE);
                mNoticeLayout.setVisibility(View.GONE);
            } else {
                mContainerView.setVisibility(View.VISIBLE);
                mNoticeLayout.setVisibility(View.VISIBLE);
                mNotice.setTextAndScroll(noticeModel.announcementContent);
            }
        }
    }

    //返回的数据
    @Override
    public Class getTransferClass() {
        return TopNoticeComponentData.class;
    }


    @Override
    public void bindData(Object data) {
        // With null data the method returns before reading the theme, so the icons and backgrounds
        // keep their earlier state.
        super.bindData(data);
        if (data == null) {
            return;
        }
        mTopComponentData = (TopNoticeComponentData) data;
        // Unlike handleMessage, only the outer container is toggled here. The announcement must be
        // non-null and have non-empty content for the bar to show.
        if (mTopComponentData.announcement != null && !TextUtils.isEmpty(mTopComponentData.announcement.content)) {
            mContainerView.setVisibility(View.VISIBLE);
            mNotice.setTextAndScroll(mTopComponentData.announcement.content);

        } else {
            mContainerView.setVisibility(View.GONE);
        }

        theme = LiveDataManager.getInstance().getAtmosphereConfigByKey("roomAnnounce");
        // pmIconUrl takes precedence over iconUrl. Either one shows the atmosphere icon in place
        // of the default notice icon.
        if (theme != null && !TextUtils.isEmpty(theme.getString("pmIconUrl"))) { //pm优先
            mNoticeFenweiIcon.setVisibility(View.VISIBLE);
            mNoticeIcon.setVisibility(View.GONE);
            mImageService.bindImage(mNoticeFenweiIcon, theme.getString("pmIconUrl"));
        } else if (theme != null && !TextUtils.isEmpty(theme.getString("iconUrl"))) {
            mNoticeFenweiIcon.setVisibility(View.VISIBLE);
            mNoticeIcon.setVisibility(View.GONE);
            mImageService.bindImage(mNoticeFenweiIcon, theme.getString("iconUrl"));
        } else {
            mNoticeFenweiIcon.setVisibility(View.GONE);
            mNoticeIcon.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNoticeIcon.getLayoutParams();
            // The left margin is set only on the fallback path, when the default icon is shown.
            layoutParams.leftMargin = ScreenTool.getPx(mContext, "10ap", 20);
        }

        // Without bgImgUrl the image layer is hidden, and the bar draws its own drawable
        // background instead.
        if (theme != null && !TextUtils.isEmpty(theme.getString("bgImgUrl"))) {
            mNoticeFullBg.setVisibility(View.VISIBLE);
            mImageService.bindImage(mNoticeFullBg, theme.getString("bgImgUrl"));
        } else {
            mNoticeFullBg.setVisibility(View.GONE);
            mNoticeLayout.setBackgroundResource(R.drawable.bg_live_notice);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_notice_ll) {
            // The flag flips as soon as the animations start, not when they end.
            if (noticeExpand) {
                noticeToSmall(mNoticeLayout);
                noticeToSmall(mNoticeFullBg);
                noticeExpand = false;

            } else {
                noticeToBig(mNoticeLayout);
                noticeToBig(mNoticeFullBg);

                noticeExpand = true;

            }
        }
    }


    /**
     * Always animates from a fixed 115ap up to 355ap, even when the collapsed width was 150ap.
     * Both the bar and the full background run their own animator.
     */
    private void noticeToBig(final View v) {
        mContext.getResources().getDisplayMetrics();
        int width = ScreenTool.getPx(mContext, "355ap", 0);
        ValueAnimator animator = createShrinkAnimator(v, ScreenTool.getPx(mContext, "115ap", 0), width);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow1);
                // Scrolling resumes only after the bar has reached full width.
                mNotice.startScroll();
                if (mNoticeFullBg.getVisibility() == View.VISIBLE) {
                    // Only the width field is changed here. The new wide image is bound right
                    // after, so the background matches the expanded bar.
                    ViewGroup.LayoutParams fenweiLayOutParams = mNoticeFullBg.getLayoutParams();
                    if (fenweiLayOutParams != null) {
                        fenweiLayOutParams.width = ScreenTool.getPx(mContext, "355ap", 0);
                    }
                    if (theme != null && !TextUtils.isEmpty(theme.getString("bgImgUrl"))) {
                        mImageService.bindImage(mNoticeFullBg, theme.getString("bgImgUrl"));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Starts from the view's current measured width. For example, a bar at 355ap with the
     * atmosphere icon visible shrinks to 150ap, leaving room for the 69ap-wide icon. Without the
     * icon it shrinks to 115ap.
     */
    private void noticeToSmall(final View view) {
        final int width = view.getWidth();
        int small = ScreenTool.getPx(mContext, "115ap", 0);
        if (mNoticeFenweiIcon.getVisibility() == View.VISIBLE){
            small = ScreenTool.getPx(mContext, "150ap", 0);
        }

        ValueAnimator animator = createShrinkAnimator(view, width, small);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow2);
                // Scrolling stops once the bar is collapsed, since the shortened bar shows little
                // text.
                mNotice.stopScroll();
                if (mNoticeFullBg.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams fenweiLayOutParams = mNoticeFullBg.getLayoutParams();
                    if (fenweiLayOutParams != null) {
                        fenweiLayOutParams.width = ScreenTool.getPx(mContext, "150ap", 0);
                    }
                    // The small image is bound only when smallBgImgUrl exists. Otherwise the wide
                    // image stays inside the narrowed view.
                    if (theme != null && !TextUtils.isEmpty(theme.getString("smallBgImgUrl"))) {
                        mImageService.bindImage(mNoticeFullBg, theme.getString("smallBgImgUrl"));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Used for both shrinking and growing. On each frame it writes the animated integer into the
     * view's width and reassigns the layout params, which triggers a relayout. It uses
     * ValueAnimator's default duration.
     */
    private ValueAnimator createShrinkAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int width = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = width;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
