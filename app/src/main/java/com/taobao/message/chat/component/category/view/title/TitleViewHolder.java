/*
 * Keeps the root of an inflated title row together with its icon image view and title text view,
 * found by id once so binding can set text and icon directly.
 */
package com.taobao.message.chat.component.category.view.title;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;
    public TUrlImageView mIconView;
    public TextView mTitleView;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public TitleViewHolder(View rootView) {
        super(rootView);
        this.mRootView = rootView;
        mIconView = (TUrlImageView) rootView.findViewById(R.id.title_icon);
        mTitleView = (TextView)rootView.findViewById(R.id.tv_title);
    }
}
