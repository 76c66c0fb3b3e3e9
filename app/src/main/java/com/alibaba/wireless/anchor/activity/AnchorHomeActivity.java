/*
 * Hosts the anchor workbench home screen: a ViewPager of tab pages fed by HomeAdapter and linked
 * to CustomTabView. The tab list first comes from a JSON string cached in shared preferences, then
 * is replaced when the dynamic delegate calls back with network data. onCreate builds the views
 * and registers with EventBus. Unless the minimum-version upgrade dialog is shown, it asks the
 * delegate for a popup when a remote switch is on. Page selection drives page tracking, click
 * logging, title bar visibility and header background. The class also downloads a stored Dinamic
 * template and broadcasts it, and shows a location-permission prompt that remembers refusals.
 */
package com.alibaba.wireless.anchor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.AnchorInit;
import com.alibaba.wireless.anchor.assistant.adapter.HomeAdapter;
import com.alibaba.wireless.anchor.assistant.home.AnchorBottomNavigationInfo;
import com.alibaba.wireless.anchor.assistant.home.CustomTabView;
import com.alibaba.wireless.anchor.assistant.home.IAnchorHomeDynamicDelegate;
import com.alibaba.wireless.anchor.assistant.home.RealAnchorHomeDynamicDelegate;
import com.alibaba.wireless.anchor.base.CyberTransparentFragment;
import com.alibaba.wireless.anchor.event.MainMethodEvent;
import com.alibaba.wireless.anchor.event.RefreshComponent;
import com.alibaba.wireless.anchor.event.SwitchMessageTabEvent;
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinTabView;
import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.LiveVersionUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.taolive.sdk.utils.TaoLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorHomeActivity extends AlibabaBaseLibActivity implements ActivityConfigListener, ActivityDinamicConfigListener, IAnchorHomeDynamicDelegate {
    private HomeAdapter mHomeAdapter;
    private CustomTabView mTabBarLayout;
    private ViewPager mViewPager;
    private AlibabaImageView mTitleHeaderBg1;
    /**
     * initAll replaces these with three names ("publish", "message", "my"). Tracking picks a name
     * by position modulo the array length, so position 1 maps to "MESSAGE" and a page at position
     * 3 would map to "PUBLISH".
     */
    String[] pageName = {"publish", "cooperation", "advice", "my"};
    private static final String TAG = "AnchorHomeActivity";
    /**
     * Static, so it outlives any single activity instance; onDestroy resets it to 0.
     */
    public static int missionSelectIndex = 0;
    private CyberTransparentFragment fragment;
    private AlibabaTitleBarView mTitleBar;
    /**
     * initAll sets this to true; this class never clears it.
     */
    public static boolean isActivityFirstOpen = false;
    private GetActivityBannerConfigResponse.Data activityConfigData;
    /**
     * Set by setActivityDinamicTemplate and read by downLoadTemplate, which does nothing while it
     * is still null.
     */
    private JSONObject mActivityDinamicData;
    private RunningUI runningUI = new RunningUI();

    /**
     * Starts empty, so onPageSelected skips its tab-specific branch until a tab list arrives
     * through onBottomInfoCallback.
     */
    private List<AnchorBottomNavigationInfo.Tab> mTabs = new ArrayList<>();
    /**
     * Created in initAll after the views exist. getBottomNavigationInfo and requestPop both
     * forward to it, and its results come back through onBottomInfoCallback.
     */
    private IAnchorHomeDynamicDelegate mAnchorHomeDynamicDelegate;

    private AlibabaTitleBarView titleView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queued through Handler_ instead of running inline. Only notched screens get the
        // transparent, draw-under-status-bar window, which matches initTitleView: on the same
        // condition it pushes the title bar down by the status-bar height.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (NotchUtils.hasNotch(AnchorHomeActivity.this)) {
                    fullScreen(AnchorHomeActivity.this);
                }
            }
        });
        AnchorInit.init();
        initAll();

        // The isRegistered guard keeps this instance from being registered with EventBus twice;
        // onDestroy undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The popup is requested only when no upgrade dialog was shown and the remote
        // isUseNewPublishFrag switch is true.
        if(!checkIfNeedUpgrade()){
            if(isUseNewPublishFrag()){
                requestPop(runningUI);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are static, so they are reset here; otherwise the next instance would start with
        // this instance's values.
        missionSelectIndex = 0;
        CoinTabView.setStateCount(0);
        AnchorWorkBeanchUTLogHelper.getInstance().setPublishInfoData(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MainMethodEvent event) {
        // Reacts only to the "finishActivity" method name, and skips finish() when the activity is
        // already finishing.
        if("finishActivity".equals(event.methodName) && !isFinishing()) {
            finish();
        }
    }

    private void initAll() {
        isActivityFirstOpen = true;
        // The layout must be set before initView and initTitleView, because both look up views by
        // id.
        setContentView(R.layout.activity_anchor_home);
        pageName = new String[]{"publish","message","my"};
        initView();
        initTitleView();
        // Created after initView. The cached tabs already rendered inside initView go through
        // onBottomInfoCallback, which only needs mHomeAdapter; the network request follows on the
        // next line.
        mAnchorHomeDynamicDelegate = new RealAnchorHomeDynamicDelegate(this);
        getBottomNavigationInfo();
    }




    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleView == null) {
            return;
        }

        titleView.setVisibility(View.VISIBLE);
        titleView.setBarUIElementColorStyle(1);
        // Alpha 0 makes the bar's own background fully transparent.
        titleView.setBarBackgroundAlpha(0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Marks the resource as 720 dpi. decodeResource then scales the bitmap to the screen
        // density, so a 1080-pixel-wide image becomes 720 pixels wide on a 480 dpi screen.
        options.inDensity = 720;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.anchor_title_img, options);
        titleView.setBarTitleImage(bitmap);
        if(NotchUtils.hasNotch(this)) {
            setTitleBarMargin(titleView);
        }
        setTopBgColor();
    }

    public void setTitleViewVisible(){
        if(titleView != null){
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleViewGone(){
        if(titleView != null){
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the existing MarginLayoutParams if the view already has them, otherwise copies the
     * width and height into new ones. All margins are overwritten: top becomes the status-bar
     * height and the other sides become 0.
     */
    private void setTitleBarMargin(View barView) {
        ViewGroup.LayoutParams initParam = barView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = null;
        if(initParam instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) initParam;
        }else {
            params = new ViewGroup.MarginLayoutParams(initParam);
        }

        params.setMargins(0, DisplayUtil.getStatusBarHeight(),0, 0);
        barView.setLayoutParams(params);
    }

    private void fullScreen(Activity activity) {
        // Runs only on Lollipop and later. LAYOUT_FULLSCREEN lets content extend under the status
        // bar, and LIGHT_STATUS_BAR asks for dark status-bar icons. The bar background is drawn
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    private void initView() {
        mTabBarLayout = findViewById(R.id.anchor_home_list_tab);
        mViewPager = findViewById(R.id.pager);
        mTitleHeaderBg1 = findViewById(R.id.header_bg);
        mTitleBar = findViewById(R.id.title_bar);
        mHomeAdapter = new HomeAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mHomeAdapter);
        // Keeps up to three pages on each side of the current one alive, so with three tabs no
        // page is torn down while switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ends tracking for the page being left before starting it for the new one.
                DataTrack.getInstance().pageLeave(AnchorHomeActivity.this);
                DataTrack.getInstance().pageEnter(AnchorHomeActivity.this, pageName[position % pageName.length].toUpperCase());
                // The pager can report positions before the tab list is filled, so the tab code is
                // read only for an index inside mTabs.
                if(position >= 0 && position < mTabs.size()){
                    final String code = mTabs.get(position).code;
                    switch (code){
                        case "home":
                            UTLog.pageButtonClick("host_workbench_home");
                            setTitleViewVisible();
                            setTopBgColor();
                            break;
                        case "my":
                            UTLog.pageButtonClick("host_workbench_mine");
                            String url = LiveUtil.anchorWorkbenchMineH5();
                            // A missing mine-page URL, or the literal string "null", keeps the
                            // native title bar; any other value hides it.
                            if(TextUtils.isEmpty(url) || "null".equals(url)){
                                setTitleViewVisible();
                            }else{
                                setTitleViewGone();
                            }
                            // Replaces the header with an image. setTopBgColor clears that image
                            // again when the home tab is selected.
                            mTitleHeaderBg1.setImageDrawable(getResources().getDrawable(R.drawable.title_header_bg1));
                            break;
                        case "message":
                            UTLog.pageButtonClick("host_workbench_message");
                            setTitleViewGone();
                            break;
                        default:
                            UTLog.pageButtonClick("host_workbench_other");
                            setTitleViewGone();
                            break;
                    }
                    // These run for every tab, after the tab-specific branch.
                    mTitleHeaderBg1.setVisibility(View.VISIBLE);
                    mTitleBar.setBarUIElementColorStyle(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Cached tabs are rendered first; the network result later replaces them through
        // onBottomInfoCallback with isAfterNetResponse true.
        renderDefaultBottomConfig();//首先渲染本地以及缓存配置，等待网络下载完在渲染
        // Attached after the cached tabs are set, so the tab bar reads them here and needs no
        // separate notify.
        mTabBarLayout.setViewPager(mViewPager);
    }

    private void renderDefaultBottomConfig() {
        // An empty or absent cache returns early, leaving mTabs empty until the network callback
        // arrives.
        String result = SharedPreferencesHelper.getString(this, "key_anchor_bottom_tabs_info");
        if(TextUtils.isEmpty(result)){
            return;
        }
        List<AnchorBottomNavigationInfo.Tab> tabs = JSONArray.parseArray(result, AnchorBottomNavigationInfo.Tab.class);
        // Passes false because initView calls setViewPager right after this, and that picks up the
        // new data.
        onBottomInfoCallback(tabs, false);
    }

    private void setTopBgColor() {
        // The image is cleared so the background color is not hidden behind a previously set
        // drawable.
        mTitleHeaderBg1.setImageDrawable(null);
        try{
            // The color string comes from LiveUtil; a value like "#FF6000" parses. An unparsable
            // value is logged as-is and falls back to the violet resource color.
            mTitleHeaderBg1.setBackgroundColor(Color.parseColor(LiveUtil.getAnchorTopBgColor()));
        }catch (Exception e){
            TaoLog.Loge(TAG,LiveUtil.getAnchorTopBgColor());
            mTitleHeaderBg1.setBackgroundColor(getResources().getColor(R.color.violet));
        }
    }

    public CyberTransparentFragment getHomeFragment(){
        // Builds a new fragment on every call and overwrites the field. The RefreshComponent
        // handler sends its event to whichever fragment was created last.
        fragment = new CyberTransparentFragment();
        fragment.configureTransparent(false);
        Bundle bundle = new Bundle();
        bundle.putString("URL","https://workbench.example/page/index.html?sceneName=chimera_22076");
        fragment.setArguments(bundle);
        return fragment;
    }


    public static boolean isUseNewPublishFrag() {
        // Reads the "base" config of LiveUtil.bizGroupName. It returns false when that config or
        // its isUseNewPublishFrag key is absent.
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(LiveUtil.bizGroupName, "base");
        if(data != null) {
            if(data.containsKey("isUseNewPublishFrag")) {
                return data.getBoolean("isUseNewPublishFrag");
            }else {
                return false;
            }
        }
        return false;
    }



    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking restarts for the visible page on every resume. The index is checked
        // against pageName, not mTabs.
        int currentItem = mViewPager.getCurrentItem();
        if(currentItem >= 0 && currentItem < pageName.length){
            DataTrack.getInstance().pageEnter(this, pageName[currentItem % pageName.length].toUpperCase());
        }
    }

    /**
     * 获取Activity 配置数据。
     *
     * @return Actiivity 配置数据。
     */
    @Override
    public GetActivityBannerConfigResponse.Data getActivityConfig() {
        return activityConfigData;
    }

    @Override
    public void downLoadTemplate() {
        List<DinamicTemplate> templates = new ArrayList<>();
        // Without stored config data, or when the template block cannot be parsed, nothing is
        // downloaded and no event is posted.
        if(mActivityDinamicData == null){
            return;
        }
        DinamicTemplate template = getDinamicTemplate(mActivityDinamicData);
        if(template == null) {
            return;
        }
        templates.add(template);
        // Captured in finals, so the posted event carries the template and data from this call
        // even if setActivityDinamicTemplate replaces the field before the download finishes.
        final DinamicTemplate finalTemplate = template;
        final JSONObject finalDinamicData = mActivityDinamicData;
        Dinamic.downloadTemplates(templates, new DinamicTemplateDownloaderCallback() {
            @Override
            public void onDownloadFinish(DownloadResult downloadResult) {
                // Posted from the download callback without checking downloadResult; subscribers
                // handling "showDinamicActivity" receive a DinamicData under the "dinamicData"
                // key.
                MainMethodEvent event = new MainMethodEvent("showDinamicActivity");
                event.param = new HashMap<>();
                DinamicData dinamicData = new DinamicData();
                dinamicData.dinamicTemplate = finalTemplate;
                dinamicData.data = finalDinamicData;
                event.param.put("dinamicData", dinamicData);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void setActivityDinamicTemplate(JSONObject data) {
        mActivityDinamicData = data;
    }

    /**
     * Expects a "template" object with "name", "version" and "url" strings. Any failure, such as a
     * missing "template" object, is caught and turned into null.
     */
    private static DinamicTemplate getDinamicTemplate(JSONObject responseJSON) {
        try {
            DinamicTemplate template = new DinamicTemplate();
            JSONObject templateJo = responseJSON.getJSONObject("template");
            template.name = templateJo.getString("name");
            template.version = templateJo.getString("version");
            template.templateUrl = templateJo.getString("url");
            return template;
        } catch (Throwable ignore) {
            return null;
        }
    }

    private boolean checkIfNeedUpgrade(){
        //最低版本升级
        boolean showUpgrade = LiveVersionUtil.needUpgrade();
        if(showUpgrade) {
            LiveVersionUtil.showVersionLowDialog(this);
        }
        return showUpgrade;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handed to PermissionHelper; other codes are ignored.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request code 123, the location permission is checked and possibly
        // prompted again.
        if (requestCode == 123) {
            checkStartPermission();
        }

    }

    protected void checkLocationPermission() {
        // Runtime permission prompts apply only from Android M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStartPermission();
        }
    }

    private void checkStartPermission() {
        // The prompt is shown only when the location permission is denied and the user has not
        // declined it before.
        if (!checkPermission()) {
            return;
        }
        PermissionHelper.buildPermissionTask(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .setDescStr("为帮助您使用直播服务，您需要授权我们使用您的位置权限")
                .setDescStr2("请点击允许。")
                .setCancellable(true)
                .setButtonColor(Color.parseColor("#FF6000"))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        //permission granted
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // Recording the refusal makes checkPermission return false afterwards, so
                        // the prompt is not repeated.
                        rejectPermission();
                    }
                })
                .setDialogMode(this)
                .execute();
    }

    private void rejectPermission() {
        // The same "launcherSP" file and key are read by checkPermission.
        SharedPreferences sharedPreferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("reject_live_location_permission", true);
        editor.apply();
    }

    private boolean checkPermission() {
        // Stays false when the permission is already granted, so no prompt is shown.
        boolean needCheckLocationPermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            SharedPreferences sharedPreferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
            boolean rejectLiveLocationPermission = sharedPreferences.getBoolean("reject_live_location_permission", false);
            if (!rejectLiveLocationPermission) {
                needCheckLocationPermission = true;
            } else {
                needCheckLocationPermission = false;
            }
        }
        return needCheckLocationPermission;
    }


    @Subscribe
    public void OnEvent(SwitchMessageTabEvent event){
        // Selects whichever tab the current list places at index 1, whatever its code.
        mTabBarLayout.setCurrentItem(1);
    }

    @Subscribe
    public void OnEvent(RefreshComponent component){
        // Sends the event to the fragment from the last getHomeFragment call.
        fragment.onEvent(new ComponentEvent("refreshComponentExtraCard"));
    }

    @Override
    public void getBottomNavigationInfo() {
        // The result arrives asynchronously through onBottomInfoCallback.
        mAnchorHomeDynamicDelegate.getBottomNavigationInfo();
    }

    @Override
    public void onBottomInfoCallback(List<AnchorBottomNavigationInfo.Tab> tabs, boolean isAfterNetResponse) {
        // The tab list is replaced wholesale. The tab bar is told to redraw only after a network
        // response, since the cached-data path runs before setViewPager.
        mTabs = tabs;
        mHomeAdapter.setData(mTabs);
        if(isAfterNetResponse){
            mTabBarLayout.notifyDataSetChanged();
        }
    }

    @Override
    public void requestPop(RunningUI runningUI) {
        // Passes the activity's RunningUI instance from onCreate to the delegate.
        mAnchorHomeDynamicDelegate.requestPop(runningUI);
    }

    @Override
    public void loadActivityConfig() {
    }

}
