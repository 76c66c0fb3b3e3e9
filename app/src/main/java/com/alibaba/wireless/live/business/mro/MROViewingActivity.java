/*
 * Hosts one viewing fragment in a container and mirrors this screen's lifecycle into video
 * playback state and status events. onCreate marks the home page manager as having entered video,
 * posts a "play" status, and either reuses the fragment restored under the tag "mro_good_fragment"
 * or builds a new one whose "URL" argument comes from the intent's "nav_url" extra, with a fixed
 * fallback. onPause saves the manager's current page controller and pauses it, and onRestart puts
 * that same controller back as current and restarts it. Keyboard show and hide changes are posted
 * as status events until onDestroy releases the listener helper.
 */
package com.alibaba.wireless.live.business.mro;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.util.KeyBoardListenHelper;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.livecore.event.HomeTabVideoController;
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.taobao.taolive.sdk.ui.component.ITrackInterface;

import java.util.HashMap;

public class MROViewingActivity extends V5BaseLibActivity implements ITrackInterface {
    private KeyBoardListenHelper mKeyBoardListenHelper;
    private Fragment findFragment;
    /**
     * Controller that was current at the last onPause. onRestart reinstalls it so playback resumes
     * on the same page even if the manager's current page changed while this screen was stopped.
     */
    private HomeTabVideoController lastController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_mro_good_main);
        HomeCurrentPageManager.getInstance().setEnterVideo(true);
        MROVideoStatusEvent.postUsualStatus("play");
        //Set Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment can only be in the manager already after recreation. Looking it up by tag
        // reuses the restored instance instead of stacking a second copy on top of it.
        if (savedInstanceState != null) {
            findFragment = fm.findFragmentByTag("mro_good_fragment");
        }

        if (null == findFragment) {
            findFragment = new MROViewingBaseFragment();
            Bundle args = new Bundle();
            // The "nav_url" extra is used only when it is present and non-empty. A null intent or
            // an empty extra both fall through to the default address.
            if(getIntent()!=null&& !TextUtils.isEmpty(getIntent().getStringExtra("nav_url"))){
                args.putString("URL",getIntent().getStringExtra("nav_url"));
            }else{
                args.putString("URL","https://mro-feeds.example/index.html");
            }
            findFragment.setArguments(args);
        }
        // A restored fragment is already attached, and adding an attached fragment again throws
        // IllegalStateException, so only a new instance is added.
        if (!findFragment.isAdded()) {
            transaction.add(R.id.flContainer, findFragment, "mro_good_fragment");
        }
        transaction.commit();

        ImageView backBtn = findViewById(R.id.back_icon);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        obverseKeyBoard();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (lastController != null) {
            HomeCurrentPageManager.getInstance().setCurrentPage(lastController);
        }
        if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
            HomeCurrentPageManager.getInstance().getCurrentPage().startVideo();
        }
        MROVideoStatusEvent.postUsualStatus("play");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captured before pausing, because onRestart relies on this value to restore the same
        // controller.
        lastController = HomeCurrentPageManager.getInstance().getCurrentPage();
        if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
            HomeCurrentPageManager.getInstance().getCurrentPage().pauseVideo();
        }
        MROVideoStatusEvent.postUsualStatus("pause");
    }


    private void fullScreen(Activity fragmentActivity, boolean isDarkBg, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = fragmentActivity.getWindow();
            if(window == null){
                return;
            }
            View decorView = window.getDecorView();
            int option = 0;
            int vis = decorView.getSystemUiVisibility();
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR turns status bar icons dark. It is cleared for dark
            // backgrounds so the icons stay readable, and set otherwise.
            if (isDarkBg) {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The existing visibility flags are kept, and LAYOUT_FULLSCREEN is ORed in, so content
            // is laid out under the status bar without dropping flags that are already set.
            option = vis | option;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

    }
    /**
     * Creates the helper only once, so repeated calls just replace the listener on the same
     * helper.
     */
    private void obverseKeyBoard() {
        if (mKeyBoardListenHelper == null) {
            mKeyBoardListenHelper = new KeyBoardListenHelper(this);
        }
        mKeyBoardListenHelper.setOnKeyBoardChangeListener(new KeyBoardListenHelper.OnKeyBoardChangeListener() {
            @Override
            public void OnKeyBoardChange(boolean isShow, int keyboardHeight) {
                // Forwards every keyboard change as either "keyboardShow" or "keyboardHide",
                // together with the height the helper reports.
                MROVideoStatusEvent.postKeyBoardEventStatus(isShow ? "keyboardShow" : "keyboardHide", keyboardHeight);
            }
        });
    }

    @Override
    public HashMap<String, String> getTrackParams() {
        HashMap<String, String> trackParams = new HashMap<String, String>();
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        // Player tracking data is used only when the current page is a MROViewingSubRealFragment.
        // Any other controller, or none at all, yields an empty map.
        if (homeTabVideoController instanceof MROViewingSubRealFragment) {
            return ((MROViewingSubRealFragment) homeTabVideoController).getPlayerTrackInfo();
        } else {
            return trackParams;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is destroyed and cleared together so its listener does not outlive this
        // screen.
        if (mKeyBoardListenHelper != null) {
            mKeyBoardListenHelper.destroy();
            mKeyBoardListenHelper = null;
        }
    }


}
