/*
 * Holds an inflated empty-page view and sets its text, image and dynamic tip before making it
 * visible. The layout id comes from WeAppResourceManager. When that id is 0 or inflation fails,
 * mEmptyPage stays null and every show, hide and listener call leaves it alone.
 */
package com.taobao.weapp.view.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;

public class WeAppEmptyPageController {
    private Activity mContext;
    private View mEmptyPage;
    private TextView mEmptyText;
    private ImageView mEmptyImage;
    private TextView mDyEmptyText;
    private ImageView mEmptyLogo;

    public WeAppEmptyPageController(Activity context) {
        try {
            this.mContext = context;

            int emptyPageLayout = WeAppResourceManager.getInstance().getEmptyViewLayout();

            if (emptyPageLayout != 0) {
                mEmptyPage = LayoutInflater.from(mContext).inflate(emptyPageLayout, null);

                if (mEmptyPage != null) {
                    // 动态文案字段
                    mDyEmptyText = (TextView) mEmptyPage.findViewById(ResourceUtils.getResourceIdByName("id", "weapp_tv_dynamic_empty_tip"));

                }

            }

        } catch (Exception e) {
            // Exceptions from inflation or view lookup are printed, and the controller keeps
            // whatever fields were already set.
            e.printStackTrace();
        }

    }

    public void setRetryListener(View.OnClickListener listener) {
        if (this.mEmptyPage != null) {
            this.mEmptyPage.setOnClickListener(listener);
        }
    }

    public void setEmptyText(String txt) {
        if (mEmptyText != null) {
            // Null or empty text hides the text view instead of showing it blank.
            if (!StringUtils.isEmpty(txt)) {
                mEmptyText.setText(txt);
                mEmptyText.setVisibility(View.VISIBLE);
            } else {
                mEmptyText.setVisibility(View.GONE);
            }
        }
    }

    public void setDynamicTextTip(String text) { // 通用动态文案字段设置
        if (this.mDyEmptyText != null) {
            if (!StringUtils.isEmpty(text)) {
                mDyEmptyText.setText(text);
                mDyEmptyText.setVisibility(View.VISIBLE);
            } else {
                mDyEmptyText.setVisibility(View.GONE);
            }
        }
    }

    public void setEmptyImage(int resource) {
        // Resource 0 leaves the current image unchanged.
        if (resource != 0 && mEmptyImage != null) {
            mEmptyImage.setImageResource(resource);
        }
    }

    public void show(String txt, int resource, String dynamicText) {
        setDynamicTextTip(dynamicText);
        setEmptyText(txt);
        setEmptyImage(resource);
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the three-argument form, this passes null for the dynamic tip, which hides it.
     */
    public void show(String txt, int resource) {
        setDynamicTextTip(null); // 通用动态文案字段
        setEmptyText(txt);
        setEmptyImage(resource);
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only makes the page visible; texts and image keep their last values.
     */
    public void show() {
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes resource 0, so the image is not changed.
     */
    public void show(String txt, String dynamicText) {
        show(txt, 0, dynamicText);
    }

    public void show(String txt) {
        show(txt, 0);
    }

    public void hide() {
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * After this, getEmptyPage returns null, so the view controllers skip all empty-page work.
     */
    public void destroy() {
        mEmptyPage = null;

    }

    public View getEmptyPage() {
        return this.mEmptyPage;
    }
}
