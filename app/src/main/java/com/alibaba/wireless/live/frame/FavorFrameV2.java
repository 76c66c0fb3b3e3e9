/*
 * Floats favor (like) animations in a 150dp-wide, full-height strip on the right edge of the
 * parent, keeping its bottom edge level with the top of the favour switch button. Message 1013
 * seeds a running favor total from the chat room info. Each later message 1002 brings a new total,
 * and its growth since the last one, capped at ten, is animated. reset sets the total to -1, so
 * the next update plays a fixed burst of two, and event 5000 plays a single favor.
 */
package com.alibaba.wireless.live.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

public class FavorFrameV2 extends IFrame implements ViewTreeObserver.OnGlobalLayoutListener {

    // 单次最多添加的点赞数
    private static final int MAX_COUNT = 10;

    private FavorLayout mFavorView;
    private ViewGroup mParent;

    private long mLastBizCount = 0;

    private Rect rect = new Rect();

    public FavorFrameV2(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        mParent = parent;
        if (parent != null) {
            mFavorView = (FavorLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_favor, null);
            parent.addView(mFavorView);

            // The parent must be a RelativeLayout, both for these rules and for the cast back to
            // RelativeLayout.LayoutParams in onGlobalLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AndroidUtils.dipToPixel(150), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mFavorView.setLayoutParams(lp);

            // Runs on every layout pass of the parent, so the strip follows the switch button when
            // it moves; onDestroy unregisters it.
            mParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (mParent != null) {
            View favourView = mParent.findViewById(R.id.favour_switch_btn);
            int visibility = favourView.getVisibility();
            if (visibility == View.VISIBLE && favourView.getGlobalVisibleRect(rect)) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mFavorView.getLayoutParams();
                if (mContext instanceof Activity) {
                    int heightPixels = DisplayUtil.getActivityHeight((Activity) mContext);
                    // Distance from the button's top to the bottom of the activity: for example, a
                    // height of 1920 and a button top of 1700 give a 220px margin, so the strip
                    // ends just above the button.
                    int marginBottom = heightPixels - rect.top;
                    // Reapplied only on change, because setLayoutParams requests a new layout and
                    // would re-enter this listener on every pass.
                    if (marginBottom != p.bottomMargin) {
                        p.bottomMargin = marginBottom;
                        mFavorView.setLayoutParams(p);
                    }
                }
            }
        }
    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 1002 || type == 1013;
    }

    @Override
    public void handleMessage(int type, Object data) {
        if (type == 1002) {
            long bizCount = (Long) data;
            addFavor(bizCount);
        } else if (type == 1013) {
            ChatRoomInfo chatRoomInfo = (ChatRoomInfo) data;
            initBizCount(chatRoomInfo.favorNum);
        }
    }

    public void initBizCount(long bizCount) {
        mLastBizCount = bizCount;
    }

    private void addFavor(long bizCount) {
        if (mFavorView != null) {
            // -1 is the value left by reset; with no baseline there is no meaningful difference,
            // so a fixed burst of two is shown.
            if (mLastBizCount < 0) {
                mFavorView.addFavor(2);
            } else {
                // For example, last 100 and new 104 add 4, while new 125 adds only MAX_COUNT (10),
                // so a single update can't flood the view.
                long diff = bizCount - mLastBizCount;
                if (diff < MAX_COUNT) {
                    mFavorView.addFavor((int) diff);
                } else {
                    mFavorView.addFavor(MAX_COUNT);
                }
            }
            mLastBizCount = bizCount;
        }
    }

    @Override
    public void reset() {
        mLastBizCount = -1;
        // 重置view的状态
        mFavorView.setVisibility(View.VISIBLE);
        mFavorView.clearFavor();
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if(event.getType() == 5000) {
            mFavorView.addFavor(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFavorView != null) {
            mFavorView.destroy();
        }
        if (mParent != null) {
            mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
