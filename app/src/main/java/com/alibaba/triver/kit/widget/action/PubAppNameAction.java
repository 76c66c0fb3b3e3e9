/*
 * Builds a title-bar item that shows the mini app's name either as text or as a title image, with
 * at most one of the two made visible by each setter. getView inflates the layout once and caches
 * it, so every setter checks for null and does nothing before getView has run. When both the text
 * and the image end up gone, bringAttentionToCenter posts a task that moves the title bar's favor
 * action into its center slot. Tapping the text sends a "titleClick" global event to the app
 * captured in attatchPage.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {

    private TextView mTextView;
    private ImageView mImageView;
    private View mTitleView;
    /**
     * Held weakly and set only when attatchPage gets a page with a non-null app; until then a
     * title tap does nothing.
     */
    private WeakReference<TinyApp> mAppRef;
    private ITitleView mTitle;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public PubAppNameAction(ITitleView title) {
        this.mTitle = title;
    }

    @Override
    public View getView(Context context) {
        if (null == mTitleView) {
            mTitleView = View.inflate(context, R.layout.triver_pub_title, null);
            // The row is 48dp tall and wraps its width, with a 12dp left margin; dip2px turns
            // these into pixels for the context's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            params.setMargins(CommonUtils.dip2px(context, 12), 0, 0, 0);
            mTitleView.setLayoutParams(params);
            mTextView = mTitleView.findViewById(R.id.tvTitle);
            mImageView = mTitleView.findViewById(R.id.imgTitleBg);
            // Lets the image keep its aspect ratio inside the fixed 48dp height.
            mImageView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app is read again on each tap because the weak referent may have been
                    // cleared since attatchPage.
                    if(mAppRef != null && mAppRef.get() != null){
                        mAppRef.get().sendGlobalEvent("titleClick",null);
                    }

                }
            });
        }
        return mTitleView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if(mTextView != null){
            // Only "light" gives white; any other value, null included, gives #333333.
            mTextView.setTextColor("light".equals(style) ?Color.WHITE:Color.parseColor("#333333"));
        }
    }

    @Override
    public void setName(String name) {
        // Showing a name always hides the image, and an empty or null name then hides the text
        // too, leaving neither visible.
        if(mTextView != null){
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(name);
        }
        if(mImageView != null){
            mImageView.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(name)){
            if(mTextView != null) {
                mTextView.setVisibility(View.GONE);
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        // mImageView is assigned in the same getView block as mTextView, so it is non-null
        // whenever this check passes.
        if (mTextView != null) {
            mTextView.setVisibility(visible);
            if (visible == View.GONE) {//both gone, bring FavorAction to center
                if (mImageView.getVisibility() == View.GONE) {
                    bringAttentionToCenter();
                }
            }
        }
    }

    @Override
    public long getTitleColor() {
        // mTextView is assigned only in getView, so this must not be called before the view
        // exists.
        return mTextView.getCurrentTextColor();
    }


    @Override
    public void resetWith(boolean darkMode) {

    }

    @Override
    public void setTitleIcon(String url) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
            strategy.sizeLimitType = "HEIGHT_LIMIT";
            // The proxy is looked up on each call; HEIGHT_LIMIT is passed as the sizing strategy
            // to match the fixed-height row.
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, url, strategy);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIcon(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIconVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
            if (visible == View.GONE) {//both gone, bring FavorAction to center
                // The center move happens only when both views are gone; hiding the image while
                // the name is shown leaves the favor action where it is.
                if (mTextView.getVisibility() == View.GONE) {
                    bringAttentionToCenter();
                }
            }
        }
    }

    private void bringAttentionToCenter() {
        // Posted to the view's queue so the title bar is rearranged after the current call
        // returns, not in the middle of it.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                IFavorAction favorAction = mTitle.getAction(IFavorAction.class);
                if (null != favorAction) {
                    // The favor action is removed from its current slot before being added to the
                    // center, so it is not placed twice; nothing happens if the title bar has no
                    // favor action.
                    mTitle.removeAction((Action) favorAction);
                    mTitle.addCenterAction((Action) favorAction, 2);
                }
            }
        });
    }
}
