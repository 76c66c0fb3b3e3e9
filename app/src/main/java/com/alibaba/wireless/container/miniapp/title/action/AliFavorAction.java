/*
 * Builds and drives a favor (follow) toggle button for a mini-app title bar, backed by network
 * clients that check, add and remove the favorite for the page's app id. getView inflates the
 * layout once, caches its child views, wires the click handler, applies the default style and
 * registers a local broadcast receiver. A click sends the add or remove request according to the
 * favored flag, and the result callback runs onFavored or onUnFavored and emits a global page
 * event. The favored flag is shared by setStyle, the click handler, the status check and the
 * receiver. getView must run before setStyle, onFavored or onUnFavored, because they use the views
 * it caches, and onDestroy unregisters the receiver getView registered.
 */
package com.alibaba.wireless.container.miniapp.title.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.miniapp.title.network.AliAddFavorClient;
import com.alibaba.wireless.container.miniapp.title.network.AliCheckFavorClient;
import com.alibaba.wireless.container.miniapp.title.network.AliFavorParam;
import com.alibaba.wireless.container.miniapp.title.network.AliRemoveFavorClient;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.ToastUtil;

/**
 * One instance serves one title view and page, and keeps its view references and favor state from
 * getView through onShow to onDestroy.
 */
public class AliFavorAction extends Action implements IFavorAction {

    private static final String TAG = "AbsFavorView";
    /**
     * Local broadcast action the receiver listens for; a sender supplies "appId" and "isFavored"
     * extras, and only a matching app id changes this button.
     */
    public static final String BROADCAST_UPDATE_FAVOR = "wml_broadcast_update_favor";
    /**
     * Background drawables: first is shown when favored, second when not; both are rebuilt on
     * every setStyle call.
     */
    private Pair<Integer, Integer> mStyle;
    /**
     * Text colors in the opposite order to mStyle: first is the unfavored color, second the
     * favored one.
     */
    private Pair<Integer, Integer> mAttentionColor;
    protected int mAttentionDrawable;
    /**
     * Last style given to setStyle, replayed by onShow; getView starts it as "", which selects the
     * dark branch.
     */
    private String mStyleString;
    protected View mFavorView;
    private ImageView mAttentionLogo;
    private TextView mAttentionText;
    private View mAttentionView;
    private View mBackgroundView;
    /**
     * True while the button shows the favored state; written by onFavored, onUnFavored, the
     * request callbacks and the receiver.
     */
    protected boolean favored = false;
    private Page mPage;
    private ITitleView mTitleView;
    private Context mContext;
    /**
     * Non-null only between registration in getView and onDestroy; the null check in getView keeps
     * it from being registered twice.
     */
    private BroadcastReceiver mReceiver;

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Only stores its collaborators; no views exist until getView is called.
     */
    public AliFavorAction(ITitleView titleView, Page page) {
        this.mTitleView = titleView;
        this.mPage = page;
    }


    @Override
    public View getView(Context context) {
        // Kept so onDestroy can reach the same LocalBroadcastManager instance the receiver was
        // registered with.
        mContext = context;
        // Inflation happens once, so later getView calls return the same view and do not rerun
        // initFavorView, which would send another status request.
        if (mFavorView == null) {
            mFavorView = View.inflate(context, R.layout.triver_attention_pub, null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            linearParams.setMargins(CommonUtils.dip2px(context, 6), 0, 0 ,0);
            mFavorView.setLayoutParams(linearParams);
            initFavorView();
            // Must follow initFavorView, because setStyle writes to the background, logo and text
            // views that initFavorView looks up.
            setStyle("");
        }
        // Checked apart from the view, so the receiver is registered once even when the view
        // already exists.
        if (mReceiver == null) {
            mReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(BROADCAST_UPDATE_FAVOR);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
        }
        return mFavorView;
    }

    /**
     * Caches the four child views, attaches the toggle click handler and, for a logged-in user,
     * asks the server for the current status; mFavorView must already be inflated.
     */
    public void initFavorView() {
        mAttentionLogo = (ImageView)mFavorView.findViewById(R.id.attentionLogo);
        mAttentionText = (TextView)mFavorView.findViewById(R.id.attentionTxt);
        mAttentionView = mFavorView.findViewById(R.id.attentionBnt);
        mBackgroundView = mFavorView.findViewById(R.id.favorBackView);
        mFavorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an app id no request can be built, so the click is ignored and the view
                // is not disabled.
                if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
                    return;
                }
                //防止连续点击，禁用1秒
                mFavorView.setEnabled(false);
                // The view is re-enabled after 1000 ms whatever the request's outcome; nothing
                // waits for the response.
                mFavorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFavorView.setEnabled(true);
                    }
                }, 1000);
                // The branch follows the last confirmed state, since favored changes only in the
                // callbacks, not at click time.
                if (favored) {
                    //取消收藏
                    CommonUtils.commitViewHit(mPage, "CancelCollect", new Pair("miniapp_object_type", "index"));
                    // The parameter carries only the page's app id, the same key used by the add
                    // and check requests.
                    AliFavorParam favorParam = new AliFavorParam(mPage.getApp().getAppId());
                    new AliRemoveFavorClient(favorParam, new CommonListener<Boolean, Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // As in the add branch below, a null result counts as failure.
                            if (result != null && result) {
                                // onUnFavored animates and, when its border animation ends, pushes
                                // the unfavored status to the follow proxy; the global event then
                                // tells the page.
                                onUnFavored(true);
                                favored = false;
                                sendFavorEvent(false);
                            } else {
                                // A false or null result redraws the favored look, so the button
                                // keeps showing what the server still holds.
                                onFavored(true);
                                favored = true;
                                toast(R.string.triver_unfavor_fail_hint);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage, Boolean defaultValue) {
                            // On a request failure only the hint is shown; the view and the flag
                            // stay favored.
                            toast(R.string.triver_unfavor_fail_hint);
                        }
                    }).executeAysnc();
                } else {
                    //收藏
                    CommonUtils.commitViewHit(mPage, "Collect", new Pair("miniapp_object_type", "index"));
                    AliFavorParam favorParam = new AliFavorParam(mPage.getApp().getAppId());
                    new AliAddFavorClient(favorParam, new CommonListener<Boolean, Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A null or false result means the add did not take effect, so the
                            // unfavored look is redrawn and no event is sent.
                            if (result == null || !result) {
                                onUnFavored(true);
                                favored = false;
                                toast(R.string.triver_favor_fail_hint);
                            } else {
                                onFavored(true);
                                favored = true;
                                sendFavorEvent(true);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage, Boolean defaultValue) {
                            // As in the remove branch, a failure leaves the view and the flag
                            // unchanged and only shows the hint.
                            toast(R.string.triver_favor_fail_hint);
                        }
                    }).executeAysnc();
                }
            }
        });
        // The status check runs only when an implementation exists and reports a logged-in user;
        // otherwise favored stays false and the layout's initial look remains.
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        if (userInfoExtension != null && userInfoExtension.isLogin()) {
            startCheckFavor();
        }
    }

    @Override
    public void onShow() {
        // Reapplies the stored style so the background, logo and text color match the current flag
        // when the page is shown again.
        setStyle(mStyleString);
    }

    @Override
    public void onHide() {
        super.onHide();
    }


    @Override
    public void setStyle(String style) {
        // Only the exact string "light" picks the light set; "dark", "" and null all fall to the
        // dark set.
        mStyleString = style;
        if ("light".equals(style)) {
            mStyle = new Pair<>(R.drawable.triver_favor_border_light, R.drawable.triver_favor_border_light);
            mAttentionDrawable = R.drawable.triver_pub_favor_light;
            mAttentionColor = new Pair<>(R.color.triver_favor_text_color_light, R.color.triver_favor_text_color_light_favored);
        } else {
            mStyle = new Pair<>(R.drawable.triver_favor_border_dark, R.drawable.triver_favor_border_dark);
            mAttentionDrawable = R.drawable.triver_pub_favor_dark;
            mAttentionColor = new Pair<>(R.color.triver_favor_text_color_dark, R.color.triver_favor_text_color_dark_favored);
        }
        // Picks the background by flag; with the pairs built here both entries hold the same
        // drawable, so the flag does not change the result.
        if (favored) {
            mBackgroundView.setBackgroundResource(mStyle.first);
        } else {
            mBackgroundView.setBackgroundResource(mStyle.second);
        }
        // The logo image is replaced in both states; onFavored and onUnFavored control whether it
        // is visible.
        mAttentionLogo.setImageResource(mAttentionDrawable);

        // Note the order: the favored color is mAttentionColor.second, while the favored
        // background is mStyle.first.
        if (favored) {
            mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.second));
        } else {
            mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.first));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }


    /**
     * Sets the flag at once, then either redraws the favored state directly or animates into it.
     * With animation, the attention view shrinks and fades, its contents swap, and it bounces
     * back, while the border runs its own animation in parallel whose end calls onFavoredSuccess
     * to update the follow proxy.
     */
    public void onFavored(boolean animate) {
        favored = true;
        if (!animate) {
            // The direct path, used by startCheckFavor, tells the follow proxy the server state
            // right away instead of after an animation.
            updateFollowProxy(true);
            mBackgroundView.setBackgroundResource(mStyle.first);
            mAttentionLogo.setVisibility(View.GONE);
            mAttentionText.setText(R.string.triver_favored);
            // The text color is applied only once setStyle has built the color pair.
            if (mAttentionColor != null) {
                mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.second));
            }
        } else {
            // Animators added with play but no after run together: alpha 1 to 0 and scale 1 to
            // 0.6, all over 200 ms.
            AnimatorSet attentionSet = new AnimatorSet();
            ObjectAnimator animatorFavor = ObjectAnimator.ofFloat(mAttentionView, "alpha", 1.0f, 0.0f);
            animatorFavor.setDuration(200);
            ObjectAnimator animatorFavorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.0f, 0.6f);
            animatorFavorScaleX.setDuration(200);
            ObjectAnimator animatorFavorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.0f, 0.6f);
            animatorFavorScaleY.setDuration(200);
            attentionSet.play(animatorFavor);
            attentionSet.play(animatorFavorScaleX);
            attentionSet.play(animatorFavorScaleY);
            attentionSet.setInterpolator(new AccelerateDecelerateInterpolator());
            attentionSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The contents are swapped while the attention view is fully transparent, so
                    // the text and logo change is not seen.
                    mBackgroundView.setBackgroundResource(mStyle.first);
                    mAttentionLogo.setVisibility(View.GONE);
                    mAttentionText.setText(R.string.triver_favored);
                    if (mAttentionColor != null) {
                        mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.second));
                    }
                    // Timeline for the reappearance: alpha 0 to 1 and scale 0.6 to 1.2 over 0 to
                    // 100 ms, then scale 1.2 to 1.02 to 200 ms, 1.02 to 1.04 to 300 ms and 1.04 to
                    // 1.0 to 400 ms.
                    AnimatorSet followedSerSet = new AnimatorSet();
                    ObjectAnimator animatorFavor = ObjectAnimator.ofFloat(mAttentionView, "alpha", 0.0f, 1.0f);
                    animatorFavor.setDuration(100);
                    ObjectAnimator animatorFavorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 0.6f, 1.2f);
                    animatorFavorScaleX.setDuration(100);
                    ObjectAnimator animatorFavorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 0.6f, 1.2f);
                    animatorFavorScaleY.setDuration(100);
                    ObjectAnimator afterFadedAnimatorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.2f, 1.02f);
                    afterFadedAnimatorScaleX.setDuration(100);
                    ObjectAnimator afterFadedAnimatorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.2f, 1.02f);
                    afterFadedAnimatorScaleY.setDuration(100);
                    ObjectAnimator spSetAnimScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.02f, 1.04f);
                    spSetAnimScaleX.setDuration(100);
                    ObjectAnimator spSetAnimScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.02f, 1.04f);
                    spSetAnimScaleY.setDuration(100);
                    ObjectAnimator spSetAnimBackToOldScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.04f, 1.0f);
                    spSetAnimBackToOldScaleX.setDuration(100);
                    ObjectAnimator spSetAnimBackToOldScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.04f, 1.0f);
                    spSetAnimBackToOldScaleY.setDuration(100);

                    followedSerSet.play(animatorFavor);
                    followedSerSet.play(animatorFavorScaleX);
                    followedSerSet.play(animatorFavorScaleY);
                    followedSerSet.play(afterFadedAnimatorScaleX).after(animatorFavorScaleX);
                    followedSerSet.play(afterFadedAnimatorScaleY).after(animatorFavorScaleY);
                    followedSerSet.play(spSetAnimScaleX).after(afterFadedAnimatorScaleX);
                    followedSerSet.play(spSetAnimScaleY).after(afterFadedAnimatorScaleY);
                    followedSerSet.play(spSetAnimBackToOldScaleX).after(spSetAnimScaleX);
                    followedSerSet.play(spSetAnimBackToOldScaleY).after(spSetAnimScaleY);
                    followedSerSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    followedSerSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The attention animation and the border animation start in the same call, not one
            // after the other, so both run side by side.
            attentionSet.start();
            // Border timeline: alpha 1 to 0.5 over 0 to 200 ms and back to 1 by 300 ms; scale 1 to
            // 0.8 by 200 ms, 1.2 by 300, 1.02 by 400, 1.04 by 500, then 1.0 by 600 ms.
            AnimatorSet borderAnim = new AnimatorSet();
            ObjectAnimator borderAnimatorFavorAlpha = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1.0f, 0.5f);
            borderAnimatorFavorAlpha.setDuration(200);
            ObjectAnimator borderAnimatorFavorAlpha2 = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0.5f, 1f);
            borderAnimatorFavorAlpha2.setDuration(100);
            ObjectAnimator animatorBDScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 1.0f, 0.8f);
            animatorBDScaleX.setDuration(200);
            ObjectAnimator animatorBDScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 1.0f, 0.8f);
            animatorBDScaleY.setDuration(200);
            ObjectAnimator afterFadedAnimatorScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 0.8f, 1.2f);
            afterFadedAnimatorScaleX.setDuration(100);
            ObjectAnimator afterFadedAnimatorScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 0.8f, 1.2f);
            afterFadedAnimatorScaleY.setDuration(100);
            ObjectAnimator spAnimSetScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 1.2f, 1.02f);
            spAnimSetScaleX.setDuration(100);
            ObjectAnimator spAnimSetScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 1.2f, 1.02f);
            spAnimSetScaleY.setDuration(100);
            ObjectAnimator spAnimSetBackToOldScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 1.02f, 1.04f);
            spAnimSetBackToOldScaleX.setDuration(100);
            ObjectAnimator spAnimSetBackToOldScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 1.02f, 1.04f);
            spAnimSetBackToOldScaleY.setDuration(100);
            ObjectAnimator spAnimSetBackToOldScaleX2 = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 1.04f, 1.0f);
            spAnimSetBackToOldScaleX2.setDuration(100);
            ObjectAnimator spAnimSetBackToOldScaleY2 = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 1.04f, 1.0f);
            spAnimSetBackToOldScaleY2.setDuration(100);
            borderAnim.play(borderAnimatorFavorAlpha);
            borderAnim.play(borderAnimatorFavorAlpha2).after(borderAnimatorFavorAlpha);
            borderAnim.play(animatorBDScaleX);
            borderAnim.play(animatorBDScaleY);
            borderAnim.play(afterFadedAnimatorScaleX).after(animatorBDScaleX);
            borderAnim.play(afterFadedAnimatorScaleY).after(animatorBDScaleY);
            borderAnim.play(spAnimSetScaleX).after(afterFadedAnimatorScaleX);
            borderAnim.play(spAnimSetScaleY).after(afterFadedAnimatorScaleY);
            borderAnim.play(spAnimSetBackToOldScaleX).after(spAnimSetScaleX);
            borderAnim.play(spAnimSetBackToOldScaleY).after(spAnimSetScaleY);
            borderAnim.play(spAnimSetBackToOldScaleX2).after(spAnimSetBackToOldScaleX);
            borderAnim.play(spAnimSetBackToOldScaleY2).after(spAnimSetBackToOldScaleY);

            borderAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            borderAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The proxy update waits for the border animation, about 600 ms after the
                    // start, matching the end of the attention bounce (200 plus 400 ms).
                    onFavoredSuccess();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            borderAnim.start();
        }
    }


    /**
     * Pushes the status for this page's app id to the follow proxy; any exception, including the
     * NullPointerException from a null proxy, is logged and swallowed so UI paths go on.
     */
    private void updateFollowProxy(boolean followed) {
        try {
            IFollowProxy followProxy = RVProxy.get(IFollowProxy.class);
            followProxy.updateFavorStatus(mPage.getApp().getAppId(), followed);
        } catch (Exception e) {
            Log.e(TAG, "updateFollowProxy: ", e);
        }

    }



    /**
     * Also used by the receiver as the default when a broadcast omits the "isFavored" extra.
     */
    public boolean isFavored() {
        return favored;
    }

    /**
     * Sends "AMFollowMiniEvent" with the status as a string, for example
     * {"data":{"isFavored":"1"}} when favored and "2" when not; nothing is sent without a page and
     * app.
     */
    public void sendFavorEvent(boolean isFavored) {
        if (mPage != null && mPage.getApp() != null) {
            JSONObject data = new JSONObject();
            if (isFavored) {
                data.put("isFavored", "1");
            } else {
                data.put("isFavored", "2");
            }
            JSONObject eventData = new JSONObject();
            eventData.put("data", data);
            mPage.getApp().sendGlobalEvent("AMFollowMiniEvent", eventData);
        }
    }

    @Override
    public void switchFavorStatus(boolean favored) {

    }

    /**
     * Mirror of onFavored: sets the flag at once, then redraws directly or animates into the
     * unfavored look, with the border animation's end calling onUnFaverdSuccess.
     */
    public void onUnFavored(boolean animate) {
        favored = false;

        if (!animate) {
            // As in onFavored, the direct path updates the follow proxy at once.
            updateFollowProxy(false);
           mBackgroundView.setBackgroundResource(mStyle.second);
            mAttentionLogo.setVisibility(View.VISIBLE);
            mAttentionText.setText(R.string.triver_favor);
            if (mAttentionColor != null) {
                mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.first));
            }
        } else {
            // The attention view fades and shrinks to 0.6 in 100 ms, half the time of the favored
            // animation.
            AnimatorSet followBtnSet = new AnimatorSet();
            ObjectAnimator animatorFavor = ObjectAnimator.ofFloat(mAttentionView, "alpha", 1.0f, 0.0f);
            animatorFavor.setDuration(100);
            ObjectAnimator animatorFavorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 1.0f, 0.6f);
            animatorFavorScaleX.setDuration(100);
            ObjectAnimator animatorFavorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 1.0f, 0.6f);
            animatorFavorScaleY.setDuration(100);
            followBtnSet.play(animatorFavor);
            followBtnSet.play(animatorFavorScaleX);
            followBtnSet.play(animatorFavorScaleY);
            followBtnSet.setInterpolator(new AccelerateDecelerateInterpolator());
            followBtnSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The logo becomes visible and the text switches back while the attention view
                    // is transparent.
                    mBackgroundView.setBackgroundResource(mStyle.second);
                    mAttentionLogo.setVisibility(View.VISIBLE);
                    mAttentionText.setText(R.string.triver_favor);
                    if (mAttentionColor != null) {
                        mAttentionText.setTextColor(mFavorView.getResources().getColor(mAttentionColor.first));
                    }
                    // The attention view returns with alpha 0 to 1 and scale 0.6 to 1.0 over 200
                    // ms, without the overshoot the favored animation has.
                    AnimatorSet cancelledSerSet = new AnimatorSet();
                    ObjectAnimator animatorFavor = ObjectAnimator.ofFloat(mAttentionView, "alpha", 0.0f, 1.0f);
                    animatorFavor.setDuration(200);
                    ObjectAnimator animatorFavorScaleX = ObjectAnimator.ofFloat(mAttentionView, "scaleX", 0.6f, 1.0f);
                    animatorFavorScaleX.setDuration(200);
                    ObjectAnimator animatorFavorScaleY = ObjectAnimator.ofFloat(mAttentionView, "scaleY", 0.6f, 1.0f);
                    animatorFavorScaleY.setDuration(200);

                    cancelledSerSet.play(animatorFavor);
                    cancelledSerSet.play(animatorFavorScaleX);
                    cancelledSerSet.play(animatorFavorScaleY);
                    cancelledSerSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    cancelledSerSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            followBtnSet.start();
            // Border timeline: alpha 1 to 0.5 over 150 ms and back to 1 by 250 ms; scale 1 to 0.8
            // by 150 ms and back to 1.0 by 250 ms.
            AnimatorSet borderAnim = new AnimatorSet();
            ObjectAnimator borderAnimatorFavorAlpha = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1.0f, 0.5f);
            borderAnimatorFavorAlpha.setDuration(150);
            ObjectAnimator borderAnimatorFavorAlpha2 = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0.5f, 1f);
            borderAnimatorFavorAlpha2.setDuration(100);
            ObjectAnimator animatorBDScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 1.0f, 0.8f);
            animatorBDScaleX.setDuration(150);
            ObjectAnimator animatorBDScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 1.0f, 0.8f);
            animatorBDScaleY.setDuration(150);
            ObjectAnimator afterFadedAnimatorScaleX = ObjectAnimator.ofFloat(mBackgroundView, "scaleX", 0.8f, 1.0f);
            afterFadedAnimatorScaleX.setDuration(100);
            ObjectAnimator afterFadedAnimatorScaleY = ObjectAnimator.ofFloat(mBackgroundView, "scaleY", 0.8f, 1.0f);
            afterFadedAnimatorScaleY.setDuration(100);
            borderAnim.play(borderAnimatorFavorAlpha);
            borderAnim.play(borderAnimatorFavorAlpha2).after(borderAnimatorFavorAlpha);
            borderAnim.play(animatorBDScaleX);
            borderAnim.play(animatorBDScaleY);
            borderAnim.play(afterFadedAnimatorScaleX).after(animatorBDScaleX);
            borderAnim.play(afterFadedAnimatorScaleY).after(animatorBDScaleY);
            borderAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            borderAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fires about 250 ms after the start, before the attention view has finished
                    // reappearing (100 plus 200 ms).
                    onUnFaverdSuccess();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            borderAnim.start();
        }

    }

    /**
     * Queries the server for the page's app id and draws the result without animation. A true
     * result shows favored; false, null or a failure all show unfavored. initFavorView calls it
     * only for a logged-in user.
     */
    public void startCheckFavor() {
        // With no app id no request is sent and the view keeps its current look.
        if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
            return;
        }
        AliFavorParam favorParam = new AliFavorParam(mPage.getApp().getAppId());
        new AliCheckFavorClient(favorParam, new CommonListener<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    onFavored(false);
                    // onFavored has already set the flag; the assignment repeats it.
                    favored = true;
                } else {
                    onUnFavored(false);
                    favored = false;
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, Boolean defaultValue) {
                // A failed check is shown as not favored; onUnFavored also sets the flag to false.
                onUnFavored(false);
            }
        }).executeAysnc();
    }

    /**
     * Protected so a subclass can change how the failure hints are shown.
     */
    protected void toast(@StringRes int message) {
        ToastUtil.showToast(message);
    }

    /**
     * Runs when the favored border animation ends, so the proxy learns of the change only after
     * the animation.
     */
    public void onFavoredSuccess() {
        updateFollowProxy(true);
    }

    /**
     * Counterpart of onFavoredSuccess for the unfavored animation.
     */
    public void onUnFaverdSuccess() {
        updateFollowProxy(false);
    }


    /**
     * Keeps this button in line with favor changes broadcast under BROADCAST_UPDATE_FAVOR.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing appId extra gives null, which TextUtils.equals matches only when the
            // page's app id is also null.
            String appId = intent.getStringExtra("appId");
            if (!TextUtils.equals(appId, mPage.getApp().getAppId())) {
                return;
            }
            // When the extra is absent the default is the current flag, so the change test below
            // fails and nothing happens.
            boolean isFavored = intent.getBooleanExtra("isFavored", isFavored());
            // Acting only on a change means repeated broadcasts of the same state neither replay
            // the animation nor resend the global event.
            if (favored != isFavored) {
                // The flag is set before animating; onFavored and onUnFavored set it again to the
                // same value.
                favored = isFavored;
                if (isFavored) {
                    onFavored(true);
                    sendFavorEvent(true);
                } else {
                    onUnFavored(true);
                    sendFavorEvent(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters with the context stored in getView and clears the field, so a second
        // onDestroy does nothing.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }
}
