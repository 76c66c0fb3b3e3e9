/*
 * A like button built as a FrameLayout that stacks a TUrlImageView under a
 * SafeLottieAnimationView. setAttrs stores the feed data and shows the normal or liked image
 * according to state. A click sends a favor or undo-favor request for the feed; on a successful
 * response, handled on the main thread, the view either plays the animation (like) or restores the
 * normal image (unlike), then flips state and notifies the StateChangeListener. When the animation
 * ends the view switches back to the liked image. Further clicks are ignored while the animation
 * runs or favorRequesting is set.
 */
package com.alibaba.wireless.privatedomain.moments.widget.like;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.share.qr.QrCodeImageResponse;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import service.ServiceLocator;

public class FeedsLottieLikeView extends FrameLayout {

    private String likeImageUrl;
    private String normalImageUrl;
    /**
     * 0 is not liked and 1 is liked; clicks change it only after a successful response, and
     * setAttrs may overwrite it on rebind.
     */
    private int state = 0;
    private SafeLottieAnimationView lottieAnimationView;
    private TUrlImageView imageView;
    private StateChangeListener listener;
    private String feedId;
    private JSONObject likeCoupon;
    private boolean favorRequesting;

    public void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public FeedsLottieLikeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FeedsLottieLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedsLottieLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedsLottieLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * When state is 0, normalImageUrl must be non-null because endsWith is called on it.
     */
    public void setAttrs(final String feedId, final String animationUrl, final int state,
                         final String likeImageUrl, final String normalImageUrl, final int repeatCount, final JSONObject likeCoupon, final JSONObject componentData) {
        this.state = state;
        this.feedId = feedId;
        this.normalImageUrl = normalImageUrl;
        this.likeImageUrl = likeImageUrl;
        this.likeCoupon = likeCoupon;
        this.componentData = componentData;

        if (state == 0) {
            // A gif image gets no padding and skips auto sizing. Other images get 3dp padding with
            // the top one pixel larger and the bottom one pixel smaller; if 3dp is 9px, the
            // padding is 9, 10, 9, 8.
            if (normalImageUrl.endsWith("gif")) {
                imageView.setPadding(0, 0, 0, 0);
                imageView.setSkipAutoSize(true);
            } else {
                imageView.setPadding(DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) + 1, DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) - 1);
                imageView.setSkipAutoSize(false);
            }
            imageView.setImageUrl(normalImageUrl);
        } else {
            // The liked image always gets the padded layout, but skipAutoSize is left at whatever
            // the last call set.
            imageView.setPadding(DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) + 1, DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) - 1);
            imageView.setImageUrl(likeImageUrl);
        }

        // A rebind during playback does not reload the animation, so a running like animation is
        // not interrupted.
        if (!lottieAnimationView.isAnimating()) {
            lottieAnimationView.setAnimationFromUrl(animationUrl);
        }
    }

    private void init(Context context) {
        lottieAnimationView = new SafeLottieAnimationView(context);
        imageView = new TUrlImageView(context);
        // The image is added first so the animation view draws on top of it.
        addView(imageView);
        addView(lottieAnimationView);
        lottieAnimationView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);

        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation is played only on a successful like, so its end always restores
                // the liked image.
                imageView.setVisibility(VISIBLE);
                imageView.setImageUrl(likeImageUrl);
                lottieAnimationView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the animation plays or a like request is pending.
                if (lottieAnimationView.isAnimating() || favorRequesting) {
                    return;
                }

                // doFavor changes state only later, when the response arrives on the main thread,
                // so state == 0 here still means this click is a like.
                doFavor();
                if (likeCoupon != null && state == 0) {
                    // The coupon popup opens as soon as a like is clicked, before the request
                    // succeeds; it needs componentData to contain trackInfo and uses likeCoupon's
                    // extraInfo and the feed id in its URL.
                    Navn.from(getActivityContext(getContext())).to(Uri.parse("http://popups.m.marketplace.example/index.htm?windowMaskAlpha=0&orientation=cover&version=2.0&contentType=h5&contentUrl=" + Uri.encode("https://air.marketplace.example/kapp/cbu-kraken/private-moments/coupon?feedId=" + feedId + "&extraInfo=" + Uri.encode(likeCoupon.getString("extraInfo")) + "&spm=" + componentData.getJSONObject("trackInfo").getString("spmd"))));
                }
            }
        });
    }

    /**
     * Returns the context itself when it is an Activity; otherwise it checks a ComponentContext's
     * page context base, then a PageContext's base, and returns null when none is an Activity.
     */
    private Activity getActivityContext(final Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }

        if (context instanceof PageContext) {
            Context orignalContext = ((PageContext) context).getBaseContext();
            if (orignalContext instanceof Activity) {
                return (Activity) orignalContext;
            }
        }
        return null;
    }

    public interface StateChangeListener {
        void onStateChange(int state);
    }

    private void doFavor() {
        // The API is chosen from state when the request is sent: 0 sends favor and 1 sends
        // undofavor, each with the feedId as its only parameter.
        final String api = state == 0 ? "mtop.1688.private.domain.feed.favor" : "mtop.1688.private.domain.feed.undofavor";
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = api;
        mtopApi.VERSION = "1.0";
        NetRequest request = MtopRequestBuilder.build(mtopApi, "feedId", feedId, mtopApi, QrCodeImageResponse.class);
        // Set before the request is sent and cleared only in onDataArrive, which blocks repeat
        // clicks while the request is pending.
        favorRequesting = true;
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared whether or not the call succeeded, so the button works again
                        // after a failure.
                        favorRequesting = false;
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            if (state == 0) {
                                imageView.setVisibility(INVISIBLE);
                                lottieAnimationView.setVisibility(VISIBLE);
                                lottieAnimationView.playAnimation();
                                state = 1;
                                if (listener != null) {
                                    listener.onStateChange(state);
                                }
                            } else {
                                if (normalImageUrl.endsWith("gif")) {
                                    imageView.setPadding(0, 0, 0, 0);
                                    imageView.setSkipAutoSize(true);
                                } else {
                                    imageView.setPadding(DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) + 1, DensityUtil2.dp2px(3.0F), DensityUtil2.dp2px(3.0F) - 1);
                                    imageView.setSkipAutoSize(false);
                                }
                                imageView.setImageUrl(normalImageUrl);
                                state = 0;
                                if (listener != null) {
                                    listener.onStateChange(state);
                                }
                            }
                        } else {
                            // On a network or API failure only a toast is shown; state, images and
                            // the listener are left unchanged.
                            ToastUtils.showToastSafe(0, "服务出错,请稍后重试", false);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String netId, int total, int progress) {

            }
        });
    }

    /**
     * Component data from the last setAttrs; the click handler reads its trackInfo spmd for the
     * coupon URL.
     */
    private JSONObject componentData;
}
