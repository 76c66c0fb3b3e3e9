/*
 * Hosts the find-factory second page. onCreate colours the status bar, sets the layout, and puts
 * one FactorySecondHomeFragment into the frag_container view. The page link arrives as the
 * intent's URL extra and is passed to the fragment as its linkUrl argument, which the fragment
 * reads in its own onCreate. A fragment already present under the tag is reused instead of a new
 * one being made.
 */
package com.alibaba.wireless.home.findfactory.secondpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class FactorySecondStandActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "factorySecondPage";

    private Fragment mCurrentFragment;

    /**
     * Always returns a Bundle. With a null intent it is empty, and the fragment then uses its
     * default link.
     */
    private Bundle getArgs(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bundle) surgeon.surgeon$dispatch("4", new Object[]{this, intent});
        }
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putString("linkUrl", intent.getStringExtra("URL"));
        }
        return bundle;
    }

    private void replaceFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A fragment with this tag, such as one the FragmentManager restored after recreation, is
        // reused with its old arguments. Only a new instance gets the current intent's link.
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(TAG);
        if (findFragmentByTag != null) {
            this.mCurrentFragment = findFragmentByTag;
        } else {
            this.mCurrentFragment = FactorySecondHomeFragment.newInstance();
            this.mCurrentFragment.setArguments(getArgs(getIntent()));
        }
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // that it may be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.frag_container, this.mCurrentFragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setStatusBarColor(this, R.color.white);
        // The layout must be set first, since the fragment goes into its frag_container view.
        setContentView(R.layout.activity_find_factory_stand);
        replaceFragment();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    public void setStatusBarColor(Activity activity, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, Integer.valueOf(i)});
            return;
        }
        // Sets the colour from the given resource, then changes window flags and system UI
        // visibility with fixed values.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(i));
        Window window = activity.getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(8192);
    }
}
