/*
 * Banner for a live list page that runs auto-scroll only while its page is the selected one and
 * starts the live preview of the shown item. createView inflates the layout, attaches the page
 * listener and registers on the default EventBus. On creation and on each PageVisibleEvent, the
 * static PageVisibleEvent.selectedUrl is compared with the page context's "URL" option. A match
 * turns auto-scroll on and replays a page selection one second later so the current item's preview
 * starts; anything else turns auto-scroll off. onDestroy unregisters from the bus.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.banner.CTBannerComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveBannerComponent extends CTBannerComponent {
    /**
     * The pager inside the banner layout, used to read the current item and to attach item views
     * that have no parent.
     */
    private LoopViewPager loopViewPager;

    public LiveBannerComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_banner_component;
    }

    @Override
    protected View createView() {
        View component = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        mBanner = (Banner) component.findViewById(R.id.cybertron_banner);
        loopViewPager = (LoopViewPager)component.findViewById(R.id.viewpager);
        mBanner.setOnPageChangeListener(listener);
        // The guard keeps a repeated createView from registering the same component twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies the current selection at once, so the right auto-scroll state holds even before
        // any event arrives.
        setBannerAutoScroll(PageVisibleEvent.selectedUrl);

        return component;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageVisibleEvent event) {
        // The event object itself is ignored; only the static selectedUrl decides the state.
        setBannerAutoScroll(PageVisibleEvent.selectedUrl);
    }

    private void setBannerAutoScroll(String selectedUrl) {
        // An empty URL, a missing component or page context, or a different URL all count as not
        // selected.
        if (TextUtils.isEmpty(selectedUrl) || mComponentContext == null || mComponentContext.getPageContext() == null ||
                !selectedUrl.equals(mComponentContext.getPageContext().getOption().get("URL"))) {
            if (mBanner != null) {
                mBanner.setAutoScroll(false);
            }
        } else {
            if (mBanner != null) {
                mBanner.setAutoScroll(true);
                if (listener != null && loopViewPager != null) {
                    // After 1000 ms the listener is called with the pager's current item, so the
                    // visible item's preview starts even when no swipe occurs.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPageSelected(loopViewPager.getCurrentItem());
                        }
                    }, 1000);

                }
            }
        }
    }

    private LoopViewPager.OnPageChangeListener listener = new LoopViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mUIComponents == null || mUIComponents.size() < 1) {
                return;
            }

            // The pager may report positions past the list size; the modulo maps them back, e.g. 3
            // components and position 7 give index 1.
            position = position % mUIComponents.size();
            RocUIComponent uiComponent = mUIComponents.get(position);
            View itemView = uiComponent.getView();
            if (itemView != null) {
                // An item view with no parent is attached to the pager before playback is
                // requested.
                if (itemView.getParent() == null && loopViewPager != null) {
                    loopViewPager.addView(itemView);
                }
                // The view with id 1001 is cast to AliLiveImageView, so any view using that id
                // must be of that type.
                AliLiveImageView liveImageView = (AliLiveImageView) itemView.findViewById(1001);
                if (liveImageView != null) {
                    // The play duration is set to 5 before playback is requested; the callback
                    // ignores all three notifications.
                    liveImageView.setPlayDuration(5);
                    liveImageView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                        @Override
                        public void onVideoRequestAccept() {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoStop() {

                        }
                    });
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed component.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
