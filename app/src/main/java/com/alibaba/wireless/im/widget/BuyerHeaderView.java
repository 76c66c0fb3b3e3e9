package com.alibaba.wireless.im.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.home.custom.ConversationHeader;

/**
 * Header of the buyer's conversation list. With a header in place the list is never empty, so the
 * list's own empty view cannot show; the header carries that empty view and the message page shows
 * or hides it as the conversation list is empty or not.
 */
public class BuyerHeaderView implements ConversationHeader {

    private View emptyView;

    @Override
    public View initView(Context context, ViewGroup parent) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = LayoutInflater.from(context).inflate(R.layout.wave_home_msg_empty, root, false);
        // Hidden until the first list arrives empty.
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        return root;
    }

    @Override
    public void unInit() {
        emptyView = null;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
