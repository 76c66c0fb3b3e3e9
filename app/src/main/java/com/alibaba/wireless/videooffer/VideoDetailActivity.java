/*
 * Hosts a single-offer video list: it styles a black title bar with a cart menu, starts a hot-word
 * request for the search box, and adds a VideoOfferFragment whose arguments come from the
 * launching intent. Intent extras flow into the fragment's Bundle, and the fixed keys are written
 * last so the incoming URL cannot override them.
 */
package com.alibaba.wireless.videooffer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.titlebar.hotwords.HotWordsHolder;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.title.ODSearchNavigator;

import java.util.ArrayList;
import java.util.Set;

public class VideoDetailActivity extends AppCompatActivity {
    public static final String KEY_NO_MORE = "__noMore__";
    public static final String CHART_URL = "http://cart.m.1688.com/page/popCart.html";
    public static final int CHART_TAG = 6012;
    private String offerId;
    private boolean isNoMore;
    private VideoOfferFragment mFragment;
    private HotWordsHolder mHotWordsHolder;

    private String sceneName = "pegasus_870687";

    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
        // Runs once per class load, before any instance's onCreate.
        DXOfferComponentPool.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_offer);
        offerId = getIntent().getStringExtra("offerId");
        // The flag arrives as a string; parseBoolean treats anything but a case-insensitive
        // "true", including a missing extra, as false.
        isNoMore = Boolean.parseBoolean(getIntent().getStringExtra(KEY_NO_MORE));
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        ODSearchNavigator odSearchNavigator = (ODSearchNavigator) findViewById(R.id.od_header_search);
        odSearchNavigator.setSearchBackground(getResources().getDrawable(R.drawable.mini_od_search_area_bg));

        mHotWordsHolder = new HotWordsHolder(odSearchNavigator);
        // Hot words are looked up for the offer id read above; a missing extra is passed on as
        // null.
        mHotWordsHolder.sendHotWordRequest(offerId);

        titleView.setTitle("");
        titleView.setBarUIElementColorStyle(1);
        titleView.setBackgroundColorStr("#000000");
        titleView.setBarMenu(createChartMenu());

        mFragment = new VideoOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", sceneName);

        try {
            String url = getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> queryKeys = uri.getQueryParameterNames();
                // Each query parameter becomes a string argument, and a sceneName parameter
                // replaces the default put above; for example, ?sceneName=x&offerId=1 yields
                // sceneName=x and offerId=1.
                for (String key : queryKeys) {
                    String value = uri.getQueryParameter(key);
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            // A malformed URL only skips the copy; the fragment is still added with the default
            // arguments.
            e.printStackTrace();
        }
        // Written after the copy, so these three keys win over same-named query parameters;
        // enable_loadmore is "false" only when the no-more flag was set.
        bundle.putString("URL", "https://cybert.m.1688.com/index.html?sceneName=" + sceneName);
        bundle.putString("disable_refresh", "true");
        bundle.putString("enable_loadmore", isNoMore ? "false" : "true");
        mFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mFragment, "cybertron");
        // Allowing state loss keeps the add from throwing if the activity state was already saved.
        transaction.commitAllowingStateLoss();

        // 由 Activity 控制视频音量
        getIntent().putExtra("VOLUME_CONTROL_BY_ACTIVITY", true);
        getIntent().putExtra("COVER_RATIO", 0.5f);
    }

    /**
     * Returns a one-item list holding the cart button tagged CHART_TAG; tapping it navigates to
     * CHART_URL with no source context.
     */
    public static ArrayList<MenuInfo> createChartMenu() {
        ArrayList<MenuInfo> menuList = new ArrayList<>(1);
        MenuInfo menuInfo = new MenuInfo(CHART_TAG, R.drawable.detail_title_cart_icon_white, "进货单",
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        Nav.from(null).to(Uri.parse(CHART_URL));
                    }
                });
        menuInfo.setRightMargin(0);
        menuList.add(menuInfo);
        return menuList;
    }
}
