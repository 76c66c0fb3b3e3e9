/*
 * Shows one offer's SKU choices as a card that slides up from the bottom and slides back down
 * before the activity closes. onCreate reads the offer id, channel stock code and activity name
 * from the launching intent before the layout is set, and getDomainModel builds its request from
 * those values. The activity is registered on the default EventBus from onCreate until onDestroy.
 * Click and page events go to the presenter, an offer-SKU result closes the card and reposts its
 * payload, and a retry event reloads data. Both finish() and the back key go through the
 * slide-down animation, and only its end really closes the activity.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import app.repid.action.RepidSingleSkuPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import domain.RepidSingleDomainModel;

import com.alibaba.wireless.divine_repid.util.BackGThread;

import ut.PageEvent;
import ut.ViewClickEvent;

public class RepidSingleProductActivity extends UIKFeatureActivity{

    /**
     * Built once by getDomainModel and returned again on later calls.
     */
    public RepidSingleDomainModel repidSingleModel;

    public View rootView;
    public View bodyView;
    public View window;
    public RepidSingleSkuPresenter repidSingleOnclick;
    public String offerId;
    public String channelStockCode;
    public String activityName;
    public Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view is handed to each BackGThread task as the background view it works on.
        window = getWindow().getDecorView();
        // Set right after super.onCreate so the opening transition uses these animations.
        overridePendingTransition(R.anim.no_alpha,R.anim.no_anim);
        // Registered before any view exists so no posted event is missed; onDestroy unregisters to
        // keep the bus from holding this activity.
        EventBus.getDefault().register(this);
        getIntentStr();
        this.setContentView(R.layout.repid_single_product_activity);
        // rootView is moved by the closing ObjectAnimator, while bodyView gets the opening view
        // animation.
        rootView = this.findViewById(R.id.single_relativeiid);
        bodyView = this.findViewById(R.id.single_main_layoutid);
        // Starts the slide-up as soon as the views are found.
        createAnimator();
        repidSingleOnclick = new RepidSingleSkuPresenter(repidSingleModel,this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event){
        repidSingleOnclick.onViewClick(event);
    }

    public void buttonOnclick(){
        // The click is logged only when offerId is non-empty; a missing extra means nothing is
        // sent.
        HashMap<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(offerId)) {
            properties.put("offerId", offerId);
            UTLog.pageButtonClickExt("replenish_click_add_more",properties);
        }
    }

    public void cardUp(boolean isUp){
        if(isUp){
            startUpAnmin();
        }else{
            endDownAnmin();
        }
    }

    public void createAnimator(){
        cardUp(true);
    }

    // Plays the slide-down animation; the activity really finishes when it ends.
    @Override
    public void finish() {
        // Does not call super.finish() here; the real close happens when the slide-down ends, so
        // callers see the card animate away first.
        cardUp(false);
    }

    public void startUpAnmin(){
        Animation topAnim = AnimationUtils.loadAnimation(this,R.anim.bottom_in_500ms);
        topAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // At the start of the slide-up, a BackGThread with step 10, type 1 and
                    // bottom-in time 500 runs on a new thread, alongside the view animation.
                    BackGThread task = new BackGThread();
                    task.setStep(10);
                    task.setBackGroundView(window);
                    task.setBottomInTime(500);
                    task.setType(1);
                    new Thread(task).start();
                }

             @Override
             public void onAnimationRepeat(Animation animation) {

             }

             @Override
             public void onAnimationEnd(Animation animation) {
             }

         });
        bodyView.startAnimation(topAnim);
    }
    public void endDownAnmin() {
        // Moves rootView's Y from 0 down by its own height, for example from 0 to 1200 px for a
        // 1200 px view, over the 400 ms set below.
        ObjectAnimator backAnim = ObjectAnimator.ofFloat(rootView,"Y",0,rootView.getHeight());
        backAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Type 2 task with bottom-out time 400, the same as the animator's 400 ms
                // duration.
                BackGThread task = new BackGThread();
                task.setStep(10);
                task.setBackGroundView(window);
                task.setbottomOutTime(400);
                task.setType(2);
                new Thread(task).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Calls Activity.finish() directly, skipping the override so that closing does not
                // start the slide-down again.
                RepidSingleProductActivity.super.finish();
                overridePendingTransition(R.anim.no_anim_now,R.anim.no_anim_now);
            }
        });
        backAnim.setDuration(400).start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidOfferSkuData model){
        // Events with a null model are ignored; otherwise the card starts closing and the inner
        // model is posted to the bus for other subscribers.
        if(model.model != null) {
            finish();
            EventBus.getDefault().post(model.model);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back goes through the animated finish.
            finish();
            // Returns true after consuming back, so the default handling does not also close the
            // activity without the animation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public IDomainModel getDomainModel(){
        if(repidSingleModel == null){
            // Built only once, with the intent's offerId and channelStockCode as parameters, and
            // the response is parsed into RepidSingleData.
            MtopApi api =  MtopApiManager.getInstance().getApi("com.alibaba.china.buy.service.purchase.MtopPurchaseService.queryPurchaseOffer");
            api.put("offerId", offerId);
            api.put("channelStockCode",channelStockCode);
            api.responseClass = RepidSingleData.class;
            repidSingleModel = new RepidSingleDomainModel(api);
        }
        return repidSingleModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs the button click again.
        buttonOnclick();
    }

    public void getIntentStr(){
        Intent intent = getIntent();
        // Missing extras leave these fields null.
        offerId = intent.getStringExtra("offerId");
        activityName = intent.getStringExtra("activityName");
        channelStockCode = intent.getStringExtra("channelStockCode");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageEvent pageEvent){
        repidSingleOnclick.onEditEvent(pageEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        // Only the RETRY action reloads, passing true to loadData; other actions are ignored.
        if(event.getAction() == CommonAssembleEvent.Action.RETRY){
            loadData(true);
        }
    }

}
