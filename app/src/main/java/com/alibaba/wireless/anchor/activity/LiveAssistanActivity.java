/*
 * An activity whose onCreate only calls the AlibabaBaseLibActivity base, so it sets no layout of
 * its own; its static block calls Dog.watch once when the class loads.
 */
package com.alibaba.wireless.anchor.activity;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.anchor.view.pulishoffer.offerimage.OfferCaptureView;
import com.alibaba.wireless.belrevia.Dog;

public class LiveAssistanActivity extends AlibabaBaseLibActivity {
    private OfferCaptureView mCaptureView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
