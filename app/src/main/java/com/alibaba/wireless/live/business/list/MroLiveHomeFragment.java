package com.alibaba.wireless.live.business.list;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.list.mtop.AvatarAndDotDataOne;
import com.alibaba.wireless.live.business.list.mtop.AvatarAndDotResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.live.business.list.mtop.MROConfigResponse;
import com.alibaba.wireless.live.business.list.tab.LiveListPagerAdapter;
import com.alibaba.wireless.live.business.list.tab.MroTab2TabLayout;
import com.alibaba.wireless.live.business.mro.MroVideoMainActivity;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.HomeBarRedDot;

import java.util.HashMap;

public class MroLiveHomeFragment extends BaseNativeFragment {

    private final String POP_URL = "http://popups.m.shop.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&x=0&y=0&contentUrl=https%3A%2F%2Fmindx.shop.example%2Fdefault%2Fdefault%2FbKkHytRM23CYGxEJE2RH%2Findex.html%3Fwh_pha%3Dtrue%26wh_pid%3D2278122%26__pageId__%3D2278122%26cornerRadius%3D12x12x0x0&widthRatio=1&heightRatio=0.7&spm=a26g8.27808720.0.0";

    private MroTab2TabLayout tabLayout;
    private ViewGroup tabTitleBar;
    public ImageView cameraIcon;
    public FrameLayout camara;
    public RelativeLayout avatar;
    public AlibabaImageView avatarIcon;
    public ImageView mMroSearchIcon;
    private ViewPager viewPager;
    public LiveListTabData mLiveListTabData;
    private LiveListPagerAdapter adapter;
    public String urlFromIntent;
    private String curTabId;
    private HomeBarRedDot redDot;
    private ViewGroup mSearchArea;
    private ImageView mButtonExit;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing or empty linkUrl falls back to the fixed list URL. getArguments() must not be
        // null here, because args is used without a check.
        if (args.getString("linkUrl") != null && !TextUtils.isEmpty(args.getString("linkUrl"))) {
            urlFromIntent = args.getString("linkUrl");
        } else {
            urlFromIntent = "https://cybert.m.market.example/page/live.html?sceneName=live_list&resourceId=28651&traceId=213fcb1c16605565409762001ebbf9&spm=a262eq.12498934/scene_v10zhy_normal_wcspagebottom.12974951012879.0/scm_20200801cbucupid-19854743-30575058-0&__track_uuid=12974951012879&scm=20200801cbucupid.19854743.30575058.0";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mro_home_live_fragment_list, null);
        view.setBackgroundColor(Color.WHITE);
        // false asks for dark status bar icons on a light background, and 0 makes the status bar
        // fully transparent over the content.
        fullScreen(getActivity(), false, 0);
        // initData must run before initView, because initView reads mLiveListTabData.
        initData();
        initView(view);
        fetchPopViewData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the unread badge, avatar and search entry are
        // refreshed each time the page returns.
        fetchAvatarAndDotFromNet();
        getMroConfigInfo();
    }

    private void initData() {
        mLiveListTabData = LiveListTabData.createMroDefaultInstance();
    }


    /**
     * 设置状态栏颜色及状态栏图标的明暗
     */
    private void fullScreen(Activity activity, boolean activityIsDarkBG, int statusBarBg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (activityIsDarkBG) {
                // Clearing the light flag gives light icons for a dark background; setting it
                // gives dark icons.
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // The layout extends under the status bar, so the views have to leave room for it
            // themselves.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(systemUiVisibility);

            //一、由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //二、设置状态栏颜色
            window.setStatusBarColor(statusBarBg);
        }
    }

    public void initView(View root) {
        tabTitleBar = root.findViewById(R.id.tab_title_bar);
        tabLayout = root.findViewById(R.id.home_tab_layout);
        redDot = root.findViewById(R.id.red_dot);
        viewPager = root.findViewById(R.id.view_pager);
        camara = root.findViewById(R.id.camera_area);
        cameraIcon = root.findViewById(R.id.camera_area_icon);
        avatar = root.findViewById(R.id.avatar_area);
        avatarIcon = root.findViewById(R.id.avatar_area_icon);
        mMroSearchIcon = root.findViewById(R.id.mro_home_search);

        avatarIcon.setRoundAsCircle();

        // Inside MroVideoMainActivity the camera area turns into a back button that closes the
        // host activity. Anywhere else it opens the upload page.
        if (getActivity() instanceof MroVideoMainActivity) {
            cameraIcon.setImageResource(R.drawable.icon_title_black_back_margin);
            camara.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            camara.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("mro_live_home_upload_video");
                    Nav.from(getActivity()).to(Uri.parse("https://mind.shop.example/industry/common-Industry/aeM3KeyePEjH6QWEKyKy/index.html?wh_pha=true&wh_pid=2363630&__pageId__=2363630"));
                }
            });
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("mro_live_home_avatar");
                Nav.from(getActivity()).to(Uri.parse("https://mindx.shop.example/default/default/z8Qt5trJfYXXMAGKzwJr/index.html?wh_pha=true&wh_pid=2280562&__pageId__=2280562&__existtitle__=1&__removesafearea__=true"));
            }
        });

        // Caps how the red dot shows its unread number.
        redDot.setNumSize(9);

        if (viewPager != null && tabLayout != null && tabTitleBar != null) {
            initTabLayout(root);

            adapter = new LiveListPagerAdapter(getChildFragmentManager());
            adapter.setTabDOList(mLiveListTabData.tabs);
            adapter.setTabHeight(mLiveListTabData.tabBarHeight);

            // mCurItem is preset by reflection before the adapter is attached, so the first page
            // the pager creates is the selected tab rather than page 0. Only a
            // NullPointerException is caught; any other reflection failure propagates.
            try {
                // 在设置 adapter 之前通过反射预置 ViewPager 的当前页
                AliReflect.fieldSet(ViewPager.class, viewPager, "mCurItem", getSelectedTabIndex(mLiveListTabData));
            } catch (NullPointerException e) {
                e.printStackTrace();
                ToastUtil.showToast("网络错误, 请检查网络");
            }

            // The adapter is only set once, so an existing adapter on this pager is never
            // replaced.
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
            }

            // With a limit of 2, up to two pages on each side of the current page are kept alive
            // instead of being destroyed while swiping.
            viewPager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(viewPager);
            // setCurrentItem runs after setupWithViewPager so the tab strip and the pager agree on
            // the selected index.
            viewPager.setCurrentItem(getSelectedTabIndex(mLiveListTabData));
            // Only the tab at index 2 marks the shared page manager as entering video; every other
            // index clears the flag, so the flag always matches the latest selection.
            if (getSelectedTabIndex(mLiveListTabData) == 2) {
                HomeCurrentPageManager.getInstance().setEnterVideo(true);
            } else {
                HomeCurrentPageManager.getInstance().setEnterVideo(false);
            }
            // Any failure while reading the tab id is swallowed, and curTabId then keeps its
            // previous value, null on first creation.
            try {
                curTabId = mLiveListTabData.tabs.get(getSelectedTabIndex(mLiveListTabData)).tabId;
            } catch (Exception ignore) {}

            UTLog.viewExpose("mro_live_home_avatar");
            UTLog.viewExpose("mro_live_home_upload_video");
        }
    }


    /**
     * 配置 Tab 背景和跟字体
     */
    private void initTabLayout(final View root) {
        if (tabTitleBar == null || tabLayout == null || mLiveListTabData == null) {
            return;
        }
        // parseColor throws on a null or malformed color string, so backgroundColor and both tab
        // title colors have to be valid color strings.
        tabTitleBar.setBackgroundColor(Color.parseColor(mLiveListTabData.backgroundColor));

        // When the indicator is hidden, its height is forced to 0 in the shared data object, and
        // that value stays for later reads.
        if (!mLiveListTabData.showIndicator) {
            mLiveListTabData.indicatorHeight = 0;
        }

        tabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(mLiveListTabData.indicatorHeight));
        tabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(mLiveListTabData.tabBarHeight));

        // This is the same index the pager later selects, so the text colors come from the tab
        // that starts selected.
        LiveListTabData.TabDO curSelectTab = mLiveListTabData.tabs.get(getSelectedTabIndex(mLiveListTabData));
        tabLayout.setTabTextColors(Color.parseColor(curSelectTab.titleColor),
                Color.parseColor(curSelectTab.selectedTitleColor));
        // 居中
        tabLayout.setTabGravity(1);
        // 固定模式
        tabLayout.setTabMode(1);
    }

    /**
     * The tab is chosen by urlFromIntent when it is non-empty, by matching its whole text against
     * tabId. Otherwise the first tab flagged selected wins. Every miss falls back to index 0, so
     * an empty tab list still yields 0.
     */
    private int getSelectedTabIndex(LiveListTabData data) {
        if (data == null || data.tabs == null) {
            return 0;
        }
        String targetId = this.urlFromIntent;
        // The loop reads the mLiveListTabData field, not the data argument, so the two must refer
        // to the same object.
        for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
            LiveListTabData.TabDO temp = mLiveListTabData.tabs.get(i);
            if (!TextUtils.isEmpty(targetId)) {
                if (TextUtils.equals(temp.tabId, targetId)) {
                    return i;
                }
            } else {
                if (temp.selected) {
                    return i;
                }
            }
        }
        return 0;
    }


    private String getTabIdFromUrl(String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Uri uri = Uri.parse(linkUrl);
            return uri.getQueryParameter("tabId");
        }
        return null;
    }


    private void fetchPopViewData() {
        LiveBusiness.getPopViewData(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // The popup opens only when the response map holds the string "true" under "data".
                // Any other value, or a failed call, shows nothing.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    HashMap mData = ((MtopResponseData)netResult.data).getData();
                    if (mData != null && "true".equals((String) mData.get("data"))) {
                        Nav.from(getContext()).to(Uri.parse(POP_URL));
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void fetchAvatarAndDotFromNet() {
        LiveBusiness.getMroHeadAndRedDot(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.data instanceof AvatarAndDotResponse) {
                        AvatarAndDotDataOne data = ((AvatarAndDotResponse)netResult.data).getData();
                        if (data != null && data.data != null) {
                            // The views are updated through Handler_ posts, so the network
                            // callback does not change them directly.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A count of 0 or less hides the dot. The avatar keeps its old
                                    // image when the URL is empty.
                                    if (data.data.totalUnreadCount > 0) {
                                        redDot.setVisibility(View.VISIBLE);
                                        redDot.setNum(data.data.totalUnreadCount, true, true);
                                    } else {
                                        redDot.setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(data.data.userImageUrl)) {
                                        ((ImageService) ServiceManager.get(ImageService.class))
                                                .bindImage(avatarIcon, data.data.userImageUrl);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void getMroConfigInfo() {
        LiveBusiness.getMroConfigInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.data instanceof MROConfigResponse) {
                        MROConfigResponse.MROConfigData data = ((MROConfigResponse) netResult.data).getData();
                        if (data != null && data.data != null) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    boolean showSearch = data.data.showSearch;
                                    String searchUrl = data.data.searchUrl;
                                    if (showSearch) {
                                        mMroSearchIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        mMroSearchIcon.setVisibility(View.GONE);
                                    }
                                    // The click listener is set even while the icon is hidden, and
                                    // it captures searchUrl from this response.
                                    mMroSearchIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Nav.from(getContext()).to(Uri.parse(searchUrl));
                                        }
                                    });
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    @Override
    public String getPageName() {
        return "MroLiveHomeFragment";
    }
}
