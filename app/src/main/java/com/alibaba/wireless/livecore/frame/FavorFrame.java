/*
 * Right-side overlay that animates likes in the live room. It keeps the last reported like total
 * and turns each new total into a capped number of animations. Event 5000 triggers extra
 * animation.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class FavorFrame extends IFrame {
    private static final int MAX_COUNT = 10;
    private FavorLayout mFavorView;
    /**
     * Last like total seen; -1 after reset means there is no baseline yet.
     */
    private long mLastBizCount = 0;

    public FavorFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            mFavorView = (FavorLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_favor, null);
            parent.addView(mFavorView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AndroidUtils.dipToPixel(150), RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = DensityUtil.dip2px(parent.getContext(), 60);
            // The negative bottom margin lets the view, placed above the chat bar, extend 15dp
            // past that bar's top edge.
            layoutParams.bottomMargin = DensityUtil.dip2px(parent.getContext(), -15);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            mFavorView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDataArrive(int type) {

    }

    @Override
    public boolean acceptMessage(int type) {
        // 1002 carries a new total as a Long; 1013 carries ChatRoomInfo whose favorNum seeds the
        // baseline without animating.
        return type == 1002 || type == 1013;
    }

    @Override
    public void handleMessage(int type, Object msg) {
        if (type == 1002) {
            addFavor((Long) msg);
        } else if (type == 1013) {
            initBizCount(((ChatRoomInfo) msg).favorNum);
        }
    }

    public void initBizCount(long count) {
        mLastBizCount = count;
    }

    /**
     * Example: with baseline 100, a total of 104 adds 4; a total of 130 gives 30, capped at 10;
     * with no baseline a fixed 2 are added. A smaller total passes its negative difference
     * through. The total then becomes the new baseline.
     */
    private void addFavor(long aliASrNum) {
        if (mFavorView == null) {
            return;
        }
        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            long subCount = aliASrNum - mLastBizCount;
            if (subCount < MAX_COUNT) {
                mFavorView.addFavor((int) subCount);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
        mLastBizCount = aliASrNum;
    }

    @Override
    public void reset() {
        // Clears the baseline, so the next total animates a fixed amount instead of a difference
        // from old data.
        mLastBizCount = -1;
        mFavorView.setVisibility(View.VISIBLE);
        mFavorView.clearFavor();
    }

    @Override
    public void onEvent(InteractiveEvent eventInfo) {
        if (eventInfo.getType() == 5000) {
            mFavorView.addFavor(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mFavorView != null){
            mFavorView.destroy();
        }
    }
}
