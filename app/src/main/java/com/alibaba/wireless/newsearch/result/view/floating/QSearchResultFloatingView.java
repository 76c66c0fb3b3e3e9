/*
 * Builds a vertical, right-aligned column of floating footprint, back-to-top and feedback buttons
 * over search results, inflated into an inner container. A click navigates to a footprint page,
 * posts a BackToTopEvent, or sends a search feedback request built from the host activity's
 * intent; for feedback, FeedbackResponseListener later opens the returned URL. Each click then
 * reports its action to the optional OnFloatingTrackListener. toggleSlideHide slides and dims the
 * container, using a distance that onLayout recomputes.
 */
package com.alibaba.wireless.newsearch.result.view.floating;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.taobao.application.common.ApmFacade;

import de.greenrobot.event.EventBus;

import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import search.request.SearchFeedRequests;
import app.nav2.NavRouter;

public class QSearchResultFloatingView extends LinearLayout implements View.OnClickListener {
    private ImageView mFootPrint;
    private ImageView mBtnBackTop;

    private LinearLayout viewFloat;

    /**
     * Optional, and every use is null-checked. A listener set after attaching misses that attach's
     * onShown.
     */
    private OnFloatingTrackListener mTrackListener;

    /**
     * All three constructors run initView after super, so the buttons exist before any public
     * method runs.
     */
    public QSearchResultFloatingView(Context context) {
        super(context);
        initView();
    }

    public QSearchResultFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QSearchResultFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Slide distance in pixels; it stays 0 until the first onLayout, so a slide before layout
     * moves nothing and only dims.
     */
    private int moveDistance = 0;
    /**
     * Runs alpha and translationX together for duration ms. Hiding goes from opaque at rest to
     * half alpha shifted by moveDistance; showing reverses it. Start values are fixed, not read
     * from the view.
     */
    private void animSlide(boolean hide){
        if (viewFloat == null){
            return;
        }

        ObjectAnimator animator1;
        ObjectAnimator animator2;
        if (hide) {
            animator1 = ObjectAnimator.ofFloat(viewFloat, "alpha", 1, 0.5F);
            animator2 = ObjectAnimator.ofFloat(viewFloat, "translationX", 0, moveDistance);
        } else {
            animator1 = ObjectAnimator.ofFloat(viewFloat, "alpha", 0.5F, 1);
            animator2 = ObjectAnimator.ofFloat(viewFloat, "translationX", moveDistance, 0);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator2, animator1);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }


    /**
     * Last requested slide state, so repeated requests in the same direction start no new
     * animation.
     */
    private boolean currentHide = false;
    private long duration = 300;
    /**
     * Only a change of state animates: two calls with true animate once. Because hide differs from
     * currentHide here, flipping currentHide sets it to hide.
     */
    public void toggleSlideHide(boolean hide){
        if (hide == currentHide){
            return;
        }
       currentHide = !currentHide;
       animSlide(currentHide);
    }

    private void initView() {
        // Inflating with this view as root makes the layout's views its children, so the lookups
        // below find them.
        inflate(getContext(), R.layout.ak_layout_search_result_floating, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);

        viewFloat = (LinearLayout) findViewById(R.id.ll_float);

        // Fades children of the container in when they appear and out when they disappear; a null
        // target lets LayoutTransition apply each animator to the changing child.
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(null, "alpha", 0F, 1F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(null, "alpha", 1F, 0F);
        transition.setAnimator(LayoutTransition.APPEARING, animator1);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator2);

        // Inside MiniSearchSemiFloatActivity the container gets no transition, so button
        // visibility changes there are immediate.
        if (getActivity() instanceof MiniSearchSemiFloatActivity) {
            viewFloat.setLayoutTransition(null);
        } else {
            viewFloat.setLayoutTransition(transition);
        }


        mBtnFeedback = (ImageView) findViewById(R.id.iv_search_feedback);
        mBtnFeedback.setVisibility(VISIBLE);
        mBtnFeedback.setOnClickListener(this);

        mFootPrint = (ImageView) findViewById(R.id.iv_search_foot_print);
        mFootPrint.setOnClickListener(this);

        mBtnBackTop = (ImageView) findViewById(R.id.iv_search_back_top);
        mBtnBackTop.setOnClickListener(this);
    }

    /**
     * Unwraps a PageContext to its base context first. If the result is still not an Activity, it
     * falls back to ApmFacade's top activity, or null if there is none.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (ApmFacade.getTopActivity() != null) {
                return ApmFacade.getTopActivity();
            }
            return null;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTrackListener != null) {
            mTrackListener.onShown();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_foot_print) {
            NavRouter.create(null).navigate(
                    Uri.parse("https://air.shop.example/kapp/fastx/favorite/footprint?__existtitle__=1&__removesafearea__=1&__immersive__=1"));
            if (mTrackListener != null) {
                mTrackListener.onClick(OnFloatingTrackListener.ACTION_FOOTPRINT);
            }
        } else if (v.getId() == R.id.iv_search_back_top) {
            // The scrolling is left to whatever subscribes to BackToTopEvent on the default bus.
            EventBus.getDefault().post(new BackToTopEvent());
            if (mTrackListener != null) {
                mTrackListener.onClick(OnFloatingTrackListener.ACTION_BACK_TOP);
            }
        } else if (v.getId() == R.id.iv_search_feedback) {
            feedBackRouter();
            if (mTrackListener != null) {
                mTrackListener.onClick(OnFloatingTrackListener.ACTION_FEEDBACK);
            }
        }
    }

    public void setTrackListener(OnFloatingTrackListener trackListener) {
        mTrackListener = trackListener;
    }


    private ImageView mBtnFeedback;


    /**
     * Sends the feedback request only when an activity exists and its intent parses into a model
     * with non-empty keywords. Otherwise it returns silently, although the click is still tracked.
     */
    private void feedBackRouter() {
        if (getActivity() == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        FilterModelParser parser = new FilterModelParser();
        FilterModel filterModel = parser.parseIntent(intent);

        if (null == filterModel) {  //异常case处理
            return;
        }

        String keywords = filterModel.keywords;

        if (null == keywords || keywords.isEmpty()) {
            return;
        }

        SearchFeedRequests.sendMainSearchFeedback(filterModel.keywords, filterModel.verticalProductFlag, new FeedbackResponseListener());

    }

    /**
     * onBackTopShown fires only on a change to VISIBLE, so repeated calls while visible report
     * once.
     */
    public void showSearchBackTopButton() {
        if (mBtnBackTop != null) {
            if (mBtnBackTop.getVisibility() != VISIBLE) {
                mBtnBackTop.setVisibility(VISIBLE);
                if (mTrackListener != null) {
                    mTrackListener.onBackTopShown();
                }
            }

        }
    }

    /**
     * GONE frees the button's space in the column, while the footprint and feedback hides below
     * use INVISIBLE and keep theirs.
     */
    public void hideSearchBackTopButton() {
        if (mBtnBackTop != null) {
            if (mBtnBackTop.getVisibility() != GONE) {
                mBtnBackTop.setVisibility(GONE);
            }

        }
    }

    public void hideSearchFootPrintButton() {
        if (mFootPrint != null) {
            if (mFootPrint.getVisibility() != INVISIBLE) {
                mFootPrint.setVisibility(INVISIBLE);
            }
        }
    }

    public void hideSearchFeedBackButton() {
        if (mBtnFeedback != null) {
            if (mBtnFeedback.getVisibility() != INVISIBLE) {
                mBtnFeedback.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutParams lp = (LayoutParams) viewFloat.getLayoutParams();
        moveDistance = viewFloat.getMeasuredWidth() / 2 + lp.getMarginEnd();
    }
}
