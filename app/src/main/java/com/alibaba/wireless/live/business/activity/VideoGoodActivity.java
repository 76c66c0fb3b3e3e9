/*
 * Full-screen host for VideoViewingGoodFragment under a transparent title bar. onCreate builds the
 * fragment's arguments from the launching intent's nav_url, or from a fixed feed URL when that is
 * absent, and reuses the tagged fragment after recreation. Lifecycle callbacks pause and restart
 * the current page's video through HomeCurrentPageManager and post matching "play" or "pause"
 * statuses through VideoStatusEvent.
 */
package com.alibaba.wireless.live.business.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.home.VideoViewingGoodFragment;
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class VideoGoodActivity extends V5BaseLibActivity {

    /**
     * Query parameter names read from nav_url; the same strings serve as argument keys for the
     * fragment.
     */
    public static final String ALPHA_PLAY_URL = "initPlayUrl";
    public static final String ALPHA_PLAY_TYPE = "initPlayType";
    public static final String ALPHA_OFFSET_TIME = "initPlayOffsetTime";
    public static final String ALPHA_LAYER_URL = "initBizLayerUrl";
    /**
     * The hosted fragment, either restored by tag or newly created in onCreate.
     */
    private Fragment findFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; false selects dark status-bar icons, and 0 is a transparent
        // bar color.
        fullScreen(this,false, 0);
        setContentView(R.layout.activity_video_good_main);
        HomeCurrentPageManager.getInstance().setEnterVideo(true);
        VideoStatusEvent.postUsualStatus("play");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation the framework restores the fragment under its tag, and looking it up
        // prevents adding a second copy.
        if (savedInstanceState != null) {
            findFragment = fragmentManager.findFragmentByTag("video_good_fragment");
        }

        if(findFragment == null){
            findFragment = new VideoViewingGoodFragment();
            Bundle bundle = new Bundle();
            // A non-empty nav_url is passed whole as "URL" and also parsed for the four init*
            // parameters.
            if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("nav_url"))){
                String url = getIntent().getStringExtra("nav_url");
                bundle.putString("URL", url);
                resolveParams(Uri.parse(url), bundle);
            }else {
                bundle.putString("URL",
                        "https://video-feeds.example/index.html?source=homepageTab_3_liveVideoFeeds&sceneName=tab2&offerId=-1&resourceId=3272301");
            }
            // Arguments are set only on a newly created fragment; a restored one keeps its saved
            // arguments.
            findFragment.setArguments(bundle);
        }
        // The fragment is added only when it is not already added, under the same tag that lookup
        // uses.
        if (!findFragment.isAdded()) {
            fragmentTransaction.add(R.id.flContainer, findFragment, "video_good_fragment");
        }
        // Committed even when nothing was added, in which case the transaction is empty.
        fragmentTransaction.commit();

        AlibabaTitleBarView mTitleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // If the layout has no title bar, styling is skipped; the fragment transaction is already
        // committed by then.
        if(mTitleBar == null){
            return;
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBarUIElementColorStyle(2);
        mTitleBar.setBarBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setMoreBtnBackGround(R.drawable.title_white_more_icon);
        mTitleBar.setBackViewImageResource(R.drawable.icon_title_white_back_margin_live);

    }

    /**
     * Copies the four init* query parameters into the bundle under the same keys, storing null for
     * any that are absent. Example: "…?initPlayUrl=u&initPlayType=1" yields initPlayUrl "u",
     * initPlayType "1", and null for the offset time and the layer URL.
     */
    private void resolveParams(Uri uri, Bundle bundle) {
       String initPlayUrl = uri.getQueryParameter(ALPHA_PLAY_URL);
       String initPlayType = uri.getQueryParameter(ALPHA_PLAY_TYPE);
       String initPlayOffsetTime = uri.getQueryParameter(ALPHA_OFFSET_TIME);
       String initBizLayerUrl = uri.getQueryParameter(ALPHA_LAYER_URL);
       bundle.putString(ALPHA_PLAY_URL,initPlayUrl);
       bundle.putString(ALPHA_PLAY_TYPE,initPlayType);
       bundle.putString(ALPHA_OFFSET_TIME,initPlayOffsetTime);
       bundle.putString(ALPHA_LAYER_URL,initBizLayerUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity returns from being stopped; if no current page is set, only
        // the status event is posted.
        if(HomeCurrentPageManager.getInstance().getCurrentPage() != null){
            HomeCurrentPageManager.getInstance().getCurrentPage().startVideo();
        }
        VideoStatusEvent.postUsualStatus("play");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(HomeCurrentPageManager.getInstance().getCurrentPage() != null){
            HomeCurrentPageManager.getInstance().getCurrentPage().pauseVideo();
        }
        VideoStatusEvent.postUsualStatus("pause");
    }

    /**
     * Lets content draw behind the status bar and colors the bar with statusColor. isDarkBg true
     * clears the light-status-bar flag for light icons, and false sets it for dark icons.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. Does
     * nothing below API 21 or without a window.
     */
    private void fullScreen(Activity activity, boolean isDarkBg, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (isDarkBg) {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(ui);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }
}
