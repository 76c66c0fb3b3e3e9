/*
 * Top banner for a live list page that sizes its pager from the screen width, turns off swiping
 * through NoScrollViewPager.setScroll, and forwards touches from the pager's parent into the
 * pager. createView registers on the default EventBus. On each PageVisibleEvent whose static
 * selectedUrl matches the page context's "URL" option, the current page is re-selected one second
 * later, which starts that item's live preview. A non-matching event does nothing, so this banner
 * never toggles auto-scroll. onDestroy unregisters.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.live.view.NoScrollViewPager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveTopBannerComponent extends TopBannerComponent {
    public LiveTopBannerComponent(Context context) {
        super(context);
    }
    @Override
    protected View createView() {
        View component = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        viewPager = (ViewPager) component.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(listener);
        ((NoScrollViewPager)viewPager).setScroll(false);
        ((ViewGroup) viewPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent (event);
            }
        });
        // The cast requires the pager's parent to give it FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)(viewPager.getLayoutParams());
        int screenWidth = DisplayUtil.getScreenWidth();
        // Both sides scale with screen width and are truncated, e.g. 1080 px gives width 522 and
        // height 817.
        layoutParams.width = (int)(screenWidth * 0.484);
        layoutParams.height = (int)(screenWidth * 0.75733334f);
        viewPager.setLayoutParams(layoutParams);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return component;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageVisibleEvent event) {
        // With no URL or no page context, the event is ignored and nothing changes.
        if (TextUtils.isEmpty(PageVisibleEvent.selectedUrl) || mComponentContext == null || mComponentContext.getPageContext() == null) {
            return;
        }
        String url = mComponentContext.getPageContext().getOption().get("URL");
        if (PageVisibleEvent.selectedUrl.equals(url) && viewPager != null) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Replays the selection for the current item after 1000 ms so its preview
                    // starts without a swipe.
                    listener.onPageSelected(viewPager.getCurrentItem());
                }
            }, 1000);
        }
    }

    /**
     * Package-private, so other code in this package can also call it.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mUIComponents == null || mUIComponents.size() < 1) {
                return;
            }

            // Maps positions past the list size back to an item, e.g. 4 components and position 9
            // give index 1.
            position = position % mUIComponents.size();
            RocUIComponent uiComponent = mUIComponents.get(position);
            View itemView = uiComponent.getView();
            if (itemView != null) {
                // A detached item view is added to the pager before playback is requested.
                if (itemView.getParent() == null && viewPager != null) {
                    viewPager.addView(itemView);
                }
                // Any view with id 1001 must be an AliLiveImageView or the cast throws; with no
                // such view, nothing plays.
                AliLiveImageView liveImageView = (AliLiveImageView) itemView.findViewById(1001);
                if (liveImageView != null) {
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
        // Unregistering stops the bus from delivering events to the destroyed component.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
