/*
 * Shows a single offer as a card that slides up over the current screen and slides down again
 * before the screen closes. onCreate reads the offerId, activityName and channelStockCode extras,
 * inflates the layout, starts the entry animation and creates a RepidSingleOnclick helper.
 * getDomainModel lazily builds the purchase-offer query from the same extras. Click and editor
 * events from the default EventBus go to that helper, while a RepidOfferSkuData event closes the
 * card and re-posts its model. finish is overridden so that every close path, including the back
 * key, runs the exit animation before the real finish.
 */
package com.alibaba.wireless.v5.repid.activity;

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
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.RepidSingleModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSingleData;
import com.alibaba.wireless.v5.repid.onclick.RepidSingleOnclick;
import com.alibaba.wireless.v5.repid.util.BackGThread;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 立即补货
 */
public class RepidSingleProductActivity extends UIKFeatureActivity {

    /**
     * Filled from the intent by getIntentStr; getDomainModel sends it as the offerId request
     * parameter and buttonOnclick logs it.
     */
    public String offerId;
    public String activityName;
    public String channelStockCode;
    public Activity activity;
    public RepidSingleModel repidSingleModel;

    public RepidSingleOnclick repidSingleOnclick;
    /**
     * window holds the decor view, which is handed to each BackGThread during entry and exit;
     * bodyView is animated on entry and rootView on exit.
     */
    public View rootView, bodyView,window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow().getDecorView();
        overridePendingTransition(R.anim.no_alpha, R.anim.no_anim);
        // Registered before anything else so the subscriber methods below get events for the whole
        // life of the screen; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        // Extras must be read before getDomainModel first runs, because it copies offerId and
        // channelStockCode into the request only when the model is first created.
        getIntentStr();
        setContentView(R.layout.repid_single_product_activity);
        rootView = findViewById(R.id.single_relativeiid);
        bodyView = findViewById(R.id.single_main_layoutid);
        // Starts the slide-up entry on bodyView, so it must come after the views are found.
        createAnimator();
        repidSingleOnclick = new RepidSingleOnclick(repidSingleModel, this);
    }

    @Override
    public IDomainModel getDomainModel() {
        // The request is built once, and later calls return the same model, so changing the extras
        // after the first call does not change the query.
        if (repidSingleModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.buy.service.purchase.MtopPurchaseService" +
                    ".queryPurchaseOffer");
            api.put("offerId", offerId);
            api.put("channelStockCode", channelStockCode);
            api.responseClass = RepidSingleData.class;
            repidSingleModel = new RepidSingleModel(api);
        }
        return repidSingleModel;
    }

    /**
     * 获取意图
     */
    public void getIntentStr() {
        Intent intent = this.getIntent();
        offerId = intent.getStringExtra("offerId");
        activityName = intent.getStringExtra("activityName");
        channelStockCode = intent.getStringExtra("channelStockCode");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the click is logged again each time the screen comes back to
        // the foreground.
        buttonOnclick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        repidSingleOnclick.onClick(clickEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish here only starts the 400 ms exit animation and returns at once; the activity
        // really closes when the animator ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidOfferSkuData repidOfferSkuModel) {
        // A null model is ignored and the card stays open; otherwise the model is posted at once,
        // while the exit animation is still running.
        if (repidOfferSkuModel.model != null) {
            finish();
            EventBus.getDefault().post(repidOfferSkuModel.model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent editorActionEvent) {
        repidSingleOnclick.onEditorAction(editorActionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only RETRY is handled; loadData(true) comes from the superclass.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

    /**
     * 记录按钮点击
     */
    public void buttonOnclick() {
        HashMap<String, String> pageType = new HashMap<>();
        // Nothing is logged when offerId is null or empty.
        if (!TextUtils.isEmpty(offerId)) {
            pageType.put("offerId", offerId);
            UTLog.pageButtonClickExt("replenish_click_add_more", pageType);
        }
    }

    /**
     * Every caller gets the exit animation, and Activity.finish is reached only from the
     * animator's end callback.
     */
    public void finish() {
        cardUp(false);
    }

    public void createAnimator() {
        cardUp(true);
    }

    public void cardUp(boolean is_open) {
        if (is_open) {
            startUpAnmin();
        } else {
            endDownAnmin();
        }
    }

    public void startUpAnmin() {
        Animation imageTranslateAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in_500ms);
        imageTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
		// Each entry starts a new plain Thread running a BackGThread set to step 10, the decor
		// view, a time of 500 and type 1; the exit path uses 400 and type 2.
		BackGThread backGThread = new BackGThread();
                backGThread.setStep(10);
                backGThread.setBackGroundView(window);
                backGThread.setBottomInTime(500);
                backGThread.setType(1);
                Thread bottomIn = new Thread(backGThread);
                bottomIn.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        bodyView.startAnimation(imageTranslateAnimation);
    }

    public void endDownAnmin() {
        // Moves rootView's Y from 0 to its own height, so a 1200 px tall card ends shifted 1200 px
        // down, over 400 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootView,
                "Y", 0, rootView.getHeight());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                BackGThread backGThread = new BackGThread();
                backGThread.setStep(10);
                backGThread.setBackGroundView(window);
                backGThread.setbottomOutTime(400);
                backGThread.setType(2);
                Thread bottomOut = new Thread(backGThread);
                bottomOut.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The qualified super call reaches Activity.finish directly; calling finish here
                // would restart this animator instead of closing.
                RepidSingleProductActivity.super.finish();
                // Applied after the real finish so the close shows no further transition of its
                // own.
                overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
            }
        });
        anim.setDuration(400).start();
    }
}
