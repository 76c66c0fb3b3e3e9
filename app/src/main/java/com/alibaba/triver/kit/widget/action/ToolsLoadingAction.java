/*
 * Builds a full-screen loading screen showing an app logo, an app name, a progress indicator and a
 * tip line. Name and logo may arrive before the view exists: setName and the URL form of setLogo
 * store them, and getView applies them when it inflates the layout. Logo URLs load through the
 * IImageProxy from RVProxy, and a loaded bitmap also becomes the Activity's task description icon,
 * labelled with mName. The other setters only touch views that getView has already created.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class ToolsLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private static final String TAG = "ToolsLoadingAction";

    private TUrlImageView mImageView;
    private View mLoadingView;
    private TextView mTextView;
    private View mProgressView;
    private TextView mTipView;
    private String mLogo;
    private String mName;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        // Inflated only once; changes after that arrive through the setters, not through this
        // method.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_pub_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mTipView = (TextView) mLoadingView.findViewById(R.id.tips);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.appLogo);
            // The default icon stays until a stored logo URL finishes loading.
            mImageView.setImageResource(R.drawable.triver_tools_loading_default_icon);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);
            // The string resource is the fallback name; a non-empty mName replaces it and switches
            // both text views to #666666, otherwise the layout's colors stay.
            mTextView.setText(R.string.triver_shopping_mini_app);
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
                mTextView.setTextColor(Color.parseColor("#666666"));
                mTipView.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            // swallow clicks so they don't reach views underneath the loading screen
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return mLoadingView;
    }

    @Override
    public void setName(String name) {
        mName = name;
        // Before getView the name is only stored. An empty name is stored too, but never clears
        // the text already shown.
        if (mTextView != null && !TextUtils.isEmpty(name)) {
            mTextView.setText(name);
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTipView.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    @Override
    public long getTitleColor() {
        // Needs getView to have run, since mTextView is assigned only there.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void showLoading() {
        if (mProgressView != null) {
          // Progress visibility is not stored, so calls made before getView have no later effect.
          mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressView != null) {
           mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for either flag value; the stored name and logo are kept.
     */
    @Override
    public void resetWith(boolean resetComponent) {
    }

    @Override
    public void setLogo(String logo) {
        // Setting the same URL again does not reload it. mLogo is stored even when the view does
        // not exist yet, so getView can apply it later.
        if (!TextUtils.equals(logo, mLogo)) {
            if (mImageView != null) {
                setImage(mImageView, logo);
            }
            mLogo = logo;
        }
    }

    @Override
    public void setLogo(Drawable logoDrawable) {
        // Unlike the URL form, a drawable given before getView is dropped, not stored.
        if (mImageView == null) {
            return;
        }
        mImageView.setImageDrawable(logoDrawable);
        // Only a BitmapDrawable has the Bitmap the task description needs, and the two-argument
        // TaskDescription constructor and setTaskDescription need API 21 (Lollipop).
        if (logoDrawable instanceof BitmapDrawable && mImageView.getContext() instanceof Activity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription description =new ActivityManager.TaskDescription(mName, ((BitmapDrawable) logoDrawable).getBitmap());
            ((Activity)mImageView.getContext()).setTaskDescription(description);
        }
    }

    private void setImage(final ImageView imageView, String logo) {
        IImageProxy proxy = RVProxy.get(IImageProxy.class);
        proxy.loadImage(logo, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // Non-bitmap results are ignored, so the current icon stays.
                if (!(drawable instanceof BitmapDrawable)) {
                    return;
                }

                // Both callers pass mImageView, so the field and the imageView parameter are the
                // same view here.
                mImageView.setImageDrawable(drawable);
                if (mImageView.getContext() instanceof Activity
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager.TaskDescription description =new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                    ((Activity)imageView.getContext()).setTaskDescription(description);
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            // Null before getView, so visibility set earlier is not applied.
            mImageView.setVisibility(visibility);
        }
    }
}
