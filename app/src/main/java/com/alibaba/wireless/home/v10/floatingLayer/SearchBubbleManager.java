/*
 * Shows a search suggestion bubble under a target view inside a ConstraintLayout container.
 * showPopBubble(boolean) checks the enable flag, the showing flag and two fatigue limits, then
 * requests bubble data. Its listener, SearchBubbleManager$1, calls back through access$100 into
 * the private showPopBubble(SearchBubbleModel), which inflates, positions and tracks the bubble
 * and starts showWithAnimation. Fatigue state lives in cache: a per-day show count is written when
 * the bubble animates in, and a close count over a rolling window is written when the user taps
 * the exit icon. exitImmediate and exitWithAnimation remove the bubble; the show and exit paths
 * share isBubbleShowing, isBubbleExiting and mPopView.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.DensityUtil2;

import app.nav2.NavRouter;

import storage.CacheStore;

import service.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SearchBubbleManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Tracking spm value. It is sent as spm-cnt with the exposure and click events and is also
     * appended to the navigation URL, so all three carry the same value.
     */
    private final String SEARCH_POP_SPM = "a262eq.12498934.779263104759.searchpop";
    // activity上下文
    private Activity mContext;
    // 锚点view 一般相对于锚点view展示气泡
    private View mTargetView;
    // bubbleView容器
    private ViewGroup mContainer;
    // 持有引用
    View mPopView;

    // 曝光时长
    long mAutoExitTime;
    // 延迟启动时间
    long delayStartTime;

    // 是否开启气泡
    private boolean enable = true;
    // 气泡是否展示中
    private boolean isBubbleShowing;
    // 气泡正在消失
    private boolean isBubbleExiting;

    /**
     * Cache namespace passed to every CacheStore read in this class.
     */
    private final ContainerCacheFacade mContainerCache = new ContainerCacheFacade("search_bubble_manager");
    private final ImageService mImageService = ServiceLocator.get(ImageService.class);

    /**
     * Key under which costFatigue writes the close count; the count is read back through
     * CacheStore.getBubbleTimes.
     */
    private final String BUBBLE_TIMES_KEY = "bubble_times";
    /**
     * Key for the start time of the current close-count window, in epoch milliseconds.
     */
    private final String BUBBLE_FIRST_COST_KEY = "bubble_days";

    // 判断是否疲劳的参数
    private int fatigueCount = 5;// 限制一段时间内关闭气泡的次数
    private int dayTimeStep = 30;// 限制次数的周期时间

    /**
     * Key for a string of the form "<yyyyMMdd>#<count>" that holds how many times the bubble was
     * shown on that day.
     */
    private final String BUBBLE_DAY_FATIGUE = "bubble_day_fatigue";

    // 当日疲劳控制
    private int dayFatigueCount = 1;// 当日展示次数限制

    /**
     * The container is later cast to ConstraintLayout, so it must be one. popTarget supplies the
     * screen position the bubble is placed under.
     */
    public SearchBubbleManager(Activity activity, View popTarget, ViewGroup container) {
        this.mTargetView = popTarget;
        this.mContext = activity;
        this.mContainer = container;
        init();
    }


    /**
     * Records one user close within the window. Example with the defaults: if the window started
     * 40 days ago, gap 40 > 30 resets the count to 0 and the start to now, and the count then
     * becomes 1. Within the window, a count of 3 becomes 4, and a count already at fatigueCount
     * (5) stays at 5.
     */
    private void costFatigue() {
        ISurgeon surgeon = $surgeonFlag;
        // Like most methods here, this first asks InstrumentAPI.support whether $surgeonFlag
        // handles its index; if it does, the body is skipped and surgeon$dispatch runs instead.
        if (!InstrumentAPI.support(surgeon, "9")) {
            Long firstCostTime = CacheStore.getLong(mContainerCache, BUBBLE_FIRST_COST_KEY, 0L);
            Integer bubbleTimes = CacheStore.getBubbleTimes(mContainerCache, 0);

            // With no stored count, the window starts now.
            if (bubbleTimes == null) {
                firstCostTime = System.currentTimeMillis();
                bubbleTimes = 0;
            }

            // Whole days elapsed since the window start. A stored start of 0 gives a very large
            // gap, which the reset below catches.
            int gap = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstCostTime);
            if (gap > dayTimeStep) {
                //超过天数,重置
                gap = 0;
                bubbleTimes = 0;
                firstCostTime = System.currentTimeMillis();
            }

            // After a reset the gap is always within the window, so in practice this only caps the
            // count at fatigueCount.
            if (gap <= dayTimeStep && bubbleTimes < fatigueCount) {
                bubbleTimes++;
            }

            CacheStore.putInteger(bubbleTimes, BUBBLE_TIMES_KEY);
            CacheStore.putLong(firstCostTime, BUBBLE_FIRST_COST_KEY);
        } else {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    /**
     * Returns true when the bubble may still be shown today. Example with dayFatigueCount 1: a
     * stored "<today>#1" gives 1 < 1, which is false; a value from an earlier day counts as 0, so
     * 0 < 1 is true. Missing, malformed or unparsable values fall back to dayFatigueCount > 0.
     */
    private boolean dayFatigue() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        Object o = CacheStore.getString(mContainerCache, BUBBLE_DAY_FATIGUE, null);
        if (TextUtils.isEmpty((String) o)) {
            return dayFatigueCount > 0;
        }

        String[] split = ((String) o).split("#");
        if (split.length != 2) {
            return dayFatigueCount > 0;
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String format = simpleDateFormat.format(new Date());
                int time = 0;
                if (format.equals(split[0])) {
                    time = Integer.parseInt(split[1]);
                }
                return time < dayFatigueCount;
            } catch (Exception e) {
                return dayFatigueCount > 0;
            }
        }
    }

    /**
     * Records one showing for today. An entry already dated today has its count raised by one. An
     * entry from another day restarts as today's date with "#1". For a missing or malformed entry,
     * the new value comes from e.c with today's date and "#1".
     */
    private void addDayFatigue() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        Object o = CacheStore.getString(mContainerCache, BUBBLE_DAY_FATIGUE, null);
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String value;
        if (o == null) {
            value = e.c(date, "#1");
        } else {
            String[] split = ((String) o).split("#");
            if (split.length != 2) {
                value = e.c(date, "#1");
            } else if (date.equals(split[0])) {
                value = split[0] + "#" + (Integer.parseInt(split[1]) + 1);
            } else {
                value = date.concat("#1");
            }
        }
        CacheStore.putString(BUBBLE_DAY_FATIGUE, value);
    }

    /**
     * Returns true, which lets showPopBubble(boolean) continue, when at least dayTimeStep days
     * have passed since the window start or fewer than fatigueCount closes are recorded. Example:
     * 5 closes 10 days into the window gives false; the same 5 closes at day 30 gives true.
     * Nothing is reset here; the reset happens in costFatigue on the next close.
     */
    private boolean hasFatigue() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            Long firstCostTime = CacheStore.getLong(mContainerCache, BUBBLE_FIRST_COST_KEY, 0L);
            if (firstCostTime == null) {
                firstCostTime = new Long(0L);
            }
            Integer bubbleTimes = CacheStore.getBubbleTimes(mContainerCache, 0);
            if (bubbleTimes == null) {
                bubbleTimes = new Integer(0);
            }
            int gap = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstCostTime);

            return gap >= dayTimeStep || bubbleTimes < fatigueCount;
        } else {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
    }

    /**
     * mAutoExitTime defaults to 4000 ms. delayStartTime defaults to 2000 ms and is used by
     * SearchBubbleManager$1 for delayed display. Both can be replaced through their setters.
     */
    private void init() {
        final ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            mAutoExitTime = 4000;
            delayStartTime = 2000;
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    /**
     * 气泡立即消失
     */
    public void exitImmediate() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            if (mTargetView == null) {
                return;
            }
            // Past the target check, the showing flag is cleared even when no bubble view exists,
            // so it no longer blocks a later showPopBubble(boolean).
            isBubbleShowing = false;
            if (mPopView == null) {
                return;
            }
            // While the exit animation runs, its end listener removes the view, so this call
            // leaves the view alone.
            if (isBubbleExiting) {
                return;
            }
            mPopView.setVisibility(View.GONE);
            mContainer.removeView(mPopView);
            mPopView = null;
            isBubbleExiting = false;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    public void exitWithAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            if (mTargetView == null) {
                return;
            }
            if (mPopView == null || !isBubbleShowing) {
                return;
            }
            if (isBubbleExiting) {
                return;
            }
            // Set before animating, so repeated calls return above instead of stacking animators.
            isBubbleExiting = true;
            ImageView viewById = mPopView.findViewById(R.id.search_pop_image_bg_iv);
            // The pivot is 66% across and 10% down the background image, the same point
            // showWithAnimation uses, so the bubble grows from and collapses into the same spot.
            mPopView.setPivotX(viewById.getWidth() * 0.66f);
            mPopView.setPivotY(viewById.getHeight() * 0.10f);
            // First stage: 250 ms with overshoot, scaling up to 1.1 while translationY moves to 8
            // px (2 * 4.0F) and translationX moves to 0.
            ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.1F), PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.1F),PropertyValuesHolder.ofFloat("translationX", 0.0F),PropertyValuesHolder.ofFloat("translationY", 2 * 4.0F));
            leftAnimator.setDuration(250);
            leftAnimator.setInterpolator(new OvershootInterpolator(0.7f));
            leftAnimator.start();
            leftAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    } else {
                        super.onAnimationEnd(animation);
                        // The second stage takes its pivot from the pop view's own size rather
                        // than the background image's size.
                        mPopView.setPivotX(mPopView.getWidth() * 0.66f);
                        mPopView.setPivotY(mPopView.getHeight() * 0.10f);
                        // Second stage: 250 ms, shrinking from 1.1 to 0 so the bubble vanishes
                        // into the pivot.
                        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 1.1F, 0.0F), PropertyValuesHolder.ofFloat("scaleY", 1.1F, 0.0F));
                        rightAnimator.setDuration(250);
                        rightAnimator.start();
                        rightAnimator.addListener(new AnimatorListenerAdapter() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (!InstrumentAPI.support(surgeon, "1")) {
                                    super.onAnimationEnd(animation);
                                    // The view is removed and both flags are cleared only after
                                    // the collapse ends, so isBubbleShowing stays true for the
                                    // whole 500 ms exit.
                                    mPopView.setVisibility(View.GONE);
                                    mContainer.removeView(mPopView);
                                    mPopView = null;
                                    isBubbleShowing = false;
                                    isBubbleExiting = false;
                                } else {
                                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                                }
                            }
                        });
                    }
                }
            });
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    /**
     * Stays true from the moment showPopBubble(boolean) passes its first checks until an exit
     * method clears it, including while the request is pending and while the exit animation runs.
     */
    public boolean isBubbleShowing() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            return isBubbleShowing;
        } else {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
    }

    public void setAutoExitTime(long autoExitTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
            this.mAutoExitTime = autoExitTime;
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this, Long.valueOf(autoExitTime)});
        }
    }

    public void setDelayStartTime(long delayStartTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            this.delayStartTime = delayStartTime;
        } else {
            surgeon.surgeon$dispatch("14", new Object[]{this, Long.valueOf(delayStartTime)});
        }
    }


    /**
     * Checked only at the start of showPopBubble(boolean); turning it off does not remove a bubble
     * that is already shown.
     */
    public void setEnable(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.enable = enable;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    private void showPopBubble(SearchBubbleModel searchBubbleModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            // Inflated with no parent; its size and position come from the layout params given to
            // addView below.
            mPopView = mContext.getLayoutInflater().inflate(R.layout.search_popview, null);

            // A generated id is needed because ConstraintSet.connect below refers to the view by
            // id.
            int id = View.generateViewId();
            mPopView.setId(id);

            ImageView mSearchExitButton = mPopView.findViewById(R.id.search_exit_iv);
            ImageView mSearchButton = mPopView.findViewById(R.id.search_search_iv);
            ImageView mSearchPicBg = mPopView.findViewById(R.id.search_pop_image_bg_iv);
            RelativeLayout mPopTitle = mPopView.findViewById(R.id.search_pop_title_rl);
            TextView mPopTitleText = mPopView.findViewById(R.id.search_pop_title_tv);
            AlibabaImageView mPopImage = mPopView.findViewById(R.id.search_pop_image_iv);

            mImageService.bindImage(mSearchExitButton, "https://gw.alicdn.com/imgextra/i2/O1CN01NbL9G620h5taNhYCI_!!6000000006880-2-tps-48-48.png");
            mImageService.bindImage(mSearchButton, "https://gw.alicdn.com/imgextra/i2/O1CN019sJCQP1Yyfr91vaYI_!!6000000003128-2-tps-48-48.png");

            mSearchExitButton.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        DataTrack.getInstance().viewClick("homepage_search_bubble_exit_click");

                        // A user close counts toward the limit that hasFatigue checks, and then
                        // the bubble animates away.
                        costFatigue();
                        exitWithAnimation();
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    }
                }
            });

            mPopTitleText.setText(searchBubbleModel.getText());
            mImageService.bindImage(mPopImage, searchBubbleModel.getPicture());

            // The model is stored on the title's tag, so the click handler reads this bubble's own
            // data.
            mPopTitle.setTag(searchBubbleModel);
            mPopTitle.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        if (!(view.getTag() instanceof SearchBubbleModel)) {
                            return;
                        }
                        SearchBubbleModel clickData = (SearchBubbleModel) view.getTag();
                        if (clickData == null) {
                            return;
                        }

                        HashMap<String, String> searchBuris = android.taobao.windvane.extra.uc.e.a("spm-cnt", SEARCH_POP_SPM);
                        searchBuris.put("userId", getCurrentUserId());
                        searchBuris.put("traceId", clickData.getTraceId());
                        searchBuris.put("query", clickData.getText());
                        DataTrack.getInstance().viewClick("", "homepage_search_bubble_jump_click", searchBuris);

                        // The spm value is joined with '&' onto the server-supplied result URL
                        // before routing.
                        String url = clickData.getResultUrl() + "&spm=" + SEARCH_POP_SPM;
                        NavRouter.create(null).navigate(Uri.parse(url));
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    }
                }
            });

            mImageService.bindImage(mSearchPicBg, "https://gw.alicdn.com/imgextra/i2/O1CN01YR5yrp1djAWiZg0qd_!!6000000003771-2-tps-584-593.png");

            int[] location = new int[2];
            // Screen coordinates of the target. They are used directly as margins inside the
            // container, so the bubble lines up only when the container's top-left corner is at
            // the screen's top-left corner.
            mTargetView.getLocationOnScreen(location);
            HashMap<String, String> arg2 = new HashMap<>();
            arg2.put("spm-cnt", SEARCH_POP_SPM);
            arg2.put("userId", getCurrentUserId());
            arg2.put("traceId", searchBubbleModel.getTraceId());
            arg2.put("query", searchBubbleModel.getText());
            DataTrack.getInstance().viewExpose("", "homepage_search_bubble_expose", 0L, arg2);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtil2.dipToPixel(146.0F), DensityUtil2.dipToPixel(148.0F));
            // The top edge sits at the target's bottom, raised by 8% of the background image's
            // layout height so that the bubble slightly overlaps the target.
            layoutParams.topMargin = (int) (location[1] + mTargetView.getHeight() - ((mSearchPicBg.getLayoutParams()).height * 0.08f));
            // The left edge is one dipToPixel(100.0F) offset left of the target's horizontal
            // centre. Example, if that offset is 300 px: a target at x 900 that is 60 px wide
            // gives 900 + 30 - 300 = 630.
            layoutParams.leftMargin = location[0] - DensityUtil2.dipToPixel(100.0F) + mTargetView.getWidth() / 2;
            mContainer.addView(mPopView, layoutParams);

            // Connecting to the container's top (3) and left (1) makes the margins above measure
            // from the container's own edges.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) mContainer);
            constraintSet.connect(mPopView.getId(), 3, mContainer.getId(), 3);
            constraintSet.connect(mPopView.getId(), 1, mContainer.getId(), 1);
            constraintSet.applyTo((ConstraintLayout) mContainer);

            mPopView.setVisibility(View.VISIBLE);
            showWithAnimation();
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, searchBubbleModel});
        }
    }

    private String getCurrentUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "15")) {
            String uid = UserInfoManager.getInstance().getUserId();
            // A null user id becomes an empty string, so the tracking maps never carry null for
            // it.
            return uid == null ? "" : uid;
        } else {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }

    private void showWithAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            if (mPopView == null) {
                return;
            }

            ImageView viewById = mPopView.findViewById(R.id.search_pop_image_bg_iv);
            // Layout-param sizes are used because the view has just been added and has not been
            // measured yet, so getWidth would still return 0.
            int width = viewById.getLayoutParams().width;
            int height = viewById.getLayoutParams().height;

            mPopView.setPivotX(width * 0.66f);
            mPopView.setPivotY(height * 0.10f);
            // 300 ms scale from 0 to 1 with accelerate easing, about the same pivot that the exit
            // animation uses.
            ObjectAnimator showObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
            showObjectAnimator.setDuration(300);
            showObjectAnimator.setInterpolator(new AccelerateInterpolator(1F));
            showObjectAnimator.start();
            showObjectAnimator.addListener(new SearchBubbleManager$4(this));

            // Today's show count is raised when the animation starts, whatever the user does
            // afterwards.
            addDayFatigue();
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    public void showPopBubble(boolean needDelay) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            // Checks run in this order: enabled, not already showing, today's limit, then the
            // close limit. The network request is made only after all of them pass.
            if (!enable) {
                return;
            }
            if (isBubbleShowing) {
                return;
            }
            isBubbleShowing = true;

            if (!dayFatigue()) {
                return;
            }

            if (!hasFatigue()) {
                return;
            }
            // Recommendation request for the home search pop-out. The reply goes to
            // SearchBubbleManager$1 together with needDelay, which decides whether display waits
            // for delayStartTime.
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
            api.VERSION = "2.0";
            api.put("isGray", AppDebugFlags.taobaoDebug);
            api.put("appId", 39799);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("bizName", "home_search");
            jSONObject.put("verticalProductFlag", "wapmarket");
            jSONObject.put("method", "popOut");
            api.put("params", jSONObject.toJSONString());
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(api, MtopResponseData.class),
                    new SearchBubbleManager$1(this, needDelay));
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(needDelay)});
        }
    }

    /**
     * Static bridge that lets SearchBubbleManager$1 reach the private
     * showPopBubble(SearchBubbleModel); each call shown comes from a Runnable posted to the main
     * handler.
     */
    public static void access$100(SearchBubbleManager manager, SearchBubbleModel model) {
        manager.showPopBubble(model);
    }
}
