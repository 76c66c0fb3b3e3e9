/*
 * Hosts the social video recording screen: it copies the activity's Taopai params into the launch
 * intent, passes the intent extras to a new SocialRecordVideoFragment as its arguments, and adds
 * that fragment as the whole content view. Permission and activity results are forwarded to the
 * fragment, and audio service lookups are resolved from the application context.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.common.BaseActivity;

public class SocialRecordVideoActivity_Module extends BaseActivity {

    private SocialRecordVideoFragment mFragment;

    @Override
    protected void init() {
        // The params go into the intent before the extras are read on the next lines, so the
        // fragment's arguments include them.
        getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
        mFragment = new SocialRecordVideoFragment();
        mFragment.setArguments(getIntent().getExtras());
        // Committing while allowing state loss lets the transaction go through even after the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        // The saved bundle is emptied after the superclass hook runs, so none of its entries reach
        // later steps.
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context means every getSystemService call on this activity passes
        // through the override below, while all other services still come from the wrapped
        // context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mFragment) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the superclass handles it.
        if (null != mFragment) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
