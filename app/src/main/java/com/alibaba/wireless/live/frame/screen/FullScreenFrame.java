/*
 * An abstract base for a full-screen live room that hosts a two-page swipe pager. Page 0 is a back
 * view, and page 1 is the front layout holding the child frames and the pop canvas. A subclass
 * must fill mFrames before onCreateView, onDataArrive, onStart or reset run, since those loop over
 * it without a null check. onCreateView inflates both pages and builds each child frame's views in
 * the front container. If video info with a broadcaster is already cached, it pushes that status
 * down at once. Lifecycle calls are forwarded in a fixed order: the interactive frame, then
 * mFrames, then the pop frame.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.live.business.player.event.ILivePageCallback;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.component.InteractiveFrame;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

import java.util.HashMap;
import java.util.List;

public abstract class FullScreenFrame extends IFrame {
    protected View mContainer;
    protected ViewGroup mFrontView;
    protected View mBackView;

    protected PassMockEventViewPager mViewPager;
    private CanvasLayout mPopCanvas;
    protected List<IFrame> mFrames;
    private InteractiveFrame interactiveFrame;
    protected EventCenter mFrameCommonEventCenter;
    private TaoLiveKeyboardLayout mKeyboardLayout;
    protected VideoInfo mLiveDetailData;

    protected PopFrame popFrame;
    protected boolean mIsEnd;
    private ILivePageCallback mLivePageCallback;

    /**
     * A boxed flag that stays false until page 1 has been selected once. After that, every
     * selection of page 1 is reported as a swipe.
     */
    private Boolean pageInitialized = false;

    public FullScreenFrame(Context context, boolean isLandscape, boolean isLive) {
        super(context, isLandscape, isLive);
        // Created here so popFrame is non-null before setFrameCommonEventCenter, onCreateView or
        // any lifecycle call uses it.
        popFrame = new PopFrame(mContext, false, true);
    }

    public void setFrameCommonEventCenter(EventCenter frameCommonEventCenter) {
        mFrameCommonEventCenter = frameCommonEventCenter;
        // popFrame gets the event center now, while mFrames get it only later, inside
        // onCreateView.
        popFrame.setEventCenter(frameCommonEventCenter);
    }

    public void setInteractiveFrame(InteractiveFrame interactiveFrame) {
        this.interactiveFrame = interactiveFrame;
    }

    public int getFrontLayoutId() {
        return  mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content ;
    }

    @Override
    public void onCreateView(final ViewGroup parent) {
        super.onCreateView(parent);
        // With no parent nothing is inflated, so mFrontView stays null and getControllerHolder
        // returns null.
        if (parent == null) {
            return;
        }
        // Inflated without a root, so the layout's root attributes yield no layout params and
        // addView supplies the parent's default params.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_frame_live, null);
        parent.addView(mContainer);
        int layoutId = getFrontLayoutId();
        mFrontView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null);
        mFrontView.setSoundEffectsEnabled(false);
        mBackView = new View(mContext);
        mBackView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Needs mContainer, mFrontView and mBackView already set, because the pager is looked up
        // in mContainer and the adapter hands out those two views.
        initViewPager();
        ViewGroup frontContainer = mFrontView.findViewById(R.id.live_frame_container);
        // The interactive frame builds its view first. The loop below skips any InteractiveFrame,
        // so its view is not built a second time when it is also listed in mFrames.
        if (interactiveFrame != null) {
            interactiveFrame.onCreateView(frontContainer);
        }
        for (IFrame frame : mFrames) {
            // Every listed frame, an InteractiveFrame included, gets the shared event center
            // before any view is built.
            frame.setEventCenter(mFrameCommonEventCenter);
            if (frame instanceof InteractiveFrame) {
                continue;
            }
            frame.onCreateView(frontContainer);
        }
        mPopCanvas = mFrontView.findViewById(R.id.pop_canvas);
        // popFrame draws into the pop canvas inside the front layout, so its content sits on page
        // 1.
        popFrame.onCreateView(mPopCanvas);

        VideoInfo videoInfo = LiveDataManager.getInstance().getVideoInfo();
        // Only video info with a broadcaster counts as loaded. Otherwise mLiveDetailData stays
        // unset and onDataArrive is not called from here.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            mLiveDetailData = videoInfo;
            onDataArrive(videoInfo.status);
        }
    }

    public void initPopFrame(StyleData styleData) {
        // A null style or a missing pop frame leaves the pop frame without a base frame.
        if (styleData == null || popFrame == null) {
            return;
        }

        popFrame.createBaseFrame(styleData);
    }

    @Override
    public void onDataArrive(int status) {
        for (IFrame frame : mFrames) {
            // Each child gets the status stored in mLiveDetailData, not the status argument, so
            // mLiveDetailData must be set before this runs.
            frame.onDataArrive(mLiveDetailData.status);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (interactiveFrame != null) {
            interactiveFrame.onStart();
        }
        for (IFrame frame : mFrames) {
            frame.onStart();
        }
        if (popFrame != null) {
            popFrame.onStart();
        }
    }

    @Override
    public void reset() {
        if (interactiveFrame != null) {
            interactiveFrame.reset();
        }

        for (IFrame frame : mFrames) {
            frame.reset();
        }

        if (popFrame != null) {
            popFrame.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (interactiveFrame != null) {
            interactiveFrame.onResume();
        }
        if (mFrames != null) {
            for (IFrame iFrame : mFrames) {
                iFrame.onResume();
            }
        }

        if (popFrame != null) {
            popFrame.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (interactiveFrame != null) {
            interactiveFrame.onPause();
        }
        if (mFrames != null) {
            for (IFrame iFrame : mFrames) {
                iFrame.onPause();
            }
        }

        if (popFrame != null) {
            popFrame.onPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (interactiveFrame != null) {
            interactiveFrame.onStop();
        }

        if (mFrames != null) {
            for (IFrame iFrame : mFrames) {
                iFrame.onStop();
            }
        }

        if (popFrame != null) {
            popFrame.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboardLayout != null) {
            mKeyboardLayout = null;
        }
        if (mViewPager != null) {
            // Pager pages are detached before the child frames are destroyed.
            mViewPager.removeAllViews();
        }

        if (interactiveFrame != null) {
            interactiveFrame.onDestroy();
        }

        if (mFrames != null) {
            for (IFrame iFrame : mFrames) {
                iFrame.onDestroy();
            }
        }

        if (popFrame != null) {
            popFrame.onDestroy();
        }
    }

    /**
     * 设置ViewPager0位置展示的View
     */
    public void setBackView(View backView) {
        // Before onCreateView there is no pager, so the view is dropped.
        if (mViewPager != null) {
            mViewPager.setBackView(backView);
        }
    }

    protected void initViewPager() {
        mViewPager = mContainer.findViewById(R.id.taolive_viewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Exactly two pages: position 0 is the back view and position 1 is the front view.
                return 2;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page removes the same view that instantiateItem added. isViewFromObject
                // depends on the page object being that very view.
                if (position == 0) {
                    container.removeView(mBackView);
                } else if (position == 1) {
                    container.removeView(mFrontView);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Any position other than 0 yields the front view.
                if (position == 0) {
                    container.addView(mBackView);
                    return mBackView;
                } else {
                    container.addView(mFrontView);
                    return mFrontView;
                }
            }
        });

        // The listener is set before setCurrentItem(1), so the initial move to page 1 also passes
        // through onPageSelected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arriving on page 0 is tracked as a right swipe to the blank page.
                if (position == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "scroll_right");
                    map.put("nextPage", "blank");
                    DataTrack.getInstance().viewClick("", "LiveRoomHorizontalSwipe", map);
                } else if (position == 1) {

                    // the first selection of the front page is the initial setup, not a swipe
                    if (!pageInitialized) {
                        pageInitialized = true;
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "scroll_left");
                    map.put("nextPage", "interactive");
                    DataTrack.getInstance().viewClick("", "LiveRoomHorizontalSwipe", map);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A left slide reported by the pager is forwarded to the page callback; with no callback
        // set, it is dropped.
        mViewPager.setLiveSlideCallback(new PassMockEventViewPager.ILiveLeftSlideCallback() {
            @Override
            public void leftSlide() {
                if (mLivePageCallback != null) {
                    mLivePageCallback.leftSlide();
                }
            }
        });
        // Opens on the front page, so the back view stays off screen until the user swipes.
        mViewPager.setCurrentItem(1);
    }

    public void setLivePageCallback(ILivePageCallback livePageCallback) {
        this.mLivePageCallback = livePageCallback;
    }

    protected void hideKeyboard() {
        // Casts mContext to Activity, so this frame must be built with an Activity context.
        KeyboardUtils.hideKeyboard((Activity) mContext, null);
    }

    /**
     * Builds a new holder on every call from view ids in the front layout. Any id missing from
     * that layout leaves its field null.
     */
    public ControllerHolder getControllerHolder() {
        if (mFrontView == null) {
            return null;
        }
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = mFrontView.findViewById(R.id.taolive_video_bar);
        holder.playOrPauseButton = (ImageView) mFrontView.findViewById(R.id.taolive_video_enter_btn);
        holder.totalTimeTv = (TextView) mFrontView.findViewById(R.id.taolive_video_total_view);
        holder.currentTimeTv = (TextView) mFrontView.findViewById(R.id.taolive_video_time_view);
        holder.mPlayRateView = (TextView) mFrontView.findViewById(R.id.taolive_video_play_speed);
        holder.seekBar = (SeekBar) mFrontView.findViewById(R.id.taolive_video_seekbar);
        holder.startResId = R.drawable.taolive_video_play;
        holder.pauseResId = R.drawable.taolive_video_pause;
        return holder;
    }

    /**
     * Empty here; FullScreenLiveFrame overrides it to set up the video frame's player controller.
     */
    public void setupPlayerController2(VideoFrame mVideoFrame) {

    }

}
