/*
 * Item row of the multi-select popup showing one PropertyValue. update stores the value and shows
 * its name. It marks the title and row selected, with a bold title, from the value's temporary
 * selection flag. A click reports the stored value to the MultiActionListener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.MultiActionListener;

public class MultiPopupItemViewHolder extends MultiPopupAbstractViewHolder implements View.OnClickListener {
    /**
     * Last value bound to this row; onClick reports it, and it changes on every rebind as
     * RecyclerView recycles the row.
     */
    private PropertyValue mPropertyValue;

    private MultiActionListener mMultiActionListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiPopupItemViewHolder(View itemView, MultiActionListener multiActionListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mMultiActionListener = multiActionListener;
    }

    @Override
    public void update(AbstractModel abstractModel) {
        super.update(abstractModel);

        // A model of another type keeps the tag set by super.update, but leaves the text, the
        // selection state and mPropertyValue as they were.
        if (!(abstractModel instanceof PropertyValue)) {
            return;
        }

        mPropertyValue = (PropertyValue) abstractModel;
        mTvTitle.setText(mPropertyValue.getName());
        boolean selected = mPropertyValue.isSelectedTemp();
        mTvTitle.setSelected(selected);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        this.itemView.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (mMultiActionListener != null) {
            // If the row was never bound with a PropertyValue, mPropertyValue is null and null is
            // passed to the listener.
            mMultiActionListener.onSelected(mPropertyValue);
        }
    }
}
