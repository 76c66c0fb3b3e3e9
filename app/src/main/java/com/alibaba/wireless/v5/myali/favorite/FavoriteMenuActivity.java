/*
 * Shows a transparent pop-up menu for one favourited offer, which it reads from the launching
 * intent's extras. The menu slides in and out through a single ValueAnimator per direction: each
 * frame it rewrites the bottom margins of the menu and close groups and the top margins of the
 * buttons, then requests layout. Two buttons pass the offer on to the same-offer or similar-offer
 * screens. A third deletes the favourite through FavoriteBO with the shared callback. The back
 * key, the close button and a deletion all play the closing animation, which finishes the activity
 * near its end.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.myali.favorite.mtop.DelFavoriteResData;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteBO;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;

import java.util.HashSet;
import java.util.Set;

public class FavoriteMenuActivity extends FavoriteBaseActivity implements View.OnClickListener {
	
	private LinearLayout menuGroup;
	private LinearLayout closeGroup;
	private Button similarOfferBtn;
	private Button cancleCollectBtn;
	private Button sameOfferBtn;
	private ImageView closeBtn;
	/**
	 * Spacer views placed before the similar and cancel buttons; each is hidden together with the
	 * button it belongs to.
	 */
	private View marginView1;
	private View marginView2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout takes the transparent
        // style.
        setTheme(R.style.Transparent);
        getWindow().setBackgroundDrawableResource(R.color.transparent_background);
        this.setContentView(R.layout.v5_favorite_menu);
        
        overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
        initViews();
		// The layout params that performAnimate reads exist only once setContentView has inflated
		// the views, so this call must come after initViews.
		performAnimate(true);
    }
    
    @Override
	public void finish() {
    	super.finish();
    	// This runs after super.finish(); the closing animation calls overridePendingTransition
    	// again after finish, which swaps this transition for a fade-out.
    	overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
	}

	private void initViews() {
    	
    	sameOfferBtn = (Button) findViewById(R.id.v5_myali_favorite_same_btn);
    	similarOfferBtn = (Button) findViewById(R.id.v5_myali_favorite_similar_btn);
    	cancleCollectBtn = (Button) findViewById(R.id.v5_myali_favorite_cancle_btn);
    	closeBtn = (ImageView) findViewById(R.id.v5_myali_favorite_close_btn);
    	marginView1 = findViewById(R.id.v5_myali_favorite_similar_btn_left_view);
    	marginView2 = findViewById(R.id.v5_myali_favorite_cancle_btn_left_view);
    	
    	menuGroup = (LinearLayout) findViewById(R.id.v5_myali_favorite_menu_group);
    	closeGroup = (LinearLayout) findViewById(R.id.v5_myali_favorite_close_linear);
    	sameOfferBtn.setOnClickListener(this);
    	similarOfferBtn.setOnClickListener(this);
    	cancleCollectBtn.setOnClickListener(this);
    	closeBtn.setOnClickListener(this);
    	
    	String sameOfferTag = this.getIntent().getStringExtra("sameOfferTag");
    	String similarOfferTag = this.getIntent().getStringExtra("similarOfferTag");
    	//标记为false时隐藏
    	if("false".equals(sameOfferTag)){
    		marginView1.setVisibility(View.GONE);
        	sameOfferBtn.setVisibility(View.GONE);
    	}
    	if("false".equals(similarOfferTag)){
        	marginView2.setVisibility(View.GONE);
        	similarOfferBtn.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
    	// For the back key this returns false without calling super, so the activity closes only
    	// through the closing animation.
    	boolean res = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		performAnimate(false);
    	}else{
    		res = super.onKeyDown(keyCode, event);
    	}
    	return res;
    }

	@Override
	public void onClick(View v) {
		
		// Every branch reads the same four extras and passes them on unchanged.
		Intent intent;

		// 标题---名称
		String ossOfferName = this.getIntent().getStringExtra("offerName");
		// ---价格
		String ossOfferPrice = this.getIntent().getStringExtra("offerPrice");
		// offerId
		String offerIdStr = this.getIntent().getStringExtra("offerId");
		// headUrl
		String headUrl = this.getIntent().getStringExtra("headUrl");
		
		int id = v.getId();
		switch (id) {
		case R.id.v5_myali_favorite_same_btn:
			intent = new Intent(this,FavoriteSameOfferActivity.class);
			intent.putExtra("offerName", ossOfferName);
			intent.putExtra("offerPrice", ossOfferPrice);
			intent.putExtra("offerId", offerIdStr);
			intent.putExtra("headUrl", headUrl);
			// The fromActivity value is a fixed label, so the target screen sees this menu's
			// launches as coming from the favourites list.
			intent.putExtra("fromActivity", "FavoriteActivity");
			startActivity(intent);
			finish();
			
			break;
		case R.id.v5_myali_favorite_similar_btn:
			intent = new Intent(this,FavoriteSimilarOfferActivity.class);
			intent.putExtra("offerName", ossOfferName);
			intent.putExtra("offerPrice", ossOfferPrice);
			intent.putExtra("offerId", offerIdStr);
			intent.putExtra("headUrl", headUrl);
			intent.putExtra("fromActivity", "FavoriteActivity");
			startActivity(intent);
			finish();
			
			break;
		case R.id.v5_myali_favorite_cancle_btn:
			Set<Long> selectedIds = new HashSet<Long>();
			// Deletion takes a set of ids even though this menu only ever removes a single offer.
			long offerLongId = Long.valueOf(offerIdStr);
			selectedIds.add(offerLongId);
			FavoriteBO.deleteFavorite("OFFER_SALE", selectedIds, callback);
			// The closing animation starts at once, without waiting for the request; the callback
			// later finishes with result 6 if data comes back.
			performAnimate(false);
			break;
		case R.id.v5_myali_favorite_close_btn:
			performAnimate(false);
			break;
		default:
			break;
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void performAnimate(Boolean is_open){
		final LinearLayout.LayoutParams btn1_layout = (LinearLayout.LayoutParams) similarOfferBtn.getLayoutParams();
		final LinearLayout.LayoutParams btn2_layout = (LinearLayout.LayoutParams) cancleCollectBtn.getLayoutParams();
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) closeGroup.getLayoutParams();
		// The close group's resting bottom margin is captured before any frame changes it and is
		// used as the end value for that group.
		final int close_end = lp3.bottomMargin;
		
		ValueAnimator.AnimatorUpdateListener animatorListner = new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentValue = (Integer) animator.getAnimatedValue();
                // The animated integer is scaled so that 100 means fully open. For example, 50
                // gives 0.5, so the menu margin is -250 and the close margin is halfway from -200
                // to close_end.
                float fraction = currentValue / 100f;
                
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) menuGroup.getLayoutParams();
               
                lp1.setMargins(0, 0, 0, mEvaluator.evaluate(fraction, -500, 0));
                

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) closeGroup.getLayoutParams();
                lp2.setMargins(0, 0, 0, mEvaluator.evaluate(fraction, -200, close_end));
                
                // Only the last fifth of the opening, and any overshoot above 100, moves the
                // buttons.
                if(currentValue >= 80){
                	float new_fraction;
                	if(currentValue >=100){
                		// The AnticipateInterpolator on close first pulls the value above 100. For
                		// example, 110 gives 0.1, which sets the same-offer button's top margin to
                		// 50 and the similar button's to 10, spreading the buttons before they
                		// drop.
                		new_fraction = (currentValue - 100) / 100f;
                		LinearLayout.LayoutParams btn0_layout = (LinearLayout.LayoutParams) sameOfferBtn.getLayoutParams();

                		btn0_layout.setMargins(0, mEvaluator.evaluate(new_fraction, 0, 500), 0, 0);
                		btn1_layout.setMargins(0, mEvaluator.evaluate(new_fraction, 0, 100), 0, 0);
                	}else{
                		// While opening, values 80 to 100 map to 0 to 1. For example, 90 gives
                		// 0.5, so the similar and cancel buttons' top margins shrink from 80 and
                		// 160 to 40 and 80.
                		new_fraction = (currentValue - 80) / 20f;
                		btn1_layout.setMargins(0, mEvaluator.evaluate(new_fraction, 80, 0), 0, 0);
                		btn2_layout.setMargins(0, mEvaluator.evaluate(new_fraction, 160, 0), 0, 0);
                	}
                	
                	sameOfferBtn.requestLayout();
                	similarOfferBtn.requestLayout();
                	cancleCollectBtn.requestLayout();
                	
                }
                menuGroup.requestLayout();
            	closeGroup.requestLayout();
                
            	if(is_open){
                    // On the final frame all margins are reset to their exact resting values, so
                    // rounding in the evaluator leaves no gap.
                    if(currentValue == 100){
                    	btn1_layout.setMargins(0, 0, 0, 0);
                    	btn2_layout.setMargins(0, 0, 0, 0);
                    	lp1.setMargins(0, 0, 0, 0);
                    	lp2.setMargins(0, 0, 0, close_end);
                    }                	
            	}else{
            		// The closing run goes from 100 down to -50, so this test is met before the
            		// animation ends and the activity closes while still animating.
            		if(currentValue <= 10){
            			finish();
            			overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
            		}
            	}
            }
        };
		
        ValueAnimator valueAnimator;           
        if(is_open){
        	valueAnimator = ValueAnimator.ofInt(1,100);
            // These starting margins match the values the 80–100 branch interpolates from, so the
            // buttons start out staggered and settle into place.
            btn1_layout.setMargins(0, 80, 0, 0);
            btn2_layout.setMargins(0, 160, 0, 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
            valueAnimator.setDuration(400);
        }else{
        	// Ending below zero lets the last frames go past the hidden position, and the 10
        	// threshold triggers finish before that.
        	valueAnimator = ValueAnimator.ofInt(100, -50);
        	valueAnimator.setInterpolator(new AnticipateInterpolator());
        	valueAnimator.setDuration(400);
        }
        
        valueAnimator.addUpdateListener(animatorListner);
        valueAnimator.start();		
	}
	
	V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {

		@Override
		public void onUIProgress(Object apicontext, String message,
				int currentValue, int currentRetry) {

		}

		@Override
		public void onUIDataArrive(Object apicontext, DelFavoriteResData res) {
			// A null result is shown as a server error and leaves the menu open.
			if(res == null) {
				Toast.makeText(FavoriteMenuActivity.this.mActivity, "服务器错误", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FavoriteMenuActivity.this.mActivity, "删除成功", Toast.LENGTH_SHORT).show();
				// Result code 6 tells the launching screen that the offer was removed.
				FavoriteMenuActivity.this.setResult(6);
				FavoriteMenuActivity.this.finish();
			}
		}	
	};


}
