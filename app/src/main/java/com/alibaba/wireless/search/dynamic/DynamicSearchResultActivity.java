/*
 * Hosts the search results page: a results fragment, a nav bar, a promotion float button,
 * back-to-top and footprint buttons, and a filter panel that slides in from the right. onCreate
 * registers the page with EventBus and the WindVane event service and onDestroy removes both, so
 * events only arrive while the page is alive. A FilterClickEvent builds the panel on first use and
 * slides it in; the panel's back view or the hardware back key slides it out. Pause and resume are
 * broadcast locally, and destroy saves layout status and resets the shared filter state.
 */
package com.alibaba.wireless.search.dynamic;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.dynamic.fragment.SearchResultFragment;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.task.PromotionFBTask;
import com.alibaba.wireless.search.dynamic.view.SearchNavBar;
import com.alibaba.wireless.search.dynamic.view.SearchPromotionButton;
import com.alibaba.wireless.search.dynamic.view.callback.ISearchView;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 搜索结果页Activity
 */
public class DynamicSearchResultActivity extends AlibabaBaseLibActivity implements WVEventListener,
        View.OnClickListener, ISearchView, V6SearchFilterView.OnBackViewClickListener {

    /**
     * Protected so subclasses can reach the nav bar; it is only assigned in initView.
     */
    protected SearchNavBar mNavBar;
    private SearchPromotionButton mPromotionBtn;
    private Fragment mFragment;
    private View mBackTop;
    private View mFootIv;
    /**
     * Null until the first FilterClickEvent builds the panel, which is why onActivityResult checks
     * it.
     */
    protected V6SearchFilterView filterView;
    /**
     * Null until the panel is built, so a null value means "no panel"; once set, its translationX
     * records whether the panel is open.
     */
    private View mFilterLayout;

    static {
        // Runs once when the class loads, reporting it to ReportUtil under each fixed key.
        ReportUtil.addClassCallTime(-906455444);
        ReportUtil.addClassCallTime(-2125764427);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1845411121);
        ReportUtil.addClassCallTime(-875505713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations here and in finish make the page open and close without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_dynamic_search_result);

        // Paired with unregister in onDestroy so a destroyed page no longer receives
        // FilterClickEvent or other bus events.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
        // Removed first thing in onDestroy, mirroring this registration.
        WVEventService.getInstance().addEventListener(this);

    }

    protected void initView(){
        mNavBar = (SearchNavBar) findViewById(R.id.v8_search_header_layout);
        mPromotionBtn=(SearchPromotionButton) findViewById(R.id.v8_search_promotion_btn);
        // On notched screens the status bar switches to the light style with a fixed background
        // colour.
        if (NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#f8f8f8"));
        }

        mBackTop=findViewById(R.id.v8_search_back_top_iv);
        mFootIv=findViewById(R.id.v8_search_foot_print_iv);
        // Both views share onClick, which tells them apart by reference.
        mFootIv.setOnClickListener(this);
        mBackTop.setOnClickListener(this);

        // The task gets this activity, an ISearchView whose showPromotionFloatBtn reveals the
        // button for a model.
        new PromotionFBTask(this).execute();
    }

    protected void initFragment(){

        // Subclasses change the page content by overriding getMainFragment, not this method.
        mFragment = getMainFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The "search" tag lets the fragment be found again through the fragment manager.
        ft.add(R.id.fragment_container, mFragment, "search");
        ft.commit();
    }

    protected Fragment getMainFragment(){
        // The fragment is handed this activity as its ISearchView.
        return SearchResultFragment.newInstance(this);
    }

    /**
     * Built lazily on the first filter click. The layout starts one screen width to the right so
     * it is hidden until handleFilterAnimation slides it in.
     */
    protected void initFilterView() {

        // The layout is made visible here but pushed off screen on the next line, so nothing
        // flashes before the slide-in.
        mFilterLayout = findViewById(R.id.search_result_filter_layout);
        mFilterLayout.setVisibility(View.VISIBLE);
        mFilterLayout.setTranslationX(DisplayUtil.getScreenWidth());

        filterView = (V6SearchFilterView) findViewById(R.id.search_result_filter_content);
        filterView.setVisibility(View.VISIBLE);
        filterView.setBackViewClickListener(this);
        // Each tag list gets a plain grid adapter from this factory.
        filterView.setFactory(new SearchAttributeFilterAdapterFactory() {
            @Override
            public V6SearchFilterAttribeGridAdapter createAdapter(List<SearchFilterTagModel> datas) {
                return new V6SearchFilterAttribeGridAdapter(datas);
            }
        });

    }

    @Subscribe
    public void onEvent(FilterClickEvent event) {
        // mFilterLayout being null means the filter view has not been set up yet;
        // handleFilterAnimation reads it unconditionally, so this must come first.
        if (mFilterLayout == null) {
            initFilterView();
        }
        // Always asks to open; if the panel is already open, handleFilterAnimation returns without
        // animating.
        handleFilterAnimation(true);
    }

    @Override
    public void onDestroy() {
        WVEventService.getInstance().removeEventListener(this);
        // Unregistered before the superclass teardown runs.
        EventBus.getDefault().unregister(this);

        // 保存状态
        LayoutStatusManager.getInstance().saveLatestLayoutStatus();
        // 重置filter
        FilterManager.getInstance().resetFilter();

        // Both managers are singletons reached through getInstance, so their state outlives this
        // page; the reset keeps this search's filters from reaching the next page.
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the zero-animation override applies to this closing
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackViewClick() {
        // Closes the panel; if it is already closed this does nothing.
        handleFilterAnimation(false);
    }

    /**
     * Slides the filter panel in (up true) or out (up false) by one screen width over 300 ms. The
     * panel counts as open whenever its translationX is below the screen width; a request that
     * matches the current state returns early, so repeated clicks never push it off by a second
     * width. Example: on a 1080 px screen, opening animates 1080 to 0 and closing animates 0 to
     * 1080.
     */
    private void handleFilterAnimation(boolean up) {

        float currentTranslationX=mFilterLayout.getTranslationX();
        float offsetX=DisplayUtil.getScreenWidth();
        // Example on a 1080 px screen: an open request with translationX 0 gives (0 < 1080) ==
        // true and returns, as does a close request at 1080.
        if((currentTranslationX< offsetX)==up){
            return;
        }
        // Opening subtracts one width and closing adds one, always starting from the current
        // translation.
        offsetX*=up?-1:1;
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(mFilterLayout, "translationX", currentTranslationX,currentTranslationX+offsetX);
        moveIn.setDuration(300);
        moveIn.start();
    }

    @Override
    public void onClick(View view) {
        if(view==mBackTop){
            // The activity does not scroll anything itself; whichever subscriber handles
            // BackToTopEvent does.
            EventBus.getDefault().post(new BackToTopEvent());
        }
        else if(view==mFootIv){
            // Opens a fixed page through the Nav router, with no source context.
            Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            View view=mFilterLayout;
            if(view!=null){
                // Same open test as handleFilterAnimation: any translation below the screen width
                // means the panel is showing.
                boolean up=view.getTranslationX()<DisplayUtil.getScreenWidth();
                if(up){
                    handleFilterAnimation(false);
                    // An open panel takes the back key, so back closes the panel before it can
                    // leave the page.
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params){
        // Only event id 3005 is handled; every other id returns an unhandled result.
        if(id==3005){
            if(params==null||params.length==0){
                // A missing or empty parameter list cannot carry the JSON payload, so it is
                // reported as unhandled.
                return new WVEventResult(false);
            }

            // The first parameter is turned into text and parsed as JSON; only an "event" value of
            // closeFloatButton hides the promotion button and counts as handled.
            String s= String.valueOf(params[0]);
            String event1= JSONObject.parseObject(s).getString("event");
            if("closeFloatButton".equals(event1)){
                mPromotionBtn.setVisibility(View.GONE);
                return new WVEventResult(true);
            }
        }

        return new WVEventResult(false);
    }

    @Override
    public void showPromotionFloatBtn(PromotionButtonModel model){
        // If isDisplay is false, or the model is null, the button keeps whatever visibility it
        // already has.
        if(mPromotionBtn!=null&&model!=null&&model.isDisplay){
            mPromotionBtn.setVisibility(View.VISIBLE);
            mPromotionBtn.bindData(model.iconUrl,model.poplayerUrl);
            // Exposure is tracked only when the button is actually shown.
            DataTrack.getInstance().viewExpose("search_promotion_button_expose");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sent through LocalBroadcastManager, so only receivers inside this app see it; onResume
        // sends the same action with "onResume".
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status","onPause");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status","onResume");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 goes to PermissionHelper; results for other codes are dropped here.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 123 returns from location settings; the filter view only exists if the user
        // opened the filter panel.
        if (requestCode == 123 && filterView != null) {
            filterView.onLocationPermissionCallback();
        }
    }
}
