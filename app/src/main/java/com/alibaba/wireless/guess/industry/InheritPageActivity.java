/*
 * Full-screen host for IndustrySecondHomeFragment. onCreate colors the status bar, sets the layout
 * and then places the fragment in frag_container under a fixed tag. The intent's "URL" extra is
 * passed on as the fragment's "linkUrl" argument. A fragment already registered under the tag, as
 * after recreation, is reused instead of built again.
 */
package com.alibaba.wireless.guess.industry;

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

/**
 * 继承页
 */
public class InheritPageActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used both to look up an existing fragment and to register the new one, so a recreated
     * activity does not add a second copy.
     */
    private static final String TAG = "industrySecondPage";
    private Fragment mCurrentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.video_text_bg);
        setContentView(R.layout.activity_industry_second_stand);
        replaceFragment();
    }

    private void replaceFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            // A fragment restored by the fragment manager keeps the arguments it was first given,
            // so the current intent is not read.
            this.mCurrentFragment = fragment;
        } else {
            Intent intent = this.getIntent();
            this.mCurrentFragment = IndustrySecondHomeFragment.newInstance();
            this.mCurrentFragment.setArguments(getArgs(intent));
        }

        // commitAllowingStateLoss lets the replace go ahead even after state has been saved. The
        // trade-off is that this transaction can be lost if that saved state is restored.
        fragmentManager.beginTransaction().replace(R.id.frag_container, this.mCurrentFragment, TAG).commitAllowingStateLoss();
    }

    private Bundle getArgs(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bundle) surgeon.surgeon$dispatch("4", new Object[]{this, intent});
        }

        Bundle bundle = new Bundle();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent. The fragment then falls back
            // to its default page URL.
            bundle.putString("linkUrl", intent.getStringExtra("URL"));
        }
        return bundle;
    }

    public void setStatusBarColor(Activity activity, int statusColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, statusColor});
            return;
        }

        // statusColor is a color resource id, resolved through the activity's resources. The
        // window flag and system UI calls that follow work on the same window.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusColor));
        Window window = activity.getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(8192);
    }
}
