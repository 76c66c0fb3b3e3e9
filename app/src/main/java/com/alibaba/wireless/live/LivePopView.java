/*
 * Full-size overlay on the offer detail page that plays a live-stream preview over a cover image.
 * It closes itself after four seconds or on a close event, and on a jump event it opens the popup
 * link. Callers must call init after construction, with an Activity context. init binds the layout
 * to a LivePopDomainModel, starts the video, subscribes to the view model's event bus and
 * schedules the auto-close. normalClose shows the floating video controller again and removes the
 * view. Detaching then unsubscribes, resets isShow and destroys the video manager.
 */
package com.alibaba.wireless.live;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.model.LivePopDomainModel;
import com.alibaba.wireless.live.model.LivePopPOJO;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.taobao.taolive.sdk.ui.view.FloatVideoController;
import com.taobao.taolive.sdk.ui.view.FloatVideoViewManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class LivePopView extends FrameLayout implements IAliLiveVideoCallback {
    private EventBus eventBus;
    private AliLiveImageViewDX3 liveImageView;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private LivePopDomainModel livePopDomainModel;
    private LivePopModel livePopModel;
    private String mOfferId;
    /**
     * True from the end of init until the view is detached from the window.
     */
    private boolean isShow;

    static {
        Dog.watch(136, "com.alibaba.wireless:divine_video_player");
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    public boolean isShow() {
        return isShow;
    }

    public LivePopView(@NonNull Context context, LivePopModel livePopModel, String offerId) {
        super(context);
        this.livePopModel = livePopModel;
        this.mOfferId = offerId;
        // The empty listener makes the overlay clickable, so it takes touches instead of letting
        // them reach the views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isShow is reset whether or not init found an event bus.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        isShow = false;
        // This destroys the instance returned by AliLiveVideoManagerDX3.getInstance, not a player
        // owned by this view.
        AliLiveVideoManagerDX3.getInstance().destroy();
    }

    public void init() {
        livePopDomainModel = new LivePopDomainModel();
        livePopDomainModel.setData(livePopModel);
        // The context is cast to Activity, so the view must be built with an Activity context or
        // init throws.
        View rootView = BindSupport.getInstance().createActivityView((Activity) getContext(), R.layout.cbu_detail_live_pop_layout, livePopDomainModel.getViewModel());
        liveImageView = rootView.findViewById(R.id.live_pop_bg);
        // Without popUpData, no play URL or cover is set, but playback is still requested below.
        if (livePopModel.popUpData != null) {
            liveImageView.setPlayUrl(livePopModel.popUpData.liveUrl);
            imageService.bindImage(liveImageView.getImageView(), livePopModel.popUpData.coverImg);
        }
        liveImageView.setPlayDuration(4);
        liveImageView.setIsLiveVideo(true);
        liveImageView.setIsPlayVideo(true);
        liveImageView.playVideoIfNecessary(this);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        livePopDomainModel.loadData();
        // The bus is read after loadData. If the view model is null, nothing is subscribed, and
        // only the timer or outside removal can close the popup.
        eventBus = livePopDomainModel.getViewModel() == null ? null : livePopDomainModel.getViewModel().getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
        // Auto close after four seconds; skipped if the view was already removed.
        Handler_.getInstance().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getParent() != null) {
                            normalClose();
                        }
                    }
                }, 4000);
        // isShow turns true only after the timer is posted, so an exception earlier in init leaves
        // it false.
        isShow = true;
        DataTrack.getInstance().viewExpose("alibaba_od_livePopWindow");
    }


    @Subscribe
    public void onEvent(ClickEvent event) {
        if (event == null) {
            return;
        }
        // Click handling reads linkUrl from the domain model's LivePopPOJO, not from the
        // LivePopModel passed to the constructor.
        LivePopPOJO livePopPOJO = (LivePopPOJO) livePopDomainModel.getData();
        String eventTag = event.getEvent();
        if ("$livePopJump".equals(eventTag)) {
            // A jump event with an empty linkUrl does nothing, and the popup stays open.
            if (!TextUtils.isEmpty(livePopPOJO.linkUrl)) {
                // The popup is closed before navigating, so the floating video is restored and the
                // overlay removed first.
                normalClose();
                Navn.from().to(Uri.parse(livePopPOJO.linkUrl));
                HashMap<String, String> params = new HashMap<>();
                params.put("offerId", mOfferId);
                UTLog.pageButtonClickExt("alibaba_od_livePopWindow", params);
            }
        } else if ("$popCloseClick".equals(eventTag)) {
            normalClose();
            DataTrack.getInstance().viewClick("alibaba_od_livePopWindow_close");
        }
    }

    /**
     * Safe to call more than once: a later call finds no parent and skips the removal, although
     * the controller's show runs again each time.
     */
    public void normalClose() {
        // The floating video controller for this context, if there is one, is shown again as the
        // popup goes away.
        FloatVideoController floatVideoController = FloatVideoViewManager.getInstance().getController(getContext());
        if (floatVideoController != null) {
            floatVideoController.show();
        }
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * The video callbacks are needed for playVideoIfNecessary(this) but take no action here.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoRequestAccept() {

    }
}
