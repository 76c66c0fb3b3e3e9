/*
 * A FragmentActivity that hosts a semi-float page. onCreate creates a SemiFloatPageController and
 * passes it this activity; start, activity results, finish, destroy and window attachment are then
 * forwarded to it after the superclass call. It also supplies a page name through IPageNameCustom,
 * built from the class name and overridden by the controller. Each override first hands the call
 * to the static surgeon hook when InstrumentAPI reports support for its key, skipping the rest of
 * the body.
 */
package com.alibaba.wireless.semifloat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.extra.api.IPageNameCustom;

public class SemiFloatCoreActivity extends FragmentActivity implements IPageNameCustom {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Protected so subclasses can reach it; null before onCreate and after onDestroy.
     */
    @Nullable
    protected ISemiFloatPageController mPageController;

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
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The controller's onFinish runs only after the activity's own finish has been requested.
        super.finish();
        if (mPageController != null) {
            mPageController.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mPageController != null) {
            mPageController.onDestroy();
            // Cleared so callbacks after destruction, such as a late page-name query, skip the
            // controller.
            mPageController = null;
        }
    }

    @Nullable
    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (java.lang.String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // getClass gives the runtime class, so a subclass gets its own simple name rather than
        // this class's.
        String name = getClass().getSimpleName();
        // Lowercasing first makes the suffix match case-insensitive, so names ending in ACTIVITY
        // or Activity both qualify.
        if(name.toLowerCase().endsWith("activity")){
            // strips the trailing "activity" suffix
            name = android.taobao.zenlarex.file.a_2.b(name, -8, 0);
        }
        // A non-empty controller page name replaces the class-derived one; a null or empty page
        // name keeps it.
        if (mPageController != null) {
            String pageName = mPageController.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                name = pageName;
            }
        }
        return name;
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        if (mPageController != null) {
            mPageController.onAttachWindow();
        }
    }

}
