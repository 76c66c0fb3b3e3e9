/*
 * Shows a transparent pop-up menu for one favorited offer, slides it in on creation and slides it
 * out before closing. onCreate builds the views in initViews and then calls performAnimate(true).
 * Each exit path (the three buttons and the back key) calls performAnimate(false), whose update
 * listener calls finish once the value falls to 10 or below. Button actions are not carried out
 * here: they are posted on the default EventBus as FavoriteTopEvent or CancelFavoriteEvent. Intent
 * extras allOfferTag, isFollow and offerId decide which buttons show, the top button's label and
 * the offer id sent on cancel.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import filter2.FavoriteTopEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.ToastUtils;

import de.greenrobot.event.EventBus;

import tk0.CancelFavoriteEvent;

/**
 * 全部收藏的pop item点击的菜单
 */
public class FavoriteMenuActivity extends FavoriteBaseActivity implements
        View.OnClickListener {

    /**
     * When InstrumentAPI.support reports that this handler supports a method key, that method's
     * call goes to surgeon$dispatch and its own body is skipped; each method below starts with
     * this check under its own key.
     */
    private static transient ISurgeon $surgeonFlag;

    private Button topActionBtn;
    
    private Button cancleCollectBtn;
    
    private ImageView closeBtn;
    
    private View marginView2;
    
    private LinearLayout menuGroup;
    
    private LinearLayout closeGroup;
    
    private boolean isFollow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        getWindow().setBackgroundDrawableResource(R.color.transparent_background);
        setContentView(R.layout.activity_fav_pop_menu);
        
        // Fades this activity in with alpha_in; the slide-in of the menu runs afterwards from
        // performAnimate(true).
        overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
        initViews();
        performAnimate(true);
    }

    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        topActionBtn = (Button)findViewById(R.id.v5_myali_favorite_top_btn);
        cancleCollectBtn = (Button)findViewById(R.id.v5_myali_favorite_cancle_btn);
        closeBtn = (ImageView)findViewById(R.id.v5_myali_favorite_close_btn);
        marginView2 = findViewById(R.id.v5_myali_favorite_cancle_btn_left_view);
        menuGroup = (LinearLayout)findViewById(R.id.v5_myali_favorite_menu_group);
        closeGroup = (LinearLayout)findViewById(R.id.v5_myali_favorite_close_linear);
        
        topActionBtn.setOnClickListener(this);
        cancleCollectBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        
        // Without allOfferTag the top button and its spacer are hidden and the method returns
        // before a label is set, so isFollow stays false and only cancel and close remain usable.
        if(getIntent().getBooleanExtra("allOfferTag", false)){
            isFollow = getIntent().getBooleanExtra("isFollow", false);
        }else {
            marginView2.setVisibility(View.GONE);
            topActionBtn.setVisibility(View.GONE);
            return;
        }
        
        if(isFollow) {
            topActionBtn.setText("取消置顶");
        } else {
            topActionBtn.setText("置顶收藏");
        }
        
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, v});
            return;
        }
        // Read on every click; it is null if the extra was not supplied, and it is passed on
        // unchanged in CancelFavoriteEvent.
        String offerId = getIntent().getStringExtra("offerId");
        if (v.getId() == R.id.v5_myali_favorite_top_btn) {
            if(isFollow) {
                EventBus.getDefault().post(new FavoriteTopEvent());
                performAnimate(false);
            } else {
                EventBus.getDefault().post(new FavoriteTopEvent());
                performAnimate(false);
            }
            
        } else if (v.getId() == R.id.v5_myali_favorite_cancle_btn) {
            // Removal is left to subscribers of CancelFavoriteEvent; the menu only closes.
            EventBus.getDefault().post(new CancelFavoriteEvent(offerId));
            performAnimate(false);
        } else if (v.getId() == R.id.v5_myali_favorite_close_btn) {
            performAnimate(false);
        }

    }

    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onUIDataArrive(Object source, DelFavoriteResData data) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, source, data});
                return;
            }
            if (null == data) {
                ToastUtils.showToastSafe(2, "服务器错误", false);
                return;
            }
            ToastUtils.showToastSafe(1, "删除成功", false);
            setResult(6);
            finish();
        }

        @Override
        public void onUIProgress(Object source, String message, int arg1, int arg2) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, source, message, new Integer(arg1), new Integer(arg2)});
                return;
            }

        }
    };

    /**
     * Drives all motion from one integer ValueAnimator over 400 ms. The in animator runs from 1 to
     * 100 on a decelerating curve. The out animator runs from 100 to -50 with
     * AnticipateInterpolator, which first pushes the value above 100 before it falls. The listener
     * turns each value into margins: fract = value / 100 moves the menu's bottom margin between
     * -500 and 0, so at value 50 it is -500 + 0.5 × 500 = -250.
     */
    @TargetApi(11)
    private void performAnimate(Boolean isIn){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, isIn});
            return;
        }
        LinearLayout.LayoutParams topBtnLayoutParams = (LinearLayout.LayoutParams)topActionBtn.getLayoutParams();
        LinearLayout.LayoutParams cancleCollectBtnLayoutParams = (LinearLayout.LayoutParams)cancleCollectBtn.getLayoutParams();
        
        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams)closeGroup.getLayoutParams();
        
        // Captured once per call so the listener can interpolate toward it and, on the in path,
        // restore it exactly at value 100.
        final int initClosePaddingb = closeLayoutParams.bottomMargin;
        
        ValueAnimator inAnimate = ValueAnimator.ofInt(1, 100);
        ValueAnimator outAnimate = ValueAnimator.ofInt(100, -50);
        outAnimate.setInterpolator(new AnticipateInterpolator());
        
        // the buttons start pushed down only when animating in
        if (isIn) {
            cancleCollectBtnLayoutParams.setMargins(0, 80, 0, 0);
            topBtnLayoutParams.setMargins(0, 160, 0, 0);
        }
        
        inAnimate.setInterpolator(new DecelerateInterpolator(0.8f));
        inAnimate.setDuration(400);
        outAnimate.setDuration(400);
        
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

            private static transient ISurgeon $surgeonFlag;
            
            IntEvaluator intEvaluator = new IntEvaluator();
            
            @TargetApi(14)
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, arg0});
                    return;
                }
                int value = (Integer) arg0.getAnimatedValue();
                // On the way out fract leaves 0..1 and IntEvaluator extrapolates linearly: value
                // -50 gives fract -0.5 and a menu margin of -750, pushing the menu further off.
                float fract = (value / 100f);
                
                RelativeLayout.LayoutParams menuLayoutP = (RelativeLayout.LayoutParams)menuGroup.getLayoutParams();
                menuLayoutP.setMargins(0, 0, 0, intEvaluator.evaluate(fract, -500, 0));
                RelativeLayout.LayoutParams closeLayoutP = (RelativeLayout.LayoutParams)closeGroup.getLayoutParams();
                closeLayoutP.setMargins(0, 0, 0, intEvaluator.evaluate(fract, -200, initClosePaddingb));
                
                // Buttons move only near the top of the range. Between 80 and 99 they settle from
                // 80 and 160 to 0: at value 90, fract = 0.5 gives margins of 40 and 80.
                if(value >= 80) {
                    // Values above 100 occur only during the anticipate overshoot on the way out:
                    // value 110 gives fract 0.1 and pushes the top button down 50 and the cancel
                    // button down 10. At exactly 100 both margins evaluate to 0.
                    if(value >= 100) {
                        LinearLayout.LayoutParams collectBtnLayoutP = (LinearLayout.LayoutParams)topActionBtn.getLayoutParams();
                        fract = (value - 100) / 100f;
                        collectBtnLayoutP.setMargins(0, intEvaluator.evaluate(fract, 0, 500), 0, 0);
                        cancleCollectBtnLayoutParams.setMargins(0, intEvaluator.evaluate(fract, 0, 100), 0, 0);
                        
                    }else {
                        fract = (value - 80) / 20f;
                        cancleCollectBtnLayoutParams.setMargins(0, intEvaluator.evaluate(fract, 80, 0), 0, 0);
                        topBtnLayoutParams.setMargins(0, intEvaluator.evaluate(fract, 160, 0), 0, 0);
                    }
                    
                    // Margin changes on LayoutParams show only after requestLayout, so every
                    // changed view is re-laid out on each frame.
                    topActionBtn.requestLayout();
                    cancleCollectBtn.requestLayout();
                }
                
                menuGroup.requestLayout();
                closeGroup.requestLayout();
                
                // Snaps every margin to its resting value on the final in frame, so no offset is
                // left over from the interpolation.
                if(isIn && value == 100) {
                    cancleCollectBtnLayoutParams.setMargins(0, 0, 0, 0);
                    topBtnLayoutParams.setMargins(0, 0, 0, 0);
                    
                    menuLayoutP.setMargins(0, 0, 0, 0);
                    closeLayoutP.setMargins(0, 0, 0, initClosePaddingb);
                }else if(!isIn && value <= 10) {
                    FavoriteMenuActivity.this.finish();
                    overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
                }
            }
        };
        if(isIn) {
            inAnimate.addUpdateListener(listener);
            inAnimate.start();
        }else {
            outAnimate.addUpdateListener(listener);
            outAnimate.start();
        }
        
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, keyCode, event});
        }
        // Back starts the slide-out instead of closing at once; the activity closes later from the
        // animation listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            performAnimate(false);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes every close use no_anim_now in both directions unless a caller sets another transition
     * afterwards, as the exit animation does.
     */
    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
    }

}
