/*
 * Base holder for multi-select popup rows. The constructor calls init, which looks up tv_title for
 * subclasses. update tags the item view with its model when that model is non-null.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;

public abstract class MultiPopupAbstractViewHolder extends RecyclerView.ViewHolder {
    protected TextView mTvTitle;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiPopupAbstractViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    protected void init(View convertView) {
        mTvTitle = convertView.findViewById(R.id.tv_title);
    }

    public void update(AbstractModel abstractModel) {
        if (abstractModel != null) {
            itemView.setTag(abstractModel);
        }
    }
}
