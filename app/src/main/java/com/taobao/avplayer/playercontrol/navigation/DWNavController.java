/*
 * Puts bubble markers on a navigation seek bar, one per interactive timeline entry with a source,
 * each placed at its start time as a fraction of the video duration. The seek bar's layout
 * callback drives the build: once a positive duration is known, initData parses the entries and
 * hands a fresh adapter to the seek bar. mFirstInit records that the build is done, and it is
 * cleared when the duration changes so the positions are recomputed. Show and hide toggle the
 * bar's navigation visibility, and show also retries a build that has not happened yet.
 */
package com.taobao.avplayer.playercontrol.navigation;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.IDWInteractive;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.playercontrol.widget.NavSeekBar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWNavController implements IDWInteractive, IDWNavSeekBarCallback {
    private NavSeekBar mNavSeekBar;
    private DWInteractiveVideoObject mInteractiveVideoObject;
    private IDWNavAdapter mDWNavAdapter;
    protected DWContext mDWContext;
    private int mDuration;
    private AtomicBoolean mFirstInit;
    private boolean mBubblevisible = true;

    /**
     * With no context or video this returns before mFirstInit is created, leaving it null. The
     * controller only registers as callback when the view really is a NavSeekBar.
     */
    public DWNavController(DWContext context, View navSeekView) {
        mDWContext = context;
        if (context == null || context.getVideo() == null) {
            return;
        }
        if (navSeekView != null) {
            if (navSeekView instanceof NavSeekBar) {
                mNavSeekBar = (NavSeekBar) navSeekView;
                mNavSeekBar.setNavSeekBarCallback(this);
            }
        }
        mFirstInit = new AtomicBoolean(false);
    }

    @Override
    public String type() {
        // initData passes this value to getInteractive to select which interactive entries become
        // bubbles.
        return "1";
    }

    @Override
    public void onNavSeekBarLayout(View navView) {
        // Nothing is built while interactive display is off or there is no video.
        if (mDWContext == null || mDWContext.getVideo() == null || !mDWContext.isShowInteractive()) {
            return;
        }
        // a changed duration invalidates the bubble positions computed before
        if (mDuration != 0 && mDuration != mDWContext.getVideo().getDuration()) {
            mFirstInit.compareAndSet(true, false);
        }
        // A duration of 0 here means it is not known yet, so the build waits; progress later
        // divides by it.
        mDuration = mDWContext.getVideo().getDuration();
        if (!mFirstInit.get() && mDuration > 0) {
            initData();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    /**
     * Must be set before a build can succeed; until then initData returns early and later layout
     * passes try again.
     */
    public void setInteractiveVideoObject(DWInteractiveVideoObject dwInteractiveVideoObject) {
        mInteractiveVideoObject = dwInteractiveVideoObject;
    }

    private void initData() {
        // Returning here leaves mFirstInit false, so the next layout pass or show call retries.
        if (mInteractiveVideoObject == null || mNavSeekBar == null) {
            return;
        }
        JSONArray jsonArray = mInteractiveVideoObject.getInteractive(type());
        if (jsonArray == null) {
            return;
        }
        final int size = jsonArray.length();
        if (size > 0) {
            final ArrayList<NavBubbleItem> navBubbleItems = new ArrayList<NavBubbleItem>();
            for (int i = 0; i < size; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                DWTimelineObject timelineObject = new DWTimelineObject(json);
                int startTime = timelineObject.getStartTime();
                // Entries with an empty source or a negative start time get no bubble.
                if (!TextUtils.isEmpty(timelineObject.getSource()) && startTime >= 0 && mDuration > 0) {
                    Drawable drawable = mDWContext.getActivity().getResources().getDrawable(R.drawable.dw_bubble_item);
                    if (drawable != null) {
                        // Start times past the end are pinned to the end: with duration 60000,
                        // start 15000 gives 0.25 and start 90000 gives 1.0.
                        float timePercent = startTime >= mDuration ? mDuration : startTime;
                        float progress = timePercent / mDuration;
                        NavBubbleItem item = new NavBubbleItem(progress, drawable);
                        navBubbleItems.add(item);
                    }
                }
            }
            // Each build replaces the seek bar's adapter with a new one.
            mDWNavAdapter = new NavItemAdapter(navBubbleItems);
            mNavSeekBar.setAdapter(mDWNavAdapter);
        }
        // This is set even for an empty array, so the entries are not parsed again until the
        // duration changes.
        mFirstInit.compareAndSet(false, true);
    }

    /**
     * Retries the build using the duration stored by the last layout pass, if one has not been
     * done yet.
     */
    public void showAnchorAndBubbleViews() {
        mBubblevisible = true;
        if (mNavSeekBar != null) {
            mNavSeekBar.setNavVisible(true);
        }
        if (mFirstInit != null && !mFirstInit.get()) {
            if (mDuration > 0) {
                initData();
            }
        }
    }

    public void hideAnchorAndBubbleViews() {
        mBubblevisible = false;
        if (mNavSeekBar != null) {
            mNavSeekBar.setNavVisible(false);
        }
    }
}
