/*
 * Runs a four-piece "collect the puzzle" game on top of a playing video. When a "logo" interactive
 * entry is accepted and the video is long enough, each piece gets one five-second time window and
 * a random spawn point for each screen mode. Progress and seek callbacks pass the position to
 * checkInteractiveComByTime, which attaches, shows, pulses and detaches pieces as the position
 * enters and leaves their windows. Tapping a piece's mask flies it into a mini slot in a
 * bottom-left column. The fourth tap instead chains one move-and-scale animation per piece into a
 * 2x2 picture at the centre, then a final inward nudge, and then removes every view. A screen-mode
 * change sets a flag that the running animation reads on its next frame to cancel itself.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.core.IDWInteractive;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance is registered as lifecycle and layer listener only inside
 * setDWInteractiveVideoObject, and only when that method accepts the data.
 */
public class DWLogoController implements IDWInteractive, IDWVideoLifecycleListener2, IDWVideoLayerListener {

    //小logo基线
    private static final int sMiniLogoBaseLine = 42;
    //小logo之间间隙
    private static final int sMiniLogoInterval = 5;
    //拼图时偏移
    private static final float sPuzzleOffset1 = 12.5f;
    //拼图目标位置的偏移
    private static final int sPuzzleOffset = 9;
    //拼图间距
    private static final int sPuzzleMargin = 0;
    //logo出现的时间（s）
    private static final int sLogoShowTime = 5;
    //logo间隔
    private static final int sTimeThreshold = 4;
    //logo及小logo的尺寸（dp）
    private static final int sLogoWidth = 54;
    /**
     * Even indices are landscape pieces (mini 18x15, full 54x45) and odd indices are portrait
     * pieces (mini 15x18, full 45x54). Each mini side is exactly a third of the full side, which
     * is why the puzzle animation scales minis by 3.
     */
    private static final int sMiniLogoWidth = 18;
    /**
     * getMiniLogoLocationY uses the differences between these sides: 45 - 15 for even indices and
     * 54 - 18 for odd ones.
     */
    private static final int sBigSide = 54;
    private static final int sSmallSide = 45;
    private static final int sMiniBigSide = 18;
    private static final int sMiniSmallSide = 15;
    //小logo左边距
    private int miniLogoMarginLeft;
    //logo数量
    private static final int sLogoCount = 4;
    //收集过程动画的时长
    private static final int sCollectionAnimationDuration = 1000;
    //拼图过程动画的时长
    private static final int sMoveAnimationDuration = 500;
    //普通，全屏的竖屏，全屏的横屏三种状态下logo的产生的位置
    private List<Point> mNormalPoints;
    /**
     * One point per piece index; each point is used as the left and top margin of that piece's
     * full-size view in that mode.
     */
    private List<Point> mPortraitFullPoints;
    private List<Point> mLandscapeFullPoints;

    private Context mContext;
    private DWContext mDWContext;

    /**
     * Holds the puzzle animations in play order: the last collected piece first, then the others
     * by index. mPuzzleAnimationIndex walks this list.
     */
    private List<PuzzleAnimationInfo> animatorSetList;
    /**
     * Top-left target of each piece in the assembled picture, indexed by piece. It is filled on
     * the fourth tap and read again by doPuzzleAnimation.
     */
    private List<Point> endLocation;
    /**
     * Placeholder backgrounds of the mini slots, restored whenever a slot is emptied.
     */
    private int[] mMiniLogoDrawable;
    //拼图动画计数
    private int mPuzzleAnimationIndex = 0;
    //拼图动画最后剩下的一张图
    private int mLastIndex;
    /**
     * String copies of the protocol's utParams, sent with the expose event and merged into every
     * collect-click event.
     */
    private HashMap<String, String> mUtParams;
    /**
     * Set only at the end of a complete init. It stays false when initTime rejects the duration,
     * so the next onVideoStart tries again.
     */
    private boolean mInit;
    /**
     * Show windows in milliseconds, one per piece index.
     */
    private List<Time> mTimes;
    //视频总时长(s)
    private int mTotalTime;
    /**
     * Taps counted so far; the fourth tap switches from the collection flight to the puzzle
     * sequence.
     */
    private int mCollectedCount;
    //拼图过程中用于判断要不要发生了屏幕切换，如果是切换则做对应处理
    private boolean mAnimationStarted;
    //动画是否被取消
    private boolean mAnimationCancel;
    //是否展示幸运拼图视频
    private boolean mShowInteractive;
    /**
     * Placeholder backgrounds of the full-size pieces, shown until renderImg loads the piece
     * image.
     */
    private int[] mLogoDrawable;
    /**
     * Mini and full sizes per piece index, in dp, converted with dip2px at every use.
     */
    private Rectangle[] mMiniLogoRect;
    private Rectangle[] mLogoRect;
    private JSONObject mLogoProtocol;
    /**
     * Image URL per piece index, rendered into both the full-size piece and, after collection, its
     * mini slot.
     */
    private String[] mLogoImgUrl;
    private DWInteractiveView mParent;
    private List<ImageView> mMiniLogoList = new ArrayList<>(sLogoCount);
    private List<DWLogoInfo> mLogoList = new ArrayList<>(sLogoCount);
    /**
     * Set by onVideoScreenChanged. It is cleared by whichever animation starts next or by the
     * first frame that sees it while mAnimationStarted is true.
     */
    private boolean screenChanged;
    /**
     * Views that the show/hide toggles act on. Attaching or showing adds a view; hiding while
     * shown or removing takes it out.
     */
    private List<View> mCurrentLogoList;
    private boolean mHasLogo;
    /**
     * Cleared after the fourth tap and by full removal; after that showToast does nothing.
     */
    private boolean mNeedShow = true;

    /**
     * Window of one piece in milliseconds; initTime always sets end to start + 5000.
     */
    static class Time {
        int start;
        int end;
    }

    /**
     * Width and height in dp.
     */
    static class Rectangle {
        public int width;
        public int height;
    }

    /**
     * Only stores references. No views or timings exist until setDWInteractiveVideoObject runs.
     */
    public DWLogoController(DWContext dwContext, DWInteractiveView parent) {
        mDWContext = dwContext;
        mContext = dwContext.getActivity();
        mParent = parent;
        mCurrentLogoList = new ArrayList<>();
    }

    /**
     * Re-rolls spawn points for the current screen mode only. Pieces already attached keep their
     * old margins until checkInteractiveComByTime detaches them and attaches them again.
     */
    @Override
    public void onVideoLayerSizeChanged(int videoLayerWidth, int videoLayerHeight) {
        initPoint(mDWContext.screenType());
    }

    /**
     * Does nothing unless a "logo" entry exists and both context sides exceed 120dp. Otherwise it
     * builds the per-index sizes, URLs and drawables, then calls init and registers the listeners.
     * The listeners are registered even when init leaves mInit false because the video is too
     * short.
     */
    public void setDWInteractiveVideoObject(DWInteractiveVideoObject dwInteractiveVideoObject) {
        JSONArray interactive = dwInteractiveVideoObject.getInteractive(type());
        // Same 60dp as the padding in initPoint; views not larger than twice it get no logos.
        int sThreshold = DWViewUtil.dip2px(mContext, 60);
        // Requiring more than twice the 60dp padding keeps width - padding and width - 2*padding +
        // 1 positive, which initPoint needs as bounds for nextInt and as the modulus.
        if (interactive != null && mDWContext.mWidth > sThreshold * 2 && mDWContext.mHeight > sThreshold * 2) {
            mHasLogo = true;
            mLogoProtocol = interactive.optJSONObject(0);
            mTimes = new ArrayList<>(sLogoCount);
            mMiniLogoRect = new Rectangle[sLogoCount];
            mLogoRect = new Rectangle[sLogoCount];
            for (int i = 0; i < sLogoCount; i++) {
                mMiniLogoRect[i] = new Rectangle();
                // Even index gives a mini slot 18 wide and 15 high; odd index gives 15 by 18. The
                // full-size rectangle below follows the same pattern.
                mMiniLogoRect[i].width = (i % 2 == 0) ? sMiniLogoWidth : sMiniSmallSide;
                mMiniLogoRect[i].height = (i % 2 == 0) ? sMiniSmallSide : sMiniLogoWidth;
                mLogoRect[i] = new Rectangle();
                mLogoRect[i].width = (i % 2 == 0) ? sLogoWidth : sSmallSide;
                mLogoRect[i].height = (i % 2 == 0) ? sSmallSide : sLogoWidth;
            }
            mLogoImgUrl = new String[sLogoCount];
            JSONArray images = mLogoProtocol.optJSONArray("subLogoImgs");
            // Piece index i takes array element (i + 2) % 4, so index 0 gets element 2 and index 3
            // gets element 1.
            mLogoImgUrl[0] = images.optString(2);
            mLogoImgUrl[1] = images.optString(3);
            mLogoImgUrl[2] = images.optString(0);
            mLogoImgUrl[3] = images.optString(1);
            mLogoDrawable = new int[sLogoCount];
            mLogoDrawable[0] = R.drawable.dw_logo_big0;
            mLogoDrawable[1] = R.drawable.dw_logo_big1;
            mLogoDrawable[2] = R.drawable.dw_logo_big2;
            mLogoDrawable[3] = R.drawable.dw_logo_big3;
            mCollectedCount = 0;
            miniLogoMarginLeft = DWViewUtil.dip2px(mContext, 10);
            // init has to come after the arrays above, because start reads mMiniLogoRect and
            // createLogo reads mLogoDrawable.
            init();
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
            mDWContext.getVideo().registerIDWVideoLayerListener(this);
        }
    }

    /**
     * The toast appears only on a change to shown, and only when data was accepted. The flag is
     * stored before the loops because showLogo and hideLogo read it.
     */
    public void showOrHideInteractive(boolean showInteractive) {
        if (mShowInteractive != showInteractive) {
            if (hasLogo() && showInteractive) {
                showToast();
            }
        }
        mShowInteractive = showInteractive;
        if(showInteractive){
            showCurrentInteractive();
        }else{
            hideCurrentInteractive();
        }
    }

    /**
     * Runs while mShowInteractive is already false, so hideLogo leaves every view listed and only
     * makes it GONE. The size read up front therefore stays valid, and a later show can reveal the
     * same views.
     */
    private void hideCurrentInteractive(){
        int count = mCurrentLogoList == null ? 0 : mCurrentLogoList.size();
        for (int index = 0; index < count; index++) {
            hideLogo(mCurrentLogoList.get(index));
        }
    }

    /**
     * Runs with mShowInteractive true, so showLogo makes each listed view VISIBLE.
     */
    private void showCurrentInteractive(){
        int count = mCurrentLogoList == null ? 0 : mCurrentLogoList.size();
        for (int index = 0; index < count; index++) {
            showLogo(mCurrentLogoList.get(index));
        }
    }
    private void showToast() {
        if (!mNeedShow) {
            return;
        }
        mDWContext.showToast("从头观看视频，完成拼图有奖~");
    }

    /**
     * Runs the setup only while mInit is false. Whole seconds of duration feed initTime, and a
     * false return exits before mInit is set. Spawn points for all three modes are rolled before
     * start, so a tap can look up its point in any mode.
     */
    private void init() {
        if (!mInit) {
            // Integer division drops the remainder, so 59999 ms counts as 59 s.
            mTotalTime = mDWContext.getVideo().getDuration() / 1000;
            reset();
            if (!initTime()) {
                return;
            }
            JSONObject utParam = mLogoProtocol.optJSONObject("utParams");
            mUtParams = new HashMap<>();
            if (utParam != null) {
                // Keys are copied one at a time as strings. If getString throws, the copy stops
                // there and the keys copied so far are kept.
                try {
                    Iterator<String> ite = utParam.keys();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        mUtParams.put(key, utParam.getString(key));
                    }
                } catch (Exception e) {
                }
            }
            // One expose event per completed init, carrying the copied protocol params.
            if (mDWContext.mUTAdapter != null) {
                mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), mUtParams);
            }
            initPoint(DWVideoScreenType.NORMAL);
            initPoint(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            initPoint(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
            // start attaches the mini slots and creates the pieces; mInit is set only after it
            // returns.
            start();
            mInit = true;
        }
    }
    private boolean hasLogo(){
        return mHasLogo;
    }

    /**
     * Attaches a view only once. A view already in mCurrentLogoList is skipped, and new views
     * start GONE, so only showLogo reveals them.
     */
    private void addLogo(View logo, FrameLayout.LayoutParams layoutParams) {
        if(!mCurrentLogoList.contains(logo)){
            logo.setVisibility(View.GONE);
            mParent.addView2Outside(logo, layoutParams);
            mCurrentLogoList.add(logo);
        }
    }

    /**
     * Lists the view for later toggles and reveals it only while interaction is shown. While
     * hidden, the view stays GONE but listed, so showCurrentInteractive reveals it later.
     */
    private void showLogo(final View v) {
        if(!mCurrentLogoList.contains(v)){
            mCurrentLogoList.add(v);
        }
        if(mShowInteractive){
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While shown, hiding also drops the view from the list, so a later toggle will not bring it
     * back. While not shown, the view stays listed.
     */
    private void hideLogo(View v) {
        if(mShowInteractive){
            mCurrentLogoList.remove(v);
        }
        v.setVisibility(View.GONE);
    }

    /**
     * Detaches the view from the host and forgets it for toggles.
     */
    private void removeLogo(View v) {
        mParent.removeViewFromOutside(v);
        mCurrentLogoList.remove(v);
    }

    //在不同的屏幕状态下初始化logo随机出现的位置
    private void initPoint(DWVideoScreenType dwVideoScreenType) {
        Random random = new Random(System.currentTimeMillis());
        int width;
        int height;
        // Portrait full screen uses the portrait screen width as width and the landscape video
        // width as height; landscape full screen swaps the two.
        switch (dwVideoScreenType) {
        case PORTRAIT_FULL_SCREEN:
            mPortraitFullPoints = new ArrayList<>(sLogoCount);
            width = DWViewUtil.getPortraitScreenWidth();
            height = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
            break;
        case LANDSCAPE_FULL_SCREEN:
            mLandscapeFullPoints = new ArrayList<>(sLogoCount);
            width = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
            height = DWViewUtil.getPortraitScreenWidth();
            break;
        default:
            mNormalPoints = new ArrayList<>(sLogoCount);
            // In floating mode the normal-mode size is read from the stored non-floating width and
            // height.
            if (mDWContext.isFloatingToggle()) {
                width = mDWContext.mNormalWidth;
            } else {
                width = mDWContext.mWidth;
            }
            if (mDWContext.isFloatingToggle()) {
                height = mDWContext.mNormalHeight;
            } else {
                height = mDWContext.mHeight;
            }
            break;
        }
        int padding = DWViewUtil.dip2px(mContext, 60);

        for (int i = 0; i < sLogoCount; i++) {
            Point point = new Point();
            // Keeps the margin within [padding, width - padding]. For example, with width 1080 and
            // padding 180, nextInt(900) gives 0..899, % 721 gives 0..720, and adding 180 gives
            // 180..900.
            point.x = random.nextInt(width - padding) % (width - padding * 2 + 1);
            //防止越界
            point.x = point.x + padding;
            point.y = random.nextInt(height - padding) % (height - padding * 2 + 1);
            point.y = point.y + padding;
            switch (dwVideoScreenType) {
            case PORTRAIT_FULL_SCREEN:
                mPortraitFullPoints.add(i, point);
                break;
            case LANDSCAPE_FULL_SCREEN:
                mLandscapeFullPoints.add(i, point);
                break;
            default:
                mNormalPoints.add(i, point);
                break;
            }
        }
    }

    /**
     * Splits at most the first 60 seconds into four bands separated by 4-second gaps and picks one
     * start per band. With 60 s: space 52, itemTime (52 - 20) / 4 = 8, and bands [4,12], [16,24],
     * [28,36], [40,48]. Integer division truncates toward zero, so a space of 17..19 still gives
     * 0. Only durations of 24 s or less return false.
     */
    private boolean initTime() {
        Random random = new Random(System.currentTimeMillis());
        //最多按60s计算
        int space = mTotalTime;
        if (mTotalTime > 60) {
            space = 60;
        }
        // Eight seconds are held back from the usable span.
        space -= 8;
        // Five 4-second gaps are subtracted before dividing the rest among the four bands.
        int itemTime = (space - sTimeThreshold * (sLogoCount + 1)) / sLogoCount;
        if (itemTime < 0) {
            return false;
        }
        int firstRandomi = 4;
        // Beyond 60 s, the first band starts at a random second in [0, total - 60). The sequence
        // spans at most 44 s, so it ends at least 17 s before the video does.
        if (mTotalTime > 60) {
            firstRandomi = random.nextInt(mTotalTime - 60);
        }
        int[] startTimes = new int[4];
        int[] endTimes = new int[4];
        for (int i = 0; i < 4; i++) {
            int startTime = 0, endTime = 0;
            if (i == 0) {
                startTime = firstRandomi;
                endTime = firstRandomi + itemTime;
            } else {
                startTime = endTimes[i - 1] + sTimeThreshold;
                endTime = startTime + itemTime;
            }
            startTimes[i] = startTime;
            endTimes[i] = endTime;
        }

        for (int i = 0; i < 4; i++) {
            Time time = new Time();
            // nextInt(end) % (band length + 1) + start always lands in [start, end]. For band
            // [16,24], nextInt(24) gives 0..23, % 9 gives 0..8, and the result is 16..24.
            int startTime = random.nextInt(endTimes[i]);
            startTime = startTime % (endTimes[i] - startTimes[i] + 1);
            startTime = startTime + startTimes[i];
            // Seconds become milliseconds to match the positions passed to
            // checkInteractiveComByTime; each piece shows for 5000 ms.
            time.start = startTime * 1000;
            time.end = time.start + sLogoShowTime * 1000;
            mTimes.add(i, time);
        }
        return true;
    }



    //执行动画部分
    private void start() {
        // Attaches and shows one mini slot per index right away. The full-size pieces are only
        // created here; checkInteractiveComByTime attaches them later when their windows open.
        mMiniLogoDrawable = new int[sLogoCount];
        mMiniLogoDrawable[0] = R.drawable.dw_logo_0;
        mMiniLogoDrawable[1] = R.drawable.dw_logo_1;
        mMiniLogoDrawable[2] = R.drawable.dw_logo_2;
        mMiniLogoDrawable[3] = R.drawable.dw_logo_3;
        for (int i = 0; i < sLogoCount; i++) {
            ImageView miniLogo = new ImageView(mContext);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mMiniLogoRect[i].width), DWViewUtil.dip2px(mContext, mMiniLogoRect[i].height));
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            frameLayoutParams.leftMargin = miniLogoMarginLeft;
            // Each slot sits on the 42dp baseline, above the heights of the lower slots and 5dp
            // gaps. This gives 42, 62, 85 and 105dp for indices 0 to 3; index 2 is 15 + 42 + 18 +
            // 10 = 85.
            frameLayoutParams.bottomMargin = DWViewUtil.dip2px(mContext,
                    (i < 2 ? i : i - 1) * sMiniSmallSide +
                            sMiniLogoBaseLine +
                            (i < 2 ? 0 : 1) * sMiniLogoWidth + i * sMiniLogoInterval);
            miniLogo.setBackgroundDrawable(
                    mContext.getResources().getDrawable(mMiniLogoDrawable[i]));
            addLogo(miniLogo, frameLayoutParams);
            showLogo(miniLogo);
            // Keeps the slot drawn above views added to the host before it.
            miniLogo.bringToFront();
            mMiniLogoList.add(i, miniLogo);
            // Both lists are filled at the same index, so the index of a slot and the index of its
            // piece always match.
            mLogoList.add(i, createLogo(i));
        }
    }

    /**
     * Builds the piece view, its mask and the mask's tap handler. Only the mask receives clicks,
     * and the handler drives everything that follows a collection.
     */
    private DWLogoInfo createLogo(int i) {
        final DWLogoInfo logoInfo = new DWLogoInfo();
        ImageView logo = new ImageView(mContext);
        logo.setBackgroundDrawable(mContext.getResources().getDrawable(mLogoDrawable[i]));
        ImageView mask = new ImageView(mContext);
        mask.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dw_logo_mask));
        // The piece index travels in the tag and is read back in onClick.
        mask.setTag(i);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDWContext.mUTAdapter != null) {
                    HashMap<String, String> utParams = new HashMap<String, String>();
                    utParams.putAll(mUtParams);
                    utParams.put("actionResult", "collect");
                    mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoInteract", mDWContext.getUTParams(), utParams);
                }
                // Only the mask disappears here; the piece stays visible until its collection
                // flight ends. Clearing the listener means each mask counts at most one tap.
                hideLogo(v);
                v.setOnClickListener(null);
                int index = (int) v.getTag();
                mLogoList.get(index).logoImg.clearAnimation();
                // Marks the piece collected, so checkInteractiveComByTime skips it from now on.
                mLogoList.get(index).hasCollected=true;
                int x = 0;
                int y = 0;
                // The flight starts from the current mode's spawn point, which is where
                // checkInteractiveComByTime laid the piece out if the mode has not changed since.
                switch (mDWContext.screenType()) {
                case PORTRAIT_FULL_SCREEN:
                    x = mPortraitFullPoints.get(index).x;
                    y = mPortraitFullPoints.get(index).y;
                    break;
                case LANDSCAPE_FULL_SCREEN:
                    x = mLandscapeFullPoints.get(index).x;
                    y = mLandscapeFullPoints.get(index).y;
                    break;
                default:
                    x = mNormalPoints.get(index).x;
                    y = mNormalPoints.get(index).y;
                    break;
                }
                mCollectedCount++;
                // Tapping piece 3 before all four are collected shows the reminder toast again,
                // unless mNeedShow is already false.
                if (index == 3 && mCollectedCount != 4) {
                    showToast();
                }
                if (mCollectedCount == 4) {
                    mNeedShow = false;
                    // The last tapped piece is still full size and moves straight from its spawn
                    // point; the others leave their mini slots.
                    mLastIndex = index;
                    endLocation = new ArrayList<Point>(sLogoCount);
                    int screenWidth, screenHeight;
                    //先存储4个目标位置
                    switch (mDWContext.screenType()) {
                    case PORTRAIT_FULL_SCREEN:
                        screenWidth = DWViewUtil.getPortraitScreenWidth();
                        screenHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                        break;
                    case LANDSCAPE_FULL_SCREEN:
                        screenWidth = DWViewUtil.getRealVideoWidthInLdscapeIgOrientation(
                                mDWContext);
                        screenHeight = DWViewUtil.getRealVideoHeightInLdscapeIgOrientation(
                                mDWContext);
                        break;
                    default:
                        screenWidth = mDWContext.mWidth;
                        screenHeight = mDWContext.mHeight;
                        break;
                    }

                    // Pieces 0 and 3 form the right column and 1 and 2 the left; pieces 0 and 1
                    // form the lower row and 2 and 3 the upper. For the full-size last piece the
                    // offset gives its top-left directly. For index 1 (45x54), x = cx - (9 + 45)dp
                    // and y = cy.
                    for (int i = 0; i < sLogoCount; i++) {
                        if (mLastIndex == i) {
                            endLocation.add(i, new Point(
                                    screenWidth / 2 + (i % 3 == 0 ? 1 : -1) * DWViewUtil.dip2px(
                                            mContext, sPuzzleOffset * (i % 2 == 0 ? 0 : 1) +
                                                    sPuzzleMargin +
                                                    (i % 3 == 0 ? 0 : 1) * mLogoRect[i].width),
                                    screenHeight / 2 + (i < 2 ? 1 : -1) * DWViewUtil.dip2px(
                                            mContext, sPuzzleOffset * (i % 2 == 0 ? 1 : 0) +
                                                    sPuzzleMargin +
                                                    (i < 2 ? 0 : 1) * mLogoRect[i].height)));
                        } else {
                            // The other pieces are mini views scaled 3x about their centre, so the
                            // unscaled view must sit one mini side inside the full slot. For index
                            // 0: (54 - 18) / 2 = 18, so x = cx + 18dp, and after scaling the piece
                            // covers cx to cx + 54dp.
                            endLocation.add(i, new Point(
                                    screenWidth / 2 + (i % 3 == 0 ? 1 : -1) * DWViewUtil.dip2px(
                                            mContext, sPuzzleOffset * (i % 2 == 0 ? 0 : 1) +
                                                    sPuzzleMargin +
                                                    (mLogoRect[i].width +
                                                            (i % 3 == 0 ? -1 : 1) *
                                                                    mMiniLogoRect[i].width) / 2),
                                    screenHeight / 2 + (i < 2 ? 1 : -1) * DWViewUtil.dip2px(
                                            mContext, sPuzzleOffset * (i % 2 == 0 ? 1 : 0) +
                                                    sPuzzleMargin +
                                                    (mLogoRect[i].height +
                                                            (i < 2 ? -1 : 1) *
                                                                    mMiniLogoRect[i].height) / 2)));                        }

                    }

                    animatorSetList = new ArrayList<PuzzleAnimationInfo>();
                    //初始化四个动画
                    for (int i = 0; i < sLogoCount; i++) {
                        DWLogoInfo tempInfo = mLogoList.get(i);
                        // The size is computed for every index but applied only to pieces that are
                        // not the last one.
                        int width = DWViewUtil.dip2px(mContext, mLastIndex == i ? mLogoRect[i].width : mMiniLogoRect[i].width);
                        int height = DWViewUtil.dip2px(mContext, mLastIndex == i ? mLogoRect[i].height : mMiniLogoRect[i].height);
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
                        frameLayoutParams.leftMargin = miniLogoMarginLeft;
                        // The top margin equals the start Y passed to the animation below, so the
                        // piece does not jump when the animation starts.
                        frameLayoutParams.topMargin = getMiniLogoLocationY(i);
                        if (mLastIndex != i) {
                            tempInfo.logoImg.setLayoutParams(frameLayoutParams);
                            // Shows the piece without its mask and sets status 3.
                            showLogo(tempInfo, true);
                        }

                        List<Point> sourcePoints = null;
                        switch (mDWContext.screenType()) {
                        case PORTRAIT_FULL_SCREEN:
                            sourcePoints = mPortraitFullPoints;
                            break;
                        case LANDSCAPE_FULL_SCREEN:
                            sourcePoints = mLandscapeFullPoints;
                            break;
                        default:
                            sourcePoints = mNormalPoints;
                            break;
                        }

                        // The last piece moves at scale 1 from its spawn point. Every other piece
                        // moves from (10dp, mini Y) and grows to 3x.
                        AnimatorSet animatorSet = bindAndStartPuzzleAnimation(tempInfo.logoImg,
                                mLastIndex == i ? 1 : 3,
                                mLastIndex == i ? sourcePoints.get(mLastIndex).x : miniLogoMarginLeft,
                                mLastIndex == i ? sourcePoints.get(mLastIndex).y : getMiniLogoLocationY(i),
                                endLocation.get(i).x, endLocation.get(i).y);
                        PuzzleAnimationInfo animationInfo = new PuzzleAnimationInfo();
                        animationInfo.animatorSet = animatorSet;
                        animationInfo.index = i;
                        animatorSetList.add(animationInfo);
                    }

                    List<PuzzleAnimationInfo> tempAnimatorList = new ArrayList<PuzzleAnimationInfo>();
                    // Puts the last tapped piece first; the other three keep index order behind
                    // it.
                    tempAnimatorList.add(0, animatorSetList.get(mLastIndex));
                    for (int i = 0; i < sLogoCount ; i++) {
                        if(i == mLastIndex){
                            continue;
                        }
                        tempAnimatorList.add(animatorSetList.get(i));
                    }
                    animatorSetList = tempAnimatorList;
                    mPuzzleAnimationIndex = 0;
                    // Only the first animation is started here; each later one is started from the
                    // previous one's onAnimationEnd.
                    animatorSetList.get(mPuzzleAnimationIndex).animatorSet.start();
                } else
                    bindAndStartCollectionAnimation(mLogoList.get(index), index, x, y);
            }
        });
        logoInfo.maskImg = mask;
        logoInfo.logoImg = logo;
        logoInfo.index = i;
        return logoInfo;
    }

    //拼图时单个logo的移动和缩放动画
    private AnimatorSet bindAndStartPuzzleAnimation(final View logo, int scale, int startX, int startY, int endX, int endY) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(logo, "X", new float[]{startX, endX});
        objectAnimatorX.setInterpolator(new AccelerateInterpolator());
        objectAnimatorX.setDuration(sMoveAnimationDuration);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(logo, "Y", new float[]{startY, endY});
        objectAnimatorY.setInterpolator(new AccelerateInterpolator());
        objectAnimatorY.setDuration(sMoveAnimationDuration);
        ObjectAnimator objectAnimatorScalX = ObjectAnimator.ofFloat(logo, "scaleX", new float[]{1, scale});
        objectAnimatorScalX.setInterpolator(new AccelerateInterpolator());
        objectAnimatorScalX.setDuration(sMoveAnimationDuration);
        ObjectAnimator objectAnimatorScalY = ObjectAnimator.ofFloat(logo, "scaleY", new float[]{1, scale});
        objectAnimatorScalY.setInterpolator(new AccelerateInterpolator());
        objectAnimatorScalY.setDuration(sMoveAnimationDuration);
        animatorSet.play(objectAnimatorX);
        animatorSet.play(objectAnimatorY);
        animatorSet.play(objectAnimatorScalX);
        animatorSet.play(objectAnimatorScalY);
        // Only the X animator checks for a screen change, once per frame.
        objectAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    //直接取消动画,在动画取消后会自动回调onAnimationCancel
                    animatorSet.cancel();
                }
            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing screenChanged at start means a mode switch that happened before this
                // animation began does not cancel it.
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                // Animator.cancel calls onAnimationCancel before onAnimationEnd, so the flag set
                // there is already visible here.
                if (mAnimationCancel) {
                    mAnimationCancel = false;
                    //剩下的图片恢复成没有拼图状态
                    for (int i = mPuzzleAnimationIndex; i < sLogoCount; i++) {
                        int index = animatorSetList.get(i).index;
                        mMiniLogoList.get(index).setImageBitmap(null);
                        mMiniLogoList.get(index).setBackgroundDrawable(
                                mContext.getResources().getDrawable(mMiniLogoDrawable[index]));
                    }
                    removeLogo();
                } else {
                    // Chain position 3 is the last of four, so reaching it moves on to the final
                    // nudge.
                    if (mPuzzleAnimationIndex != 3) {
                        //执行下一个拼图
                        animatorSetList.get(++mPuzzleAnimationIndex).animatorSet.start();
                        int index = animatorSetList.get(mPuzzleAnimationIndex).index;
                        mMiniLogoList.get(index).setImageBitmap(null);
                        mMiniLogoList.get(index).setBackgroundDrawable(
                                mContext.getResources().getDrawable(mMiniLogoDrawable[index]));
                    } else {
                        //全部拼图完成后消失
                        doPuzzleAnimation();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    /**
     * Moves every assembled piece 12.5dp toward the centre over 500 ms. Right-column pieces move
     * left and lower-row pieces move up. All views are removed when it ends, whether it was
     * cancelled or not.
     */
    private void doPuzzleAnimation() {
        AnimatorSet animatorSet;
        int px = DWViewUtil.dip2px(mContext, sPuzzleOffset1);
        final AnimatorSet animatorSetF = animatorSet = new AnimatorSet();
        for (int i = 0; i < sLogoCount; i++) {
            //最后四张图总体向中心靠拢一段
            int xx = endLocation.get(i).x + (i % 3 == 0 ? -1 : 1) * px;
            int yy = endLocation.get(i).y + (i < 2 ? -1 : 1) * px;
            ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(
                    mLogoList.get(i).logoImg, "X",
                    new float[]{endLocation.get(i).x, xx});
            objectAnimatorx.setInterpolator(new AccelerateInterpolator());
            objectAnimatorx.setDuration(sMoveAnimationDuration);
            ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(
                    mLogoList.get(i).logoImg, "Y",
                    new float[]{endLocation.get(i).y, yy});
            objectAnimatory.setInterpolator(new AccelerateInterpolator());
            objectAnimatory.setDuration(sMoveAnimationDuration);
            animatorSet.play(objectAnimatorx);
            animatorSet.play(objectAnimatory);
            if (i == 0) {
                // One screen-change check per frame is enough, because it cancels the whole set.
                objectAnimatorx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (screenChanged && mAnimationStarted) {
                            screenChanged = false;
                            mAnimationStarted = false;
                            //直接取消动画,在动画取消后会自动回调onAnimationCancel
                            animatorSetF.cancel();
                        }
                    }
                });
            }
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                mAnimationCancel = false;
                // Cancelled or not, the game ends by removing all views.
                removeLogo();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void removeMiniLogo() {
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mMiniLogoList.get(i));
        }
    }

    /**
     * Detaches every slot, piece and mask and resets each status to 0. It also stops all further
     * toasts.
     */
    private void removeLogo() {
        removeMiniLogo();
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mLogoList.get(i).maskImg);
            removeLogo(mLogoList.get(i).logoImg);
            mLogoList.get(i).status = 0;
        }
        mNeedShow = false;
    }

    /**
     * Returns the surface height minus half the full-to-mini side difference, the slot's bottom
     * margin and the slot height. Index 0 gives H - (15 + 42 + 15)dp = H - 72dp; index 1 gives H -
     * (18 + 62 + 18)dp = H - 98dp.
     */
    private int getMiniLogoLocationY(int index) {
        int y = mDWContext.getVideo().getSurfaceHeight();

        y = y - DWViewUtil.dip2px(mContext,
                ((index % 2 == 0 ? sSmallSide : sBigSide) - (index % 2 == 0 ? sMiniSmallSide : sMiniBigSide)) / 2.0f
                        + ((index < 2 ? index : index - 1) * sMiniSmallSide +
                        sMiniLogoBaseLine +
                        (index < 2 ? 0 : 1) * sMiniLogoWidth +
                        index * sMiniLogoInterval)
                        + (index % 2 == 0 ? sMiniSmallSide : sMiniBigSide));
        return y;
    }

    private int getMiniLogoLocationX() {
        // Target X of the collection flight, 8dp left of the host edge, while the slots themselves
        // sit at a 10dp left margin.
        return DWViewUtil.dip2px(mContext, -8);
    }

    //收集要执行的动画
    private void bindAndStartCollectionAnimation(final DWLogoInfo logoInfo, final int index, int startX, int startY) {
        final DWCollectAnimator animator = new DWCollectAnimator(logoInfo.logoImg, sCollectionAnimationDuration);
        animator.init(startX, getMiniLogoLocationX(), startY, getMiniLogoLocationY(index));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //判断屏幕切换
                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    //直接取消动画,在动画取消后会自动回调onAnimationCancel
                    animator.cancel();
                    // Drops the placeholder background before the piece image is loaded into the
                    // slot.
                    mMiniLogoList.get(index).setBackgroundDrawable(null);
                    renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                    hideLogo(logoInfo);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                mMiniLogoList.get(index).setBackgroundDrawable(null);
                renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                hideLogo(logoInfo);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Without an image adapter nothing is loaded and the view keeps its background.
     */
    private void renderImg(ImageView imageView, String url) {
        if (mDWContext.mDWImageAdapter != null) {
            mDWContext.mDWImageAdapter.setImage(url, imageView);
        }
    }

    private void reset() {
        mInit = false;
        mNormalPoints = null;
        mLandscapeFullPoints = null;
    }

    /**
     * Steps each uncollected piece through its states for the given position. Status 0 has no
     * animators, 1 has animators but is detached, 2 is attached but hidden, 3 is shown and 4 is
     * collected and hidden. Before start has run, the list is empty and nothing happens.
     */
    private void checkInteractiveComByTime(int msec ) {
        if (mLogoList.size() == 0) {
            return;
        }
        for (int i = 0; i < sLogoCount; i++) {
            DWLogoInfo dwLogoInfo = mLogoList.get(i);
            if(dwLogoInfo.hasCollected){
                continue;
            }
            Time time = mTimes.get(i);
            // The window is open at end and closed at start. With start 16000, position 16000
            // shows nothing, while 16001 to 21000 shows the piece.
            if (time.start < msec && time.end >= msec) {
                ImageView logo = dwLogoInfo.logoImg;
                ImageView mask = dwLogoInfo.maskImg;
                // The three checks run in sequence, so a piece at status 0 goes straight to 3 in a
                // single call.
                if (dwLogoInfo.status == 0) {
                    dwLogoInfo.animatorSet = new AnimatorSet();
                    ObjectAnimator objectAnimatorLX = ObjectAnimator.ofFloat(logo, "scaleX", 1, 0.8f);
                    objectAnimatorLX.setInterpolator(new AccelerateInterpolator());
                    objectAnimatorLX.setRepeatMode(ValueAnimator.REVERSE);
                    // Three reversing repeats make four 500 ms runs, a two-second pulse between
                    // scale 1 and 0.8.
                    objectAnimatorLX.setRepeatCount(3);
                    objectAnimatorLX.setDuration(500);
                    ObjectAnimator objectAnimatorLY = ObjectAnimator.ofFloat(logo, "scaleY", 1, 0.8f);
                    objectAnimatorLY.setInterpolator(new AccelerateInterpolator());
                    objectAnimatorLY.setRepeatCount(3);
                    objectAnimatorLY.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimatorLY.setDuration(500);
                    dwLogoInfo.animatorSet.play(objectAnimatorLX);
                    dwLogoInfo.animatorSet.play(objectAnimatorLY);

                    dwLogoInfo.maskSet = new AnimatorSet();
                    // The mask shrinks once, from 1.5 to 1.2, over 500 ms.
                    ObjectAnimator objectAnimatorMX = ObjectAnimator.ofFloat(mask, "scaleX", 1.5f, 1.2f);
                    objectAnimatorMX.setInterpolator(new AccelerateInterpolator());
                    objectAnimatorMX.setDuration(500);
                    ObjectAnimator objectAnimatorMY = ObjectAnimator.ofFloat(mask, "scaleY", 1.5f, 1.2f);
                    objectAnimatorMY.setInterpolator(new AccelerateInterpolator());
                    objectAnimatorMY.setDuration(500);
                    dwLogoInfo.maskSet.play(objectAnimatorMX);
                    dwLogoInfo.maskSet.play(objectAnimatorMY);
                    dwLogoInfo.status = 1;
                }

                if (dwLogoInfo.status == 1) {
                    // The full-size view is placed at the current mode's spawn point with top-left
                    // gravity.
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mLogoRect[i].width), DWViewUtil.dip2px(mContext, mLogoRect[i].height));

                    Point temp = null;
                    switch (mDWContext.screenType()) {
                    case PORTRAIT_FULL_SCREEN:
                        temp = mPortraitFullPoints.get(i);
                        break;
                    case LANDSCAPE_FULL_SCREEN:
                        temp = mLandscapeFullPoints.get(i);
                        break;
                    default:
                        temp = mNormalPoints.get(i);
                        break;
                    }
                    frameLayoutParams.leftMargin = temp.x;
                    frameLayoutParams.topMargin = temp.y;
                    frameLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    addLogo(logo, frameLayoutParams);
                    renderImg(logo, mLogoImgUrl[i]);
                    // The mask is 10dp larger on each axis and shifted 5dp up and left, so it
                    // frames the piece evenly.
                    FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mLogoRect[i].width + 10), DWViewUtil.dip2px(mContext, mLogoRect[i].height + 10));
                    maskParams.leftMargin = temp.x - DWViewUtil.dip2px(mContext, 5);
                    maskParams.topMargin = temp.y - DWViewUtil.dip2px(mContext, 5);
                    maskParams.gravity = Gravity.LEFT | Gravity.TOP;
                    addLogo(mask, maskParams);
                    dwLogoInfo.status = 2;
                }

                if (dwLogoInfo.status == 2) {
                    showLogo(dwLogoInfo, false);
                    dwLogoInfo.maskSet.start();
                    dwLogoInfo.animatorSet.start();
                }
            }else if(dwLogoInfo.status == 3){
                removeLogo(dwLogoInfo);
            }
        }
    }


    /**
     * Sets status 3 before showing. A true flag leaves the mask hidden, which the puzzle sequence
     * uses.
     */
    private void showLogo(DWLogoInfo dwLogoInfo, boolean logoIsGone) {
        dwLogoInfo.status = 3;
        showLogo(dwLogoInfo.logoImg);
        if (!logoIsGone) {
            showLogo(dwLogoInfo.maskImg);
        }
    }

    /**
     * Status 4 is reached only after a tap, for pieces that checkInteractiveComByTime then skips.
     */
    private void hideLogo(DWLogoInfo dwLogoInfo) {
        hideLogo(dwLogoInfo.logoImg);
        hideLogo(dwLogoInfo.maskImg);
        dwLogoInfo.status = 4;
    }

    /**
     * Status 1 keeps the built animators, so the next open window only needs to attach the views
     * again.
     */
    private void removeLogo(DWLogoInfo dwLogoInfo) {
        removeLogo(dwLogoInfo.logoImg);
        removeLogo(dwLogoInfo.maskImg);
        dwLogoInfo.status = 1;
    }

    /**
     * index is the piece index, which lets the cancel path find the right mini slot.
     */
    private static class PuzzleAnimationInfo{
        public AnimatorSet animatorSet;
        public int index;
    }

    @Override
    public void onVideoError(final Object mp, final int what, int extra) {

    }

    @Override
    public void onVideoStart() {
        // Retries setup if it has not completed, then matches visibility to the context's current
        // setting.
        init();
        showOrHideInteractive(mDWContext.isShowInteractive());
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause(boolean isManual) {

    }

    @Override
    public void onVideoComplete() {
        // Hides the views but keeps them listed, so a later show can reveal them again.
        showOrHideInteractive(false);
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoPrepared(Object mp) {

    }

    @Override
    public void onVideoSeekTo(int position) {
        // A seek is handled like progress, so pieces appear or disappear at once for the new
        // position.
        checkInteractiveComByTime(position);
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        // Only raises the flag; a running animation's next frame cancels it, and a new animation
        // clears it at start.
        screenChanged = true;
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int percent) {
        // The position is in milliseconds, matching the windows built by initTime.
        checkInteractiveComByTime(currentPosition);
    }

    @Override
    public void onVideoInfo(Object mp, long infoType, long extraCode1, long extraCode2, Object extraMsg) {

    }

    @Override
    public String type() {
        // This key selects the interactive entry read in setDWInteractiveVideoObject.
        return "logo";
    }
}
