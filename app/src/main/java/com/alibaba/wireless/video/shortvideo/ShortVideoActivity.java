/*
 * Hosts a two-page pager: a short-video home page and a seller profile page, and swiping to the
 * profile is enabled only while the top video has a seller link. onCreate copies the query
 * parameters of the "URL" intent extra into params, which the home fragment receives as arguments
 * and other components read through IVideoDataProvider; unparsable input closes the activity with
 * a toast. setVideoInfoToProfile passes each new top video's seller link to the profile page and
 * toggles swiping, and finish returns from the profile page to the home page before it really
 * closes. Metrics collected through putPerformanceData are sent as one tracking event in
 * onDestroy. Each method first asks InstrumentAPI whether $surgeonFlag supports its id and, if so,
 * hands the call to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.video.shortvideo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.widget.CustomViewPager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.core.IMediaController;
import com.alibaba.wireless.video.shortvideo.fragments.PersonalProfileFragment;
import com.alibaba.wireless.video.shortvideo.fragments.ShortVideoHomeFragment;
import com.alibaba.wireless.video.shortvideo.impl.ShortVideoFragment2;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.AppLog;

public class ShortVideoActivity extends AlibabaBaseLibActivity implements IVideoDataProvider {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used both as the page count and as the offscreen limit, so with two pages neither is
     * destroyed while the user switches between them.
     */
    private static final int HOME_PAGER_COUNT = 2;
    /**
     * Page indices; they also index mHomePage.
     */
    private static final int TAB_MAIN = 0;
    private static final int TAB_MINE = 1;
    /**
     * Tags under which instantiateItem caches the fragments, also returned by getPageTitle as
     * titles.
     */
    private static final String MAIN_PAGE = "home_page";
    private static final String MINE_PAGE = "mine_page";

    public static final String TAG = "ShortVideoPerf";

    /**
     * Epoch milliseconds taken at the very start of onCreate, before super.onCreate runs.
     */
    private long createTime;

    private CustomViewPager mHomeSwitcher;
    private HomePagerAdapter mHomeSwitcherAdapter;
    public boolean dxRenderTimeReported = false;
    //是否上报首帧播放时长
    public boolean firstFramePlayTimeReported = false;
    //是否精细化上报数据加载时长
    public boolean firstDataLoadTimeReported = false;
    /**
     * Metrics keyed by name; a repeated key keeps only its last value.
     */
    private Map<String, String> performanceData = new HashMap<>();
    /**
     * Launch URL query parameters, one value per name; handed out by reference through
     * getVideoParams.
     */
    private Map<String, String> params = new HashMap<String, String>();
    //拉取列表接口返回数据
    private VideoRecommendResponseData firstData;
    //顶层视频信息
    private VideoDetailInfo topVideoDetailInfo;
    private ShortVideoRepository.Callback<VideoRecommendResponseData> realCallback;

    /**
     * Copies every query parameter of the "URL" intent extra into params and returns true, also
     * when the URL has no query at all. Any exception, such as Uri.parse on a missing extra or
     * reading names from a non-hierarchical URI, is printed and yields false.
     * getQueryParameterNames gives each name once and getQueryParameter its first decoded value,
     * so for ?a=1&a=2 params ends up with a=1.
     */
    private boolean initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            try {
                Uri uri = Uri.parse(getIntent().getStringExtra("URL"));
                Set<String> parameterNames = uri.getQueryParameterNames();
                for (String parameterName : parameterNames) {
                    params.put(parameterName, uri.getQueryParameter(parameterName));
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Must run after super.onCreate. It decides scrollability from topVideoDetailInfo, which is
     * still null here unless setVideoInfoToProfile already ran, in which case the pager starts
     * locked on the home page.
     */
    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        setContentView(R.layout.activity_shortvideo_home);
        mHomeSwitcher = findViewById(R.id.home_page_switcher);
        mHomeSwitcherAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mHomeSwitcher.setAdapter(mHomeSwitcherAdapter);
        mHomeSwitcher.setOffscreenPageLimit(HOME_PAGER_COUNT);
        mHomeSwitcher.setCurrentItem(TAB_MAIN);
        mHomeSwitcher.addOnPageChangeListener(new PageChangeListener());
        // 顶层视频有卖家档案，则可以左滑切换到档案页；
        if (topVideoDetailInfo != null && !TextUtils.isEmpty(topVideoDetailInfo.sellerUserUrl)) {
            mHomeSwitcher.setScrollable(true);
        }
        // 顶层视频没有卖家档案，则不可左滑切换页面；
        else {
            mHomeSwitcher.setScrollable(false);
        }
    }

    /**
     * 首页与档案页切换的PagerAdapter
     */
    public final class HomePagerAdapter extends FragmentPagerAdapter {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Fragments currently instantiated, keyed by MAIN_PAGE or MINE_PAGE; an entry lives from
         * instantiateItem until destroyItem.
         */
        public final ArrayMap<String, Fragment> fragments = new ArrayMap<String, Fragment>();
        /**
         * Position-to-tag entries written by instantiateItem and never removed, so after a page is
         * destroyed getItem finds the tag but no fragment and builds a new one.
         */
        public final SparseArray<String> pageTitles = new SparseArray();
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ISurgeon surgeon = $surgeonFlag;
            Fragment fragment = null;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Fragment) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(position)});
            } else {
                // A second id is checked, so this call can be dispatched under either "3" or "6".
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "6")) {
                    return (Fragment) surgeon1.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(position)});
                } else {
                    String tag = pageTitles.get(position);
                    if (!TextUtils.isEmpty(tag)) {
                        fragment = fragments.get(tag);
                    }
                    if (fragment != null) {
                        return fragment;
                    }
                    switch (position){
                        case TAB_MAIN:{
                            fragment = new ShortVideoHomeFragment();
                            Bundle bundle = new Bundle();
                            Set<String> keySet = params.keySet();
                            for (String key : keySet) {
                                bundle.putString(key, params.get(key));
                            }
                            try {
                                fragment.setArguments(bundle);
                            } catch (Throwable throwable) {
                                AppLog.errorThrowable(ShortVideoActivity.TAG, "", throwable);
                            }
                            AppLog.logInfo(ShortVideoActivity.TAG, "createFragment -- TaoLiveHomeFragment");
                            break;
                        }
                        case TAB_MINE:{
                            fragment = new PersonalProfileFragment();
                            Bundle bundle = new Bundle();
                            // Without a seller link the profile fragment gets empty arguments;
                            // setVideoInfoToProfile can supply the URL later through setUrl.
                            if (topVideoDetailInfo != null && !TextUtils.isEmpty(topVideoDetailInfo.sellerUserUrl)) {
                                bundle.putString(AliZenlarexFragment.URL, topVideoDetailInfo.sellerUserUrl);
                            }
                            try {
                                fragment.setArguments(bundle);
                            } catch (Throwable throwable) {
                                AppLog.errorThrowable(ShortVideoActivity.TAG, "", throwable);
                            }
                            AppLog.logInfo(ShortVideoActivity.TAG, "createFragment -- MineFragment");
                            break;
                        }
                        // Not reached while getCount returns 2; a plain Fragment keeps the result
                        // non-null.
                        default:{
                            fragment = new Fragment();
                            break;
                        }
                    }

                    return fragment;
                }
            }
        }

        @Override
        public int getCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Integer)surgeon.surgeon$dispatch("7", new Object[]{this});
            } else {
                return HOME_PAGER_COUNT;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (CharSequence) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
            } else {
                // Bounds-checked lookup: 0 gives "home_page", 1 gives "mine_page", any other
                // position an empty title.
                return position >= 0 && position < mHomePage.length ? mHomePage[position] : "";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon.surgeon$dispatch("2", new Object[]{this, container, Integer.valueOf(position)});
            } else {
                Object obj = super.instantiateItem(container, position);
                if (obj instanceof Fragment) {
                    Fragment fragment = (Fragment) obj;
                    String tag = "";
                    switch (position) {
                        case TAB_MAIN:
                            tag = MAIN_PAGE;
                            break;
                        case TAB_MINE:
                            tag = MINE_PAGE;
                            break;
                    }
                    fragments.put(tag, fragment);
                    pageTitles.put(position, tag);
                }
                return obj;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, container, Integer.valueOf(position), object});
            } else {
                super.destroyItem(container, position, object);
                String tag = pageTitles.get(position);
                if (!TextUtils.isEmpty(tag)) {
                    Fragment fragment = fragments.remove(tag);
                }
            }

        }

        /**
         * Null until the profile page has been instantiated, and again after destroyItem removed
         * it.
         */
        public final Fragment getMineFragment() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Fragment) surgeon.surgeon$dispatch("8", new Object[]{this, MINE_PAGE});
            } else {
                return fragments.get(MINE_PAGE);
            }
        }
    }
    /**
     * Titles indexed by TAB_MAIN and TAB_MINE; an activity field that getPageTitle reads from the
     * inner adapter.
     */
    private final String[] mHomePage = { MAIN_PAGE, MINE_PAGE};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        } else {
            createTime = System.currentTimeMillis();
            if (!initData()) {
                super.onCreate(savedInstanceState);
                ToastUtils.showToastSafe(0, "参数错误，请检查参数", false);
                finish();
                return;
            }
            super.onCreate(savedInstanceState);
            initView();
        }

    }

    /**
     * Zero if read before onCreate has run.
     */
    public long getCreateTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            return createTime;
        }
    }

    @Override
    public Map<String, String> getVideoParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Map)surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            return params;
        }
    }

    @Override
    public VideoRecommendResponseData getFirstVideoList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (VideoRecommendResponseData) surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            return firstData;
        }
    }

    @Override
    public void setRealCallback(ShortVideoRepository.Callback<VideoRecommendResponseData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, callback});
        } else {
            this.realCallback = callback;
        }
    }

    /**
     * Wraps the given fragment in a new ShortVideoFragment2 on every call, so two calls give two
     * distinct controllers.
     */
    public IMediaController getVideoController(Fragment fragment){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IMediaController) surgeon.surgeon$dispatch("4", new Object[]{this, fragment});
        } else {
            return new ShortVideoFragment2(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            super.onBackPressed();
            HashMap<String, String> properties = new HashMap<>(1);
            DataTrack.getInstance().customEvent("Page_ShortVideo","amug_back",properties);
        }

    }

    /**
     * Stores the new top video and, once initView has created the pager, syncs the profile page. A
     * non-empty seller link is passed to an existing PersonalProfileFragment and enables swiping;
     * an empty one disables swiping. videoDetailInfo must not be null at that point because its
     * sellerUserUrl is read unchecked. Before the views exist the info is only stored, and
     * initView and getItem use it later.
     */
    public void setVideoInfoToProfile(VideoDetailInfo videoDetailInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, videoDetailInfo});
        } else {
            this.topVideoDetailInfo = videoDetailInfo;
            if (mHomeSwitcher != null && mHomeSwitcherAdapter != null) {
                // 顶层视频有卖家档案，则可以左滑切换到档案页；
                if (!TextUtils.isEmpty(videoDetailInfo.sellerUserUrl)) {
                    // 设置卖家档案链接地址到档案页；
                    Fragment mineFragment = this.mHomeSwitcherAdapter.getMineFragment();
                    // If the profile page is not instantiated yet, getItem reads the link from
                    // topVideoDetailInfo when it builds that page.
                    if (mineFragment instanceof PersonalProfileFragment) {
                        ((PersonalProfileFragment) mineFragment).setUrl(topVideoDetailInfo.sellerUserUrl);
                    }
                    mHomeSwitcher.setScrollable(true);
                }
                // 顶层视频没有卖家档案，则不可左滑切换页面；
                else {
                    mHomeSwitcher.setScrollable(false);
                }
            }
        }

    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            if (mHomeSwitcher != null && mHomeSwitcher.getCurrentItem() == TAB_MINE) {
                mHomeSwitcher.setCurrentItem(TAB_MAIN);
            } else {
                super.finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            super.onDestroy();
            DataTrack.getInstance().customEvent("Page_ShortVideo","criticalDataReport",performanceData);
        }

    }

    /**
     * Adds or overwrites one metric; values reach tracking only when onDestroy sends the whole
     * map.
     */
    public void putPerformanceData(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, key, value});
        } else {
            performanceData.put(key, value);
        }
    }

}
