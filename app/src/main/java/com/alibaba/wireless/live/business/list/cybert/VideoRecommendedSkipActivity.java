/*
 * Hosts one VideoRecommendedPageFragment below a title bar with a close button. onCreate registers
 * the activity on EventBus and registers a factory for the "livestream_tab_component_v2" tag
 * before adding the fragment, so the rendered page can create LiveTabStreamComponentV2 instances.
 * The fragment posts a RecommendedSkipPageEvent carrying the page title, and the subscriber writes
 * that title into the header. onDestroy resets one static field and unregisters from EventBus.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponentV2;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoRecommendedSkipActivity extends AlibabaBaseLibActivity {

    private LinearLayout live_more_finish;
    private TextView pageTitle;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView add
        // content, otherwise the request fails.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_video_recommended_skip);
        // The check keeps the activity from being registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before initView so the component factory already exists when the fragment's page
        // renders.
        registerComponent();
        initView();
    }

    private void initView() {
        live_more_finish = (LinearLayout) findViewById(R.id.live_more_page_finish);
        pageTitle = (TextView) findViewById(R.id.skip_page_title);

        // The fixed page URL under "URL" and the loading flag become the fragment's arguments
        // through newInstance.
        Bundle bundle = new Bundle();
        bundle.putString("URL",
            "https://pages.example/live_more_page_finishive_stream/native_livestream/dvg8fdslq/index.html?sceneName=pegasus_2956504&pegasus_pageId=2956504");
        bundle.putString("useNewLoadingFull", "true");
        VideoRecommendedPageFragment recommendedPageFragment = VideoRecommendedPageFragment.newInstance(bundle);
        fragmentManager = getSupportFragmentManager();
        // replace removes whatever is already in rl_container. commitAllowingStateLoss lets the
        // commit go ahead even if the activity state has already been saved.
        fragmentManager.beginTransaction().replace(R.id.rl_container, recommendedPageFragment).commitAllowingStateLoss();
        live_more_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoRecommendedSkipActivity.this.finish();
            }
        });
    }


    /**
     * On API 21+ this sets the status bar color. On API 23+ it also draws the bar background,
     * clears translucency and sets only the light-status-bar flag, which gives dark icons on the
     * white bar and replaces any other system UI flags.
     */
    public void setStatusBarColor(Activity activity, int statusColor) {
        Window window = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void registerComponent() {
        String tag = "livestream_tab_component_v2";
        ComponentRegister.register(tag, new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // The component is built with the application context rather than this activity.
                return new LiveTabStreamComponentV2(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Delivered on the main thread because it updates a TextView; an empty title leaves the
     * current header text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(RecommendedSkipPageEvent event) {
        if (!TextUtils.isEmpty(event.pageTitle)) {
            pageTitle.setText(event.pageTitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this static field is reset here; the RecommendDataBindingManager values written by
        // the fragment stay as they are.
        RecommendDataBindingManager.THEME_SKIP_SCREND_PAGE = "";
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
