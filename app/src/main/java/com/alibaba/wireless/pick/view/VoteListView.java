/*
 * An empty FrameLayout subclass. The one-argument and two-argument constructors chain to the
 * three-argument one, passing a null attribute set and a default style of 0.
 */
package com.alibaba.wireless.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VoteListView extends FrameLayout {
    public VoteListView(Context context) {
        this(context, null);
    }

    public VoteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
