/*
 * Tracks sticky views keyed by position and, on each scroll change, keeps the last one whose
 * original top has scrolled past the header offset pinned at that offset while the others move
 * with the content. initStickInfo records each view's original top and height.
 * onScrollOffsetChange reads the header offset from the listener, then computeStickyOffset fills
 * each CrossInfo's translation and renderCrossView applies it as a negative translationY. A
 * following view pushes the pinned one up as it arrives, and listeners get either a clamped extra
 * offset or an end signal.
 */
package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;

public class CrossHelper extends StickHelper{

    /**
     * While null, mHeaderOffset keeps its last value, which starts at 0.
     */
    private HeaderOffsetListener mHeaderOffsetListener = null;

    /**
     * tag位置的偏移监听
     */
    public interface HeaderOffsetListener {
        /**
         * tag位置的偏移
         */
        int getHeaderOffset();
    }
    public CrossHelper(Context context) {
        super(context);
    }

    public CrossHelper(com.taobao.weex.WXSDKInstance instance) {
        super(instance);
    }

    private int mHeaderOffset = 0;     //悬停tag位置的偏移量

    /**
     * An index into mCrossInfos in valueAt order, not a position key; -1 when no view is pinned.
     */
    private int currentCrossPosition = 0;
    /**
     * SparseArray iterates by ascending key, so the search and the "next view" logic assume
     * original tops grow with position.
     */
    private SparseArray<CrossInfo> mCrossInfos = new SparseArray<>();

    @Override
    protected void onScrollOffsetChange(int scrollOffset, int oldScrollOffset) {
        super.onScrollOffsetChange(scrollOffset, oldScrollOffset);
        if (mHeaderOffsetListener != null) {
            mHeaderOffset = mHeaderOffsetListener.getHeaderOffset();//获取头部tag的偏移量
        }
        // The header offset must be read before computing, and rendering must come after, so the
        // views get this pass's translations.
        computeStickyOffset(scrollOffset);
        renderCrossView();
    }

    @Override
    protected void initStickInfo(StickOffsetListener stickComponent, View stickComponentView, int position) {
        super.initStickInfo(stickComponent, stickComponentView, position);

        CrossInfo crossInfo = new CrossInfo();
        crossInfo.stickComponent = stickComponent;
        crossInfo.stickComponentView = stickComponentView;
        crossInfo.index = position;
        // A nonzero marginTop from StickHelper replaces the view's laid-out top as its original
        // location.
        if(marginTop != 0) {
            crossInfo.originLocation = marginTop;
        }else {
            crossInfo.originLocation = stickComponentView.getTop();
        }
        crossInfo.height = stickComponentView.getMeasuredHeight();


        // Registering the same position again replaces the earlier entry.
        mCrossInfos.put(position, crossInfo);


    }

    public void setHeaderOffsetListener(HeaderOffsetListener headerOffsetListener) {
        this.mHeaderOffsetListener = headerOffsetListener;
    }

    /**
     * 计算悬浮组件偏移量
     */
    private void computeStickyOffset(int offset) {
        currentCrossPosition = findCurrentCrossPosition(offset);

        for (int i = 0 ; i < mCrossInfos.size(); i++) {
            // By default every view scrolls with the content; only the pinned one is overwritten
            // below.
            mCrossInfos.valueAt(i).currentTranslation = offset;
        }

        if (currentCrossPosition < 0) {
            //表示没有tag已经完全进入悬停状态，故无需处理任何偏移
            notifyStickyOffsetEnd();//通知所有悬停组件取消偏移事件
            return;
        }
        CrossInfo currentCrossInfo = mCrossInfos.valueAt(currentCrossPosition);

        int headerOffset = mHeaderOffset;

        //计算line悬停的数值

        int lineOffset = 0;
        // The next view pushes the pinned one up. The distance used here is the one from the
        // previous pass, because it is only updated further down.
        if (currentCrossPosition + 1 < mCrossInfos.size()){
            CrossInfo lineInfo = mCrossInfos.valueAt(currentCrossPosition + 1);
            int lineOrgLocation = lineInfo.originLocation - offset;
            // Example: header 100, height 80, distance 0, next on-screen top 150: 180 > 150, so
            // lineOffset is 30.
            if (mHeaderOffset + currentCrossInfo.height - currentCrossInfo.distance > lineOrgLocation){
                lineOffset = mHeaderOffset + currentCrossInfo.height - currentCrossInfo.distance - lineOrgLocation;
            }
        }

        // Places the pinned view at the header offset, raised by lineOffset.
        currentCrossInfo.currentTranslation = currentCrossInfo.originLocation - (headerOffset - lineOffset);

        int stickyOffset = currentCrossInfo.stickyOffset;
        if (stickyOffset != 0) {
            int maxOffset = offset - currentCrossInfo.currentTranslation; //总偏移量

            // Example: with stickyOffset 40, a maxOffset of 60 gives 40 and a maxOffset of -10
            // gives 0.
            int realOffset = Math.min(maxOffset, stickyOffset); //最大偏移量为stickyOffset
            if (realOffset < 0) {
                realOffset = 0;
            }
            currentCrossInfo.distance = realOffset;
            currentCrossInfo.currentTranslation += realOffset;

            notifyStickyOffset(realOffset, stickyOffset); //通知Tag组件偏移
        }
    }

    /**
     * 获取当前需要处理的Tag悬停位置
     */
    private int findCurrentCrossPosition(int offset) {
        // Scans from the end so the last qualifying view wins. Example: header 100, offset 500,
        // origins 200, 550, 900 give on-screen tops -300, 50, 400, so index 1.
        for (int i = mCrossInfos.size() - 1 ; i >= 0 ; i--) {
            CrossInfo crossInfo = mCrossInfos.valueAt(i);
            if (crossInfo.originLocation - offset <= mHeaderOffset) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 渲染悬浮需要改变UI的组件
     */
    public void renderCrossView() {
        int length = mCrossInfos.size();
        for (int i = 0 ; i < length ; i ++) {
            CrossInfo crossInfo = mCrossInfos.valueAt(i);
            View crossView = crossInfo.stickComponentView;

            // An unmeasured view is measured at exactly screen width with an unbounded height, so
            // its height is known for later passes.
            if (crossView.getMeasuredHeight() == 0){
                crossView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                crossView.requestLayout();
            }

            crossView.setTranslationY(-crossInfo.currentTranslation); //设置实际偏移
        }
    }

    /**
     * 通知Tag可以处理偏移事件
     * @param realOffset 实际偏移量
     * @param maxOffset 最大偏移量
     */
    private void notifyStickyOffset(int realOffset, int maxOffset) {
        // This relies on computeStickyOffset having already set a non-negative
        // currentCrossPosition.
        CrossInfo crossInfo = mCrossInfos.valueAt(currentCrossPosition);
        StickOffsetListener stickComponent = crossInfo.stickComponent;
        if (stickComponent != null) {
            stickComponent.onComputeStickyOffset(realOffset, maxOffset);
        }
    }

    /**
     * 通知所有组件结束偏移事件，进入悬停状态，无需在处理任何偏移
     */
    private void notifyStickyOffsetEnd() {
        // Every registered listener gets the end signal; null listeners are skipped.
        for (int i = 0; i < mCrossInfos.size(); i++) {
            CrossInfo crossInfo = mCrossInfos.valueAt(i);
            StickOffsetListener stickComponent = crossInfo.stickComponent;
            if (stickComponent != null) {
                stickComponent.onComputeStickyOffsetEnd();
            }
        }
    }

    /**
     * A mutable per-view record, written by initStickInfo and rewritten on each scroll pass.
     */
    public static class CrossInfo {
        public StickOffsetListener stickComponent;
        public View stickComponentView;
        public int index;
        public int position;
        public int originLocation;//原始位置
        public int currentTranslation;//当前偏移量
        public int height = 0;//自身高度
        public int stickyOffset = 0;//悬停时的最大偏移量
        public int distance = 0;//悬浮的距离
    }
}
