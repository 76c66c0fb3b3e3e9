/*
 * Hosts a vertically paged feed of product detail cards. The intent supplies the start URL, a
 * first-page request fills the pager adapter, and more pages are requested as the user nears the
 * end of the list. Requests go through a paging repository, and a parser turns each response into
 * component data for the adapter. Lifecycle callbacks pass start, stop, pause and resume to the
 * adapter's current item, and bridge callbacks (dislike, reload, readyGoNext) change the list or
 * the position. Most methods first ask the instrumentation hook whether a dispatcher handles their
 * key and, if so, hand the call over instead of running their own body.
 */
package com.alibaba.wireless.newdetailv2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.flipper.model.FlipperComponentData;
import com.alibaba.wireless.flipper.repository.IPagingDataRepository;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.newdetail.bridge.AliNDDispatchMessageHandler;
import com.alibaba.wireless.newdetail.bridge.AliNewDetailHandler;
import com.alibaba.wireless.newdetail.track.NewDetailLoggerEvent;
import com.alibaba.wireless.newdetail.widget.NewDetailNavBar;
import com.alibaba.wireless.newdetailv2.core.CardHolder;
import com.alibaba.wireless.newdetailv2.core.DepthPageTransformer;
import com.alibaba.wireless.newdetailv2.core.FlipperPagerAdapter;
import com.alibaba.wireless.newdetailv2.core.VerticalViewPager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.application.common.IAppPreferences;
import com.taobao.monitor.procedure.ViewToken;

import detail2.HalfScreenGuide;
import app.layout2.LayoutSizes;
import logging.AppLog;
import logging.GlobalFlags;
import app.monitor7.NewDetailLogger;
import app.monitor7.PageMonitor;
import service.ServiceLocator;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@Keep
public class NewDetailV2Activity extends BaseNDActivity {
    /**
     * Hook checked by InstrumentAPI.support at the top of most methods. When it reports support
     * for a method's key string, the method forwards its arguments to surgeon$dispatch and returns
     * that result, or nothing, without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The deviceLevel value treated as a low-end device. It disables offscreen pre-rendering,
     * pre-rendering the next card and the skeleton resize.
     */
    private final int LOW_PERFORMANCE = 3;
    private String mRenderUrlFromIntent;
    private String mUrlFromIntent;
    private String mOfferIdFromIntent;
    private String mCurrentUrl;

    private VerticalViewPager mViewPager;
    private FlipperPagerAdapter mAdapter;
    private FlipperComponentData mLastSelectedData;
    private NewDetailNavBar mNavBarView;
    private View mLoadingSkeleton;
    private String mNavBackgroundPic;

    /**
     * Turns a page response into FlipperComponentData items. Both the first-page and next-page
     * callbacks use it with mRenderUrlFromIntent.
     */
    private app.newdetail.paging.DataParser mDataParser = new app.newdetail.paging.DataParser();
    private app.newdetail.paging.DataRepository2 mRepository = new app.newdetail.paging.DataRepository2(this);
    /**
     * Static, so it is read from preferences once and shared by later instances. -1 means it has
     * not been read yet.
     */
    private static int deviceLevel = -1;

    /**
     * True while a next-page request is outstanding. loadMore returns early while it is set, so
     * overlapping triggers make at most one request; both callbacks clear it.
     */
    private boolean onLoading = false;
    /**
     * Time of the last preRenderNext scroll, used to throttle it to one per 300 ms.
     */
    private long mLastPrerenderTime = 0;

    public NewDetailV2Activity() {
        // Registration runs on every construction of the activity, so the two JS bridge plugin
        // names are mapped before any card content can call them.
        WVPluginManager.registerPlugin("DispatchMessage", AliNDDispatchMessageHandler.class);
        WVPluginManager.registerPlugin("AliNewdetail", AliNewDetailHandler.class);
    }

    //region Cycle 生命周期

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // handleBundle must run before the early exit, because gotoODAndFinish builds its target
        // from mOfferIdFromIntent.
        super.onCreate(savedInstanceState);

        PageMonitor.INSTANCE.trackPageInit();

        handleBundle(getIntent());

        // Without the native library no card can render. The activity redirects and finishes
        // before setContentView, so views and mAdapter stay null, which is why the later lifecycle
        // methods check mAdapter for null.
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            gotoODAndFinish();
            java.util.HashMap<String, String> data = new java.util.HashMap<>();
            data.put("msg", "jni load failed");
            NewDetailLogger.INSTANCE.logEvent(NewDetailLoggerEvent.EVENT_DOWNGRADE, data);
            return;
        }

        setContentView(R.layout.activity_new_detail_v2);
        initView();
        fetchData(false);

        if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "ND v2", false);
        }

        PageMonitor.INSTANCE.trackPageCreateFinish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as in setBackground, see the new extras.
        setIntent(intent);
        handleBundle(intent);
        if (mNavBarView != null) {
            mNavBarView.refreshView();
        }
        // true makes the first-page result replace every card instead of being appended to the old
        // list.
        fetchData(true);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.destroyCachedViews();
        }
        if (mNavBarView != null) {
            mNavBarView.destroy();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        super.onPause();

        if (mAdapter != null) {
            // Releases, then pauses, the visible card. onResume reverses this in its own order:
            // expose, refresh, resume.
            mAdapter.releaseItem(mViewPager.getCurrentItem());
            mAdapter.pauseItem(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        super.onResume();

        if (mAdapter != null) {
            mAdapter.exposeItem(mViewPager.getCurrentItem());
            mAdapter.refreshItem(mViewPager.getCurrentItem());
            mAdapter.resumeItem(mViewPager.getCurrentItem());
        }

        // Runs any "go next" request that arrived through readyGoNext while the page was in the
        // background.
        checkNeedScroll();
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        super.onStart();
        if (mAdapter != null) {
            mAdapter.onHostStart();
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        super.onStop();
        if (mAdapter != null) {
            mAdapter.onHostStop();
        }
    }

    private void checkNeedScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        // delayScrollFlag stops a second post while one is pending. Both flags are cleared only in
        // scrollToNextItem.
        if (!delayScrollFlag && scrollNext) {
            delayScrollFlag = true;
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToNextItem();
                }
            }, 500);
        }
    }

    //endregion

    //region Data 数据

    /**
     * @param refresh 为 true 需要刷新详情页
     */
    private void fetchData(final boolean refresh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, refresh});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // mCurrentUrl is set from the intent and replaced by reload, so a refresh asks for
        // whatever reload last stored.
        hashMap.put("url", mCurrentUrl);
        mRepository.getFirstPageData(hashMap, new IPagingDataRepository.IPageDataCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGetPageDataSuccess(@NonNull POJOResponse data) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                // An empty or null result leaves the adapter and share model unchanged, but the
                // red-packet tracking below still runs.
                List<FlipperComponentData> result = mDataParser.parseComponents(data.getData(), mRenderUrlFromIntent);
                if (result != null && result.size() > 0) {
                    if (refresh) {
                        mAdapter.replaceItems(result);
                        loadMore();
                    } else {
                        // On the first load, a response carrying a "refresh" key replaces only the
                        // first card and appends nothing. Otherwise the parsed items are appended.
                        if (data.getData().containsKey("refresh")) {
                            mAdapter.updateFirstItem(result.get(0));
                            loadMore();
                        } else {
                            mAdapter.addItems(result);
                        }

                        // 不是缓存时加载更多
                        if (!data.getData().getBooleanValue("isCache")) {
                            // This can follow the loadMore call above in the same callback. The
                            // onLoading guard turns the second call into a no-op.
                            loadMore();
                        }
                    }

                    // The nav bar share action follows the first parsed card. onPageSelected later
                    // switches it to the selected card.
                    mNavBarView.setShareModel(result.get(0).getComponentData());

                }

                dealNewUserRedPackage(data.getData());
            }

            @Override
            public void onGetPageDataFailed(@NonNull String errorCode, @NonNull String errorMessage) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMessage});
                }
            }
        });
    }

    private void loadMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (onLoading) {
            return;
        }
        onLoading = true;
        HashMap<String, String> hashMap = new HashMap<>();
        // Next pages always use the original intent URL, not mCurrentUrl.
        hashMap.put("url", mUrlFromIntent);
        mRepository.getNextPageData(hashMap, new IPagingDataRepository.IPageDataCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGetPageDataSuccess(@NonNull POJOResponse data) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                onLoading = false;
                // Must be read before addItems changes the count. With one card before, for
                // example, it is true and the pager pre-renders the newly added second card.
                boolean needPreRender = mAdapter.getCount() ==
                        1;
                List<FlipperComponentData> result = mDataParser.parseComponents(data.getData(), mRenderUrlFromIntent);
                mAdapter.addItems(result);

                // 之前只有一条数据时，预渲染下一条
                if (needPreRender && deviceLevel != LOW_PERFORMANCE) {
                    preRenderNext();
                }
            }

            @Override
            public void onGetPageDataFailed(@NonNull String errorCode, @NonNull String errorMessage) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                // Clearing the flag lets the next page selection near the end try again.
                onLoading = false;
            }
        });
    }

    //endregion

    //region Intent 入参处理

    /**
     * 解析 intent 入参
     */
    private void handleBundle(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, intent});
            return;
        }
        if (intent == null) {
            return;
        }
        mUrlFromIntent = intent.getStringExtra("URL");
        // Falls back to the "jump_url" extra when "URL" is missing or empty.
        if (TextUtils.isEmpty(mUrlFromIntent)) {
            mUrlFromIntent = intent.getStringExtra("jump_url");
        }
        mOfferIdFromIntent = intent.getStringExtra("offerId");
        // The render URL arrives percent-encoded and is decoded once here before being passed to
        // the parser.
        mRenderUrlFromIntent = Uri.decode(intent.getStringExtra("renderUrl"));
        // Resets the current URL so a new intent discards any URL set earlier by reload.
        mCurrentUrl = mUrlFromIntent;

        // Reports a page switch to tracking each time the intent is applied, both on create and on
        // new intent.
        DataTrack.getInstance().pageSkip(this);
    }

    //endregion

    //region 初始化

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Uses dark navigation mode only when the "navMode" extra is exactly "dark".
        navigation.NavigationModeSetter.apply(NewDetailV2Activity.this, "dark".equals(getIntent().getStringExtra("navMode")));

        mViewPager = findViewById(R.id.nd_vertical_viewpager);

        if (deviceLevel == -1) {
            IAppPreferences preference = com.taobao.application.common.a_2.e();
            if (preference != null) {
                // The stored level is shifted by one: a stored 2 gives 3, which is
                // LOW_PERFORMANCE, and a missing key (-1) gives 0. If the preference object is
                // null, the level stays -1 and is read again on the next initView.
                deviceLevel = preference.getInt("deviceLevel", -1) + 1;
            }
        }
        // Keeps one page offscreen on each side. The second argument is false only on
        // low-performance devices.
        mViewPager.setOffscreenPageLimit(1, deviceLevel != LOW_PERFORMANCE);
        mViewPager.setPageTransformer(false, new DepthPageTransformer());
        // isLowDevice needs deviceLevel, so the level must be read above before the adapter is
        // built.
        mAdapter = new FlipperPagerAdapter(this, mViewPager, isLowDevice());
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
                AppLog.logDebug("NDV2", position + " scroll " + positionOffset);
                // The holder for the page below the current position. Once the scroll passes 5%
                // toward it, its drag-down hint is hidden.
                CardHolder holder = mAdapter.getHolder(position + 1);
                if (holder != null && positionOffset > 0.05f && holder.dragDownToast != null) {
                    holder.dragDownToast.hideToast();
                }
            }

            @Override
            public void onPageSelected(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, position});
                    return;
                }
                FlipperComponentData data = mAdapter.getItem(position);
                // The comparison is by reference, so exposure, tracking and share-model updates
                // run once for each newly selected card.
                if (mLastSelectedData != data) {
                    // 进行曝光
                    mAdapter.exposeItem(position);
                    DataTrack.getInstance().pageLeave(NewDetailV2Activity.this);
                    mAdapter.refreshItem(position);

                    // 跟新参数
                    DataTrack.getInstance().updatePageProperty(NewDetailV2Activity.this, "is_back", position -

                            lastSelectedIndex < 0 ? "1" : "0");

                    mNavBarView.setShareModel(data.getComponentData());

                    lastSelectedIndex = position;
                    mLastSelectedData = data;
                }

                // Requests more when two or fewer cards remain from the current position: with 5
                // cards at position 3, 5 - 3 = 2 triggers loadMore.
                if (mAdapter.getCount() - position <= 2) {
                    loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, state});
                    return;
                }
                // State 0 is idle. A card marked by dislike is removed only after the scroll away
                // from it settles, so the visible page is never the one removed.
                if (state == 0 && mRemovedIndex >= 0) {
                    mAdapter.removeItem(mRemovedIndex);
                    mRemovedIndex = -1;
                }
            }
        });

        mLoadingSkeleton = findViewById(R.id.nd_loading_skeleton);
        mLoadingSkeleton.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        // The skeleton is hidden after a fixed 500 ms, whether or not data has arrived.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 500);

        mNavBarView = findViewById(R.id.nd_nav_bar);
        // While the half-screen guide count is positive and the device is not low-end, the
        // skeleton is resized to the height from LayoutSizes.
        if (HalfScreenGuide.INSTANCE.getGuideCount(NewDetailV2Activity.this) > 0 && deviceLevel != LOW_PERFORMANCE) {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    LayoutSizes.sizer.getSkeletonHeight(NewDetailV2Activity.this));
            mLoadingSkeleton.setLayoutParams(layoutParam);
        }
        setBackground();
    }

    public void hideLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        mLoadingSkeleton.setVisibility(View.GONE);
    }

    private void preRenderNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (deviceLevel != LOW_PERFORMANCE) {
            // Throttle: with a previous run at 1000 ms, a call at 1200 ms is skipped and one at
            // 1400 ms runs.
            if (System.currentTimeMillis() - mLastPrerenderTime > 300) {
                mLastPrerenderTime = System.currentTimeMillis();
                mViewPager.smoothScrollBy(1);
            }
        }
    }

    //endregion

    //region 全局

    public boolean isLowDevice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // Low when the level equals LOW_PERFORMANCE or the device model matches one of two names,
        // ignoring case.
        return deviceLevel == LOW_PERFORMANCE || Build.getMODEL().equalsIgnoreCase("tet-an50") || Build.getMODEL().equalsIgnoreCase
                ("HGS-AL10");
    }

    //endregion

    //region Gon 逻辑

    public void gotoODAndFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Opens the web offer page built from the intent's offer id, then closes this screen.
        Navn.from().to(Uri.parse("https://m.marketplace.example/offer/" + mOfferIdFromIntent + ".html"));
        finish();
    }

    //endregion

    //region Scroll 滚动

    public int getCurrentIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return mViewPager.getCurrentItem();
    }

    public FlipperComponentData getCurrentData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (FlipperComponentData) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return mAdapter.getItem(mViewPager.getCurrentItem());
    }

    //endregion

    //region 数据过滤

    private boolean delayScrollFlag;
    /**
     * Set by readyGoNext and consumed by scrollToNextItem, either after the 500 ms delay or
     * straight from the delayed runnable.
     */
    private boolean scrollNext;
    /**
     * Index of the previously selected card. -1 until the first selection, and used to derive the
     * is_back property.
     */
    private int lastSelectedIndex = -1;

    /**
     * 通知跳转下一个商品
     */
    @Override
    public void readyGoNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        scrollNext = true;
    }

    /**
     * 切换到下一个商品
     */
    private void scrollToNextItem() {
        if (scrollNext && mViewPager != null && mAdapter != null) {
            int current = mViewPager.getCurrentItem();
            int max = mAdapter.getCount();
            // On the last card no move happens, but both flags are still cleared, so the request
            // is dropped rather than kept.
            if (current + 1 < max) {
                mViewPager.setCurrentItem(current + 1, true);
            }
            scrollNext = false;
            delayScrollFlag = false;
        }
    }

    private void dealNewUserRedPackage(@Nullable JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        if (data == null) {
            return;
        }
        // Reads data.result.redPacketInfo and returns quietly at the first missing level.
        JSONObject newDetail = data.getJSONObject("result");
        if (newDetail == null) {
            return;
        }
        JSONObject redPacketInfo = newDetail.getJSONObject("redPacketInfo");
        if (redPacketInfo == null) {
            return;
        }
        HashMap<String, String> redPacketMap = new HashMap<>();
        Set<String> keys = redPacketInfo.keySet();
        // Each value is copied as a string into the event's property map.
        for (String key : keys) {
            redPacketMap.put(key, redPacketInfo.getString(key));
        }
        DataTrack.getInstance().customEvent(null, "nd_hongbao_did_render", redPacketMap);
    }

    //endregion

    //region Bridge

    @Override
    public void dislike(String type, String offerIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, type, offerIds});
            return;
        }
        // Only the "offer" type acts. It marks the current card for removal and moves to the next
        // card, or to the previous one when the current card is last.
        if ("offer".equals(type)) {
            mRemovedIndex = mViewPager.getCurrentItem();
            if (mRemovedIndex + 1 < mAdapter.getCount()) {
                mViewPager.setCurrentItem(mRemovedIndex + 1, true);
            } else {
                mViewPager.setCurrentItem(mRemovedIndex - 1, true);
            }
            // Builds a comma-joined list: starting from "", adding "a" gives "a", then adding "b"
            // gives "a,b".
            if (TextUtils.isEmpty(mFilterOfferIds)) {
                mFilterOfferIds = offerIds;
            } else {
                mFilterOfferIds += "," + offerIds;
            }
        }
    }

    /**
     * Index of the card to drop once scrolling goes idle. -1 means none is pending.
     */
    private int mRemovedIndex = -1;
    /**
     * Offer ids the user disliked, exposed through getFilterOfferIds.
     */
    private String mFilterOfferIds = "";

    @Override
    public String getFilterOfferIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return mFilterOfferIds;
    }

    @Override
    public String getUrlFromIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return mUrlFromIntent;
    }

    public String getFirstPageOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return mOfferIdFromIntent;
    }

    private String getOfferIdFromComponent(FlipperComponentData component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this, component});
        }
        // Reads componentData.shareModel.offerId and returns null when either object is missing.
        JSONObject data = component.getComponentData();
        if (data == null) {
            return null;
        }
        JSONObject shareModel = data.getJSONObject("shareModel");
        if (shareModel == null) {
            return null;
        }
        return shareModel.getString("offerId");
    }

    public boolean isCardOpaque() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Cards count as opaque only when no nav background picture was supplied.
        return TextUtils.isEmpty(mNavBackgroundPic);
    }

    @Override
    public void reload(String url, String isFollow, String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, url, isFollow, offerId});
            return;
        }
        // The url and isFollow arguments go to the nav bar title, and offerId becomes the value
        // sent under "url" by the next first-page request.
        mNavBarView.updateTitle(url, isFollow);
        this.mCurrentUrl = offerId;
        fetchData(true);
    }

    //endregion

    //region 导航栏背景

    private void setBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        try {
            String bgPic = getIntent().getStringExtra("navBackgroundPic");
            if (!TextUtils.isEmpty(bgPic)) {
                // The extra is URL-encoded. A decoding exception is caught below and only printed,
                // leaving mNavBackgroundPic unset.
                mNavBackgroundPic = URLDecoder.decode(bgPic, "UTF-8");
            }
            if (!TextUtils.isEmpty(mNavBackgroundPic)) {
                // The download starts 500 ms later rather than during view setup.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBackgroundImage();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBackgroundImage() {
        ImageService service = ServiceLocator.get(ImageService.class);
        service.asynDownloadImageData(mNavBackgroundPic, (data, fromCache) -> {
            // The bitmap is decoded in the download callback, and only the view update is posted
            // to the handler.
            final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    applyBackground(bmp);
                }
            });
        });
    }

    private void applyBackground(Bitmap bitmap) {
        // Skips the update when the download finishes after the activity has begun to finish.
        if (isFinishing()) {
            return;
        }
        View rootView = findViewById(R.id.root);
        Drawable drawable = new BitmapDrawable(bitmap);
        // The image is set on the root view, behind the cards. isCardOpaque reports false whenever
        // a picture URL was given.
        rootView.setBackground(drawable);
    }

    //endregion
}
