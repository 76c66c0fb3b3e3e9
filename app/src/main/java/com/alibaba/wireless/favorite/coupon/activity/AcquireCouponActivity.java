/*
 * Shows a coupon popup that slides up from the bottom and renders a fixed JSON page layout.
 * onCreate reads offerId, sellerId and fromId from the intent, builds a param map and renders into
 * the container, with a private EventBus attached to the page context. Events on that bus close
 * the page or update tracking. Every close, whether from a tap on the background, a CloseEvent or
 * a direct call, goes through the overridden finish. That method slides the container out first
 * and only closes the activity when the animation ends.
 */
package com.alibaba.wireless.favorite.coupon.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.favorite.coupon.view.CouponRenderContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import shareevent.CloseEvent;

public class AcquireCouponActivity extends AlibabaBaseLibActivity {

    private String mFrom;
    private String mOfferId;
    private String mSellerId;
    private EventBus mBus;

    private CouponRenderContainer mRenderContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window transition so that only the slide-in from showContainerView is
        // seen.
        overridePendingTransition(0, 0);
        // Must run before the param map is built, because it fills mOfferId and mSellerId; if it
        // fails they stay null.
        initDataFromIntent();
        setContentView(R.layout.activity_fav_coupon_pop);
        mRenderContainer = (CouponRenderContainer) findViewById(R.id.render_container);
        // Called right after findViewById, before any layout pass, which is why showContainerView
        // measures the view itself.
        showContainerView(mRenderContainer);
        // The background around the container closes the popup through the overridden finish, so
        // the container slides out before the activity goes.
        findViewById(R.id.view_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBus = new EventBus();
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        // The same bus goes to the page context that is given to render, so rendered components
        // can reach this activity's handlers through it.
        pageContext.attachEventBus(mBus);

        HashMap<String, String> param = new HashMap<String, String>();
        // Missing or empty ids are left out of param instead of being stored as empty strings.
        if (!TextUtils.isEmpty(mSellerId)) {
            param.put("sellerId", mSellerId);
        }
        if (!TextUtils.isEmpty(mOfferId)) {
            param.put("offerId", mOfferId);
        }
        // The layout lists four native components in order: a header pinned to the top, a list of
        // favorite_member_item children mapped from $member, a list of favorite_coupon_item
        // children mapped from $coupons, and a footer pinned to the bottom. The page-level
        // dataBinding names one sync request whose offerId and sellerId placeholders match the
        // keys put into param.
        mRenderContainer.render(
                pageContext,
                "{\n"
                        + "  \"components\": [\n"
                        + "    {\n"
                        + "      \"componentType\": \"favorite_coupon_header\",\n"
                        + "      \"dataBinding\": {\n"
                        + "        \"apiType\": \"local\",\n"
                        + "        \"loadingMethods\": \"local\"\n"
                        + "      },\n"
                        + "      \"dataMapping\": {\n"
                        + "        \"xpath\": \"\"\n"
                        + "      },\n"
                        + "      \"renderType\": \"native\",\n"
                        + "      \"styleBinding\": {\n"
                        + "        \"layoutType\": \"top\"\n"
                        + "      },\n"
                        + "      \"type\": \"view\"\n"
                        + "    },\n"
                        + "    {\n"
                        + "      \"children\": [\n"
                        + "        {\n"
                        + "          \"componentType\": \"favorite_member_item\",\n"
                        + "          \"dataBinding\": {\n"
                        + "            \"apiType\": \"local\",\n"
                        + "            \"loadingMethods\": \"local\",\n"
                        + "            \"needLogin\": \"false\"\n"
                        + "          },\n"
                        + "          \"renderType\": \"native\",\n"
                        + "          \"type\": \"view\"\n"
                        + "        }\n"
                        + "      ],\n"
                        + "      \"componentType\": \"favorite_coupon_list\",\n"
                        + "      \"dataBinding\": {\n"
                        + "        \"apiType\": \"local\",\n"
                        + "        \"loadingMethods\": \"local\"\n"
                        + "      },\n"
                        + "      \"dataMapping\": {\n"
                        + "        \"xpath\": \"\"\n"
                        + "      },\n"
                        + "      \"extraInfo\": {\n"
                        + "        \"dataMapping\": {\n"
                        + "          \"list\": \"$member\"\n"
                        + "        }\n"
                        + "      },\n"
                        + "      \"renderType\": \"native\",\n"
                        + "      \"spmc\": \"a262eq.11693514.01\",\n"
                        + "      \"type\": \"view\"\n"
                        + "    },\n"
                        + "    {\n"
                        + "      \"children\": [\n"
                        + "        {\n"
                        + "          \"componentType\": \"favorite_coupon_item\",\n"
                        + "          \"dataBinding\": {\n"
                        + "            \"apiType\": \"local\",\n"
                        + "            \"loadingMethods\": \"local\",\n"
                        + "            \"needLogin\": \"false\"\n"
                        + "          },\n"
                        + "          \"renderType\": \"native\",\n"
                        + "          \"type\": \"view\"\n"
                        + "        }\n"
                        + "      ],\n"
                        + "      \"componentType\": \"favorite_coupon_list\",\n"
                        + "      \"dataBinding\": {\n"
                        + "        \"apiType\": \"local\",\n"
                        + "        \"loadingMethods\": \"local\"\n"
                        + "      },\n"
                        + "      \"dataMapping\": {\n"
                        + "        \"xpath\": \"\"\n"
                        + "      },\n"
                        + "      \"extraInfo\": {\n"
                        + "        \"dataMapping\": {\n"
                        + "          \"list\": \"$coupons\"\n"
                        + "        }\n"
                        + "      },\n"
                        + "      \"renderType\": \"native\",\n"
                        + "      \"spmc\": \"a262eq.11693514.02\",\n"
                        + "      \"type\": \"view\"\n"
                        + "    },\n"
                        + "    {\n"
                        + "      \"componentType\": \"favorite_coupon_footer\",\n"
                        + "      \"dataBinding\": {\n"
                        + "        \"apiType\": \"local\",\n"
                        + "        \"loadingMethods\": \"local\"\n"
                        + "      },\n"
                        + "      \"renderType\": \"native\",\n"
                        + "      \"styleBinding\": {\n"
                        + "        \"layoutType\": \"bottom\"\n"
                        + "      },\n"
                        + "      \"type\": \"view\"\n"
                        + "    }\n"
                        + "  ],\n"
                        + "  \"dataBinding\": {\n"
                        + "    \"apiName\": \"mtop.1688.buyertools.favorite.benefitDetail\",\n"
                        + "    \"apiType\": \"mtop\",\n"
                        + "    \"apiVersion\": \"1.0\",\n"
                        + "    \"loadingMethods\": \"sync\",\n"
                        + "    \"needLogin\": \"false\",\n"
                        + "    \"param\": {\n"
                        + "      \"offerId\": \"${offerId}\",\n"
                        + "      \"sellerId\": \"${sellerId}\"\n"
                        + "    }\n"
                        + "  },\n"
                        + "  \"name\": \"favorites\",\n"
                        + "  \"renderType\": \"native\",\n"
                        + "  \"spmb\": \"a262eq.11693514\",\n"
                        + "  \"title\": \"优惠券\"\n"
                        + "}",
                param
        );

    }

    /**
     * Reads the three intent extras; any exception is swallowed, so the fields that were not
     * reached stay null.
     */
    private void initDataFromIntent() {
        try {
            mOfferId = getIntent().getStringExtra("offerId");
            mSellerId = getIntent().getStringExtra("sellerId");
            mFrom = getIntent().getStringExtra("fromId");
            // The static field is written only for a non-empty fromId; otherwise it keeps whatever
            // value it had.
            if (!TextUtils.isEmpty(mFrom)) {
                com.taobao.avplayer.b_2.a = mFrom;
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Goes through the overridden finish, so closing by event is animated too.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CloseEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only after super.onDestroy has run, and guarded so a second call does no
        // harm.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageDataEvent event) {
        // Tracking is updated only when the event carries non-empty data; mOfferId can be null
        // here if the intent had no offerId.
        if (!TextUtils.isEmpty(event.getData())) {
            HashMap<String, String> exParams = new HashMap<String, String>();
            exParams.put("offerID", mOfferId);
            exParams.put("buyerId", UserInfoManager.getInstance().getLoginId());
            DataTrack.getInstance().updatePageProperty(this, exParams);
        }
    }

    public void showContainerView(View view) {
        // measure(0, 0) passes MeasureSpec UNSPECIFIED on both axes, so the measured height is the
        // view's natural height, available even before layout.
        view.measure(0, 0);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Starts 50 px past the view's own height and slides to 0 in 300 ms; a 400 px container
        // moves from 450 to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight() + 50, 0);
        anim.setDuration(300);
        animatorSet.play(anim);
        animatorSet.start();
    }

    /**
     * The reverse of showContainerView, with the same 50 px margin and 300 ms; for a null view
     * nothing happens.
     */
    public void dismissContainerView(View view) {
        if (view != null) {
            view.measure(0, 0);
            final AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight() + 50);
            anim.setDuration(300);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // close the activity for real once the slide-out animation is done
                    AcquireCouponActivity.super.finish();
                    // Repeated after super.finish so the closing window change also runs with no
                    // system animation.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.play(anim);
            animatorSet.start();
        }
    }

    @Override
    public void finish() {
        // This only starts the slide-out. The real finish comes in onAnimationEnd through
        // super.finish, which avoids calling this override again.
        dismissContainerView(mRenderContainer);
    }
}
