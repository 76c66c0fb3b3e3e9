/*
 * Shows a list of actions handed in through the launching intent as a panel that slides up on
 * creation and slides back down before the screen closes. The intent's actions are wrapped in an
 * ActionListPOJO, then bound to the layout through a BaseModelSupport created in getDomainModel.
 * Clicking an action item with a non-empty actionKey posts a PickActionEvent carrying feedId on
 * the default EventBus. Every item click, and the background or cancel click, calls finish(),
 * which plays the slide-out and calls the superclass finish only when that animation ends.
 */
package com.alibaba.wireless.pick.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.event.PickActionEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class V7PickActionActivity extends UIKFeatureActivity {

    private View container;
    private ActionListPOJO mActionListPOJO;
    private BaseModelSupport mModel;
    private long feedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window transition so the panel slide is the only visible motion.
        overridePendingTransition(0, 0);
        // Must run before setContentView, because getDomainModel reads mActionListPOJO when it
        // builds the model.
        initDataFromIntent();
        setContentView(R.layout.pick_v7_action_activity);
        container = findViewById(R.id.container);
        // mModel is assigned only in getDomainModel, so that method must have run by this point or
        // this call throws.
        mModel.loadData();
        showContainerView(container);
    }

    private void initDataFromIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        feedId = intent.getLongExtra("feedId", 0);
        // Unchecked cast; a missing extra gives null here, and the list then holds null actions.
        List<PickItemPOJO.Action> actions = (List<PickItemPOJO.Action>) intent.getSerializableExtra("actions");
        mActionListPOJO = new ActionListPOJO();
        mActionListPOJO.actions = actions;
    }

    @Override
    public View executeBinding(int layout) {
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        mContentView = bindService.bind(this, layout, getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    public IDomainModel getDomainModel() {
        // Each call makes a new model and replaces mModel, so loadData acts on the most recently
        // created one.
        mModel = new BaseModelSupport();
        mModel.setData(mActionListPOJO);
        return mModel;
    }

    protected void showContainerView(View container) {
        // Measure specs of 0 mean unspecified size, so the measured height is the view's own
        // height even before layout.
        container.measure(0, 0);
        AnimatorSet as = new AnimatorSet();
        // Starts the panel 50 px below its own height and brings it up; a 400 px panel moves from
        // 450 to 0 over 300 ms.
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(container,
                "translationY", new float[]{container.getMeasuredHeight() + 50, 0});
        mAnimatorTranslateY.setDuration(300);
        as.play(mAnimatorTranslateY);
        as.start();
    }

    protected void dismissContainerView(View container) {
        // With no container, no animation runs and super.finish is never reached.
        if (null != container) {
            container.measure(0, 0);
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(container,
                    "translationY", new float[]{0, container.getMeasuredHeight() + 50});
            mAnimatorTranslateY.setDuration(300);
            mAnimatorTranslateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Calls the superclass directly because this class's finish only starts the
                    // slide-out and would run it again.
                    V7PickActionActivity.super.finish();
                    //防止关闭是出现动画
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            as.play(mAnimatorTranslateY);
            as.start();
        }
    }

    @Override
    public void finish() {
        // The activity is actually closed once the slide-out animation ends
        dismissContainerView(container);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only Action items carry a key; any other item data skips the post but still closes the
        // panel.
        Object object = event.getListAdapter().getItemData();
        if (object instanceof PickItemPOJO.Action) {
            PickItemPOJO.Action action = (PickItemPOJO.Action) object;
            // A null or empty actionKey posts nothing.
            if (!TextUtils.isEmpty(action.actionKey)) {
                PickActionEvent pickActionEvent = new PickActionEvent(action.actionKey, feedId);
                EventBus.getDefault().post(pickActionEvent);
            }
        }
        finish();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventName = event.getEvent();
        // Any other click event name is ignored and leaves the panel open.
        if ("$onBgClick".equals(eventName)
                || "$onCancelClick".equals(eventName)) {
            finish();
        }
    }
}
