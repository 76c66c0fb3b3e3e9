/*
 * Shows the loading state of a title bar: an app logo, an app name and a progress indicator. The
 * name and logo URL are kept in fields, so values set before getView are applied when the layout
 * is first inflated. A logo that arrives as a bitmap in an Activity context, on Lollipop or later,
 * also becomes the task description together with the current name. showLoading and hideLoading
 * toggle only the progress view.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class SecLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {
    private TUrlImageView mImageView;
    private View mProgressView;
    private TextView mTextView;
    private View mLoadingView;

    private String mName;
    private String mLogo;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        if (null == mLoadingView) {
            mLoadingView = View.inflate(context, R.layout.triver_sec_loading_view, null);
            // The view wraps its width, fills its parent's height and has an 11.5dp left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = mLoadingView.findViewById(R.id.logo);
            // Adds a round feature to the logo image view.
            mImageView.addFeature(new RoundFeature());
            mTextView = mLoadingView.findViewById(R.id.navigationBarTitleText);
            mTextView.setTextColor(Color.BLACK);
            // A stored logo or name is applied only when it is non-empty.
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return mLoadingView;
    }

    @Override
    public void setLogo(final String logo) {
        // Skips a reload when the URL has not changed. Until getView runs, the logo is only stored,
        // and getView loads it.
        if (!TextUtils.equals(logo, mLogo)) {
            mLogo = logo;
            if (null != mImageView) {
                setImage(mImageView, logo);
            }
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (mImageView == null) {
            return;
        }
        // Unlike the URL form, this neither stores the drawable nor changes mLogo, so calls made
        // before getView are dropped. A later setLogo with the previously stored URL is still
        // treated as unchanged.
        mImageView.setImageDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && drawable instanceof BitmapDrawable && mImageView.getContext() instanceof Activity) {
            // The checks above guard the casts to a bitmap drawable and an Activity context.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
            ((Activity) mImageView.getContext()).setTaskDescription(taskDescription);
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    private void setImage(final ImageView imageView, String url) {
        // Loads the image asynchronously through the image proxy.
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(final Drawable drawable) {
                // Writes to the field rather than the parameter; the only callers pass mImageView,
                // so they are the same view. mName is read when loading finishes, so a name set in
                // the meantime is used for the task description.
                mImageView.setImageDrawable(drawable);
                // Both checks guard the casts below; any other drawable or context skips the task description.
                if (mImageView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                        ((Activity) imageView.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // The name is stored even before the view exists, so getView can apply it later.
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Needs getView to have run, since mTextView is only assigned there.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void showLoading() {
        if (null != mProgressView) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != mProgressView) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetWith(boolean darkMode) {

    }


}
