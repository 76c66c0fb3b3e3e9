/*
 * Hosts a semi-float page on top of AlibabaBaseLibActivity. onCreate creates a
 * SemiFloatPageController, and start, activity results, finish, destroy and window attachment are
 * forwarded to it after the superclass has run. Every overridden method first checks the static
 * surgeon hook: when InstrumentAPI reports support for that method's key, the call and its
 * arguments go to the hook and the normal body is skipped. The controller is dropped in onDestroy,
 * so later callbacks reach it only through their null checks.
 */
package com.alibaba.wireless.semifloat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

public class SemiFloatActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null before onCreate and after onDestroy; every forwarding method checks it.
     */
    @Nullable
    private ISemiFloatPageController mPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        mPageController = new SemiFloatPageController();
        mPageController.onCreate(this);
    }


    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onStart();
        if (mPageController != null) {
            mPageController.onStart();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (mPageController != null) {
            mPageController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The activity's own finish runs first, then the controller is told; nothing is forwarded
        // if onCreate never created one.
        super.finish();
        if (mPageController != null) {
            mPageController.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The superclass is torn down before the controller, and the field is then cleared so late
        // callbacks skip it.
        super.onDestroy();
        if (mPageController != null) {
            mPageController.onDestroy();
            mPageController = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        if (mPageController != null) {
            mPageController.onAttachWindow();
        }
    }

    @Override
    public String getSimpleActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (java.lang.String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Starts from the base class's name and replaces it only with a non-empty controller page
        // name; a null or empty page name keeps the base name.
        String name = super.getSimpleActivityName();
        if (mPageController != null) {
            String pageName = mPageController.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                name = pageName;
            }
        }
        return name;
    }

}
