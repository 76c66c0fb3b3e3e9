/*
 * Shows a live or video card with a cover image and borrows the single shared video frame to play
 * over it. setParams parses the card's JSON into LiveData, sizes the card and loads the cover.
 * startPlayVideo then moves the shared video view into the cover's parent, starts playback and
 * subscribes this card to start and stop events. Those events toggle the cover: it is hidden once
 * rendering starts and shown again on any stop. The card unsubscribes on stopVideo or when the
 * shared instance or its surface is destroyed. Because the video view can have only one parent,
 * starting play on one card takes it away from whichever card held it.
 */
package com.alibaba.wireless.launch.weex.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class TBLiveBigCard extends RelativeLayout implements LiveEventCenter.EventListener {

    protected AlibabaImageView mCoverView;
    protected ViewGroup mContentView;

    private LiveData mLiveData;

    public TBLiveBigCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TBLiveBigCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TBLiveBigCard(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        // inflate with a non-null root attaches the layout to this card and returns that root, so
        // mContentView is the card itself and setParams resizes the whole card.
        mContentView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.live_big_card, this);
        mCoverView = findViewById(R.id.taolive_card_cover);
    }

    /**
     * Returns true without adding again if the video view already shares the cover's parent, so it
     * is never added twice. Otherwise it detaches the view from any other card first, because a view can have
     * only one parent.
     */
    private boolean addVideoView(TBLiveSingleInstanceVideoFrame videoFrame) {
        if (videoFrame == null) {
            return false;
        }
        View videoView = videoFrame.getVideoView();
        ViewGroup lastVideoParent = (ViewGroup)videoView.getParent();
        if (lastVideoParent != null) {
            ViewGroup curCoverParent = (ViewGroup)mCoverView.getParent();
            if (lastVideoParent == curCoverParent) {
                return true;
            }
            lastVideoParent.removeView(videoView);
        }

        // The video takes the cover's current size and offset; e.g. a 300x200 cover at left 0, top
        // 20 gives a 300x200 view with margins 0 and 20. These values are zero if the cover has
        // not been laid out yet.
        int absLeft = mCoverView.getLeft();
        int absTop = mCoverView.getTop();
        int lastWidth = mCoverView.getWidth();
        int lastHeight = mCoverView.getHeight();
        FrameLayout.LayoutParams lessLayoutParams =  new FrameLayout.LayoutParams(lastWidth, lastHeight);
        lessLayoutParams.setMargins(absLeft, absTop, 0, 0);

        // insert video view at the cover view's position
        ViewGroup coverImageParent = (ViewGroup)mCoverView.getParent();
        if (coverImageParent != null) {
            try {
                // Inserting at the cover's index pushes the cover one place later, so the cover
                // draws above the video until onLiveCardEvent hides it. Any exception from addView
                // is ignored, and the method still returns true.
                coverImageParent.addView(videoView, ((ViewGroup)mCoverView.getParent()).indexOfChild(mCoverView), lessLayoutParams);
            } catch (Exception e) {
            }
        }
        return true;
    }

    public void setParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {

            // If parsing throws, the catch below leaves mLiveData unchanged. A null result is
            // stored and stops here, so a later startPlayVideo does nothing.
            mLiveData = JSON.parseObject(params, LiveData.class);
            if (mLiveData == null) {
                return;
            }
            if (mContentView != null) {
                // Both sizes must be positive; otherwise the card keeps the size from its own
                // layout.
                if (mLiveData.liveHeight > 0 && mLiveData.liveWidth > 0) {
                    ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
                    layoutParams.height = mLiveData.liveHeight;
                    layoutParams.width = mLiveData.liveWidth;
                    mContentView.setLayoutParams(layoutParams);
                }
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mCoverView, mLiveData.coverImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlayVideo()
    {
        TBLiveSingleInstanceVideoFrame videoFrame = TBLiveSingleInstanceVideoFrame.getInstance(getContext());
        if (videoFrame == null) {
            return;
        }
        if (mCoverView == null) {
            return;
        }
        // Each successful start registers for START plus all stop reasons. Since duplicates are
        // kept, repeated starts add more entries until stopVideo removes them all.
        if (mLiveData != null && addVideoView(videoFrame)) {
            videoFrame.startVideo(mLiveData.getLiveUrl(), mLiveData.isLive, mLiveData.liveTime);
            LiveEventCenter videoEventCenter = LiveEventCenter.getInstance();
            if (videoEventCenter != null) {
                videoEventCenter.registeEventListener(LiveEvent.EVENT_VIDEO_START | LiveEvent.EVENT_VIDEO_ALL_STOP, this);
            }
        }
    }

    public void stopVideo() {
        TBLiveSingleInstanceVideoFrame videoFrame = TBLiveSingleInstanceVideoFrame.getInstance(getContext());
        if (videoFrame == null) {
            return;
        }
        // Because the frame is shared, this stops whatever is playing, even if another card
        // started it last.
        videoFrame.stopVideo();
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
        LiveEventCenter videoEventCenter = LiveEventCenter.getInstance();
        if (videoEventCenter != null) {
            videoEventCenter.removeListener(this);
        }
    }


    @Override
    public void onLiveCardEvent(LiveEvent event) {
        if ((event.curEventType & LiveEvent.EVENT_VIDEO_START) != 0) { // start play, hide coverview
            if (mCoverView != null) {
                mCoverView.setVisibility(View.INVISIBLE);
            }
        } else if ((event.curEventType & LiveEvent.EVENT_VIDEO_ALL_STOP) != 0) { // stop play,show coverview
            if (mCoverView != null) {
                mCoverView.setVisibility(View.VISIBLE);
            }
            // Only an exact instance-destroy or surface-destroy type unsubscribes. An auto stop
            // shows the cover but keeps the card subscribed.
            if (event.curEventType == LiveEvent.EVENT_VIDEO_INSTANCE_DESTROY || event.curEventType == LiveEvent.EVENT_VIDEO_SURFACE_DESTROY_STOP) {
                LiveEventCenter videoEventCenter = LiveEventCenter.getInstance();
                if (videoEventCenter != null) {
                    videoEventCenter.removeListener(this);
                }
            }
        }
    }
}
