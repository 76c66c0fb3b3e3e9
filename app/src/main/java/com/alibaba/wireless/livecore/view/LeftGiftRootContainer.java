/*
 * A LinearLayout that registers itself as the root view of the GiftLeftManager obtained from
 * getInstance and hands that same manager back through getGiftManager. All three constructors
 * chain to the three-argument one, so init runs once for each container built, whichever
 * constructor is used.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.wireless.livecore.view.gift.GiftLeftManager;

public class LeftGiftRootContainer extends LinearLayout {

    private GiftLeftManager mGiftLeftManager;

    public LeftGiftRootContainer(Context context) {
        this(context, null);
    }

    public LeftGiftRootContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public LeftGiftRootContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mGiftLeftManager = GiftLeftManager.getInstance();
        mGiftLeftManager.init(this);
    }

    public GiftLeftManager getGiftManager(){
        return mGiftLeftManager;
    }

}
