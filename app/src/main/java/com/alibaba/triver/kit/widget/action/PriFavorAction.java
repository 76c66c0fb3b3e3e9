/*
 * Provides a follow/unfollow button for a mini app page. getView inflates the layout once, wires
 * the click to switchAttention and, for a logged-in user, checks the current follow state.
 * switchAttention adds or removes the follow according to the attentioned flag. Each request
 * replies through a MyFavorListener tagged check, add or remove: add and remove replies show a
 * centered toast and broadcast the change, and then every reply refreshes the button and the
 * follow proxy. The attentioned flag is the state shared by the click path and the listeners.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

/**
 * 原生收藏/关注按钮
 */
public class PriFavorAction extends Action implements IFavorAction {

    private static final String TAG = "PriFavorAction";
    /**
     * Tags passed to MyFavorListener to record which request a reply belongs to; they are compared
     * with equals.
     */
    private static final String CheckFavor = "check";
    private static final String AddFavor = "add";
    private static final String RemoveFavor = "remove";
    private Page mPage;
    private Context mContext;
    private View mView;
    private View mAttentionView;
    private TextView mAttentionText;
    private ImageView mAttentionLogo;
    /**
     * Local follow state. It is false until a check or add reply arrives, and it alone decides
     * which request a click sends.
     */
    private boolean attentioned = false;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public PriFavorAction(Page page) {
        mPage = page;
    }

    @Override
    public View getView(Context context) {
        this.mContext = context;
        // Inflated only once, and the login-gated check request runs only on this first creation,
        // so later getView calls send no new request.
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_attention_pri, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mView.setLayoutParams(layoutParams);
            mAttentionView = mView.findViewById(R.id.attentionBnt);
            mAttentionLogo = (ImageView) mAttentionView.findViewById(R.id.attentionLogo);
            mAttentionText = (TextView) mAttentionView.findViewById(R.id.attentionTxt);
            mAttentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAttention();
                }
            });
            initFavMtopRequest();
        }
        return mView;
    }

    private void switchAttention() {
        // Each branch logs a view hit before its request. The add request also passes an spm,
        // computed from the context when it is an Activity and from null otherwise.
        if (!attentioned) {
            CommonUtils.commitViewHit(mPage, "Attention", new Pair<String, String>("miniapp_object_type", "index"));
            FavorProxyImpl.addFavor(mPage.getApp().getAppId(), com.alibaba.triver.utils.CommonUtils.getSpm(mContext instanceof Activity ? (Activity) mContext : null, mPage),new MyFavorListener(AddFavor));
        } else {
            CommonUtils.commitViewHit(mPage, "UnAttention", new Pair<String, String>("miniapp_object_type", "index"));
            FavorProxyImpl.removeFavor(mPage.getApp().getAppId(), new MyFavorListener(RemoveFavor));
        }
    }

    /**
     * When no user extension exists or the user is logged out, no check is sent and attentioned
     * stays false.
     */
    void initFavMtopRequest() {
        IUserInfoExtension iUserInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        if (iUserInfoExtension != null && iUserInfoExtension.isLogin()) {
            if (mPage == null) {
                return;
            }
            FavorProxyImpl.checkFavor(mPage.getApp().getAppId(), new MyFavorListener(CheckFavor));
        }
    }

    @Override
    public void setStyle(String style) {
        if (mAttentionView != null) {
            // A dark style picks the dark background and logo with black text; any other style
            // uses the light variants with white text. Nothing happens before getView has built
            // the view.
            mAttentionView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
            mAttentionLogo.setImageResource(isDark(style) ? R.drawable.triver_shop_weit_dark : R.drawable.triver_shop_weit);
            mAttentionText.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Changes only the button's look; unlike setAttention, it touches neither attentioned nor the
     * follow proxy, so the next click still acts on the old flag.
     */
    @Override
    public void switchFavorStatus(boolean fav) {
        mAttentionLogo.setVisibility(fav ? View.GONE : View.VISIBLE);
        mAttentionText.setText(fav ? InternationalUtil.getString(mContext, R.string.triver_kit_followed) :
                InternationalUtil.getString(mContext, R.string.triver_kit_follow));
    }

    /**
     * Replaces the switchAttention listener, after which clicks no longer send follow requests
     * from this class.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if(mAttentionView!=null){
            mAttentionView.setOnClickListener(listener);
        }
    }

    /**
     * A null result is ignored, leaving the state and the button unchanged.
     */
    private class MyFavorListener implements IRequestListener<Boolean> {
        private String mType;

        private MyFavorListener(String type) {
            mType = type;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (aBoolean == null) {
                return;
            }
            if (CheckFavor.equals(mType)) {
                attentioned = aBoolean;
            } else if (AddFavor.equals(mType)) {
                attentioned = true;
                sendAttentionEvent(true);

                // After a successful add, notification info is fetched. A non-null name produces a
                // wider four-line toast that includes it, while a null name or a failure produces
                // the standard toast.
                FavorProxyImpl.getNotifyInfo(mPage.getApp().getAppId(), new IRequestListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            toastCenterLarge("关注成功，您可以在消息中接收" + s + "的推送");
                        } else {
                            toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                    }
                });

            } else if (RemoveFavor.equals(mType)) {
                attentioned = false;
                toastCenter(InternationalUtil.getString(mContext, R.string.triver_kit_cancel_follow_success));
                sendAttentionEvent(false);
            }
            // Runs for every non-null reply, including check, so the button and the follow proxy
            // are refreshed to match attentioned.
            setAttention(attentioned);
        }

        @Override
        public void onFailure(String s, String s1) {
            // Check failures are silent; add and remove failures show a toast and leave
            // attentioned unchanged.
            if (AddFavor.equals(mType)) {
                toastCenter(InternationalUtil.getString(mContext, R.string.triver_kit_follow_error_and_retry));
            } else if (RemoveFavor.equals(mType)) {
                toastCenter("取消关注异常，请稍后再试");
            }
        }
    }

    private void toastCenter(String tip) {
        TBToast toast = TBToast.makeText(mContext, tip);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastCenterLarge(String tip) {
        TBToast toast = TBToast.makeText(mContext, tip);
        // Lets the text run up to 1000 px wide and four lines so the longer notification message
        // fits.
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The button is drawn from attentioned rather than from att; att is used only for
     * updateFollowProxy, and the caller passes attentioned as its value.
     */
    private void setAttention(boolean att) {
        mAttentionLogo.setVisibility(attentioned ? View.GONE : View.VISIBLE);
        mAttentionText.setText(attentioned ? InternationalUtil.getString(mContext, R.string.triver_kit_followed) :
                InternationalUtil.getString(mContext, R.string.triver_kit_follow));

        updateFollowProxy(att);
    }

    private void sendAttentionEvent(boolean att) {
        if (mPage != null) {
            CommonUtils.sendFavorChangeEvent(mPage.getApp(), att);
        }
    }

    /**
     * Any exception from getting or calling the proxy is logged and dropped, so it never reaches
     * the request callback.
     */
    private void updateFollowProxy(boolean added) {
        try {
            RVProxy.get(IFollowProxy.class).updateFavorStatus(mPage.getApp().getAppId(), added);
        } catch (Exception e) {
            RVLogger.e(TAG, "updateFollowProxy: ", e);
        }
    }
}
