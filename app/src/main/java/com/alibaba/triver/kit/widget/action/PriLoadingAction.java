/*
 * Drives a full-screen loading view with the app's logo, its name and a progress indicator. Unlike
 * the home action, it remembers the logo URL and the name set before the view exists and applies
 * them when getView first inflates the layout. Once a bitmap logo is shown in an Activity on API
 * 21 or later, the recents task description is also set, using the stored name as its label.
 * showLoading and hideLoading only toggle the progress view.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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

public class PriLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private TUrlImageView mImageView;
    private TextView mTextView;
    private View mLoadingView;
    private View mProgressView;
    private String mLogo;
    private String mName;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        // Inflated once and reused. It fills its parent in both directions.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_pub_loading_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(lp);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.appLogo);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);
            // Applies values that were set before the view existed.
            if(!TextUtils.isEmpty(mLogo)){
                setImage(mImageView, mLogo);
            }
            if(!TextUtils.isEmpty(mName)){
                mTextView.setText(mName);
            }
            // Swallow clicks so they don't reach views underneath the loading screen
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return mLoadingView;
    }

    @Override
    public void resetWith(boolean hasAttention) {

    }

    @Override
    public void setLogo(String url) {
        // mLogo is updated even when the view does not exist yet, so getView can load it later.
        if(!TextUtils.equals(url, mLogo)){
            if(mImageView != null){
                setImage(mImageView, url);
            }
            mLogo = url;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        // Before getView this is a no-op, and the drawable is not remembered.
        if(mImageView == null){
            return;
        }
        mImageView.setImageDrawable(drawable);
        // TaskDescription(String, Bitmap) is only used on API 21 and later, and only for a bitmap
        // drawable and an Activity context. If setName has not run, the label is null.
        if (drawable instanceof BitmapDrawable && mImageView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= 21) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
            Activity activity = (Activity)(mImageView.getContext());
            activity.setTaskDescription(taskDescription);
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if(mImageView != null){
            mImageView.setVisibility(visible);
        }
    }

    /**
     * Loads the image asynchronously with a null strategy. Only BitmapDrawable results are
     * displayed; any other result leaves the current image unchanged.
     */
    private void setImage(final ImageView logo, String url){
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if(drawable instanceof BitmapDrawable){
                    mImageView.setImageDrawable(drawable);
                    if(mImageView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= 21){
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
                        Activity activity = (Activity)(logo.getContext());
                        activity.setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // Stored before the view check, so getView and later task descriptions still use it.
        this.mName = name;
        if(mTextView != null){
            mTextView.setText(mName);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if(mTextView != null){
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Returns the ARGB int widened to a long. Opaque colours come out negative, and the call
        // requires getView to have run.
        int color = mTextView.getCurrentTextColor();
        return color;
    }

    @Override
    public void showLoading() {
        // Both loading toggles do nothing before getView creates the progress view.
        if(mProgressView != null){
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if(mProgressView != null){
            mProgressView.setVisibility(View.GONE);
        }
    }
}
