/*
 * Hosts the image search result screen: a cropped target image on top, a sort bar, and a draggable
 * bottom sheet whose list fragment is rebuilt whenever filters change. Launch extras are read
 * first, then views are bound, then guides, sheet animation and scroll hooks are wired, so
 * onCreate must keep that order. Process-wide flags in CaptureTypeStore are set once by the static
 * initializer from SharedPreferences. They decide whether the daily compare and crop guides and
 * the first-use compare walkthrough appear. EventBus brings filter, compare, crop-region and
 * finish events here, and onDestroy clears the shared search stores and managers the page used.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.CaptureTypeStore;
import com.alibaba.wireless.divine_imagesearch.base.GlobalControlBaseActivity;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;
import com.alibaba.wireless.divine_imagesearch.result.compare.CompareLayout;
import com.alibaba.wireless.divine_imagesearch.result.compare.CompareOfferEvent;
import com.alibaba.wireless.divine_imagesearch.result.fragment.ImageSearchResultFragment;
import com.alibaba.wireless.divine_imagesearch.result.view.UnionSheetLayout;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.SortComponentView;
import com.alibaba.wireless.image.fresco.view.AlibabaGifView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

import category.CategoryManager;

import crop.CropRegionEvent;

import event.FilterChangedEvent;
import event.FinishResultPageEvent;

import experiment.ImageSearchGroupIdProvider;

import com.alibaba.wireless.search.request.SearchRequestApi;

import filter.FilterMessage;

import scroll.ScrollToTopEvent;

import sdk.SdkInitializer;

import store.SearchDataStore;

import track.TrackReporter;

import tracker.PageTracker;

import fj.ImageUploadManager;

import com.alibaba.wireless.video.tool.practice.common.utils.DensityUtil;
import util.TempImageHolder;

/**
 * 图搜结果页面
 */
public class ImageSearchResultActivity extends GlobalControlBaseActivity implements View.OnClickListener,ITab {

    /**
     * Intent extra keys shared by both launch overloads and getIntentData; changing one side alone
     * silently drops the value.
     */
    private static final String SEARCH_PARAM = "search_param";
    private static final String NO_HISTORY = "no_history_cache";

    private boolean mNoHistory;
    private SearchParamModel mSearchParam = new SearchParamModel();

    private UnionSheetLayout flBottomSheet;
    private SortComponentView mSortComponent;
    private CompareLayout mLayoutCompare;
    private AlibabaGifView guideForCropNewAni;
    private RelativeLayout guideForCropNew;
    /**
     * Kept so onDestroy can cancel the delayed guide-hiding posts; both stay null when today's
     * guides were not shown.
     */
    private Runnable compareGuideRunnable;
    private Runnable cropNewGuideRunnable;

    private static final String KEY_IS_IMAGE_SEARCH_RESULT_FIRST_OPEN = "KEY_IS_IMAGE_SEARCH_RESULT_FIRST_OPEN";
    private static final String KEY_IS_FIRST_RUN = "KEY_IS_FIRST_RUN";
    private static final String KEY_IS_FIRST_USE_COMPARE = "KEY_IS_FIRST_USE_COMPARE";

    static {
        // Runs once per process when the class is first loaded, so the daily and first-use flags
        // reflect that moment and are not recomputed for later launches in the same process.
        SdkInitializer.init();
        judgeFirstOpen();
        CaptureTypeStore.captureType = 1;
        judgeFirstRun();
        judgeIsFirstUseCompare();
    }

    /**
     * A startTime of 0 leaves START_TIME out, which makes getIntentData skip the analysis-time
     * report.
     */
    public static void launch(Context context, SearchParamModel searchParam, boolean noHistoryCache, long startTime) {
        Intent intent = new Intent(context, ImageSearchResultActivity.class);
        intent.putExtra(SEARCH_PARAM, searchParam);
        intent.putExtra(NO_HISTORY, noHistoryCache);
        if(startTime != 0){
            intent.putExtra("START_TIME", startTime);
        }
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Reuses the caller's intent when one is given, so its existing extras and flags are kept;
     * only a null intent gets a fresh one aimed at this activity.
     */
    public static void launch(Context context, SearchParamModel searchParam, boolean noHistoryCache, long startTime, Intent intent1){
        Intent intent = intent1;
        if(intent == null) {
            intent = new Intent(context, ImageSearchResultActivity.class);
        }
        intent.putExtra(SEARCH_PARAM, searchParam);
        intent.putExtra(NO_HISTORY, noHistoryCache);
        if(startTime != 0){
            intent.putExtra("START_TIME", startTime);
        }
        IntentPackageAdapter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_stay);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.image_search_result_layout_new);
        // getIntentData must precede initView because SortComponentView is built from mSearchParam
        // and mNoHistory. initView must precede bindEvent, which uses flBottomSheet and the crop
        // guide views that initView looks up.
        getIntentData();
        initView();
        bindEvent();

        //记录使用过图搜货源
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", Context.MODE_PRIVATE).edit().putBoolean("isImageSearchUsed", true).apply();

    }

    private void bindEvent() {
        // The flag is cleared on first use, so the guides show at most once per process even if
        // the page is opened again the same day.
        if(CaptureTypeStore.isFirstOpenToday){
            CaptureTypeStore.isFirstOpenToday = false;
            int tv_compare_guide = R.id.tv_compare_guide;
            findViewById(tv_compare_guide).setVisibility(View.VISIBLE);
            int icon_compare_logo = R.id.icon_compare_logo;
            findViewById(icon_compare_logo).setVisibility(View.VISIBLE);
            findViewById(tv_compare_guide).setOnClickListener(this);
            findViewById(icon_compare_logo).setOnClickListener(this);
            // The compare guide hides after 3 s and the crop guide after 5 s, unless onDestroy
            // removes these posts first.
            compareGuideRunnable = () -> hideCompareGuide();
            Handler_.getMainHandler().postDelayed(compareGuideRunnable, 3 * 1000);

            guideForCropNew.setVisibility(View.VISIBLE);
            guideForCropNewAni.setImageResId(R.drawable.guide_for_crop_new_ani);
            cropNewGuideRunnable = () -> hideCropNewGuide();
            Handler_.getMainHandler().postDelayed(cropNewGuideRunnable,5 * 1000);
        }
        final ScrollView sv_img_container = (ScrollView) findViewById(R.id.sv_img_container);
        final FrameLayout backgroundContainer = (FrameLayout) findViewById(R.id.img_result_bg_container);
        flBottomSheet.setOnTranslateListener(new ScrollSyncTranslateListener(sv_img_container));
        // Runs once, when the main queue first goes idle after layout, so
        // backgroundContainer.getBottom() is already measured; returning false removes the
        // handler. The second argument is the container's bottom minus its bottom margin plus 75
        // dp. For example, bottom 900 px, margin 30 px and 75 dp at density 3 give 900 − 30 + 225
        // = 1095 px.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundContainer.getLayoutParams();
                flBottomSheet.showWithAnim(DensityUtil.dip2px(mActivity, 0f), backgroundContainer.getBottom() - layoutParams.bottomMargin + DensityUtil.dip2px(mActivity, 75f));
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);
        // Looks the list fragment up by the "is_fragment" tag that refreshFragment uses, so both
        // places must keep the same tag.
        flBottomSheet.setScrollConflictProvider(new UnionSheetLayout.ScrollConflictProvider() {
            @Override
            public RecyclerView getRecyclerView() {
                ImageSearchResultFragment fragment = (ImageSearchResultFragment) getSupportFragmentManager().findFragmentByTag("is_fragment");
                return fragment.getRecyclerView();
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // The instanceof check also rejects a missing extra, leaving the default SearchParamModel
        // in place.
        if (intent.getSerializableExtra(SEARCH_PARAM) instanceof SearchParamModel) {
            mSearchParam = (SearchParamModel) intent.getSerializableExtra(SEARCH_PARAM);
        }
        // A missing extra counts as true.
        mNoHistory = intent.getBooleanExtra(NO_HISTORY, true);
        //上报图片分析耗时
        long startTime = intent.getLongExtra("START_TIME", 0L);
        // Elapsed time from launch to reading the intent; for example, start 1000 and end 1600
        // give a totalTime of 600 ms.
        if(startTime != 0L){
            long endTime = System.currentTimeMillis();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("startTime", String.valueOf(startTime));
            hashMap.put("endTime", String.valueOf(endTime));
            hashMap.put("totalTime", String.valueOf(endTime - startTime));
            hashMap.put("imageSearchOptimizeGroupId", ImageSearchGroupIdProvider.getGroupId());
            hashMap.put("curStrategy", ImageHandleStrategy.INSTANCE.getCurrentStrategy());
            hashMap.put("searchOptGroupId", "248960");
            TrackReporter.report("UPLOAD_TO_ANALYSE", "4002", "imageAnalyse", null, hashMap);
        }
    }

    private void initView() {
        flBottomSheet = (UnionSheetLayout) findViewById(R.id.fl_bottom_sheet);

        // Passes this activity as the ITab; its onTabCreated is what builds the first list
        // fragment.
        mSortComponent = new SortComponentView(this, (ViewGroup) findViewById(R.id.sort_container), this, mSearchParam, mNoHistory);
        findViewById(R.id.iv_target_image).setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        mSortComponent.bindCropImageView((CropImageView) findViewById(R.id.iv_target_image));
        guideForCropNew = (RelativeLayout) findViewById(R.id.guide_for_crop_new);
        guideForCropNewAni = (AlibabaGifView) findViewById(R.id.guide_for_crop_new_ani);
        guideForCropNew.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                guideForCropNew.setVisibility(View.GONE);
            }
        });

        View feedbackView = findViewById(R.id.iv_search_feedback);
        // The feedback button stays hidden unless this AB parameter group exists and its
        // "imageSearch" value is true.
        ParamGroup feedBackABVariant = (ParamGroup) Valve.get("AB_", "202203291623_2");
        if(feedBackABVariant != null && feedBackABVariant.getValueAsBoolean("imageSearch", false)) {
            feedbackView.setVisibility(View.VISIBLE);
            feedbackView.setOnClickListener(this);
        }

        findViewById(R.id.first_guide_for_offer_compare).setOnClickListener(this);
        findViewById(R.id.second_guide_for_offer_compare).setOnClickListener(this);


        findViewById(R.id.iv_search_top).setOnClickListener(this);
        int iv_search_compare = R.id.iv_search_compare;
        findViewById(iv_search_compare).setVisibility(View.VISIBLE);
        findViewById(iv_search_compare).setOnClickListener(this);

        mLayoutCompare = (CompareLayout) findViewById(R.id.layout_compare);
        mLayoutCompare.renderOfferList();

        mLayoutCompare.getCompareManager().init();
        // Stores the compare manager on the decor view under R.id.compare_manager, so any view in
        // this window can fetch it from its root.
        getWindow().getDecorView().setTag(R.id.compare_manager, mLayoutCompare.getCompareManager());
    }

    /**
     * Compares the stored day string with today's date. A new day, including the very first call,
     * since the default never matches a real date, stores today and sets isFirstOpenToday. If
     * either string is empty, the flag is left unchanged.
     */
    public static void judgeFirstOpen(){
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(KEY_IS_IMAGE_SEARCH_RESULT_FIRST_OPEN, Context.MODE_PRIVATE);
        String SAVE_TIME = "SAVE_TIME";
        String format = sharedPreferences.getString(SAVE_TIME, "0000-00-00");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if(!TextUtils.isEmpty(format) && !TextUtils.isEmpty(today)){
            if(!today.equals(format)) {
                sharedPreferences.edit().putString(SAVE_TIME, today).apply();
                CaptureTypeStore.isFirstOpenToday = true;
            } else {
                CaptureTypeStore.isFirstOpenToday = false;
            }
        }
    }

    /**
     * Sets the stored flag on the first call and leaves it set afterwards.
     */
    public static void judgeFirstRun(){
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(KEY_IS_FIRST_RUN, Context.MODE_PRIVATE);
        String SAVE_TIME = "SAVE_STATE";
        if(!sharedPreferences.getBoolean(SAVE_TIME,false)) {
            sharedPreferences.edit().putBoolean(SAVE_TIME, true).apply();
        }
    }

    /**
     * The first call ever stores the flag and leaves hasUsedCompare false, so the compare
     * walkthrough can show once. Later processes find the stored flag and start with
     * hasUsedCompare true.
     */
    public static void judgeIsFirstUseCompare(){
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(KEY_IS_FIRST_USE_COMPARE, Context.MODE_PRIVATE);
        String SAVE_TIME = "SAVE_STATE";
        if(!sharedPreferences.getBoolean(SAVE_TIME, false)) {
            sharedPreferences.edit().putBoolean(SAVE_TIME, true).apply();
            CaptureTypeStore.hasUsedCompare = false;
        } else {
            CaptureTypeStore.hasUsedCompare = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the posts keeps hideCompareGuide and hideCropNewGuide from running against a
        // destroyed activity.
        if(compareGuideRunnable != null){
            Handler_.getMainHandler().removeCallbacks(compareGuideRunnable);
        }
        if(cropNewGuideRunnable != null){
            Handler_.getMainHandler().removeCallbacks(cropNewGuideRunnable);
        }
        cleanTempMemoryUse();
        HashMap<String, String> map = new HashMap<>();
        map.put("snAppAb", "true");
        UTLog.customEvent("snAppAb", map);
        SearchDataStore.getInstance().clear();
        ImageUploadManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        CategoryManager.getInstance().clear();
        ImageHandleStrategy.INSTANCE.reset();
        mSortComponent.onDestroy();
    }

    private void cleanTempMemoryUse() {
        // Must run before SearchDataStore is cleared, or the stored image key would already be
        // gone.
        String imageBase64 = SearchDataStore.getInstance().getValue("imageBase64");
        TempImageHolder holder = TempImageHolder.INSTANCE;
        holder.release(imageBase64);
    }

    @Subscribe
    public void onEvent(CompareOfferEvent message) {
        mLayoutCompare.onEvent(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void onEvent(FilterMessage message) {
        if (message == null) {
            return;
        }
        // Only price-filter messages stamped with this activity's hashCode are handled, so other
        // open result pages ignore them. The posted FilterChangedEvent comes back to
        // onEvent(FilterChangedEvent) here, which rebuilds the list fragment.
        if (hashCode() == message.getHostHash() && "PRICE_FILTER".equals(message.getType()) && message.getData() != null) {
            SearchDataStore.getInstance().putAll(jsonObjectToMap(message.getData()));
            EventBus.getDefault().post(new FilterChangedEvent());
        }
    }

    /**
     * Converts every value with String.valueOf, so numbers become text and a null value becomes
     * the string "null"; for example, {"min":10,"max":null} gives min="10" and max="null". A null
     * object yields an empty map.
     */
    public Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new HashMap<>();
        }

        HashMap<String, String> map = new HashMap<>();
        Iterator keys = jsonObject.keySet().iterator();
        String key;
        while (keys.hasNext()) {
            key = (String) keys.next();
            map.put(key, String.valueOf(jsonObject.get(key)));
        }
        return map;
    }

    @Subscribe
    public void onEvent(FilterChangedEvent message) {
        refreshFragment();
    }

    @Subscribe
    public void onEvent(FinishResultPageEvent message) {
        finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_search_feedback) {
            SearchRequestApi.requestFeedBackRouter("", "", "imageSearch", new FeedbackRequestListener());
        } else if (v.getId() == R.id.iv_search_compare || (v.getId() == R.id.tv_compare_guide) || (v.getId()== R.id.icon_compare_logo)){
            // The first tap in a process where compare had never been used opens the two-step
            // walkthrough, which then advances through its own guide clicks; any later tap hides
            // it.
            if(!CaptureTypeStore.hasUsedCompare){
                CaptureTypeStore.hasUsedCompare = true;
                findViewById(R.id.guide_for_offer_compare).setVisibility(View.VISIBLE);
                findViewById(R.id.first_guide_for_offer_compare).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.guide_for_offer_compare).setVisibility(View.GONE);
            }
            // Toggles compare mode by switching the manager, the layout's enabled state, the icon
            // and the posted EVOKE or CANCEL event together, so they stay in step.
            if(!mLayoutCompare.getCompareManager().isCompareMode()) {
                mLayoutCompare.getCompareManager().enterCompareMode();
                mLayoutCompare.setCompareEnable(true);
                ((ImageView)findViewById(R.id.iv_search_compare)).setImageResource(R.drawable.icon_compare_cancel);
                EventBus.getDefault().post(new CompareOfferEvent(CompareOfferEvent.CompareLayoutAction.EVOKE));
            } else {
                mLayoutCompare.getCompareManager().exitCompareMode();
                mLayoutCompare.setCompareEnable(false);
                ((ImageView)findViewById(R.id.iv_search_compare)).setImageResource(R.drawable.icon_compare);
                EventBus.getDefault().post(new CompareOfferEvent(CompareOfferEvent.CompareLayoutAction.CANCEL));
            }
        } else if(v.getId() == R.id.iv_search_top){
            EventBus.getDefault().post(new ScrollToTopEvent());
        } else if(v.getId() == R.id.first_guide_for_offer_compare){
            findViewById(R.id.first_guide_for_offer_compare).setVisibility(View.GONE);
            findViewById(R.id.second_guide_for_offer_compare).setVisibility(View.VISIBLE);
        } else if(v.getId() == R.id.second_guide_for_offer_compare){
            findViewById(R.id.guide_for_offer_compare).setVisibility(View.GONE);
        }
    }

    private void hideCompareGuide(){
        findViewById(R.id.tv_compare_guide).setVisibility(View.GONE);
        findViewById(R.id.icon_compare_logo).setVisibility(View.GONE);
    }

    private void hideCropNewGuide(){
        guideForCropNew.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new fragment and replaces the old one, so the list starts over after
     * every filter change or tab creation.
     */
    private void refreshFragment() {
        Fragment fragemnt = ImageSearchResultFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses the "is_fragment" tag, so the bottom sheet's scroll-conflict lookup finds the
        // newest list.
        transaction.replace(R.id.list_container, fragemnt, "is_fragment");
        transaction.commit();
    }

    @Override
    public void onPause() {
        Intent intent = getIntent();
        // Read from mSearchParam, which keeps its default model when the launch intent lacks this
        // extra.
        SearchParamModel searchParam = mSearchParam;

        // Reports the page's source as the "from" page property before the pause is passed on to
        // the base class and PageTracker.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("from", SearchParamModel.FROM_MAP.get(searchParam.from));
        DataTrack.getInstance().updatePageProperty(this, map);
        super.onPause();
        PageTracker.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(mSearchParam.httpUrl);
    }

    @Override
    public void onTabCreated() {
        refreshFragment();
    }

    @Subscribe
    public void onEvent(CropRegionEvent message){
        // Only the first crop region is kept; once "yoloCropRegion" exists, later events are
        // ignored, and needYolocrop is set to "false" alongside the stored region.
        if(!SearchDataStore.getInstance().getParams().containsKey("yoloCropRegion")) {
            SearchDataStore.getInstance().put("yoloCropRegion", message.region);
            SearchDataStore.getInstance().put("needYolocrop", "false");
            HashMap<String, String> spm = new HashMap<String, String>(1);
            // The part count is the number of ";"-separated entries; for example, "a;b;c" gives 3,
            // and split drops trailing empty entries.
            spm.put("PartNum", "" + message.region.split(";").length);
            UTLog.viewExpose("severalPart", spm);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the fade-out transition after finishing, mirroring the fade-in set in onCreate.
        overridePendingTransition(R.anim.push_fade_stay, R.anim.push_fade_out);
    }
}
