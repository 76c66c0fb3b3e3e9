/*
 * Provides the floating button column on the search result page: a footprint button that opens a
 * fixed web page, a back-to-top button that posts a BackToTopEvent on the default EventBus, and a
 * feedback button. Feedback either opens the link stored on the current search scene or, when the
 * scene's feedback asks for a request, fetches a URL for the current keyword, stores it on the
 * scene and opens it. The column can also slide partly off screen and fade. The slide distance is
 * recomputed on every layout pass, and a flag drops repeated hide or show requests.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.floating;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.feedback.FeedBack;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

public class SearchResultFloatingView extends LinearLayout
        implements View.OnClickListener {
    private ImageView mBtnBackTop;
    private LinearLayout viewFloat;
    private ImageView mBtnFeedback;

    public SearchResultFloatingView(Context context) {
        super(context);
        initView();
    }

    public SearchResultFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchResultFloatingView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflates the floating layout and attaches it to this view, so findViewById below finds
        // its buttons.
        inflate(getContext(), R.layout.ak_layout_search_result_floating, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.RIGHT);

        viewFloat = (LinearLayout) findViewById(R.id.ll_float);
        // Fades children of the column in and out when they appear or disappear. In the semi-float
        // mini search activity the column gets no transition, so changes there are immediate.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "alpha", 1f, 0f));
        // getActivity reads the context passed to the constructor, so this check already works
        // during construction.
        if (getActivity() instanceof MiniSearchSemiFloatActivity) {
            viewFloat.setLayoutTransition(null);
        } else {
            viewFloat.setLayoutTransition(transition);
        }

        mBtnFeedback = (ImageView) findViewById(R.id.iv_search_feedback);
        findViewById(R.id.iv_search_foot_print).setOnClickListener(this);
        mBtnBackTop = (ImageView) findViewById(R.id.iv_search_back_top);
        mBtnBackTop.setOnClickListener(this);

        mBtnFeedback.setVisibility(VISIBLE);
        mBtnFeedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all the buttons and dispatches on view id.
        if (v.getId() == R.id.iv_search_foot_print) {
            Nav.from(null).to(Uri.parse("http://trace.mall.example/home.html"));
        } else if (v.getId() == R.id.iv_search_back_top) {
            EventBus.getDefault().post(new BackToTopEvent());
        } else if (v.getId() == R.id.iv_search_feedback) {
            feedBackRouter();
        } else if (v.getId() == R.id.tv_search_feedback_cancel) {
            FeedbackManager.reset();
        }
    }

    public void hideSearchBackTopButton() {
        // Visibility is set only when it differs from the current state, so callers can invoke
        // these methods repeatedly.
        if (null != mBtnBackTop && mBtnBackTop.getVisibility() != View.GONE) {
            mBtnBackTop.setVisibility(View.GONE);
        }
    }

    public void showSearchBackTopButton() {
        if (null != mBtnBackTop && mBtnBackTop.getVisibility() != View.VISIBLE) {
            mBtnBackTop.setVisibility(View.VISIBLE);
        }
    }

    private void feedBackRouter() {
        // Without a current scene the tap does nothing.
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (searchResultScene == null) {
            return;
        }
        // When the scene's feedback does not ask for a request, its stored link opens directly.
        // This is also the path after a successful request below has stored a URL with the flag
        // off.
        if (!searchResultScene.getFeedBack().getRequest()) {
            String url = searchResultScene.getFeedBack().getLink();
            Nav.from(null).to(Uri.parse(url));
            return;
        }
        Filter filter = searchResultScene.getFilterManager().getFilter(FilterType.KEYWORD);
        // Uses the first value of the keyword filter, or an empty string when that filter is
        // absent or has no values.
        String keyword = "";
        if (filter != null && filter.getPropertyValues().size() > 0) {
            keyword = (String) filter.getPropertyValues().get(0).getValue();
        }
        SearchRequestApi.requestFeedBackRouter(keyword, searchResultScene.getVerticalProductFlag(), new V5RequestListener<FeedBackRouterResponseData>() {
            @Override
            public void onUIDataArrive(Object seqNo, final FeedBackRouterResponseData responseData) {
                // The response is posted through Handler_ before it touches the scene and
                // navigates.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or an empty URL keeps the request flag true so the next
                        // tap asks again; a response with a URL stores it and turns the flag
                        // off.
                        if (responseData == null) {
                            searchResultScene.setFeedBack(new FeedBack(true, ""));
                            return;
                        }
                        String url = responseData.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            searchResultScene.setFeedBack(new FeedBack(true, ""));
                            return;
                        }
                        searchResultScene.setFeedBack(new FeedBack(false, url));
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
            }

            @Override
            public void onUIProgress(Object seqNo, String event, int currentPos, int totalSize) {
            }
        });
    }

    protected Activity getActivity() {
        // Unwraps a PageContext to its base context. When the result is not an Activity, it falls
        // back to ApmManager's top activity, and it returns null if there is none.
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (ApmManager.getTopActivity() != null) {
                return ApmManager.getTopActivity();
            }
            return null;
        }
    }

    /**
     * Horizontal slide distance in pixels; it stays 0 until the first layout pass.
     */
    private int moveDistance = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LinearLayout.LayoutParams params = (LayoutParams) viewFloat.getLayoutParams();
        // Half the column's width plus its end margin: a 96 px column with a 12 px end margin
        // slides 60 px, which pushes half of it past the end edge.
        moveDistance = viewFloat.getMeasuredWidth() / 2 + params.getMarginEnd();
    }

    /**
     * The last requested hidden state; the column starts shown.
     */
    private boolean currentHide = false;
    /**
     * Length in milliseconds of the slide and the fade, which run together.
     */
    private long duration = 300;

    public void toggleSlideHide(boolean hide) {
        // A request for the state already in effect is ignored, so repeated calls do not restart
        // the animation.
        if (hide == currentHide) {
            return;
        }
        currentHide = !currentHide;
        animSlide(currentHide);
    }

    private void animSlide(boolean toHide) {
        if (viewFloat == null) {
            return;
        }
        ObjectAnimator oa1;
        ObjectAnimator oa2;
        // Hiding slides right by moveDistance and dims to half alpha; showing reverses both. Each
        // animation starts from fixed values, so a toggle during a running animation jumps to the
        // start value.
        if (toHide) {
            oa2 = ObjectAnimator.ofFloat(viewFloat, "alpha", 1f, 0.5f);
            oa1 = ObjectAnimator.ofFloat(viewFloat, "translationX", 0f, moveDistance);
        } else {
            oa2 = ObjectAnimator.ofFloat(viewFloat, "alpha", 0.5f, 1f);
            oa1 = ObjectAnimator.ofFloat(viewFloat, "translationX", moveDistance, 0f);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        set.setDuration(duration);
        set.start();
    }
}
