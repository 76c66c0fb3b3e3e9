/*
 * Turns scroll events from the home list into a binary stick state that it pushes to registered
 * OnStickScrollListener instances. The anonymous scrollListener keeps a running vertical offset,
 * or asks PartnerRecyclerView for its own total offset, and routes each non-zero scroll to
 * onScrollUp or onScrollDown by direction. Those compare the offset with the screen height and
 * call onScrolled(1) at or beyond one screen and onScrolled(0) below it. setStickPosition must
 * supply a fragment before anything is dispatched, because scrolls are ignored unless that
 * fragment is at least RESUMED. resetScrollState pushes the state for a given offset without any
 * direction or sentinel checks.
 */
package com.alibaba.wireless.home.v10.stickAnimation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.title.HomeNavigatorView;

import java.util.ArrayList;
import java.util.List;

public class V10AnimationManager {
    /**
     * Static hook slot checked at the top of each method: when InstrumentAPI.support accepts the
     * method's key, the arguments are dispatched to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private Fragment fragment;

    /**
     * Read once when the class loads and used as the threshold between state 0 and state 1.
     */
    private static final int ScreenHeight = DensityUtil2.getScreenHeight();

    /**
     * Listeners are notified from the last one added to the first; addOnStickScrollListener keeps
     * out null and duplicate entries.
     */
    private List<AnimationManagerV2.OnStickScrollListener> mOnStickScrollListener = new ArrayList<>();
    private int statusBarHeight = DensityUtil2.getStatusBarHeight();

    //主页的滚动事件
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private static transient ISurgeon $surgeonFlag;

        // Running sum of dy. It is clamped at 0 and reset to 0 whenever the list reaches its top,
        // so drift from missed events is cleared there.
        private int mTotalScrollY;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // For example, scrolls of +300 and then -500 give -200, which is clamped to 0.
            mTotalScrollY += dy;
            if (mTotalScrollY <= 0) {
                mTotalScrollY = 0;
            } else if (!recyclerView.canScrollVertically(-1)) {
                mTotalScrollY = 0;
            }
            // The offset is updated before this return, so zero-dy events still keep it in sync
            // without notifying anyone.
            if (dy == 0) {
                return;
            }

            // Until setStickPosition is called, or while the fragment is paused, no notifications
            // go out.
            if (fragment == null || !fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            int scrollH = mTotalScrollY;
            // A PartnerRecyclerView reports its own total offset, which replaces the locally
            // summed value.
            if (recyclerView instanceof PartnerRecyclerView) {
                PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView)recyclerView;
                scrollH = partnerRecyclerView.getTotalScrollOffset();
            }


            // A positive dy means the content moves up (finger swipes up), so it goes to
            // onScrollUp; negative dy goes to onScrollDown.
            if (dy > 0){
                onScrollUp(scrollH);
            } else {
                onScrollDown(scrollH);
            }
        }

    };


    public void addOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        // Duplicates are found with contains, so equals on the listener decides what counts as
        // already registered.
        if (listener != null && !mOnStickScrollListener.contains(listener)) {
            mOnStickScrollListener.add(listener);
        }
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RecyclerView.OnScrollListener) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return scrollListener;
    }

    /**
     * 当向上滚动到某处时
     *
     * @param scrollHeight 滚动高度
     */
    public void onScrollDown(int scrollHeight) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(scrollHeight)});
            return;
        }

        if (mOnStickScrollListener.isEmpty()) {
            return;
        }

        // These three checks drop the sentinel values produced by
        // V10HeaderStickAnimation.computeStick when a caller passes such a result in.
        if (scrollHeight == V10HeaderStickAnimation.STICK_IGNORE) {
            return;
        }

        if (scrollHeight == V10HeaderStickAnimation.STICK_NONE) {
            return;
        }

        if (scrollHeight == V10HeaderStickAnimation.STICK_FULL) {
            return;
        }


        // Fires on every qualifying scroll, not just when the threshold is crossed, so listeners
        // may receive 0 repeatedly. For example, with a 2400-pixel screen height, an offset of
        // 1800 sends 0 to every listener.
        if (scrollHeight < ScreenHeight) {
            for (int i = mOnStickScrollListener.size() - 1; i >= 0; i--) {
                AnimationManagerV2.OnStickScrollListener onStickScrollListener = mOnStickScrollListener.get(i);
                if (onStickScrollListener != null){
                    onStickScrollListener.onScrolled(0);
                }
            }
        }
    }


    /**
     * 当向下滚动到某处时
     *
     * @param scrollHeight 滚动距离
     */
    public void onScrollUp(int scrollHeight) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(scrollHeight)});
            return;
        }


        if (mOnStickScrollListener.isEmpty()) {
            return;
        }

        if (scrollHeight == V10HeaderStickAnimation.STICK_IGNORE) {
            return;
        }

        if (scrollHeight == V10HeaderStickAnimation.STICK_NONE) {
            return;
        }

        if (scrollHeight == V10HeaderStickAnimation.STICK_FULL) {
            return;
        }


        // The boundary counts as scrolled past: an offset exactly equal to ScreenHeight sends 1.
        // Like onScrollDown, this fires on every matching scroll event.
        if (scrollHeight >= ScreenHeight) {
            for (int i = mOnStickScrollListener.size() - 1; i >= 0; i--) {
                mOnStickScrollListener.get(i).onScrolled(1);
            }
        }

    }

    /**
     * 根据滚动距离重新通知各监听的滚动状态
     *
     * @param scrollY 当前滚动距离
     */
    public void resetScrollState(int scrollY) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(scrollY)});
            return;
        }
        // Unlike the scroll path, there is no sentinel or empty check here, so a negative sentinel
        // value falls into the else branch and sends 0.
        if (scrollY >= ScreenHeight) {
            for (int i = mOnStickScrollListener.size() - 1; i >= 0; i--) {
                mOnStickScrollListener.get(i).onScrolled(1);
            }
        } else {
            for (int i = mOnStickScrollListener.size() - 1; i >= 0; i--) {
                mOnStickScrollListener.get(i).onScrolled(0);
            }
        }
    }


    /**
     * 设置fragment
     *
     * @param fragment fragment
     */
    public void setStickPosition(Fragment fragment) {

        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, fragment});
            return;
        }
        // Only this reference gates the resumed-state check in onScrolled.
        this.fragment = fragment;

    }


    public void initNavigatorView(HomeNavigatorView navigatorView) {

        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, navigatorView});
            return;
        }

    }
}
