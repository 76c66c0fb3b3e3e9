/*
 * Hosts a shared live video view inside a list cell and drives its playback from page events.
 * createView builds a white 330dp placeholder, finds the base context and event bus from whichever
 * page context it was given, lays the video view from the LiveBannerManager singleton on top, and
 * registers on the bus. bindData stores the banner data, announces it on the bus and later applies
 * its bottom margin. onEvent then plays or pauses through LiveBannerManager until onDestroy
 * unregisters, so createView must run before any event can arrive.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentEvent;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentStatusEvent;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * roc组件类
 */

public class LiveRoomComponent extends RocUIComponent<LiveBannerComponentData> {

    private ViewGroup mContainer;
    /**
     * Base context of the page rather than the component context; it stays null when mContext is
     * neither a ComponentContext nor a PageContext, and then no video view is ever added.
     */
    private Context context;
    private EventBus eventBus;
    private LiveBannerComponentData data;
    /**
     * Holds the last visible or invisible event; pageAppear starts playback only while this is
     * true, so a page coming back with the banner scrolled away stays paused.
     */
    private boolean visible = true;// 默认是可见的

    public LiveRoomComponent(Context context) {
        super(context);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
    }

    @Override
    public Class<LiveBannerComponentData> getTransferClass() {
        return LiveBannerComponentData.class;
    }

    @Override
    protected View createView() {
        mContainer = new FrameLayout(mContext);
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        // -1 is MATCH_PARENT, so the placeholder fills the width and gives the cell a 330dp height
        // before any video shows.
        mContainer.addView(view, -1, DisplayUtil.dipToPixel(330));

        // Reset before the lookup so that an unknown context type leaves it null and addLiveView
        // does nothing.
        context = null;
        if (mContext instanceof ComponentContext) {
            context = ((ComponentContext)mContext).getPageContext().getBaseContext();
            eventBus =((ComponentContext)mContext).getPageContext().getEventBus();
        } else if (mContext instanceof PageContext) {
            context = ((PageContext)mContext).getBaseContext();
            eventBus = ((PageContext)mContext).getEventBus();
        }
        addLiveView();
        // Registering only after the view is built means onEvent always finds mContainer set.
        if (eventBus != null) {
            eventBus.register(this);
        }
        return mContainer;
    }

    private void addLiveView() {
        if (context != null) {
            View videoView = LiveBannerManager.getInstance().getLiveEmbedView(context).genVideoView();
            // The video view comes from a singleton and may still sit in another container; an
            // Android view can have only one parent, so it is detached before addView.
            if (videoView.getParent() != null) {
                ((ViewGroup)videoView.getParent()).removeView(videoView);
            }

            mContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Keeps the video above the white placeholder that was added first.
            videoView.bringToFront();
        }
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (object == null) {
            return;
        }

        data = (LiveBannerComponentData)object;
        if (eventBus != null) {
            // Tells other subscribers on the same page bus that data arrived; nothing here waits
            // for them.
            eventBus.post(new LiveRoomComponentStatusEvent(LiveRoomComponentStatusEvent.Type.onBindData));
        }

        // Posted instead of run inline so that it runs after this call returns, when the container
        // may already carry RecyclerView layout params; with the default bottomMargin of 9 the
        // margin becomes dipToPixel(9).
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.bottomMargin > 0) {
                    if (mContainer.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        ((RecyclerView.LayoutParams) mContainer.getLayoutParams()).bottomMargin = DisplayUtil.dipToPixel(data.bottomMargin);
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final LiveRoomComponentEvent event) {
        if (event.type == LiveRoomComponentEvent.Type.pageAppear) {
            // 开始播放
            if (data != null) {
                // Re-adds the shared video view, since another holder may have taken it while the
                // page was hidden.
                addLiveView();
                if (visible) {
                    LiveBannerManager.getInstance().play(data);
                }
            }
        } else if (event.type == LiveRoomComponentEvent.Type.pageDisappear){
            // 暂停播放
            if (mContainer != null) {
                LiveBannerManager.getInstance().pause();
            }
        } else if (event.type == LiveRoomComponentEvent.Type.visible) {
            visible = true;
            // 恢复播放
            if (data != null) {
                LiveBannerManager.getInstance().play(data);
            }
        } else if (event.type == LiveRoomComponentEvent.Type.invisible) {
            // Clearing the flag makes a later pageAppear skip play until a visible event arrives.
            visible = false;
            // 停止播放
            LiveBannerManager.getInstance().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when createView never ran or found no bus.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }
}
