/*
 * Turns raw touch events on a scrolling view into a pull-to-refresh and load-more state machine.
 * It drives a header view at the start edge and a footer view at the end edge, vertically when the
 * orientation is 1 and horizontally otherwise. onTouchEvent records a start point once the edge
 * judge reports an edge, turns finger travel into a signed distance that survives pointer changes,
 * and hands it to processActionMove, which moves mState among DONE, PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH and sets padding to reveal the view. On release, RELEASE_TO_REFRESH becomes
 * REFRESHING and onRefresh posts events on the EventBus; the listener later reports back through
 * onRefreshComplete, onRefreshError or onRefreshNoMore. Snap-back of the padding is animated with
 * the shared Scroller: the reset methods start it and set mIsScrolling, which blocks touch
 * handling until onScrollerStateChanged is told the scroll has finished.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.utils.UIKITLog;

import de.greenrobot.event.EventBus;

public class RefreshController {

	/**
	 * 上拉时手势距离与footer位移的比例
	 */
    private static final int RATIO = 2;

	/**
	 * 横向拉动时手势距离与footer位移的比例
	 */
    private static final int RATIO_X = 1;

    /**
     * 无效的指针ID
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Id of the pointer whose movement drives the pull. It is reset to INVALID_POINTER when the
     * gesture ends or when the pointer is missing from an event, and the next move then picks a
     * new one.
     */
    protected int mActivePointerId = INVALID_POINTER;

    /**
     * Pull states kept in mState; the controller starts in DONE. ERROR and NO_MORE are set only by
     * onRefreshError and onRefreshNoMore, and processActionMove acts only in DONE, PULL_TO_REFRESH
     * and RELEASE_TO_REFRESH.
     */
    public static final int RELEASE_TO_REFRESH = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    public static final int ERROR = 8;
    public static final int NO_MORE = 9;

    /**
     * Pull directions kept in mPullDirection: DOWN_PULL and UP_PULL for vertical layout,
     * RIGHT_PULL and LEFT_PULL for horizontal. The first of each pair works the header, the second
     * the footer. The direction is kept after the gesture so the result callbacks know which view
     * to update.
     */
    public static final int DOWN_PULL = 4;
    public static final int UP_PULL = 5;

    public static final int RIGHT_PULL = 6;
    public static final int LEFT_PULL = 7;

    private static final String TAG = "DownRefreshControler";

    /**
     * Gives the edge tests, attaches and detaches the header and footer views, and is called with
     * keepTop/keepBottom while pulling and with trigger after each animated reset.
     */
    private IViewEdgeJudge mEdgeJudge;

    /**
     * Started only by the two padding reset methods and queried by isScrollStop; each step is
     * reported back through onScrollerStateChanged.
     */
    private Scroller mScroller;

    /**
     * True while a padding reset animation runs. onTouchEvent drops every event meanwhile, and
     * only onScrollerStateChanged clears it.
     */
    private boolean mIsScrolling = false;

    private int mState;

    /**
     * When set, a release on that side completes at once through onRefreshComplete instead of
     * posting load events.
     */
    private boolean mUpPullFinish = false;
    private boolean mDownPullFinish = false;

    /**
     * Set by JudgeArrivedRecoredEdge the first time an event arrives while the view is at an edge.
     * Until then moves only update distances and are not processed. Cleared on up, cancel and
     * outside.
     */
    private boolean mIsRecored;

    /**
     * Keeps its value after a gesture ends; it is 0 before the first pull, which matches no
     * direction, so the result callbacks then only set mState.
     */
    private int mPullDirection;

    /**
     * Marks that PULL_TO_REFRESH was entered from RELEASE_TO_REFRESH; the view-state methods clear
     * it when that transition arrives.
     */
    private boolean mIsBack;

    /**
     * Pointer coordinate when the edge was recorded. Single-pointer distance is measured from it,
     * and the sign of position minus start tells whether the finger is still on the pull side.
     */
    private int mStartY;

    private int mStartX;

    /**
     * True: the footer is pulled and released like the header. False, set by
     * setPullUpRefreshAuto(true): reaching the bottom with an upward move calls autoLoadingData
     * and the footer is driven directly.
     */
    private boolean mIsNeedPullUpToRefresh = true;
    private RefreshHeadViewManager mHeaderViewManager;
    private RefreshFooterViewManager mFooterViewManager;
    private Context mContext;
    private EventBus mDragRefreshEventBus;
    private ScrollYListener scrollYListener;
    private boolean mIsRefreshable;
    /**
     * 1 means pulls along Y; any other value means pulls along X.
     */
    private int mOrientation;
    /**
     * Blocks autoLoadingData from starting a second load until a result callback clears it.
     */
    private boolean mIsAutoLoading = false;

    private int mCustomHeadViewResID;
    private int mCustomFootViewResID;
    private HeaderViewAddedCallback headerViewAddedCallback;
    /**
     * Set when a second pointer goes down; ACTION_MOVE then measures relative travel of the active
     * pointer instead of absolute distance until the gesture ends.
     */
    private boolean mIsMultiPointer = false;

    /**
     * Baselines for multi-pointer moves: mDistance and mPositionX/Y hold the distance and virtual
     * position when the current active pointer took over; the mPre values hold the latest computed
     * ones and seed the next pointer switch.
     */
    private int mPositionY = 0;
    private int mPositionX = 0;
    private int mDistance;
    private int mPrePositionY = 0;
    private int mPrePositionX = 0;
    private int mPreDistance;
    /**
     * Active pointer id as of the last processed move; a mismatch marks the first move after the
     * active pointer changed.
     */
    private int mPreActivePointerId = INVALID_POINTER;
    /**
     * Position of the active pointer when it became active. It is not updated on moves, so
     * relative travel is always measured from it.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Wall-clock time of the last header refresh request.
     */
    private long mStartRefreshTime;
    /**
     * Last raw distance handed to processActionMove.
     */
    private int mPullDownDistance = 0;
    /**
     * Changes header setup at creation and the rest padding applied during a REFRESHING reset; set
     * it before enablePullDownRefresh(true) for the creation step to run.
     */
    boolean isHeightPersonalize = false;


    /**
     * @param edgeJudge 用于判断视图边界的接口
     * @param context   使用此对象的context
     * @param scroller  系统的Scroller
     */
    public RefreshController(IViewEdgeJudge edgeJudge, Context context, Scroller scroller) {
        // Defaults to orientation 1, vertical pulls.
        this(edgeJudge, context, scroller, 1);
    }

    public RefreshController(IViewEdgeJudge edgeJudge, Context context, Scroller scroller, int orientation) {
        // Passes 0 for both custom layout ids.
        this(edgeJudge, context, scroller, orientation, 0, 0);
    }

    /**
     * Starts in DONE with pulling enabled. No header or footer exists until enablePullDownRefresh
     * or enablePullUpRefresh is called.
     */
    public RefreshController(IViewEdgeJudge edgeJudge, Context context, Scroller scroller, int orientation, int customHeadViewResID, int customFootViewResID) {

        mEdgeJudge = edgeJudge;
        mScroller = scroller;
        mContext = context;
        mState = DONE;
        mIsRefreshable = true;
        this.mOrientation = orientation;
        this.mCustomHeadViewResID = customHeadViewResID;
        this.mCustomFootViewResID = customFootViewResID;
    }

    /**
     * Static entry points to the private retry methods; both post the same RETRY event.
     */
    public static void callPullUpRetry(RefreshController mRefreshController) {
        mRefreshController.pullUpRetry();
    }

    public static void callFootViewRetry(RefreshController mRefreshController) {
        mRefreshController.footViewRetry();
    }

    /**
     * 设置是否开启下拉刷新功能
     *
     * @param enable true时启用下拉刷新功能，false为关闭下拉刷新
     */
    public void enablePullDownRefresh(boolean enable) {

        // The header is created only once; enabling again while it exists does nothing. The
        // current scroll listener is passed at creation even if it is still null, because
        // setScrollYListener also hands it to an existing header.
        if (enable) {
            if (mHeaderViewManager == null) {
                mHeaderViewManager = new RefreshHeadViewManager(this.mContext, this.mCustomHeadViewResID);
                mHeaderViewManager.addScrollYListener(scrollYListener);
                if (isHeightPersonalize) {
                    mHeaderViewManager.retRefreshEnableHeight();
                }
                addHeaderView();
            }

        } else {
            // Disabling detaches the view and drops the manager, so a later enable builds a fresh
            // header with the current mCustomHeadViewResID.
            if (mHeaderViewManager != null) {
                removeHeaderView();
                mHeaderViewManager = null;
            }
        }
    }

    public void enablePullUpRefresh(boolean enable) {

        // Same lazy creation as the header. Error retry from this footer posts RETRY through
        // pullUpRetry.
        if (enable) {

            if (mFooterViewManager == null) {
                mFooterViewManager = new RefreshFooterViewManager(this.mContext, this.mCustomFootViewResID);
                mFooterViewManager.setOnErrorRetry(this::pullUpRetry);
                addFooterView();
            }

        } else {
            if (mFooterViewManager != null) {
                removeFooterView();
                mFooterViewManager = null;
            }
        }
    }

    /**
     * Only one callback is kept. It fires at once if a header view already exists, and again on
     * each later addHeaderView.
     */
    public void addHeaderViewAddedCallback(HeaderViewAddedCallback callback) {
        headerViewAddedCallback = callback;
        if (mHeaderViewManager != null && mHeaderViewManager.getView() != null) {
            headerViewAddedCallback.onViewAdded(mHeaderViewManager.getView());
        }
    }

    /**
     * Detaches the view but keeps the manager, so addHeaderView can attach the same view again.
     */
    public void removeHeaderView() {
        if (mHeaderViewManager != null) {
            mEdgeJudge.removeHeaderView(mHeaderViewManager.getView());
        }
    }

    public void removeFooterView() {
        if (mFooterViewManager != null) {
            mEdgeJudge.removeFooterView(mFooterViewManager.getView());
        }
    }

    /**
     * Each call attaches the header view and notifies the added-callback if one is set.
     */
    public void addHeaderView() {
        if (mHeaderViewManager != null) {
            mEdgeJudge.setHeadView(mHeaderViewManager.getView());
            if (headerViewAddedCallback != null) {
                headerViewAddedCallback.onViewAdded(mHeaderViewManager.getView());
            }
        }
    }

    public void addFooterView() {
        if (mFooterViewManager != null) {
            mEdgeJudge.setFooterView(mFooterViewManager.getView());
        }
    }

    /**
     * 设置当前手势移动唤起刷新的监听器
     *
     * @param refreshDownEventBus 设置者需要根据当前的移动方向处理不同的事情
     */
    public void setOnRefreshEventBus(EventBus refreshDownEventBus) {
        // Without a bus, releases still change state and animate the views, but no load events are
        // posted.
        mDragRefreshEventBus = refreshDownEventBus;
        mIsRefreshable = true;
    }

    /**
     * Coordinates come from the event as delivered. While refreshing is disabled or a reset
     * animation runs, every event is dropped whole, including an up, so the gesture reset at the
     * end of the up case does not run for it.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!mIsRefreshable || mIsScrolling) {
            return;
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            // A new finger becomes the active pointer at once. Its position becomes the reference
            // for relative travel, and mIsMultiPointer puts ACTION_MOVE into continuation mode.
            case MotionEvent.ACTION_POINTER_DOWN: {

                final int pointerIndex = event.getActionIndex();
                UIKITLog.i(TAG, "ACTION_POINTER_DOWN : mActivePointerId %d  position : %f", mActivePointerId, mLastMotionY);
                mLastMotionY = event.getY(pointerIndex);
                mLastMotionX = event.getX(pointerIndex);
                mActivePointerId = event.getPointerId(pointerIndex);
                mIsMultiPointer = true;
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                //主点释放了，更换主点
                if (pointerId == mActivePointerId) {
                    // The replacement is index 1 when index 0 lifted, otherwise index 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastMotionY = event.getY(newPointerIndex);
                    mLastMotionX = event.getX(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                // Re-reads the active pointer's position; if it is not in the event,
                // getPointerIndex has already cleared the id and the event is dropped.
                final int activePointerIndex = getPointerIndex(event, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER) {
                    return;
                }
                mLastMotionY = event.getY(activePointerIndex);
                mLastMotionX = event.getX(activePointerIndex);
                UIKITLog.i(TAG, "ACTION_POINTER_UP : mActivePointerId %d mLastMotionY position : %f", mActivePointerId, mLastMotionY);
            }
            break;
            // Records the start only if the view is already at an edge; otherwise the first move
            // made at an edge records it.
            case MotionEvent.ACTION_DOWN: {
                JudgeArrivedRecoredEdge(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //尚无主点时以当前pointer为主点
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = event.getPointerId(event.getActionIndex());
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mPreActivePointerId = mActivePointerId;
                }
                int pointerIndex;
                int offY = 0;
                int realOffY;
                int realOffX;
                int realOffX1 = 0;
                // For a pointer missing from the event the index is -1 and the coordinate read
                // throws IllegalArgumentException, which skips this move.
                try {
                    pointerIndex = getPointerIndex(event, mActivePointerId);
                    offY = (int) event.getY(pointerIndex);
                    realOffY = offY;

                    realOffX = (int) event.getX(pointerIndex);
                    realOffX1 = realOffX;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    break;
                }
                // Runs on every move so the start point is captured the first time the view
                // reaches an edge mid-gesture; after that it does nothing until the gesture ends.
                JudgeArrivedRecoredEdge(event);
                int realDistance = 0;
                // Single pointer: distance is current position minus start, and the Pre copies
                // keep the latest values for a later pointer switch. Example: start 100 and finger
                // at 300 give 200.
                if (!mIsMultiPointer) {
                    if (1 == mOrientation) {
                        realDistance = offY - mStartY;
                        this.mDistance = realDistance;
                        mPreDistance = realDistance;
                        mPositionY = realOffY;
                        mPrePositionY = realOffY;
                    } else {
                        realDistance = realOffX1 - mStartX;
                        this.mDistance = realDistance;
                        mPreDistance = realDistance;
                        mPositionX = realOffX1;
                        mPrePositionX = realOffX1;
                    }
                } else {
                    // First move after the active pointer changed: continue from the last distance
                    // by adding the new pointer's travel since it took over, and fix the baselines
                    // for its later moves. Example: distance 200 when a second finger lands at
                    // 500; a move to 520 gives 20 + 200 = 220.
                    if (mPreActivePointerId != mActivePointerId) {
                        if (1 == mOrientation) {
                            realDistance = (int) (offY - mLastMotionY + mPreDistance);
                            realOffY = (int) (offY - mLastMotionY + mPrePositionY);
                            mPreActivePointerId = mActivePointerId;
                            mDistance = mPreDistance;
                            mPositionY = mPrePositionY;
                        } else {
                            realDistance = (int) (realOffX1 - mLastMotionX + mPreDistance);
                            realOffX1 = (int) (realOffX1 - mLastMotionX + mPrePositionX);
                            mPreActivePointerId = mActivePointerId;
                            mDistance = mPreDistance;
                            mPositionX = mPrePositionX;
                        }
                    } else {
                        // Same pointer as the last move: its travel since taking over plus the
                        // baseline. Continuing the example, a move to 560 gives 60 + 200 = 260,
                        // and the Pre values follow.
                        if (1 == mOrientation) {
                            realDistance = (int) (offY - mLastMotionY + mDistance);
                            realOffY = (int) (offY - mLastMotionY + mPositionY);

                            mPreDistance = realDistance;
                            mPrePositionY = realOffY;
                        } else {
                            realDistance = (int) (realOffX1 - mLastMotionX + mDistance);
                            realOffX1 = (int) (realOffX1 - mLastMotionX + mPositionX);

                            mPreDistance = realDistance;
                            mPrePositionX = realOffX1;
                        }
                    }
                }
                // While refreshing, distances are tracked but state and padding stay put.
                if (mState == REFRESHING) {
                    break;
                }
                // No edge recorded yet, so this movement is not a pull.
                if (!mIsRecored) {
                    break;
                }
                // The second argument is the pointer coordinate, virtual in multi-pointer mode,
                // along the pull axis; processActionMove compares it with mStartY or mStartX.
                processActionMove(realDistance, 1 == mOrientation ? realOffY : realOffX1);
                // Raw, undamped distance kept for getPullDownDistance.
                mPullDownDistance = realDistance;
            }
            break;
            // Cancel and outside count as a release. A pull short of the threshold
            // (PULL_TO_REFRESH) returns to DONE and animates the view away; one past it
            // (RELEASE_TO_REFRESH) becomes REFRESHING, animates to fully shown and starts loading.
            // Both ifs cannot fire, since DONE does not match the second.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                if (mState != REFRESHING) {
                    if (mPullDirection == DOWN_PULL) {
                        if (mState == PULL_TO_REFRESH) {
                            mState = DONE;
                            changeHeaderViewByState();
                            // Only the header side reports a cancel: down pulls, and right pulls
                            // in horizontal layout.
                            if (mCancle != null) {
                                mCancle.onRefreshCancle();
                            }

                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    } else if (mPullDirection == UP_PULL) {
                        if (mState == PULL_TO_REFRESH) {
                            mState = DONE;
                            // In auto-load mode the footer is not pulled, so its view is left
                            // alone here.
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            mState = REFRESHING;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                            onRefresh();
                        }
                    } else if (mPullDirection == RIGHT_PULL) {
                        if (mState == PULL_TO_REFRESH) {
                            mState = DONE;
                            changeHeaderViewByState();
                            if (mCancle != null) {
                                mCancle.onRefreshCancle();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    } else if (mPullDirection == LEFT_PULL) {
                        if (mState == PULL_TO_REFRESH) {
                            mState = DONE;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            mState = REFRESHING;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                            onRefresh();
                        }
                    }
                }
            }
            // Runs for up, cancel and outside, even while refreshing. Direction and state are kept
            // for the result callbacks.
            mIsRecored = false;
            mIsBack = false;
            mIsMultiPointer = false;
            mDistance = 0;
            mPositionY = 0;
            mPositionX = 0;
            mActivePointerId = INVALID_POINTER;
            break;
        }
    }

    /**
     * findPointerIndex returns -1 for an id not in the event, the same value as INVALID_POINTER;
     * the active id is then cleared so the next move picks one again.
     */
    private int getPointerIndex(MotionEvent event, int activePointerId) {
        int index = event.findPointerIndex(activePointerId);
        if (index == INVALID_POINTER) {
            mActivePointerId = INVALID_POINTER;
        }
        return index;
    }

    /**
     * 处理手势滑动找到正确的唤起刷新的边界
     *
     * @param event 滑动事件
     * @return 是否找到正确的边界
     */
    private boolean JudgeArrivedRecoredEdge(final MotionEvent event) {

        // The top edge is tested first, and both branches record the same start point. Returns
        // true only on the call that records; once mIsRecored is set, later calls return false
        // until the gesture ends.
        if (mEdgeJudge != null) {
            if (mEdgeJudge.hasArrivedTopEdge() && !mIsRecored) {
                mIsRecored = true;
                mStartY = (int) event.getY();
                mStartX = (int) event.getX();
                int index = event.getActionIndex();
                // Adopts the event's pointer only if none is active, so a pointer already being
                // tracked keeps its reference point.
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = event.getPointerId(index);
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mPreActivePointerId = mActivePointerId;
                }
                return true;
            } else if (mEdgeJudge.hasArrivedBottomEdge() && !mIsRecored) {
                mIsRecored = true;
                mStartY = (int) event.getY();
                mStartX = (int) event.getX();
                int index = event.getActionIndex();
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = event.getPointerId(index);
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mPreActivePointerId = mActivePointerId;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Damps a raw distance for the header. With H the height value read from the display metrics
     * and T the header's top padding plus its height, the result is x * H / (H + T) / 1.3,
     * truncated; without a header x is returned as is. Example with H 2000 and x 100: padding -100
     * and height 100 give T 0 and 76; padding 0 gives T 100 and 73. Damping grows as the header
     * opens.
     */
    private int getTopRealScrollY(int x) {

        DisplayMetrics MyDm;
        MyDm = mContext.getResources().getDisplayMetrics();
        if (mHeaderViewManager != null) {
            int topPadding = mHeaderViewManager.getPaddingTop();
            int topPadding1 = topPadding + mHeaderViewManager.getHeight();
            float ratio;
            ratio = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(MyDm)
                    / (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
                    .getheightPixels(MyDm) + (float) topPadding1);
            ratio /= 1.3;
            float y = x * ratio;
            x = (int) y;
        }
        return x;
    }

    /**
     * Same damping along X, using the width value and the header's left padding plus its width.
     */
    private int getLeftRealScrollX(int x) {

        DisplayMetrics MyDm;
        MyDm = mContext.getResources().getDisplayMetrics();
        if (mHeaderViewManager != null) {

            int leftPadding = mHeaderViewManager.getPaddingLeft();
            int leftPadding1 = leftPadding + mHeaderViewManager.getWidth();
            float ratio = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(MyDm)
                    / (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
                    .getwidthPixels(MyDm) + (float) leftPadding1);
            ratio /= 1.3;
            float y = (x * ratio);
            x = (int) y;
        }
        return x;
    }

    /**
     * 根据拉动方向触发刷新或加载更多
     */
    private void onRefresh() {
        // Header side: record the start time, then post REFRESH and ON_DATA_LOAD. Footer side
        // posts LOAD_MORE and ON_DATA_LOAD_MORE only in pull mode; auto mode loads through
        // autoLoadingData instead.
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            if (mDownPullFinish) {
                onRefreshComplete();
            } else if (mDragRefreshEventBus != null) {
                mStartRefreshTime = System.currentTimeMillis();
                mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
                mDragRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            if (mUpPullFinish) {
                onRefreshComplete();
            } else if (mIsNeedPullUpToRefresh) {
                if (mDragRefreshEventBus != null) {
                    mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
                    mDragRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                }
            }
        }
    }

    /**
     * 刷新完成，根据mState更新headerview或footerview
     */
    public void onRefreshComplete() {
        // State becomes DONE before the direction check, so it changes even when the matching view
        // is gone.
        mState = DONE;
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            if (mHeaderViewManager != null) {
                changeHeaderViewByState();
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            if (mFooterViewManager != null) {
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                } else {
                    // Auto mode drives the footer directly and clears mIsAutoLoading so the next
                    // bottom reach can load again; DONE animates the footer padding to minus its
                    // size, hiding it.
                    mIsAutoLoading = false;
                    if (!mUpPullFinish) {
                        mFooterViewManager.changeFooterViewByState(DONE);
                        resetFooterViewPadding(DONE);
                    }
                }
            }
        }
    }

    /**
     * 刷新遇到错误，根据mState更新headerview或footerview
     */
    public void onRefreshError() {
        // On the header side ERROR starts no animation, so the header stays where it is and only
        // its look changes. Until another call sets a different state, moves leave the views
        // unchanged.
        mState = ERROR;
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            if (mHeaderViewManager != null) {
                changeHeaderViewByState();
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            if (mFooterViewManager != null) {
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                } else {
                    mIsAutoLoading = false;
                    if (!mUpPullFinish) {
                        mFooterViewManager.changeFooterViewByState(ERROR);
                        // ERROR is neither REFRESHING nor DONE, so the reset animates the padding
                        // to 0 and the footer stays fully shown with the error.
                        resetFooterViewPadding(ERROR);
                    }
                }
            }
        }
    }

    /**
     * 刷新没有更多数据，根据mState更新headerview或footerview
     */
    public void onRefreshNoMore() {
        // Same paths as onRefreshError with NO_MORE; in auto mode the footer also stays fully
        // shown.
        mState = NO_MORE;
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            if (mHeaderViewManager != null) {
                changeHeaderViewByState();
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            if (mFooterViewManager != null) {
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                } else {
                    mIsAutoLoading = false;
                    if (!mUpPullFinish) {
                        mFooterViewManager.changeFooterViewByState(NO_MORE);
                        resetFooterViewPadding(NO_MORE);
                    }
                }
            }
        }
    }

    /**
     * Applies one step of a reset animation: position is written to the padding on the pulled side
     * (top, bottom, left or right for DOWN, UP, RIGHT, LEFT). When isNotFinish is false, or the
     * view is gone, mIsScrolling is cleared and touches are accepted again. Calls while
     * mIsScrolling is false do nothing.
     */
    public void onScrollerStateChanged(int position, boolean isNotFinish) {
        if (mPullDirection == DOWN_PULL) {
            if (mIsScrolling) {
                if (isNotFinish) {
                    if (mHeaderViewManager != null) {
                        // With personalized height, position 0, where a REFRESHING reset ends, is
                        // replaced by enable-refresh height minus header height; e.g. 80 and 100
                        // give a top padding of -20.
                        if (isHeightPersonalize && position == 0) {
                            mHeaderViewManager.setPadding(0,
                                    mHeaderViewManager.getEnableRefreshHeight() - mHeaderViewManager.getHeight(), 0, 0);

                        } else {
                            mHeaderViewManager.setPadding(0, position, 0, 0);
                        }

                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }

            }
        } else if (mPullDirection == UP_PULL) {
            if (mIsScrolling) {
                if (isNotFinish) {
                    if (mFooterViewManager != null) {
                        mFooterViewManager.setPadding(0, 0, 0, position);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }
        } else if (mPullDirection == RIGHT_PULL) {

            if (mIsScrolling) {
                if (isNotFinish) {
                    if (mHeaderViewManager != null) {
                        mHeaderViewManager.setPadding(position, 0, 0, 0);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }

            }
        } else if (mPullDirection == LEFT_PULL) {

            if (mIsScrolling) {
                if (isNotFinish) {
                    if (mFooterViewManager != null) {
                        mFooterViewManager.setPadding(0, 0, position, 0);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }
        }
    }

    //======底部提示回调相关

    /**
     * 完全自己控制时使用,进行自动加载操作
     */
    public void autoLoadingData() {
        // Runs only in auto mode, with no load in flight and pull-up not finished. It sets the
        // direction to UP_PULL, even in horizontal layout, so the result callbacks update the
        // footer. mState stays DONE, so later moves at the bottom reach here again and the
        // mIsAutoLoading guard stops repeats.
        if (!mIsNeedPullUpToRefresh && !mIsAutoLoading && !mUpPullFinish) {
            mIsAutoLoading = true;
            mPullDirection = UP_PULL;
            if (mFooterViewManager != null) {
                mFooterViewManager.changeFooterViewByState(REFRESHING);
            }
            if (mDragRefreshEventBus != null) {
                // Posts only LOAD_MORE, unlike a manual pull-up release, which also posts
                // ON_DATA_LOAD_MORE.
                mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
            }
            if (mFooterViewManager != null) {
                mFooterViewManager.setViewPadding(true);
            }
        }
    }

    /**
     * 上拉加载出错后重试
     */
    private void pullUpRetry() {
        // Asks the listener to retry; nothing else changes here.
        if (mDragRefreshEventBus != null) {
            mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.RETRY));
        }
    }


    /**
     * 自定义footer加载出错后重试
     */
    private void footViewRetry() {
        // Posts the same RETRY event as pullUpRetry.
        if (mDragRefreshEventBus != null) {
            mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.RETRY));
        }
    }

    /**
     * 处理pull相关状态变化和背景相关
     *
     * @param y     手势移动的距离
     * @param moveX 手势当前的位置
     */
    private void processActionMove(final int y, final int moveX) {
        /*根据移动距离判定状态变化*/
        if (mState == RELEASE_TO_REFRESH) {

            // Past the threshold: drop back to PULL_TO_REFRESH when the damped distance falls
            // below the full header height while the pointer is still beyond the start point. The
            // entry test below uses getEnableRefreshHeight instead, so the two thresholds can
            // differ.
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {

                mEdgeJudge.keepTop();
                int topRealPadding = mHeaderViewManager.getHeight();
                int scrollPosition = getTopRealScrollY(y);

                if ((scrollPosition < topRealPadding) && (moveX - mStartY) > 0) {
                    mState = PULL_TO_REFRESH;
                    changeHeaderViewByState();
                }
            } else if (mPullDirection == UP_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                int bottomRealPadding = mFooterViewManager.getHeight();
                // y / 2 is RATIO written out; with a 100 px footer this returns to PULL_TO_REFRESH
                // once the upward distance is under 200 px, e.g. y -199 gives 99.
                int scrollPosition = Math.abs(y / 2);

                if ((scrollPosition < bottomRealPadding) && (moveX - mStartY) < 0) {
                    mState = PULL_TO_REFRESH;
                    if (mIsNeedPullUpToRefresh) {
                        changeFooterViewByState();
                    }
                }

            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {

                mEdgeJudge.keepTop();
                int leftRealPadding = mHeaderViewManager.getWidth();
                int scrollPosition = getLeftRealScrollX(y);

                if ((scrollPosition < leftRealPadding) && (moveX - mStartX) > 0) {
                    mState = PULL_TO_REFRESH;
                    changeHeaderViewByState();
                }
            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                int rightRealPadding = mFooterViewManager.getWidth();
                // RATIO_X is 1, so the raw leftward distance is compared with the footer width.
                int scrollPosition = Math.abs(y / RATIO_X);

                if ((scrollPosition < rightRealPadding) && (moveX - mStartX) < 0) {
                    mState = PULL_TO_REFRESH;
                    if (mIsNeedPullUpToRefresh) {
                        changeFooterViewByState();
                    }
                }

            }
        } else if (mState == PULL_TO_REFRESH) {

            // Below the threshold: enter RELEASE_TO_REFRESH once the damped distance reaches the
            // enable-refresh height, marking mIsBack; return to DONE when the pointer is back at
            // or behind the start. Example: a damped 76 against an enable height of 70 enters
            // RELEASE_TO_REFRESH.
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                int topRealPadding = mHeaderViewManager.getEnableRefreshHeight();
                int scrollPosition = getTopRealScrollY(y);

                if (scrollPosition >= topRealPadding) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if ((moveX - mStartY) <= 0) {
                    mState = DONE;
                }
                changeHeaderViewByState();
                // The progress indicator receives the damped distance, not the raw one.
                changeHeaderProgressBarState(getTopRealScrollY(y));
            } else if (mPullDirection == UP_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                // Upward pulls give negative distances: with a 100 px footer, y -200 gives -100 <=
                // -100 and enters RELEASE_TO_REFRESH, while y -150 gives -75 and stays.
                int bottomRealPadding = mFooterViewManager.getHeight() * -1;
                int scrollPosition = y / RATIO;

                if (scrollPosition <= bottomRealPadding) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if ((moveX - mStartY) >= 0) {
                    mState = DONE;
                }
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                    // The progress value is positive: -y / RATIO, e.g. 75 for y -150.
                    changeFooterProgressBarState(-y / RATIO);
                }
            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                // The horizontal header uses its width as the threshold, not the enable-refresh
                // height.
                int LeftRealPadding = mHeaderViewManager.getWidth();
                int scrollPosition = getLeftRealScrollX(y);

                if (scrollPosition >= LeftRealPadding) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if ((moveX - mStartX) <= 0) {
                    mState = DONE;
                }
                changeHeaderViewByState();
                changeHeaderProgressBarState(getLeftRealScrollX(y));
            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                int rightRealPadding = mFooterViewManager.getWidth() * -1;
                int scrollPosition = y / RATIO_X;

                if (scrollPosition <= rightRealPadding) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if ((moveX - mStartX) >= 0) {
                    mState = DONE;
                }
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                    changeFooterProgressBarState(-y / RATIO_X);
                }
            }
        } else if (mState == DONE) {

            // A pull starts only with movement toward the pull side while that edge is still
            // reported and the matching view exists. y is measured along the mOrientation axis, so
            // the direction constant is chosen from it.
            if (y > 0 && mEdgeJudge.hasArrivedTopEdge() && mHeaderViewManager != null) {
                mPullDirection = mOrientation == 1 ? DOWN_PULL : RIGHT_PULL;
                mState = PULL_TO_REFRESH;
                changeHeaderViewByState();
            } else if (y < 0 && mEdgeJudge.hasArrivedBottomEdge() && mFooterViewManager != null) {
                mPullDirection = mOrientation == 1 ? UP_PULL : LEFT_PULL;
                // In auto mode no pull state is entered; loading starts at once instead.
                if (mIsNeedPullUpToRefresh) {
                    mState = PULL_TO_REFRESH;
                    changeFooterViewByState();
                } else {
                    autoLoadingData();
                }
            }
        }

        //处理手势滑出的部分
        if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
            // Reveals the pulled part: top padding is the damped distance minus the header height,
            // so with height 100 a damped 76 gives -24 and a damped 100 shows the whole header.
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {
                int topRealPadding = mHeaderViewManager.getHeight();
                int top = getTopRealScrollY(y) - topRealPadding;
                mHeaderViewManager.setPadding(0, top, 0, 0);

            } else if (mPullDirection == UP_PULL && !mUpPullFinish && mFooterViewManager != null) {

                // Bottom padding is -height - y / RATIO: height 100 and y -150 give -25, and y
                // -200 gives 0.
                if (mIsNeedPullUpToRefresh) {
                    mFooterViewManager.setPadding(0, 0, 0, mFooterViewManager.getHeight() * -1 - y / RATIO);
                }
            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {
                int LeftRealPadding = mHeaderViewManager.getWidth();
                // Left padding is minus the width plus the damped distance, as for the top.
                int left = LeftRealPadding * -1 + getLeftRealScrollX(y);
                mHeaderViewManager.setPadding(left, 0, 0, 0);
            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                if (mIsNeedPullUpToRefresh) {
                    int rightRealPadding = mFooterViewManager.getWidth() * -1;
                    // Right padding is minus the width minus y, RATIO_X being 1.
                    mFooterViewManager.setPadding(0, 0, rightRealPadding - y / RATIO_X, 0);
                }
            }
        }

    }

    /**
     * Starts the matching animation before handing mState to the header manager: REFRESHING
     * animates to fully shown, DONE to hidden, and other states only change the look.
     */
    private void changeHeaderViewByState() {
        if (mHeaderViewManager == null) {
            return;
        }

        if (mState == PULL_TO_REFRESH && mIsBack) {
            // 是由RELEASE_To_REFRESH状态转变来的
            mIsBack = false;
        } else if (mState == REFRESHING) {
            UIKITLog.v(TAG, "刷新造成scroll");
            resetHeadViewPadding(mState);

        } else if (mState == DONE) {
            UIKITLog.v(TAG, "不需要刷新或者刷新完成造成scroll");
            resetHeadViewPadding(mState);
        }
        mHeaderViewManager.changeHeaderViewByState(mState);
    }

    /**
     * Same rules as the header, except the manager gets the new state before the padding animation
     * starts.
     */
    private void changeFooterViewByState() {
        if (mFooterViewManager == null) {
            return;
        }
        mFooterViewManager.changeFooterViewByState(mState);
        if (mState == PULL_TO_REFRESH && mIsBack) {
            // 是由RELEASE_To_REFRESH状态转变来的
            mIsBack = false;
        } else if (mState == REFRESHING) {

            resetFooterViewPadding(mState);
        } else if (mState == DONE) {
            resetFooterViewPadding(mState);
        }
    }

    /**
     * Receives the damped distance along the pull axis.
     */
    private void changeHeaderProgressBarState(int padding) {
        if (mHeaderViewManager != null) {
            mHeaderViewManager.onUIPositionChanged(padding);
        }
    }

    /**
     * Receives the positive footer distance already divided by the pull ratio.
     */
    private void changeFooterProgressBarState(int padding) {
        if (mFooterViewManager != null) {
            mFooterViewManager.changeProgressBarState(padding);
        }
    }

    /**
     * Animates the header's leading padding over 350 ms from its current value: target 0 for
     * REFRESHING, minus its size for DONE, and 0 for any other state because finalHeight starts at
     * 0.
     */
    private void resetHeadViewPadding(int state) {
        if (mHeaderViewManager == null) {
            return;
        }

        int height = mOrientation == 1 ? mHeaderViewManager.getHeight() : mHeaderViewManager.getWidth();
        int finalHeight = 0;
        // A header of size 0 returns before mIsScrolling is set, so there is no animation and no
        // touch lock.
        if (height == 0) {
            return;
        }
        if (state == REFRESHING) {
            finalHeight = 0;
        } else if (state == DONE) {
            finalHeight = -height;
        }
        // Set before the scroll starts; touches stay blocked until onScrollerStateChanged sees the
        // scroll finish.
        mIsScrolling = true;

        // Example: height 100, top padding -24, DONE: the scroll starts at -24 and moves by -76 to
        // reach -100.
        if (mOrientation == 1) {
            mScroller.startScroll(0, mHeaderViewManager.getPaddingTop(), 0, finalHeight - mHeaderViewManager
                    .getPaddingTop(), 350);
        } else {
            mScroller.startScroll(mHeaderViewManager.getPaddingLeft(), 0, finalHeight - mHeaderViewManager
                    .getPaddingLeft(), 0, 350);
        }

        mEdgeJudge.trigger();
    }

    /**
     * Same as the header reset on bottom padding (vertical) or right padding (horizontal); public
     * because the auto-mode result callbacks call it too. Example: ERROR with bottom padding -25
     * scrolls by 25 to 0.
     */
    public void resetFooterViewPadding(int state) {
        if (mFooterViewManager == null) {
            return;
        }
        int height = mOrientation == 1 ? mFooterViewManager.getHeight() : mFooterViewManager.getWidth();
        int finalHeight = 0;
        if (height == 0) {
            return;
        }
        if (state == REFRESHING) {
            finalHeight = 0;
        } else if (state == DONE) {
            finalHeight = -height;
        }
        mIsScrolling = true;

        if (mOrientation == 1) {
            mScroller.startScroll(0, mFooterViewManager.getPaddingBottom(), 0, finalHeight - mFooterViewManager
                    .getPaddingBottom(), 350);
        } else {
            mScroller.startScroll(mFooterViewManager.getPaddingRight(), 0, finalHeight - mFooterViewManager
                    .getPaddingRight(), 0, 350);
        }

        mEdgeJudge.trigger();
    }

    /**
     * True once the Scroller has reached its end, whether or not onScrollerStateChanged has been
     * told yet.
     */
    public boolean isScrollStop() {

        return mScroller.isFinished();
    }

    public int getState() {
        return mState;
    }

    /**
     * Needs a header: the manager is used without a null check, so call only after
     * enablePullDownRefresh(true).
     */
    public void setBackGroundColor(int color) {
        View view = mHeaderViewManager.getView();
        view.setBackgroundColor(color);
    }

    /**
     * Same precondition as setBackGroundColor; returns the header view itself.
     */
    public View getBackground() {
        return mHeaderViewManager.getView();
    }

    public int getPullDirection() {
        return mPullDirection;
    }

    /**
     * true switches to auto-load mode by clearing mIsNeedPullUpToRefresh; either way the footer is
     * put in the PULL_TO_REFRESH look.
     */
    public void setPullUpRefreshAuto(boolean isAuto) {
        mIsNeedPullUpToRefresh = !isAuto;
        if (mFooterViewManager != null) {
            mFooterViewManager.changeFooterViewByState(PULL_TO_REFRESH);
        }
    }

    /**
     * Rebuilds the footer at once, even if pull-up was never enabled, which attaches a footer. Its
     * error retry goes through footViewRetry.
     */
    public void setCustomFootViewResID(int resId) {

        this.mCustomFootViewResID = resId;
        removeFooterView();
        mFooterViewManager = new RefreshFooterViewManager(this.mContext, this.mCustomFootViewResID);
        mFooterViewManager.setOnErrorRetry(this::footViewRetry);
        addFooterView();
    }

    /**
     * Only stored; it is used the next time enablePullDownRefresh creates a header, which does not
     * happen while one exists.
     */
    public void setCustomHeadViewResID(int resId) {

        this.mCustomHeadViewResID = resId;
    }

    /**
     * Shows the header as refreshing without a gesture: the reset animation toward 0 starts, then
     * the padding is set to 0 at once. No refresh events are posted. DOWN_PULL is set so a later
     * onRefreshComplete updates the header.
     */
    public void setIsDownRefreshing() {
        if (mHeaderViewManager != null) {
            mState = REFRESHING;
            changeHeaderViewByState();
            mHeaderViewManager.setPadding(0, 0, 0, 0);
            mPullDirection = DOWN_PULL;
        }
    }

    /**
     * Footer counterpart of setIsDownRefreshing; it sets the direction first and posts no load
     * events.
     */
    public void setIsUpRefreshing() {
        if (mFooterViewManager != null) {
            mPullDirection = UP_PULL;
            mState = REFRESHING;
            // The footer view gets the refreshing state, and padding 0 shows it fully at once.
            changeFooterViewByState();
            mFooterViewManager.setPadding(0, 0, 0, 0);
        }
    }

    public RefreshFooterViewManager getFooterViewManager() {

        return mFooterViewManager;
    }

    /**
     * Kept for headers created later and passed to the current header if one exists.
     */
    public void setScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
        if (mHeaderViewManager != null) {
            mHeaderViewManager.addScrollYListener(scrollYListener);
        }
    }

    public ScrollYListener getScrollYListener() {
        return scrollYListener;
    }

    public void setUpRefreshTips(String[] tips) {
        if (mFooterViewManager != null) {
            mFooterViewManager.setTipArray(tips);
        }
    }


    public void setHeightPersonalize(boolean heightPersonalize) {
        isHeightPersonalize = heightPersonalize;
    }

    /**
     * Listener handed to the header view manager; this class passes it on and makes no calls to
     * it.
     */
    public interface ScrollYListener {
        public void onRecyclerScroll(int direction, int dy);
    }

    /**
     * Wall-clock milliseconds when the last header refresh posted its events; 0 before any.
     */
    public long getStartRefreshTime() {
        return mStartRefreshTime;
    }

    /**
     * Signed raw distance from the last processed move, undamped; in horizontal orientation it is
     * an X distance.
     */
    public int getPullDownDistance() {
        return mPullDownDistance;
    }

    public boolean isHeightPersonalize() {
        return isHeightPersonalize;
    }

    //监听取消事件用户取消刷新动作，释放手势时。
    public interface OnPullDownRefreshCancle {
        void onRefreshCancle();
    }

    /**
     * Optional; when null no cancel is reported.
     */
    private OnPullDownRefreshCancle mCancle;

    public void setRefreshCancle(OnPullDownRefreshCancle onPullDownRefreshCancle) {
        mCancle = onPullDownRefreshCancle;
    }
}
