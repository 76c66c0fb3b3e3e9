package com.taobao.message.chat.component.forward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The views of one forwarding row, looked up by ForwardingListAdapter: a contact row fills the
 * name, avatar and selection views, a title row only the title.
 */
public class ForwardingViewHolder {
    public View mRootView;
    public TextView name;
    public TUrlImageView userLogo;
    public TextView friendName;
    public LinearLayout nameRow;
    public TIconFontTextView mSelected;
    public TextView displayTitleName;
}
