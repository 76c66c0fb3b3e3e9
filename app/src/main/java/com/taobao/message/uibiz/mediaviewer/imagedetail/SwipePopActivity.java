/*
 * Activity that shows an ImageDetailFragment in a container layout, handing its intent extras to
 * the fragment as arguments. It reports page enter and leave to a user-track provider from
 * ConfigManager, falling back to a no-op provider. Setup failures are logged, then rethrown in
 * debug builds or end the activity otherwise. Back presses go to the fragment, and both the back
 * key and finish play an exit animation.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

public class SwipePopActivity extends FragmentActivity {

    public final String TAG = "SwipePopActivity";
    protected ImageDetailFragment mFragment;
    private UserTrackProvider userTrackProvider;
    /**
     * The no-op fallback means userTrackProvider is non-null once this has run.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String s) {
                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String controlName, String pageName) {

                }

                @Override
                public void ctrlClick(String controlName, String pageName, Map<String, String> params) {

                }
            };
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
        // Must run before setContentView; wrapped so a failure here does not block the rest of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            MessageLog.e(TAG,e);
        }
        super.onCreate(savedInstanceState);
        try {
            initUserTrackProvider();
            setContentView(R.layout.msg_opensdk_activity_fragment_container);
            assembleFragment();
            if(userTrackProvider!=null){
                userTrackProvider.enterPage(this,"SwipePopActivity");
            }
        } catch (Throwable e) {
            MessageLog.e(TAG,e);
            if(Env.isDebug()){
                throw e;
            }else{
                finish();
            }
        }
    }

    public void assembleFragment() {
        // After recreation the fragment manager restores the existing fragment, so it is reused
        // instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ImageDetailFragment) {
            mFragment = (ImageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        mFragment = new ImageDetailFragment();
        Bundle bundle = getIntent().getExtras();
        mFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Applied after the default key handling, only for the back key.
            overridePendingTransition(0, R.anim.uik_dialog_popup_exit);
        }
        return result;
    }

    @Override
    public void finish() {
        // leavePage is reported after super.finish, and the exit transition is set after finish so
        // it applies to this closing.
        super.finish();
        if(userTrackProvider!=null) {
            userTrackProvider.leavePage(this);
        }
        overridePendingTransition(0, R.anim.uik_dialog_popup_exit);
    }

    @Override
    public void onBackPressed() {
        // With a fragment present the back press goes only to it; the default activity handling
        // runs only when no fragment was assembled.
        if (mFragment != null) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
