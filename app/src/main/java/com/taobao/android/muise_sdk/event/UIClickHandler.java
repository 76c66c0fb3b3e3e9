/*
 * Click listener that forwards every click on its view as a "click" event with null params for its
 * node.
 */
package com.taobao.android.muise_sdk.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UIClickHandler extends BaseEventHandler implements View.OnClickListener {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public UIClickHandler(@NonNull MUSDKInstance instance, @NonNull UINode node) {
        super(instance, MUSEvent.ON_CLICK, node);
    }

    @Override
    public void onClick(View v) {
        fireEvent();
    }
}
