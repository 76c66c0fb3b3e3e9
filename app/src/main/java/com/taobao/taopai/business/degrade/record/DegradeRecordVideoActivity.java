/*
 * Builds TaopaiParams from the intent's serialized "taopai_enter_param" or, when that is absent
 * and the intent has data, from its data URI, marks them degraded, and passes them with all intent
 * extras to a DegradeRecordVideoFragment placed in the content view. Activity results and the back
 * key are forwarded to that fragment.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.KitKatCompat;

/**
 * 不支持新录制框架Activity
 */
public class DegradeRecordVideoActivity extends BaseControllerActivity {

    private DegradeRecordVideoFragment mFragment;
    private TaopaiParams mTaopaiParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        initTaopaiParams(intent);
        // Clearing saved state before super.onCreate stops a previous fragment from being
        // restored, so each creation adds exactly one fresh fragment.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        // Put into the intent before getExtras so the fragment's arguments include the processed
        // params under "pissaro_taopai_param".
        intent.putExtra("pissaro_taopai_param", mTaopaiParams);
        mFragment = new DegradeRecordVideoFragment();
        mFragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is taken from the application context rather than the activity
        // context; every other service lookup is unchanged.
        Context flagAudioContext = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(flagAudioContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            // The result reaches the fragment explicitly before the base class handles it.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTaopaiParams(Intent intent) {
        // The data URI is used only when no serialized params exist; both branches downgrade the
        // params and set isDegradeTaopai.
        if (intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            mTaopaiParams.isDegradeTaopai = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the fragment's processBack decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
