/*
 * Shows a live stream's cover image, sized and filled from a JSON string, and on request borrows
 * the one shared video frame to play the stream in the cover's place. setParams must run before
 * startPlayVideo, because playback needs parsed LiveData. startPlayVideo moves the shared view
 * beside the cover, starts it and subscribes the card to LiveEventCenter. onLiveCardEvent then
 * hides or restores the cover as playback starts and ends. stopVideo releases playback, shows the
 * cover again and unsubscribes.
 */
package com.alibaba.wireless.weex.component.live;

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

    /**
     * Because the layout is inflated with this card as root, inflate returns the root, so this
     * refers to the card itself.
     */
    protected ViewGroup mContentView;
    protected AlibabaImageView mCoverView;
    /**
     * Null until setParams parses data; while null, startPlayVideo does nothing.
     */
    private LiveData mLiveData;

    public TBLiveBigCard(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        this.init(paramContext);
    }

    public TBLiveBigCard(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.init(paramContext);
    }

    public TBLiveBigCard(Context paramContext)
    {
        super(paramContext);
        this.init(paramContext);
    }

    protected void init(Context paramContext)
    {
        // Attaches the card layout as children of this card; init runs from every constructor, so
        // the cover is always looked up.
        this.mContentView = ((ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.live_big_card, this));
        this.mCoverView = ((AlibabaImageView)this.findViewById(R.id.taolive_card_cover));
    }

    /**
     * Moves the shared video view into this card; returns false when there is no frame. A view that
     * already sits in the cover's parent is not reparented, and true is returned so playback restarts.
     */
    private boolean addVideoView(TBLiveSingleInstanceVideoFrame paramTaoliveVideoFrame)
    {
        if (paramTaoliveVideoFrame == null) {
            return false;
        }
        View localView = paramTaoliveVideoFrame.getVideoView();
        ViewGroup videoParent = (ViewGroup)localView.getParent();
        if (videoParent != null)
        {
            ViewGroup coverParent = (ViewGroup)this.mCoverView.getParent();
            if (videoParent == coverParent) {
                return true;
            }
            videoParent.removeView(localView);
        }
        // The frame copies the cover's current geometry, so it only lines up once the cover has
        // been laid out. For example, a cover at left 10 and top 20, sized 300x200, gives 300x200
        // params with margins 10 and 20. Before layout, all four values are 0.
        int left = this.mCoverView.getLeft();
        int top = this.mCoverView.getTop();
        int width = this.mCoverView.getWidth();
        int height = this.mCoverView.getHeight();
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(width, height);
        localLayoutParams.setMargins(left, top, 0, 0);
        ViewGroup targetParent = (ViewGroup)this.mCoverView.getParent();
        if (targetParent != null) {
            try
            {
                // place the video view directly below the cover image
                targetParent.addView(localView, targetParent.indexOfChild(this.mCoverView), localLayoutParams);
            }
            catch (Exception localException) {}
        }
        return true;
    }

    public void setParams(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        try
        {
            // A parse that returns null replaces earlier data and disables playback. A parse that
            // throws leaves the previous mLiveData in place.
            this.mLiveData = JSON.parseObject(paramString, LiveData.class);
            if (this.mLiveData == null) {
                return;
            }
            // Both sizes must be positive; otherwise the card keeps its XML size.
            if ((this.mContentView != null) && (this.mLiveData.liveHeight > 0) && (this.mLiveData.liveWidth > 0))
            {
                ViewGroup.LayoutParams localLayoutParams = this.mContentView.getLayoutParams();
                localLayoutParams.height = this.mLiveData.liveHeight;
                localLayoutParams.width = this.mLiveData.liveWidth;
                this.mContentView.setLayoutParams(localLayoutParams);
            }
            ImageService imageService =(ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(this.mCoverView,this.mLiveData.coverImg);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public void startPlayVideo()
    {
        TBLiveSingleInstanceVideoFrame localTaoliveVideoFrame = TBLiveSingleInstanceVideoFrame.getInstance(getContext());
        if (localTaoliveVideoFrame == null) {
            return;
        }
        if (this.mCoverView == null) {
            return;
        }
        // Playback starts only when card data exists and the video view is in this card; the
        // listener is registered for mask 31, that is events 1, 2, 4, 8 and 16.
        if ((this.mLiveData != null) && (this.addVideoView(localTaoliveVideoFrame)))
        {
            // liveTime becomes the delay after the first frame before the frame stops itself.
            localTaoliveVideoFrame.startVideo(this.mLiveData.getLiveUrl(), this.mLiveData.isLive, this.mLiveData.liveTime);
            LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
            if (localLiveEventCenter != null) {
                localLiveEventCenter.registeEventListener(31, this);
            }
        }
    }

    public void stopVideo()
    {
        TBLiveSingleInstanceVideoFrame localTaoliveVideoFrame = TBLiveSingleInstanceVideoFrame.getInstance(getContext());
        if (localTaoliveVideoFrame == null) {
            return;
        }
        // Stopping the frame emits no event, so the cover is made visible here directly.
        localTaoliveVideoFrame.stopVideo();
        if (this.mCoverView != null) {
            this.mCoverView.setVisibility(View.VISIBLE);
        }
        LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
        if (localLiveEventCenter != null) {
            localLiveEventCenter.removeListener(this);
        }
    }

    @Override
    public void onLiveCardEvent(LiveEvent paramLiveEvent)
    {
        // event 1: playback started; the other bits mean playback has ended
        if ((paramLiveEvent.curEventType & 0x1) != 0) {
            if (this.mCoverView != null) {
                this.mCoverView.setVisibility(View.INVISIBLE);
            }
        }
        else if ((paramLiveEvent.curEventType & 0x1E) != 0)
        {
            if (this.mCoverView != null) {
                this.mCoverView.setVisibility(View.VISIBLE);
            }
            // Exact equality, so only a lone 8 (surface destroyed) or 16 (frame destroyed)
            // unsubscribes. After event 2 (timed stop), the card stays registered.
            if ((paramLiveEvent.curEventType == 16) || (paramLiveEvent.curEventType == 8))
            {
                LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
                if (localLiveEventCenter != null) {
                    localLiveEventCenter.removeListener(this);
                }

            }
        }
    }

}
