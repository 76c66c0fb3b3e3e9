/*
 * Shows a one-time greeting overlay inside a given parent view. A builder collects a context, a
 * name and a parent, and show() checks a stored preference flag. It inflates the guide layout into
 * the parent only if the flag is not yet true, then sets the flag at once, so later calls add
 * nothing. Tapping the overlay removes it from the parent.
 */
package com.alibaba.wireless.home.v10.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;

/**
 * 提示工作效率
 */
public class GuideView {

    /**
     * Preference key read and written by show(); once it holds true, the guide is never added
     * again.
     */
    public static final String SP_KEY_HAS_SHOW_MAJOR_GUIDE = "hasShowMajorGuide";

    public static class Builder {

        private String name;
        private Context context;
        private ViewGroup fatherView;

        private TextView tvName;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }


        public Builder setFatherView(ViewGroup parentView) {
            this.fatherView = parentView;
            return this;
        }


        /**
         * 仅在首次调用时把引导视图加到父视图中，点击后移除
         */
        public void show() {

            Object valueWithKey = HomeSharePreferenceUtil.getValueWithKey(context, SP_KEY_HAS_SHOW_MAJOR_GUIDE, false);
            boolean isFirst = true;
            // A missing or non-Boolean stored value leaves isFirst true, so the guide is shown.
            if (valueWithKey instanceof Boolean) {
                isFirst = !((Boolean) valueWithKey);
            }

            if (isFirst && fatherView != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // With attachToRoot true, inflate returns fatherView itself, so the following
                // findViewById calls search the whole parent and not just the new layout.
                View customView = inflater.inflate(R.layout.major_guide_layout, fatherView, true);
                View pView = customView.findViewById(R.id.parent_view);
                tvName = (TextView) customView.findViewById(R.id.text);
                // setName must have been called with a non-null name; new StringBuilder(null)
                // throws NullPointerException. For a name "Li" the text becomes "Li,您好！".
                StringBuilder sbTemp = new StringBuilder(name).append(",您好！");
                tvName.setText(sbTemp.toString());
                pView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fatherView.removeView(pView);
                    }
                });

                // The flag is stored as soon as the overlay is added, not when it is tapped, so an
                // overlay left untouched still counts as shown.
                HomeSharePreferenceUtil.putValueWithKey(context, SP_KEY_HAS_SHOW_MAJOR_GUIDE, true);
            }


        }


    }


}
