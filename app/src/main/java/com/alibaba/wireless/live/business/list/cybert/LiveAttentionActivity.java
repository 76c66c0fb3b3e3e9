/*
 * Shows a followed-live page with a tinted status bar. A web-backed fragment is built from a fixed
 * page address and a loading flag and placed in the container. A more button opens the shared menu
 * and a close button finishes the activity.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.live.view.LiveMenuInfoUtil;

public class LiveAttentionActivity extends AlibabaBaseLibActivity {

    private LinearLayout live_more_finish;
    private ImageView image_live_more;

    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.tab2_morelive_attention_bg);
        setContentView(R.layout.activity_more_live);
        live_more_finish = findViewById(R.id.live_more_page_finish);
        image_live_more = findViewById(R.id.image_live_more);
        Bundle bundle = new Bundle();
        // The page address goes under "URL", and the loading flag is the string "true" rather than
        // a boolean.
        bundle.putString("URL","https://live.example/live_stream/native_livestream/drtq5lor6/index.html?sceneName=pegasus_1118373&pegasus_pageId=1118373");
        bundle.putString("useNewLoadingFull","true");
        LivetFollowMorePageFragment fragment = LivetFollowMorePageFragment.newInstance(bundle);
        fragmentManager = getSupportFragmentManager();
        // A new fragment is built on every onCreate and replaces whatever sits in the container,
        // including one restored after recreation.
        fragmentManager.beginTransaction().replace(R.id.rl_container,fragment).commitAllowingStateLoss();
        image_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建pop实例
                LiveMenuInfoUtil.createNormalMenuItems(LiveAttentionActivity.this);
            }
        });
        live_more_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAttentionActivity.this.finish();
            }
        });
    }
    public void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {//android5.0之上
            // The resource id is resolved to a color value because the window expects a color, not
            // an id, and below API 21 the status bar keeps its color.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusColor));
        }
        if (Build.VERSION.SDK_INT >= 23) {//android6.0之上
            Window window = activity.getWindow();
            // From API 23 the window draws the bar background itself, translucency is cleared so
            // the color shows, and the light-status-bar flag darkens the icons. That call replaces
            // any other system UI visibility flags with this single one.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
