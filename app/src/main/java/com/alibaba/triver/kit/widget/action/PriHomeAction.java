/*
 * Builds the home area of the navigation bar: a round logo, a clickable title, a tag image and an
 * optional subtitle. getView inflates the layout once and caches it, and most setters do nothing
 * until that has happened. attatchPage keeps a weak reference to the app so that title clicks can
 * raise a global event. Both hasAttention and the current tag decide the title's maximum width.
 * The first tag load or subtitle enlarges the logo once.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.lang.ref.WeakReference;

public class PriHomeAction extends PriAction implements IAppLogoAction, IAppNameAction, ITagAction {

    private TUrlImageView mImageView;
    private TextView mTextView;
    private ImageView mTagView;
    private View mHomeView;
    private Context mContext;
    /**
     * Weak, so this action does not keep the app alive. A click arriving after the app is
     * collected is ignored.
     */
    private WeakReference<TinyApp> mAppRef;
    private String mLogo;
    private String mTag;
    /**
     * hasAttention starts true, so the title is capped at 160dp until resetWith(false) is called.
     * isHeightAjust makes the logo resize happen at most once.
     */
    private boolean hasAttention = true, isHeightAjust;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        // Stored on every call. The dip2px width calculations in resetWith and setTag use it, and
        // they only run once the views below exist.
        mContext = context;
        // The layout is inflated only on the first call. Later calls return the same view and only
        // replace the stored context.
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.triver_frame_home_view, null);
            // LinearLayout params mean this view is expected to be added to a LinearLayout. It
            // wraps its width, fills the bar's height and sits 11.5dp from the left.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int marginLeft = CommonUtils.dip2px(context, 11.5f);
            lp.setMargins(marginLeft, 0, 0, 0);
            mHomeView.setLayoutParams(lp);
            mImageView = (TUrlImageView) mHomeView.findViewById(R.id.logo);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mHomeView.findViewById(R.id.navigationBarTitleText);
            mTagView = (ImageView) mHomeView.findViewById(R.id.navigationBarTag);


            // Lets the tag image keep its aspect ratio when its height is limited by the
            // HEIGHT_LIMIT strategy in setTag.
            mTagView.setAdjustViewBounds(true);
            // Sends "titleClick" with no payload, and only while an app is reachable. Before
            // attatchPage, clicks do nothing.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TinyApp tinyApp = null;
                    if (mAppRef != null && (tinyApp = mAppRef.get()) != null) {
                        tinyApp.sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mHomeView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // The reference is replaced only when both the page and its app are non-null, so a null
        // page keeps the previous app.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String s) {
        // Does nothing before getView. When isDark reports true the title is black, otherwise it
        // is white.
        if (mHomeView != null) {
            boolean isDark = isDark(s);
            mTextView.setTextColor(isDark ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setLogo(String url) {
        // Skips reloading an unchanged URL. mLogo is only recorded once the image view exists, so
        // a URL passed before getView is not remembered and will still load when passed again.
        if (!TextUtils.equals(url, mLogo)) {
            if (mImageView != null) {
                setImage(mImageView, url);
                mLogo = url;
            }
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    private void setImage(ImageView imageView, String url) {
        mImageView.setImageUrl(url);
    }

    @Override
    public void setName(String name) {
        if (mTextView != null)
            mTextView.setText(name);
    }

    @Override
    public void resetWith(boolean hasAttention) {
        this.hasAttention = hasAttention;
        if (mTextView != null) {
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));

                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }

            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }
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
        // The ARGB int is widened to a long with its sign kept, so an opaque colour is negative.
        // For example, Color.BLACK (0xFF000000) becomes -16777216.
        int color = mTextView.getCurrentTextColor();
        return color;
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    @Override
    public void setTag(String url) {

        // Stored even before the views exist, so a later resetWith still sees whether a tag is
        // present.
        mTag = url;
        if (mTagView != null) {

            // Recomputed here because the tag's presence feeds the same width rule as resetWith.
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));

                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }

            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }

            // A null or empty URL loads nothing, and it does not clear a tag image that is already
            // shown.
            if (!TextUtils.isEmpty(mTag)) {
                IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
                strategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(mTagView, url, strategy);
                // Only a non-empty tag triggers the one-time logo enlargement.
                ajustHeight();
            }

        }
    }

    /**
     * Sets the logo to a 38.4dp square by changing its existing layout params in place. The cast
     * requires the logo's parent in the layout to be a RelativeLayout.
     */
    private void ajustHeight() {

        if (isHeightAjust) {
            return;
        }

        int height = CommonUtils.dip2px(mContext, 38.4f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        lp.width = height;
        lp.height = height;
        isHeightAjust = true;
    }

    @Override
    public void setSubTitle(String subTitle, String url) {
        // The subtitle view is looked up on each call, so getView must have run first. Showing a
        // subtitle hides the tag image.
        final TextView textView = (TextView) mHomeView.findViewById(R.id.navigationBarSubText);
        textView.setText(subTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagView.setVisibility(View.GONE);
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy != null) {
            // The icon loads asynchronously. setCompoundDrawables uses the drawable's current
            // bounds, so the 16dp square bounds are set first; without them the icon would not
            // show.
            imageProxy.loadImage(url, new IImageProxy.ImageStrategy(), new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        int iconWidth = CommonUtils.dip2px(mContext, 16);
                        drawable.setBounds(0, 0, iconWidth, iconWidth);
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        // Runs immediately and does not wait for the icon to load.
        ajustHeight();
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener clickListener) {
        // A listener passed before getView is dropped, not kept for later.
        if (mTagView != null) {
            mTagView.setOnClickListener(clickListener);
        }
    }
}
