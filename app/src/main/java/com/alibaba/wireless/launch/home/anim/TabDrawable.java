/*
 * Makes a tab button's icon that can animate frame by frame, using one of four modes chosen from
 * ButtonRes in the constructor: static, animated when unselected, animated when selected, or both.
 * After attachImageView puts the right drawable on the view, onSelectedChanged swaps images and
 * starts, stops or rewinds the animations as the tab's selection changes. For the selected type
 * "reverse", doPressedReverseAnimation and doReverseAnimation toggle curAnimState between two ends
 * and step the frames one at a time through AnimRunnable. The first step is posted via Handler_
 * and later steps through animationHandler on the main looper. The isAnimationRunning flag is
 * shared with CustomerAnimationDrawable, which refuses frame changes while no stepping run is
 * active.
 */
package com.alibaba.wireless.launch.home.anim;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.divine_purchase.event.PScrollToTopEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.launch.home.widget.ButtonRes;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TabDrawable extends StateListDrawable {
    /**
     * NORMAL_GIF animates only the unselected icon, SELECTED_GIF only the selected one, and
     * BOTH_GIF animates both.
     */
    private static final int ANIM_TYPE_NONE = 0;
    private static final int ANIM_TYPE_NORMAL_GIF = 1;
    private static final int ANIM_TYPE_SELECTED_GIF = 2;
    private static final int ANIM_TYPE_BOTH_GIF = 3;

    /**
     * Set once in the constructor; it then decides which drawable attachImageView and
     * onSelectedChanged put on the view.
     */
    private int animType;

    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    private AnimationDrawable normalAnimDrawable;
    private AnimationDrawable pressedAnimDrawable;

    /**
     * Null until attachImageView; while null, onSelectedChanged does nothing.
     */
    private ImageView targetImageView;

    /**
     * One shared stepper whose direction and start frame are reset before each post;
     * isAnimationRunning keeps a second run from starting while one is in progress.
     */
    private AnimRunnable animRunnable = new AnimRunnable();

    public static final int STATE_NORMAL = 0;
    /**
     * STATE_NEED_REVERSE means the selected animation rests on its last frame, so the next toggle
     * plays it backward to frame 0.
     */
    public static final int STATE_NEED_REVERSE = 1;

    private int curAnimState = 0;
    /**
     * Set true when a stepping run starts and cleared by AnimRunnable when it reaches an end
     * frame; while true, both reverse-animation methods ignore calls.
     */
    private boolean isAnimationRunning;

    private ButtonRes buttonRes;

    private int MSG_ANIMATION = 4096;
    /**
     * Runs on the main looper, so every frame step after the first runs on the UI thread.
     */
    private SafeHandler animationHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATION) {
                animRunnable.run();
            }
        }
    };

    public TabDrawable(ButtonRes buttonRes) {
        this.buttonRes = buttonRes;

        animType = ANIM_TYPE_NONE;

        // Only massive-style buttons can animate; any other style keeps ANIM_TYPE_NONE. For
        // example, massive with a normal gif and no selected gif gives ANIM_TYPE_NORMAL_GIF.
        if (buttonRes.isMassiveStyle()) {
            if (buttonRes.isNormalGif()) {
                if (buttonRes.isSelectedGif()) {
                    animType = ANIM_TYPE_BOTH_GIF;
                } else {
                    animType = ANIM_TYPE_NORMAL_GIF;
                }
            } else {
                if (buttonRes.isSelectedGif()) {
                    animType = ANIM_TYPE_SELECTED_GIF;
                } else {
                    animType = ANIM_TYPE_NONE;
                }
            }
        }

        switch (animType) {
            // The empty state set is the catch-all, so it is added last: StateListDrawable uses
            // the first state that matches, and pressed or selected must win over it.
            case ANIM_TYPE_NONE:
                normalDrawable = buttonRes.getNormalDrawable();
                pressedDrawable = buttonRes.getPressedDrawable();
                this.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                this.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
                this.addState(new int[]{}, normalDrawable);
                setBounds(normalDrawable.getBounds());
                break;
            case ANIM_TYPE_NORMAL_GIF:
                if (!TextUtils.isEmpty(buttonRes.getNormalGifType())) {
                    normalAnimDrawable = makeFrameAnimation(buttonRes.getNormalAnimDrawableList(), false);
                    // "auto" loops and "once" plays a single pass; any other value keeps
                    // AnimationDrawable's default of looping.
                    if (buttonRes.getNormalGifType().equals("auto")) {
                        normalAnimDrawable.setOneShot(false);
                    } else if (buttonRes.getNormalGifType().equals("once")) {
                        normalAnimDrawable.setOneShot(true);
                    }
                }
                normalDrawable = buttonRes.getNormalDrawable();
                pressedDrawable = buttonRes.getPressedDrawable();
                this.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                this.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
                this.addState(new int[]{}, normalAnimDrawable);
                setBounds(pressedDrawable.getBounds());
                break;
            // BOTH_GIF and SELECTED_GIF add no states to this selector; attachImageView and
            // onSelectedChanged set the individual drawables on the view directly.
            case ANIM_TYPE_BOTH_GIF:
                normalDrawable = buttonRes.getNormalDrawable();
                pressedDrawable = buttonRes.getPressedDrawable();

                if (!TextUtils.isEmpty(buttonRes.getNormalGifType())) {
                    normalAnimDrawable = makeFrameAnimation(buttonRes.getNormalAnimDrawableList(), false);
                    if (buttonRes.getNormalGifType().equals("auto")) {
                        normalAnimDrawable.setOneShot(false);
                    } else if (buttonRes.getNormalGifType().equals("once")) {
                        normalAnimDrawable.setOneShot(true);
                    }
                }
                if (!TextUtils.isEmpty(buttonRes.getSelectedGifType())) {
                    // Passing true makes a "reverse" type build a CustomerAnimationDrawable;
                    // "reverse" is one-shot because its frames are then stepped by hand, not
                    // played.
                    pressedAnimDrawable = makeFrameAnimation(buttonRes.getSelectedAnimDrawableList(), true);
                    if (buttonRes.getSelectedGifType().equals("auto")) {
                        pressedAnimDrawable.setOneShot(false);
                    } else if (buttonRes.getSelectedGifType().equals("reverse") ||
                            buttonRes.getSelectedGifType().equals("once")) {
                        pressedAnimDrawable.setOneShot(true);
                    }
                }
                break;
            case ANIM_TYPE_SELECTED_GIF:
                normalDrawable = buttonRes.getNormalDrawable();
                pressedDrawable = buttonRes.getPressedDrawable();

                if (!TextUtils.isEmpty(buttonRes.getSelectedGifType())) {
                    pressedAnimDrawable = makeFrameAnimation(buttonRes.getSelectedAnimDrawableList(), true);
                    if (buttonRes.getSelectedGifType().equals("auto")) {
                        pressedAnimDrawable.setOneShot(false);
                    } else if (buttonRes.getSelectedGifType().equals("reverse") ||
                            buttonRes.getSelectedGifType().equals("once")) {
                        pressedAnimDrawable.setOneShot(true);
                    }
                }
                break;
        }
    }

    /**
     * Must be called before onSelectedChanged can act. NONE and NORMAL_GIF hand this selector to
     * the view, so the view's pressed and selected state picks the image.
     */
    public void attachImageView(ImageView imageView) {
        this.targetImageView = imageView;

        if (animType == ANIM_TYPE_SELECTED_GIF) {
            imageView.setImageDrawable(normalDrawable);
        } else if (animType == ANIM_TYPE_BOTH_GIF) {
            imageView.setImageDrawable(normalAnimDrawable);
            if (normalAnimDrawable != null) {
                normalAnimDrawable.start();
            }
        } else {
            imageView.setImageDrawable(this);
        }
    }

    /**
     * Expects a prior attachImageView; once the field is cleared, onSelectedChanged calls return
     * at once.
     */
    public void detachImageView() {
        targetImageView.setImageDrawable(null);
        targetImageView = null;
    }

    public int getCurAnimState() {
        return curAnimState;
    }

    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    /**
     * Swaps the view's drawable for the new selection, starts the animation for that state and
     * rewinds the other one.
     */
    public synchronized void onSelectedChanged(boolean selected, boolean userTrigger, boolean noAnimation) {
        if (targetImageView == null) {
            return;
        }
        if (!selected) {
            switch (animType) {
                case ANIM_TYPE_NORMAL_GIF:
                    if (normalAnimDrawable != null) {
                        normalAnimDrawable.start();
                    }
                    break;
                case ANIM_TYPE_SELECTED_GIF:
                    if (normalDrawable != null) {
                        targetImageView.setImageDrawable(normalDrawable);
                    }
                    break;
                case ANIM_TYPE_BOTH_GIF:
                    if (normalAnimDrawable != null) {
                        targetImageView.setImageDrawable(normalAnimDrawable);
                        normalAnimDrawable.start();
                    }
                    break;
            }
            // On deselect, the selected animation goes back to frame 0 and stops;
            // forceSelectedDrawable skips CustomerAnimationDrawable's guard, so the rewind always
            // takes effect.
            if (pressedAnimDrawable != null) {
                if (pressedAnimDrawable instanceof CustomerAnimationDrawable) {
                    ((CustomerAnimationDrawable) pressedAnimDrawable).forceSelectedDrawable(0);
                } else {
                    pressedAnimDrawable.selectDrawable(0);
                }
                pressedAnimDrawable.stop();
            }
        } else {
            if (animType == ANIM_TYPE_SELECTED_GIF ||
                    animType == ANIM_TYPE_BOTH_GIF) {
                if (pressedAnimDrawable != null) {
                    targetImageView.setImageDrawable(pressedAnimDrawable);
                    if (userTrigger) {
                        // If noAnimation is set or the type is not "reverse", the animation is
                        // handled by handlePressedAnimation. Otherwise the view only shows the
                        // frame that matches curAnimState: with 8 frames and STATE_NEED_REVERSE
                        // that is frame 7, else frame 0.
                        if ((noAnimation) || !buttonRes.getSelectedGifType().equals("reverse")) {
                            handlePressedAnimation(selected, userTrigger);
                        } else {
                            int startPosition = 0;
                            if (curAnimState == STATE_NEED_REVERSE) {
                                startPosition = pressedAnimDrawable.getNumberOfFrames() - 1;
                            }
                            if (pressedAnimDrawable instanceof CustomerAnimationDrawable) {
                                ((CustomerAnimationDrawable) pressedAnimDrawable).forceSelectedDrawable(startPosition);
                            } else {
                                pressedAnimDrawable.selectDrawable(startPosition);
                            }
                        }
                    }
                }
            }

            // Selecting the tab rewinds the unselected animation to its first frame.
            if (normalAnimDrawable != null) {
                normalAnimDrawable.selectDrawable(0);
                normalAnimDrawable.stop();
            }
        }
    }

    /**
     * "auto" and "once" simply start the animation, and a user tap on target tab 3 also posts
     * PScrollToTopEvent. "reverse" acts only on a user-triggered selection, by toggling through
     * doPressedReverseAnimation(-1).
     */
    public synchronized void handlePressedAnimation(boolean selected, boolean userTrigger) {
        if (pressedAnimDrawable == null ||
                buttonRes == null) {
            return;
        }

        if (buttonRes.getSelectedGifType().equals("auto") ||
                buttonRes.getSelectedGifType().equals("once")) {
            pressedAnimDrawable.start();
            if (userTrigger && buttonRes.getTargetTab()==3)
                EventBus.getDefault().post(new PScrollToTopEvent());
        } else if (buttonRes.getSelectedGifType().equals("reverse")) {
            if (selected && userTrigger) {
                //这里可以增加判定-重复启动的判定
                doPressedReverseAnimation(-1);
            }
        }
    }

    /**
     * Here -1 means a toggle from a tap. From STATE_NORMAL, -1 does not animate: it clears the
     * running flag and posts ScrollRecommendEvent. From STATE_NEED_REVERSE it plays backward from
     * the last frame and, for -1, posts ScrollTopEvent. An explicit STATE_NEED_REVERSE target from
     * normal plays forward. A target equal to the current state does nothing.
     */
    public void doPressedReverseAnimation(int targetState) {
        if (targetState == curAnimState) {
            return;
        }

        if (isAnimationRunning == false && buttonRes.getSelectedGifType().equals("reverse")) {
            isAnimationRunning = true;
            if (curAnimState == STATE_NORMAL) {
                if (targetState == -1) {
                    isAnimationRunning = false;
                    EventBus.getDefault().post(new ScrollRecommendEvent());
                    return;
                }
                curAnimState = STATE_NEED_REVERSE;
                animRunnable.setReverse(false);
                animRunnable.setStartPositon(0);
                // The first step waits one frame duration through Handler_; AnimRunnable queues
                // the later steps itself on animationHandler.
                Handler_.getInstance().postDelayed(animRunnable, buttonRes.getFrameAnimationDuration());
            } else if (curAnimState == STATE_NEED_REVERSE) {
                curAnimState = STATE_NORMAL;
                animRunnable.setReverse(true);
                animRunnable.setStartPositon(pressedAnimDrawable.getNumberOfFrames() - 1);
                Handler_.getInstance().postDelayed(animRunnable, buttonRes.getFrameAnimationDuration());
                if (targetState == -1) {
                    EventBus.getDefault().post(new ScrollTopEvent());
                }
            }
        }
    }

    /**
     * Same as doPressedReverseAnimation, except that from STATE_NORMAL a -1 target also plays
     * forward, and it then posts ScrollRecommendEvent.
     */
    public void doReverseAnimation(int targetState) {
        if (targetState == curAnimState) {
            return;
        }

        if (isAnimationRunning == false && buttonRes.getSelectedGifType().equals("reverse")) {
            isAnimationRunning = true;
            if (curAnimState == STATE_NORMAL) {
                curAnimState = STATE_NEED_REVERSE;
                animRunnable.setReverse(false);
                animRunnable.setStartPositon(0);
                Handler_.getInstance().postDelayed(animRunnable, buttonRes.getFrameAnimationDuration());
                if (targetState == -1) {
                    EventBus.getDefault().post(new ScrollRecommendEvent());
                }
            } else if (curAnimState == STATE_NEED_REVERSE) {
                curAnimState = STATE_NORMAL;
                animRunnable.setReverse(true);
                animRunnable.setStartPositon(pressedAnimDrawable.getNumberOfFrames() - 1);
                Handler_.getInstance().postDelayed(animRunnable, buttonRes.getFrameAnimationDuration());
                if (targetState == -1) {
                    EventBus.getDefault().post(new ScrollTopEvent());
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private AnimationDrawable makeFrameAnimation(List<Drawable> list, boolean selectedAnim) {
        AnimationDrawable drawable = null;

        if (selectedAnim && buttonRes.getSelectedGifType().equals("reverse")) {
            drawable = new CustomerAnimationDrawable();
        } else {
            drawable = new AnimationDrawable();
        }
        for (int i = 0, n = list.size(); i < n; i++) {
            drawable.addFrame(list.get(i), (int) buttonRes.getFrameAnimationDuration());
        }
        return drawable;
    }

    /**
     * The first selectDrawable call always goes through and turns off free selection. After that,
     * for a "reverse" type, calls made while no stepping run is active are refused, which keeps
     * the shown frame stable between toggles; forceSelectedDrawable always applies.
     */
    public class CustomerAnimationDrawable extends AnimationDrawable {
        private boolean canSelectIndex = true;

        private CustomerAnimationDrawable() {
        }

        @Override
        public boolean selectDrawable(int index) {
            if (canSelectIndex == false) {
                if (buttonRes.getSelectedGifType().equals("reverse")) {
                    if (isAnimationRunning == false) {
                        return false;
                    }
                }
            } else {
                canSelectIndex = false;
            }
            return super.selectDrawable(index);
        }

        public void forceSelectedDrawable(int index) {
            super.selectDrawable(index);
        }
    }

    /**
     * Shows one frame on each run and queues the next run until it reaches the end frame, then
     * clears isAnimationRunning.
     */
    public class AnimRunnable implements Runnable {
        int startPositon = 0;
        boolean reverse = false;

        private AnimRunnable() {
        }

        public void setStartPositon(int startPositon) {
            this.startPositon = startPositon;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        @Override
        public void run() {
            if (reverse == false) //正向动作
            {
                // With 4 frames and a start of 0: the runs show frames 0, 1 and 2, each followed
                // by a requeue. On the fourth run the start is 3, so the else branch shows frame 3
                // and ends the run.
                if (startPositon < pressedAnimDrawable.getNumberOfFrames() - 1) {
                    pressedAnimDrawable.selectDrawable(startPositon++);
                    if (startPositon <= pressedAnimDrawable.getNumberOfFrames() - 1) {
                        animationHandler.sendEmptyMessageDelayed(MSG_ANIMATION, buttonRes.getFrameAnimationDuration());
                    }
                } else {
                    pressedAnimDrawable.selectDrawable(pressedAnimDrawable.getNumberOfFrames() - 1);
                    isAnimationRunning = false;
                }
            } else { //反向动作
                // With 4 frames and a start of 3: the runs show frames 3, 2 and 1, each followed
                // by a requeue. On the next run the start is 0, so frame 0 is shown and the run
                // ends.
                if (startPositon > 0) {
                    pressedAnimDrawable.selectDrawable(startPositon--);
                    if (startPositon >= 0) {//get order,need send message
                        animationHandler.sendEmptyMessageDelayed(MSG_ANIMATION, buttonRes.getFrameAnimationDuration());
                    }
                } else { //reach pos 0
                    pressedAnimDrawable.selectDrawable(0);
                    isAnimationRunning = false;
                }
            }
        }
    }

    public ImageView getTargetImageView() {
        return targetImageView;
    }
}
