/*
 * Long-click listener that forwards each long press on its view as a "longtap" event with null
 * params for its node.
 */
package com.taobao.android.muise_sdk.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UILongClickHandler extends BaseEventHandler implements View.OnLongClickListener {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public UILongClickHandler(@NonNull MUSDKInstance instance, @NonNull UINode node) {
        super(instance, MUSEvent.ON_LONG_CLICK_LOWER, node);
    }

    @Override
    public boolean onLongClick(View v) {
        fireEvent();
        // Returning true marks the long click as consumed, so Android does not also deliver a
        // normal click when the press is released.
        return true;
    }
}
