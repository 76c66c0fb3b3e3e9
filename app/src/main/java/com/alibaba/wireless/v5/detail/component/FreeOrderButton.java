/*
 * Button component for free sample orders whose click handler only passes through to the base
 * button component, adding nothing of its own.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;

import com.alibaba.wireless.v5.detail.component.componentdata.FreeOrderButtonData;

public class FreeOrderButton extends BaseButtonComponent<FreeOrderButtonData> {
    private static final String TAG = FreeOrderButton.class.getSimpleName();

    public FreeOrderButton(Context context) {
        super(context);
    }

    @Override
    protected void onButtonClick() {
        super.onButtonClick();
    }
}
