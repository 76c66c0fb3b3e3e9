/*
 * Sets the linked-goods label: a count of zero shows the plain string, any other count shows the
 * numbered string formatted with it. The view is marked activated only for a nonzero count.
 */
package com.taobao.taopai.business.share;

import android.content.res.Resources;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class PublishBindingAdapters {

    public static void setLinkedGoodsCount(TextView textView, int count) {
        final Resources res = textView.getContext().getResources();
        textView.setText(count == 0 ? res.getString(R.string.taopai_share_link_goods) :
                res.getString(R.string.taopai_share_link_goods_numbered, count));
        textView.setActivated(count != 0);
    }

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}
