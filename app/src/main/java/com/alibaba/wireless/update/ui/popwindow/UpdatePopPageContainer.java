/*
 * Builds and drives the update prompt inside the pop-window framework. onCreate inflates the
 * layout and wires its views, and onStart hands the built view to the base container through
 * renderContent. onShow starts the header animation and records an exposure, and onDismiss drops
 * the presenter and the animation listener. Texts and click actions come from the
 * UpdatePopPresenter passed in. Both buttons, and a render with no view, send message 2 to the
 * inherited mHandler.
 */
package com.alibaba.wireless.update.ui.popwindow;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.update.ui.UIConfirmFatigueController;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

import java.util.HashMap;
import java.util.Map;

public class UpdatePopPageContainer extends DefaultPageContainer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts true, so the first looseBack call returns true. That call or any button click clears
     * it, and looseBack returns false from then on.
     */
    private boolean mLossBack = true;
    private UpdatePopPresenter mPresenter;
    private SafeLottieAnimationView mLottieView;
    /**
     * Set only by initContentView. It stays null if the activity was null or inflation returned
     * nothing, and renderContent checks for that case.
     */
    private ViewGroup mContainer;
    /**
     * Created lazily and reused by every tracking call. geUTArgs overwrites its single forInstall
     * entry each time.
     */
    private Map<String, String> utArgs;
    private static final String LOTTIE_URL = "https://gw.alipayobjects.com/os/finxbff/lolita" +
            "/GR3keGbeMLpYc9ym3FmRi/lottie.json";
    /**
     * Kept so onDismiss can drop its reference after removing it from the view.
     */
    private Animator.AnimatorListener mAnimatorListener;

    /**
     * With this constructor mPresenter stays null. The layout then keeps its own texts, and the
     * buttons only send message 2 and track the click.
     */
    public UpdatePopPageContainer(String contentUrl, Handler handler, PopWindowConfig config) {
        super(contentUrl, handler, config);
    }

    public UpdatePopPageContainer(String contentUrl, Handler handler, PopWindowConfig config, UpdatePopPresenter presenter) {
        this(contentUrl, handler, config);
        this.mPresenter = presenter;
    }

    @Override
    public void onCreate(Activity activity, ViewGroup rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, rootView});
            return;
        }
        super.onCreate(activity, rootView);
        // Must run here, before onStart, because renderContent relies on the mContainer it fills.
        initContentView(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        super.onStart(activity);
        renderContent();
    }

    @Override
    public void onShow() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onShow();
        // The view has been invisible since initContentView. Its first full play therefore starts
        // only when the popup is actually shown.
        if (mLottieView != null) {
            mLottieView.setVisibility(View.VISIBLE);
            mLottieView.playAnimation();
        }
        // 记录确认更新次数
        UIConfirmFatigueController.onUIConfirmShow();
        DataTrack.getInstance().viewExpose("", "app_custom_update_show", 0L, geUTArgs());
    }

    @Override
    public void onDismiss() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // With the presenter cleared, any later click skips onConfirm and onCancel, and geUTArgs
        // reports forInstall as false.
        this.mPresenter = null;
        if (mLottieView != null) {
            // This also unregisters the first-play listener if the intro never reached its end.
            mLottieView.removeAllAnimatorListeners();
            mAnimatorListener = null;
        }
    }

    @Override
    public boolean looseBack() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // Example: with no button clicked, the first call returns true and clears the flag, and
        // the second returns false. After a click, even the first call returns false.
        if (mLossBack) {
            mLossBack = false;
            return true;
        }
        return false;
    }

    @Override
    public void renderContent() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.renderContent();
        // mContainer is null when initContentView returned early. Message 2 is then sent instead,
        // the same message the buttons send.
        if (mContainer != null) {
            addRealContentView(mContainer);
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public int getEventHash() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (int) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Uses this instance's hashCode, so each container reports its own value.
        return this.hashCode();
    }

    @Override
    public Object getRenderHand() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return null;
    }

    protected void initContentView(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
            return;
        }
        // Without an activity there is no inflater, so mContainer stays null.
        if (activity == null) {
            return;
        }

        // Inflated with no parent. renderContent attaches it later through addRealContentView.
        mContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout
                .layout_update_pop_window, null);
        if (mContainer != null) {
            TextView titleTv = mContainer.findViewById(R.id.update_pop_body_title);
            TextView subtitleTv = mContainer.findViewById(R.id.update_pop_body_subtitle);

            TextView messageTv = mContainer.findViewById(R.id.update_pop_body_message);

            TextView confirmBtn = mContainer.findViewById(R.id.update_pop_confirm_btn);
            TextView confirmBtnTips = mContainer.findViewById(R.id.update_pop_confirm_btn_tips);

            View cancelBtn = mContainer.findViewById(R.id.update_pop_cancel_btn);

            mLottieView = mContainer.findViewById(R.id
                            .update_pop_header_logo);

            if (mLottieView != null) {
                // The same string serves as the cache key. The view stays invisible until onShow
                // plays it.
                mLottieView.setAnimationFromUrl(LOTTIE_URL, LOTTIE_URL);
                mLottieView.setVisibility(View.INVISIBLE);

                // A repeat count of 0 makes the intro play once end to end, so onAnimationEnd
                // fires and can switch to the loop.
                mLottieView.setRepeatCount(0);
                mAnimatorListener = new Animator.AnimatorListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                            return;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                            return;
                        }
                        // 播完第一次之后，后续的动画，定格在50%之后按照一定的频率往复播放
                        if (mLottieView != null) {
                            // Listeners are removed before replaying, so the looped play does not
                            // re-enter this handler when it ends or is cancelled.
                            mLottieView.removeAllAnimatorListeners();
                            mLottieView.setMinAndMaxProgress(0.5F, 1F);
                            mLottieView.setRepeatCount(LottieDrawable.INFINITE);
                            mLottieView.playAnimation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "3")) {
                            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                            return;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "4")) {
                            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animation});
                            return;
                        }
                    }
                };
                mLottieView.addAnimatorListener(mAnimatorListener);
            }

            // Every view lookup may return null, and so may the presenter. In either case the view
            // keeps the text from the layout.
            if (titleTv != null) {
                if (mPresenter != null) {
                    titleTv.setText(mPresenter.getTitle());
                }
            }

            if (subtitleTv != null) {
                if (mPresenter != null) {
                    String subtitle = mPresenter.getSubtitle();
                    // A null subtitle, which install mode always gives, hides the line instead of
                    // showing empty text.
                    if (subtitle != null) {
                        subtitleTv.setVisibility(View.VISIBLE);
                        subtitleTv.setText(subtitle);
                    } else {
                        subtitleTv.setVisibility(View.GONE);
                    }
                }
            }

            if (messageTv != null) {
                if (mPresenter != null) {
                    messageTv.setText(mPresenter.getMessage());
                }
            }

            if (confirmBtn != null) {
                if (mPresenter != null) {
                    confirmBtn.setText(mPresenter.getConfirmText());
                }
                // mLossBack is cleared first, so later looseBack calls return false. Message 2 is
                // sent and the click is tracked even when there is no presenter.
                confirmBtn.setOnClickListener(v -> {
                    mLossBack = false;
                    if (mPresenter != null) {
                        mPresenter.onConfirm();
                    }
                    mHandler.sendEmptyMessage(2);
                    DataTrack.getInstance().viewClick("", "app_custom_update_done", geUTArgs());
                });
            }

            if (confirmBtnTips != null) {
                if (mPresenter != null) {
                    String tips = mPresenter.getConfirmTips();
                    // Tips are null unless the prompt is in update mode on Wi-Fi, so the line is
                    // hidden in every other case.
                    if (tips != null) {
                        confirmBtnTips.setVisibility(View.VISIBLE);
                        confirmBtnTips.setText(tips);
                    } else {
                        confirmBtnTips.setVisibility(View.GONE);
                    }
                }
            }

            if (cancelBtn != null) {
                // Follows the same sequence as confirm, but it calls onCancel and tracks the
                // cancel event.
                cancelBtn.setOnClickListener(v -> {
                    mLossBack = false;
                    if (mPresenter != null) {
                        mPresenter.onCancel();
                    }
                    mHandler.sendEmptyMessage(2);
                    DataTrack.getInstance().viewClick("", "app_custom_update_cancel", geUTArgs());
                });
            }
        }
    }

    /**
     * Example: a presenter in install mode gives forInstall=true. With no presenter, including
     * after onDismiss clears it, the entry is false. The same map object is returned every time.
     */
    private Map<String, String> geUTArgs() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        if (utArgs == null) {
            utArgs = new HashMap<>(1);
        }
        boolean forInstall = false;
        if (mPresenter != null) {
            forInstall = mPresenter.isForInstall();
        }
        utArgs.put("forInstall", String.valueOf(forInstall));
        return utArgs;
    }
}
