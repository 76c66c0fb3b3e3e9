/*
 * Holds a section title for the forwarding list and binds it into the holder's title view, sizing
 * that view by whether a title is set.
 */
package com.taobao.message.chat.component.forward;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.message.uikit.util.DisplayUtil;

public class MsgCenterForwardingTitleDataObject {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void bindView(ForwardingViewHolder forwardingViewHolder) {
        if (forwardingViewHolder != null
                && forwardingViewHolder.displayTitleName != null) {

            ViewGroup.LayoutParams lp = forwardingViewHolder.displayTitleName.getLayoutParams();
            // A null or empty title shrinks the view to a 12dp spacer and leaves its old text
            // untouched. A real title gets 24dp and its text.
            if (TextUtils.isEmpty(title)) {
                lp.height = DisplayUtil.dip2px(12);
            }else {
                lp.height = DisplayUtil.dip2px(24);
                forwardingViewHolder.displayTitleName.setText(title);
            }
            forwardingViewHolder.displayTitleName.setLayoutParams(lp);
        }
    }
}
