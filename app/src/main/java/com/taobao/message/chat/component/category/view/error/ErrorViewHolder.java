/*
 * Holds the root view of an error row plus the title and content text views looked up by id inside
 * it; a field is null when the root contains no view with that id.
 */
package com.taobao.message.chat.component.category.view.error;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class ErrorViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;
    public TextView mTitleView;
    public TextView mContentView;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public ErrorViewHolder(View rootView) {
        super(rootView);
        this.mRootView = rootView;
        mTitleView = (TextView)rootView.findViewById(R.id.msgcenter_router_title);
        mContentView = (TextView)rootView.findViewById(R.id.msgcenter_router_content);
    }
}
