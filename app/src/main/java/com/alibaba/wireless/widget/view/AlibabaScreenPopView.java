/*
 * Inflate view whose content is a single layout resource. It adds nothing beyond supplying that
 * layout id to the base class.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;

public class AlibabaScreenPopView extends AlibabaInflateView {

    public AlibabaScreenPopView(Context context) {
        super(context);
    }

    public AlibabaScreenPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaScreenPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onCreateView() {
        return R.layout.divine_common_screen_pop;
    }
}
