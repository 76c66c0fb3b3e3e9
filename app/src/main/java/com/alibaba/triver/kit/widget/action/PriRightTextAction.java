/*
 * Exposes the inherited text view of a text action so that callers can reach it directly.
 */
package com.alibaba.triver.kit.widget.action;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public class PriRightTextAction extends TextAction {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public View getTextView() {
        return mTextView;
    }
}
