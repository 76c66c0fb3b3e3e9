/*
 * Activity that shows one web fragment, built from the URL extra and kept under the tag
 * cH5Fragment in R.id.container. onCreate sets the layout and the entry animation, colours the
 * navigation bar from an intent extra, reads the URL, registers on the EventBus and then builds or
 * reshows the fragment. A GoBackToHomeEvent closes the activity, and finish plays the matching
 * exit animation. Saving state stores the tagged fragment in the bundle, and restoring state
 * replaces it back into the container. onDestroy undoes the EventBus registration.
 */
package com.alibaba.wireless.home.v10.secondfloor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.GoBackToHomeEvent;
import com.alibaba.wireless.home.h5.H5PreFragment;
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SecondFloorActivity extends AlibabaBaseLibActivity implements IgnoreZenlarexFragementPageDataTrack {
    /**
     * Each method below first offers its call to this hook under a string id and returns early
     * when the hook takes it.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String H5_TAG = "cH5Fragment";
    public static final String TAG = "SecondFloorActivity";
    /**
     * Obtained at construction and shared by initFragment and both state callbacks, so all three
     * look up the same tagged fragment.
     */
    FragmentManager mFragmentManager = getSupportFragmentManager();
    /**
     * Set from the URL extra in onCreate. It stays null when the intent is null or the extra is
     * absent.
     */
    String mUrl;

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.finish();
        // Replaces the default exit transition and mirrors the entry animation set in onCreate.
        overridePendingTransition(R.anim.slid_in_bottom, R.anim.slid_out_top);
    }

    public void initFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // If a fragment with the tag already exists, for example one the FragmentManager
        // re-created, it is shown instead of added again, which avoids a second copy in the
        // container.
        Fragment findFragmentByTag = this.mFragmentManager.findFragmentByTag(H5_TAG);
        FragmentTransaction beginTransaction = this.mFragmentManager.beginTransaction();
        if (findFragmentByTag != null) {
            beginTransaction.show(findFragmentByTag);
        } else if (!TextUtils.isEmpty(this.mUrl)) {
            findFragmentByTag = H5PreFragment.newInstance(this.mUrl);
            beginTransaction.add(R.id.container, findFragmentByTag, H5_TAG);
        } else {
            AppLogger.log(TAG, "[onCreate] url is null");
        }
        // The commit runs synchronously and allows state loss, so the fragment is attached before
        // its background colour is set below. With no URL and no existing fragment, the
        // transaction is empty.
        beginTransaction.commitNowAllowingStateLoss();
        // This check is false when no fragment exists, so colouring is skipped.
        if (findFragmentByTag instanceof H5PreFragment) {
            try {
                // Any exception from reading or applying the colour extra is only logged, so
                // creation carries on.
                String stringExtra = getIntent().getStringExtra("secondBgImageColor");
                if (!TextUtils.isEmpty(stringExtra)) {
                    ((H5PreFragment) findFragmentByTag).setBackgroundColor(stringExtra);
                }
            } catch (Exception e) {
                AppLogger.logException(TAG, "[initFragmentConfig]", e);
            }
        }
    }

    public void initNavigationBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for a malformed string such as
            // "#12"; the catch logs it and leaves the bar at its default colour.
            String stringExtra = getIntent().getStringExtra("secondNavBarColor");
            if (!TextUtils.isEmpty(stringExtra)) {
                getWindow().setNavigationBarColor(Color.parseColor(stringExtra));
            }
        } catch (Exception e) {
            AppLogger.logException(TAG, "[initNavigationBar]", e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before initFragment, which adds into R.id.container.
        setContentView(R.layout.activity_second_floor);
        overridePendingTransition(R.anim.slid_in_top, R.anim.slid_out_bottom);
        initNavigationBar();
        Intent intent = getIntent();
        if (intent != null) {
            this.mUrl = intent.getStringExtra("URL");
        }
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initFragment();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoBackToHomeEvent goBackToHomeEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, goBackToHomeEvent});
        } else {
            finish();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bundle});
            return;
        }
        super.onRestoreInstanceState(bundle);
        // Puts the existing tagged fragment back into R.id.container under the same tag and
        // commits at once.
        Fragment findFragmentByTag = this.mFragmentManager.findFragmentByTag(H5_TAG);
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = this.mFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.container, findFragmentByTag, H5_TAG);
            beginTransaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle, @NonNull PersistableBundle persistableBundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bundle, persistableBundle});
            return;
        }
        super.onSaveInstanceState(bundle, persistableBundle);
        // Stores the fragment reference under H5_TAG, where the FragmentManager can retrieve it
        // with getFragment after recreation.
        Fragment findFragmentByTag = this.mFragmentManager.findFragmentByTag(H5_TAG);
        if (findFragmentByTag != null) {
            this.mFragmentManager.putFragment(bundle, H5_TAG, findFragmentByTag);
        }
    }

    @Override
    public boolean isImmersiveStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
