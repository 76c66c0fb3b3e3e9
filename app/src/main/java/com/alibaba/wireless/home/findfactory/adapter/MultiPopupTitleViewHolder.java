/*
 * Title row of the multi-select popup. After the base class tags the view, it shows the name of a
 * PropertyGroup and leaves the text untouched for any other model.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;

public class MultiPopupTitleViewHolder extends MultiPopupAbstractViewHolder {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiPopupTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void update(AbstractModel abstractModel) {
        super.update(abstractModel);
        // super.update runs first, so the tag is set even when this type check fails.
        if (!(abstractModel instanceof PropertyGroup)) {
            return;
        }
        PropertyGroup group = (PropertyGroup)abstractModel;
        mTvTitle.setText(group.getName());
    }
}
