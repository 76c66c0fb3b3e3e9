/*
 * Builds the emoji and sticker panel of the chat reply bar as a fragment: each set in the shared
 * IMSmilyCache list is cut into grid pages that all go into one flat ViewPager, with a bottom row
 * of set icons and a dot indicator for the pages inside the current set. initOuterAndInnerPager,
 * reached only through loadCustomExpressions or its callbacks, fills maps keyed by flat page index
 * (cell URLs, owning set, type) for SmileyPagerAdapter. The page-change listener maps a flat
 * position back to its set by summing getSmileyPageCount over the list, then highlights the icon,
 * rebinds the dot indicator and forwards the position within the set. Touching a cell inserts a
 * text shortcut, sends a GIF, drawable or package image through the presenter, or opens
 * custom-expression management, and holding a package cell for 500 ms shows a preview popup that
 * follows the finger. The receiver registered in the constructor reloads packages on a local
 * broadcast and is unregistered in onDestroy.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.model.TaoGifSmiley;
import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.chat.adapter.OuterSmileyPagerAdapter;
import com.alibaba.mobileim.kit.chat.adapter.SmileyPagerAdapter;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.AccountIdentityMap;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUITools;
import com.alibaba.mobileim.utility.OldVersionAdaptUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情输入View，采用Fragment拓展形式增加至聊天窗口中，成为聊天窗口的一部分。包含根据类型展示内部表情view（带删除按钮的小表情、不带删除按钮的大表情）。
 */
public class FaceViewFragment extends Fragment {
    private final static String TAG = "FaceViewFragment";
    private Context mContext;
    private View mView;

    /**
     * Dot indicator for the pages of the selected set only; it is looked up and rebound in
     * initInnerIndicator each time the selected set changes.
     */
    private CirclePageIndicator mInnerPagerIndicator;

    /**
     * Row holding one icon child per set that produced at least one page, so a child's index
     * equals that set's key in mViewPagerMap, not its position in the cache list.
     */
    private LinearLayout mOuterPagerIndicator;

    private SmileyPagerAdapter mOuterPagerAdapter;
    private OutPagerPageChangeListener mPageChangeListener;

    private NormalChattingDetailPresenter mPresenter;
    private ChattingReplayBar mChattingReplayBar;
    private IMSmilyCache mSmileyManager;

    private ViewPager mSmileyOuterPager;
    private HorizontalScrollView mOuterPagerIndicatorScroll;

    /**
     * Panel height in pixels; onCreate seeds it from the stored keyboard height, and
     * setSmileyPagerHeight keeps it here when the pager view does not exist yet so initView can
     * apply it.
     */
    private int desiredHeight = 0;
    /**
     * Page index inside the current set, written by the inner listener and by
     * setInnerIndicatorSelected, and read by checkShowPopView to turn a grid cell into an item
     * index.
     */
    private int selectedInnerPagerIndex;
    /**
     * Outer indicator index the inner indicator was last bound to; -1 means none yet, so the first
     * initInnerIndicator call always binds and the first scroll takes the forward branch.
     */
    private int mLastOutPagerIndex = -1;
    /**
     * Outer indicator index to the list of grid pages built for that set; initInnerIndicator uses
     * one entry to size the dot indicator.
     */
    private Map<Integer, List<LinearLayout>> mViewPagerMap = new HashMap<Integer, List<LinearLayout>>();
    /**
     * Flat page index to the strings of the cells on that page that hold an item (dynamic path for
     * packages, resource id as text otherwise); placeholder cells add nothing, so a list can be
     * shorter than the page's slot count.
     */
    private Map<Integer, List<String>> mExpressionUrlMap = new HashMap<Integer, List<String>>();

    private ImageView mAddExpressionPackage;
    private ImageView mManageExpressionPackage;
    private View mGifSearchGuide;
    private View mSearchGifDivider;

    private UserContext mUserContext;
    /**
     * Flat page index to the set that page was cut from; filled page by page in getInnerPageList
     * alongside mExpressionUrlMap and mSmileyTypeList.
     */
    private Map<Integer, YWIMSmiley> mYWIMSmileyMap = new HashMap<Integer, YWIMSmiley>();
    /**
     * Type of each flat page in page order, so position n matches page n of the adapter's flat
     * list.
     */
    private List<Integer> mSmileyTypeList = new ArrayList<Integer>();
    /**
     * Running flat page counter shared by all getInnerPageList calls of one rebuild;
     * initOuterAndInnerPager resets it to 0 before walking the sets.
     */
    private int mPageIndex = 0;

    /**
     * Rebuilds the package list when a local broadcast with action "updateCustomExpressionAction"
     * arrives; other actions are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("updateCustomExpressionAction".equals(action)) {
                loadCustomExpressions();
            }
        }
    };

    /**
     * Sets none of the collaborators and registers no receiver; of the constructor-supplied fields
     * only mUserContext can be refilled, from saved state in onCreateView.
     */
    public FaceViewFragment() {
    }

    /**
     * The receiver goes to the application-wide LocalBroadcastManager at construction, before any
     * view exists, and stays registered until onDestroy.
     */
    public FaceViewFragment(NormalChattingDetailPresenter presenter, ChattingReplayBar chattingReplayBar, UserContext userContext) {
        super();
        mSmileyManager = IMSmilyCache.getInstance();
        mPresenter = presenter;
        mChattingReplayBar = chattingReplayBar;
        this.mUserContext = userContext;

        IntentFilter filter = new IntentFilter("updateCustomExpressionAction");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SysUtil.sApp);
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    public static FaceViewFragment newInstance(NormalChattingDetailPresenter presenter, ChattingReplayBar chattingReplayBar, UserContext userContext) {
        return new FaceViewFragment(presenter, chattingReplayBar, userContext);
    }


    /**
     * A zero height is ignored. With the pager present, the space left after a fixed 65 dp strip
     * and the pager's own height is split evenly into top and bottom margins: for a 720 px panel,
     * 130 px strip (65 dp at density 2) and 400 px pager, each margin is (720 - 130 - 400) / 2 =
     * 95. Without the pager the value is only stored for initView.
     */
    public void setSmileyPagerHeight(int desiredHeight) {
        if (desiredHeight == 0) {
            return;
        }
        if (mSmileyOuterPager != null) {
            RelativeLayout.LayoutParams mOuterPargerParams = (RelativeLayout.LayoutParams) mSmileyOuterPager.getLayoutParams();
            int topSpace = (desiredHeight - IMUITools.dip2px(mContext, 65) - mOuterPargerParams.height) / 2;
            // The layout params object is changed in place and only when the computed margin
            // differs from the current one.
            if (topSpace != mOuterPargerParams.topMargin) {
                mOuterPargerParams.topMargin = topSpace;
                mOuterPargerParams.bottomMargin = topSpace;
            }
        } else {
            this.desiredHeight = desiredHeight;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        MIN_HEIGHT = DensityUtil.dip2px(SysUtil.sApp, 240);
        desiredHeight = IMPrefsTools.getIntPrefs(SysUtil.sApp,
                "replybar_keybord_height", MIN_HEIGHT);
        WxLog.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.aliwx_smiley_layout, null);
        // The user context is taken from saved state only when no constructor supplied one, which
        // covers a fragment recreated through the no-argument constructor.
        if (mUserContext == null && savedInstanceState != null) {
            this.mUserContext = savedInstanceState.getParcelable("user_context");
        }
        initView();
        WxLog.d(TAG, "onCreateView");
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the user context under the same "user_context" key that onCreateView reads back.
        if (outState != null) {
            outState.putParcelable("user_context", mUserContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WxLog.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        WxLog.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        WxLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        // Unregisters the broadcast receiver added in the constructor and drops custom expressions
        // from the process-wide smiley cache, so a later panel starts from the built-in sets until
        // packages are loaded again.
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.unregisterReceiver(mReceiver);
        IMSmilyCache.getInstance().clearCustomExpressions();
        WxLog.d(TAG, "onDestroy");
    }

    /**
     * 初始化view，包括调整表情区高度以及gif搜索入口
     */
    private void initView() {
        // Binds the panel's views, initialises the shared smiley cache, applies the stored height
        // and sets up the GIF search entry; the pager itself stays empty until
        // initOuterAndInnerPager runs.
        mSmileyOuterPager = (ViewPager) mView.findViewById(R.id.outer_view_pager);
        mOuterPagerIndicator = (LinearLayout) mView.findViewById(R.id.horizontal_outer_indicator);
        mOuterPagerIndicatorScroll = (HorizontalScrollView) mView.findViewById(R.id.horizontal_outer_indicator_scroll);
        mAddExpressionPackage = (ImageView) mView.findViewById(R.id.add_expression_package);
        mSearchGifDivider = mView.findViewById(R.id.search_gif_divider);
        mManageExpressionPackage = (ImageView) mView.findViewById(R.id.set_expression_package);
        IMSmilyCache.getInstance().initCache();

        //调整表情view的高度尺寸
        setSmileyPagerHeight(desiredHeight);


        // When the global config disables GIF search, the search icon is hidden and no guide
        // bubble or red point is set up.
        boolean forbid = !YWAPI.getYWSDKGlobalConfig().enableSearchGif();
        final ImageView searchGifIv = (ImageView) mView.findViewById(R.id.search_gif_iv);
        if (!forbid) {
            // Both the guide bubble and the red point are remembered per account through
            // preference keys prefixed with the short user id; the bubble shows until it or the
            // search icon is tapped.
            boolean showGifHint = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(),mUserContext.getShortUserId() + "SHOW_GIF_SEARCH_GUIDE", true);
            if(showGifHint){
                // The guide is inflated from its stub only when the stub is still in the layout;
                // the null check keeps a missing stub from failing.
                ViewStub gifGuide = (ViewStub) mView.findViewById(R.id.aliwx_gif_search_guide_stub);
                if (gifGuide != null) {
                    mGifSearchGuide = gifGuide.inflate();
                    mGifSearchGuide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击气泡提示之后把它关掉，不再显示
                            IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),mUserContext.getShortUserId() + "SHOW_GIF_SEARCH_GUIDE", false);
                            FaceViewFragment.this.mGifSearchGuide.setVisibility(View.GONE);
                        }
                    });
                }
            }
            // The red-point flag is read once and captured, so the click below clears the
            // preferences and swaps the icon only if the red point was showing when the view was
            // built.
            final boolean showGifRedPoint = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(), mUserContext.getShortUserId() + "SHOW_GIF_SEARCH_RED_POINT", true);
            if (showGifRedPoint) {
                searchGifIv.setImageResource(R.drawable.aliwx_gif_search_icon_new);
            }
            searchGifIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the reply bar from this panel to the keyboard before starting the
                    // search so results appear above the text input.
                    mChattingReplayBar.showKeyboard();
                    mChattingReplayBar.hideWindow();
                    if (showGifRedPoint) {
                        IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), mUserContext.getShortUserId() + "SHOW_GIF_SEARCH_RED_POINT", false);
                        if (null != mGifSearchGuide) mGifSearchGuide.setVisibility(View.GONE);
                        IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),mUserContext.getShortUserId() + "SHOW_GIF_SEARCH_GUIDE", false);
                        searchGifIv.setImageResource(R.drawable.aliwx_gif_search_icon);
                    }

                    // The text is read before search mode starts; an empty input shows the default
                    // GIF view, otherwise the current text is used as the query.
                    String inputInfo = mChattingReplayBar.getCurrentText();
                    mChattingReplayBar.startSearchGifs(true);
                    if (TextUtils.isEmpty(inputInfo)) {
                        mChattingReplayBar.showDefaultGifSearchView();
                    } else {
                        mChattingReplayBar.searchGif(inputInfo);
                    }

                    mChattingReplayBar.getCurrentEditText().setHint("动图宇宙");
                    UTWrapper.controlClick("", "Expression_GIF");
                }
            });
        } else {
            searchGifIv.setVisibility(View.GONE);
        }
    }


    /**
     * 把表情的按钮显示在view的下面，然后展示的是当前点击的那一张
     */
    private void initOuterAndInnerPager() {
        // Every per-page map and the page counter are cleared first because the adapter indexes
        // pages from 0 and the maps are refilled in the same order as the flat page list.
        WxLog.d(TAG, " start initOuterAndInnerPager");
        mOuterPagerIndicator.removeAllViews();
        mViewPagerMap.clear();
        mExpressionUrlMap.clear();
        mYWIMSmileyMap.clear();
        mSmileyTypeList.clear();
        mPageIndex = 0;

        List<LinearLayout> innerPageList = null;
        List<LinearLayout> flatPageList = new ArrayList<LinearLayout>(IMSmilyCache.getInstance().getSmileyList().size());
        int idx = 0;
        int outerIndicatorId = -1;
        int outerIndicatorLogoId = -1;

        // A set whose page building throws or yields no pages is skipped entirely: it gets no
        // pages, no icon and no mViewPagerMap key, so idx counts only sets that produced pages.
        for (final YWIMSmiley smiley : IMSmilyCache.getInstance().getSmileyList()) {
            try {
                innerPageList = getInnerPageList(smiley);
            } catch (Exception e) {
                continue;
            }
            if (innerPageList == null) {
                continue;
            }
            flatPageList.addAll(innerPageList);

            mViewPagerMap.put(idx++, innerPageList);
            if (outerIndicatorId == -1) {
                outerIndicatorId = R.layout.aliwx_smiley_indicator_item;
            }
            if (outerIndicatorLogoId == -1) {
                outerIndicatorLogoId = R.id.image;
            }
            final LinearLayout outerPagerIndicator = (LinearLayout) View.inflate(mContext, outerIndicatorId, null);
            WXNetworkImageView img = (WXNetworkImageView) outerPagerIndicator.findViewById(outerIndicatorLogoId);
            // For package sets (type 3) with pid 1 or 2 whose logo is not a network URL, the logo
            // string is parsed as a drawable resource id; every other package logo is loaded from
            // its URL and fitted to the icon.
            if (smiley.getType() == 3) {
                if (smiley.getExpressionPkg().getPid() != Integer.MAX_VALUE && (smiley.getExpressionPkg().getPid() == 1L || smiley.getExpressionPkg().getPid() == 2L)) {
                    if (!URLUtil.isNetworkUrl(smiley.getExpressionPkg().getLogoUrl())) {
                        img.setImageResource(Integer.valueOf(smiley.getExpressionPkg().getLogoUrl()));
                    } else {
                        String url = smiley.getExpressionPkg().getLogoUrl();
                        IMImageViewConfig imageViewConfig = new IMImageViewConfig(url);
                        img.setImageUrl(imageViewConfig);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } else {
                    String url = smiley.getExpressionPkg().getLogoUrl();
                    IMImageViewConfig imageViewConfig = new IMImageViewConfig(url);
                    img.setImageUrl(imageViewConfig);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else {
                // Built-in sets use their first resource as the icon and keep that id as the view
                // tag.
                img.setImageResource(smiley.getSmileyResArray()[0]);
                outerPagerIndicator.setTag(smiley.getSmileyResArray()[0]);
            }
            outerPagerIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to the set's first flat page by summing page counts of all sets before
                    // it in the cache list; with sets of 3 and 2 pages, tapping the third set
                    // selects page 5.
                    int indicatorIndex = mOuterPagerIndicator.indexOfChild(outerPagerIndicator);
                    List<YWIMSmiley> smileyList = IMSmilyCache.getInstance().getSmileyList();
                    int smileyListIndex = smileyList.indexOf(smiley);
                    int pageIndex = 0;
                    for (int i = 0; i < smileyListIndex; i++) {
                        pageIndex += getSmileyPageCount(smileyList.get(i));
                    }
                    mSmileyOuterPager.setCurrentItem(pageIndex);

                    // Analytics use the icon position: 0 and 1 report fixed group names, later
                    // positions report the package name when the set has a package.
                    WxLog.v(TAG, "onPageScrolled, index = " + indicatorIndex);
                    //点击外层表情indicator的统计点击事件
                    if (indicatorIndex == 0) {
                        UTWrapper.controlClick("", "Expression_SysGroup");
                    } else if (indicatorIndex == 1) {
                        UTWrapper.controlClick("", "Expression_AddedGroup");
                    } else {
                        //获得点击的表情包，若存在则上报统计
                        IXExpressionPkg expressionPkg = smileyList.get(smileyListIndex).getExpressionPkg();
                        if (expressionPkg != null) {
                            UTWrapper.controlClick("", "Expression_" + expressionPkg.getName());
                        }
                    }
                }
            });
            mOuterPagerIndicator.addView(outerPagerIndicator, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // The adapter gets the same map and list instances this class fills, so the next rebuild's
        // clear() changes what it sees until a new adapter is set.
        mOuterPagerAdapter = new SmileyPagerAdapter(this, mUserContext, flatPageList, mSmileyTypeList, mExpressionUrlMap, mYWIMSmileyMap);
        mSmileyOuterPager.setAdapter(mOuterPagerAdapter);
        mPageChangeListener = new OutPagerPageChangeListener();
        mSmileyOuterPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * 在表情view的下面根据选中的外层index来初始化对应的内层翻页indicator
     */
    private void initInnerIndicator(int selectIdx) {
        // CirclePageIndicator needs a ViewPager, so a detached ViewPager whose adapter holds only
        // the selected set's pages gives the dots that set's page count. Rebinding happens only
        // when the outer index changes, and mLastOutPagerIndex is updated here, so
        // setOuterIndicatorSelected must run first because it compares against the old value to
        // decide the scroll direction.
        if (mLastOutPagerIndex != selectIdx) {
            ViewPager tmpViewPager = new ViewPager(mContext);
            tmpViewPager.setAdapter(new OuterSmileyPagerAdapter(mViewPagerMap.get(selectIdx)));

            mInnerPagerIndicator = (CirclePageIndicator) mView.findViewById(R.id.inner_pager_indicator);
            mInnerPagerIndicator.setViewPager(tmpViewPager);
            mInnerPagerIndicator.setOnPageChangeListener(new InnerPagerPageChangeListener());
            mLastOutPagerIndex = selectIdx;
        }
    }

    /**
     * 根据smiley资源来获取内部页面，包括表情资源情况
     */
    private List<LinearLayout> getInnerPageList(YWIMSmiley smiley) {
        // Returns null when the set has no items, which makes initOuterAndInnerPager skip it. The
        // page count rounds up: with 20 cells per page and 105 items, 105 / 20 = 5 with remainder
        // 5, giving 6 pages.
        List<LinearLayout> fragmentPages = null;
        int smileyCount = getSmileyCount(smiley);
        int pagerSmileyCount = getOnPageSmileyCount(smiley);
        if (smileyCount > 0) {
            int smileyPageCount = smileyCount / pagerSmileyCount;
            if (smileyCount % pagerSmileyCount != 0) {
                smileyPageCount += 1;
            }
            fragmentPages = new ArrayList<LinearLayout>();
            LinearLayout page;
            // Cells get zero width and weight 1 inside a row whose weight sum is the column count,
            // and rows get zero height and weight 1 inside a page whose weight sum is the row
            // count, so the grid divides evenly.
            LinearLayout.LayoutParams smileyLayoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f);
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f);
            LinearLayout lineLayoutLinearLayout = null;

            int smileyViewId = -1;
            int smileyImageViewId = -1;
            int smileyGiffId = -1;
            int deleteButtonId = -1;
            int delButtonId = -1;
            int i;
            for (int l = 0; l < smileyPageCount; l++) {
                List<String> arrayUrlStringList = new ArrayList<String>();
                page = new LinearLayout(mContext);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setWeightSum(smiley.getVerticalCount());
                for (i = 0; i < pagerSmileyCount; i++) {
                    // A new row starts every getHorizontalCount() cells.
                    if (i % smiley.getHorizontalCount() == 0) {
                        lineLayoutLinearLayout = new LinearLayout(mContext);
                        lineLayoutLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        lineLayoutLinearLayout.setWeightSum(smiley.getHorizontalCount());
                    }

                    LinearLayout smileyView = null;
                    if (smiley instanceof TaoGifSmiley || smiley.getType() == 3) {//gif表情、表情包
                        if (smileyGiffId == -1) {
                            smileyGiffId = R.layout.aliwx_gif_smily_item;
                        }
                        smileyView = (LinearLayout) View.inflate(mContext, smileyGiffId, null);
                        if (smileyImageViewId == -1) {
                            smileyImageViewId = R.id.gif;
                        }
                    } else {
                        if (smileyViewId == -1) {
                            smileyViewId = R.layout.aliwx_smily_item;
                        }
                        smileyView = (LinearLayout) View.inflate(mContext, smileyViewId, null);
                        if (smileyImageViewId == -1) {
                            smileyImageViewId = R.id.image;
                        }
                    }
                    // The id is the item index within the whole set: page l, slot i gives l *
                    // perPage + i, so with 20 per page, page 2 slot 3 is item 43. Cells past the
                    // last item are still created as placeholders to keep the grid shape, and
                    // every consumer of the id checks it against the item count.
                    smileyView.setId(l * pagerSmileyCount + i);
                    smileyView.setOnTouchListener(new SmileyViewOnTouchListener(smiley));
                    // Only cells that hold an item add their URL or resource id to the page's
                    // list.
                    if (smileyView.getId() < smileyCount) {
                        // Record url only for available places
                        if (smiley.getType() == 3) {
                            arrayUrlStringList.add(smiley.getExpressionList().get(smileyView.getId()).getDynamicPath());
                        } else {
                            arrayUrlStringList.add(String.valueOf(smiley.getSmileyResArray()[smileyView.getId()]));
                        }
                    }
                    if (lineLayoutLinearLayout != null) {
                        lineLayoutLinearLayout.addView(smileyView, smileyLayoutParams);
                    }
                    // A row is attached to the page when its first cell is added, or at the set's
                    // last item; the parent check keeps a row from being added twice.
                    if (i % smiley.getHorizontalCount() == 0
                            || ((smileyView.getId() + 1 == smileyCount))) {
                        if (lineLayoutLinearLayout.getParent() == null) {
                            page.addView(lineLayoutLinearLayout, lineLayoutParams);
                        }
                    }


                }

                //这里添加删除按钮
                if (!(smiley instanceof TaoGifSmiley) && smiley.getType() == 1) {
                    if (delButtonId == -1) {
                        delButtonId = R.layout.aliwx_smily_delete_button;
                    }
                    View deleteButtonView = View.inflate(mContext, delButtonId, null);
                    if (deleteButtonId == -1) {
                        deleteButtonId = R.id.deleteButton;
                    }
                    Button deleteButton = (Button) deleteButtonView.findViewById(deleteButtonId);

                    setDelBtnOperationListener(deleteButton);
                    if (lineLayoutLinearLayout != null) {
                        lineLayoutLinearLayout.addView(deleteButtonView, smileyLayoutParams);
                    }
                }
                // Each page is recorded under the running flat index, so the map keys line up with
                // positions in flatPageList as long as sets are processed in list order.
                fragmentPages.add(page);
                mExpressionUrlMap.put(mPageIndex, arrayUrlStringList);
                mYWIMSmileyMap.put(mPageIndex, smiley);
                mPageIndex++;
                mSmileyTypeList.add(smiley.getType());
            }
        }
        return fragmentPages;
    }

    /**
     * Cells per page are rows times columns; text sets (type 1) keep one slot free for the delete
     * button, and any other type that is not a GIF set gets 0.
     */
    private int getOnPageSmileyCount(YWIMSmiley smiley) {
        int pagerSmileyCount = 0;
        if (smiley instanceof TaoGifSmiley) {//gifsmiley
            pagerSmileyCount = smiley.getVerticalCount() * smiley.getHorizontalCount();
        } else if (smiley.getType() == 2 || smiley.getType() == 3) {
            //图标表情
            pagerSmileyCount = smiley.getVerticalCount() * smiley.getHorizontalCount();
        } else if (smiley.getType() == 1) {
            // 文字表情，需要预留空间放一个删除键
            pagerSmileyCount = smiley.getVerticalCount() * smiley.getHorizontalCount() - 1;
        }
        return pagerSmileyCount;
    }

    /**
     * Text sets count the shorter of the resource and shortcut arrays so each cell has both an
     * image and a text; icon and GIF sets count resources. A package set reaches the
     * expression-list branch only when its resource array is null, and every other case counts 0.
     */
    private int getSmileyCount(YWIMSmiley smiley) {
        int smileyCount = 0;
        if (smiley instanceof TaoGifSmiley && smiley.getSmileyResArray() != null) {//gifsmiley
            smileyCount = smiley.getSmileyResArray().length;
        } else if (smiley.getSmileyResArray() != null) {//普通smiley
            if (smiley.getType() == 1) {
                if (smiley.getShortCuts() != null) {
                    smileyCount = smiley.getSmileyResArray().length < smiley.getShortCuts().length ? smiley.getSmileyResArray().length : smiley.getShortCuts().length;
                }
            } else if (smiley.getType() == 2) {
                smileyCount = smiley.getSmileyResArray().length;
            }
        } else if (smiley.getType() == 3) {//表情包
            if (smiley.getExpressionList() != null) {
                smileyCount = smiley.getExpressionList().size();
            }
        }
        return smileyCount;
    }

    /**
     * Uses the same rounding as getInnerPageList, so the sums built from it match the flat page
     * layout: 45 items at 20 per page gives 2 full pages plus one partial, 3.
     */
    private int getSmileyPageCount(YWIMSmiley smiley) {
        //获得smiley的数量，然后根据每页的数量来设置smileyPageCount的数量
        int smileyCount = getSmileyCount(smiley);
        int pagerSmileyCount = getOnPageSmileyCount(smiley);

        //不足一页的部分也算作一页
        int smileyPageCount = smileyCount / pagerSmileyCount;
        if (smileyCount % pagerSmileyCount != 0) {
            smileyPageCount += 1;
        }
        return smileyPageCount;
    }

    /**
     * Turns a cache-list position into an icon position by counting earlier sets that have at
     * least one page; for sets with 3, 0 and 2 pages, list position 2 maps to icon 1.
     */
    private int getOuterIndicatorIndex(List<YWIMSmiley> smileyList, int listIndex) {
        int indicatorIndex = 0;
        for (int j = 0; j < listIndex; j++) {
            if (getSmileyPageCount(smileyList.get(j)) > 0) {
                indicatorIndex++;
            }
        }
        return indicatorIndex;
    }

    /**
     * 设置外层indicator被选中的状态，比如表情indicator这个分类被选中之后它的背景该被覆盖成多少，然后外层的scrollview该滑到多少位置
     */
    private void setOuterIndicatorSelected(int selectIdx) {
        int sumChildWidth = 0;
        //若outerPagerIndicator中的表情被选中，则color为chatting_expand_view_background_color
        //其他的为透明，选中项左侧的分割线为白色，其他分割线区别于背景
        for (int i = 0, len = mOuterPagerIndicator.getChildCount(); i < len; i++) {
            View currChild = mOuterPagerIndicator.getChildAt(i);
            if (currChild != null) {
                if (selectIdx == i) {
                    currChild.setBackgroundColor(mContext.getResources().getColor(R.color.aliwx_chatting_expand_view_background_color));
                } else {
                    currChild.setBackgroundColor(0);
                }

                View splitView = currChild.findViewById(R.id.divider);
                if (i == selectIdx - 1) {
                    splitView.setBackgroundColor(Color.WHITE);
                } else {
                    splitView.setBackgroundColor(mContext.getResources().getColor(R.color.aliwx_chatting_expand_view_background_color));
                }
                if (sumChildWidth == 0) {
                    sumChildWidth = currChild.getMeasuredWidth();
                }
            }
            // The divider next to the GIF search icon is white only while the first set is
            // selected.
            if (selectIdx == 0) {
                mSearchGifDivider.setBackgroundColor(Color.WHITE);
            } else {
                mSearchGifDivider.setBackgroundColor(mContext.getResources().getColor(R.color.aliwx_chatting_expand_view_background_color));
            }

        }
        if (mLastOutPagerIndex != selectIdx) {
            scrollOuterPagerIndicator(mLastOutPagerIndex < selectIdx, selectIdx, sumChildWidth);
        }

    }

    /**
     * Assumes all icons share one width. Moving right (new index above the old one) scrolls so the
     * selected icon is the last fully visible one once its right edge reaches the viewport width:
     * 500 px wide, 100 px icons, index 6 gives scrollTo((7 - 5) * 100) = 200. Moving left scrolls
     * the selected icon to the left edge when its right edge is within the viewport width: index 2
     * gives scrollTo(200).
     */
    private void scrollOuterPagerIndicator(boolean isScrollLeft, int iSelectedIndex, int sumChildWidth) {
        int iLeftVisiable = mOuterPagerIndicatorScroll.getMeasuredWidth() / sumChildWidth;
        //选中的child是否完整显示将决定是否滑动scrollview
        if (isScrollLeft) {
            if (mOuterPagerIndicatorScroll.getMeasuredWidth() <= sumChildWidth * (iSelectedIndex + 1)) {
                mOuterPagerIndicatorScroll.scrollTo((iSelectedIndex + 1 - iLeftVisiable) * sumChildWidth, 0);
            }
        } else if (mOuterPagerIndicatorScroll.getMeasuredWidth() > sumChildWidth * (iSelectedIndex + 1)) {
            mOuterPagerIndicatorScroll.scrollTo((iSelectedIndex) * sumChildWidth, 0);
        }
    }

    /**
     * 根据外层的页index计算当前smiley内部被选中的页位置
     */
    private void setInnerIndicatorSelected(int idx) {
        List<YWIMSmiley> smileyList = IMSmilyCache.getInstance().getSmileyList();
        int preCount = 0;
        int i = 0;
        for (i = 0; i < smileyList.size(); i++) {
            preCount += getSmileyPageCount(smileyList.get(i));
            //说明读到的index已经到了这个smiley中了，因为这个smiley包括了idx的值
            if (preCount > idx) {
                break;
            }
        }

        //此时的i代表的就是该加载的哪个smiley，他的外层view
        int left = getSmileyPageCount(smileyList.get(i)) - preCount;
        this.selectedInnerPagerIndex = idx + left;
    }

    /**
     * 设置删除键按钮的手势监听器
     */
    private void setDelBtnOperationListener(View view) {
        // A press deletes once immediately; a long click starts the repeating delete runnable, and
        // release or cancel removes it. Returning false lets the button's own touch handling run,
        // which is what detects the long click.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        deleteSmily();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mUIHandler.removeCallbacks(deleteSmilyRunnable);
                    }
                }
                return false;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mUIHandler.post(deleteSmilyRunnable);
                return false;
            }
        });
    }

    /**
     * Posts to the main looper, where the delete runnable touches the edit text.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 50 ms, so it keeps deleting until the delete button's release or cancel
     * removes it from mUIHandler.
     */
    private Runnable deleteSmilyRunnable = new Runnable() {
        @Override
        public void run() {
            deleteSmily();
            mUIHandler.postDelayed(deleteSmilyRunnable, 50);
        }
    };

    /**
     * 删除一个表情
     */
    private void deleteSmily() {
        // Sends one DEL key-down to the reply edit text, which removes text the same way a
        // keyboard backspace would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mChattingReplayBar.getCurrentEditText().dispatchKeyEvent(event);
    }

    /**
     * Receives selections from the dot indicator and records the page within the current set for
     * preview index maths.
     */
    class InnerPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            FaceViewFragment.this.selectedInnerPagerIndex = arg0;
        }

    }

    /**
     * Translates positions of the flat pager into set terms for the bottom indicators.
     */
    class OutPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * For each scroll callback: update the page within the set, find set i holding flat page
         * arg0, convert i to its icon position, highlight that icon, rebind the dots if the set
         * changed, then forward arg0 minus the set's first page with the offsets unchanged.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            FaceViewFragment.this.setInnerIndicatorSelected(arg0);
            List<YWIMSmiley> smileyList = IMSmilyCache.getInstance().getSmileyList();
            int preCount = 0;
            int i = 0;
            for (i = 0; i < smileyList.size(); i++) {
                preCount += FaceViewFragment.this.getSmileyPageCount(smileyList.get(i));

                //说明读到的index已经到了这个smiley中了，因为这个smiley包括了arg0的值
                if (preCount > arg0) {
                    break;
                }
            }
            // i here is the set index in the cache list. Sets without pages have no indicator
            // child and no mViewPagerMap entry, so they are skipped when mapping it.
            int outerIndex = FaceViewFragment.this.getOuterIndicatorIndex(smileyList, i);
            FaceViewFragment.this.setOuterIndicatorSelected(outerIndex);
            FaceViewFragment.this.initInnerIndicator(outerIndex);
            // With sets of 3 and 2 pages and arg0 4, preCount is 5 and the set starts at 5 - 2 =
            // 3, so the dots receive position 1.
            FaceViewFragment.this.mInnerPagerIndicator.onPageScrolled(arg0 - (preCount - FaceViewFragment.this.getSmileyPageCount(smileyList.get(i))), arg1, arg2);
        }

        @Override
        public void onPageSelected(int arg0) {
            // Uses the same prefix-sum mapping as onPageScrolled so the dots show the selected
            // page relative to its set's first page.
            List<YWIMSmiley> smileyList = IMSmilyCache.getInstance().getSmileyList();
            int preCount = 0;
            int i = 0;
            for (i = 0; i < smileyList.size(); i++) {
                preCount += FaceViewFragment.this.getSmileyPageCount(smileyList.get(i));

                //说明读到的index已经到了这个smiley中了，因为这个smiley包括了arg0的值
                if (preCount > arg0) {
                    break;
                }
            }
            FaceViewFragment.this.mInnerPagerIndicator.onPageSelected(arg0 - (preCount - FaceViewFragment.this.getSmileyPageCount(smileyList.get(i))));
        }

    }

    /**
     * 点击每个一个表情的监听器
     */
    class SmileyViewOnTouchListener implements View.OnTouchListener {
        /**
         * One instance per cell, bound to the cell's set; lastResIndex holds the item last shown
         * in the preview and is reset to -1 on each press.
         */
        private YWIMSmiley smiley;
        private int lastResIndex = 0;
        private int smileyCount = 0;
        boolean isDownPressed = false;

        public SmileyViewOnTouchListener(YWIMSmiley smiley) {
            this.smiley = smiley;
            smileyCount = getSmileyCount(smiley);
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on press keeps the rest of the gesture coming to this cell. For
                // package sets a copy of the event is kept for the delayed runnable, which after
                // 500 ms marks a long click and opens the preview. mLongPressed and longClick are
                // fragment fields shared by all cells, so each new press replaces the pending
                // runnable.
                case MotionEvent.ACTION_DOWN:
                    isDownPressed = true;
                    lastResIndex = -1;
                    if (smiley.getType() == 3) {
                        final MotionEvent downEvent = MotionEvent.obtain(event);
                        mLongPressed = new Runnable() {
                            public void run() {
                                IXExpression ixExpression = getIxExpression(v, smiley);
                                if (ixExpression != null) {
                                    longClick = true;
                                    checkShowPopView(v, downEvent, ixExpression, smiley, SmileyViewOnTouchListener.this);
                                }
                                downEvent.recycle();
                            }
                        };
                        longClick = false;
                        handler.postDelayed(mLongPressed, 500);
                    }
                    return true;
                // Before the long press fires longClick is false and checkShowPopView returns at
                // once; afterwards each move updates the preview to the cell under the finger.
                case MotionEvent.ACTION_MOVE:
                    if (smiley.getType() == 3) {
                        IXExpression ixExpression = getIxExpression(v, smiley);
                        if (ixExpression != null) {
                            checkShowPopView(v, event, ixExpression, smiley, SmileyViewOnTouchListener.this);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    resetLongClick();
                    return true;
                // Acts only when the finger lifts inside the touched cell, so sliding off a cell
                // cancels the tap.
                case MotionEvent.ACTION_UP:
                    if (isDownPressed && isTouchOnView(v, event)) {
                        if (smiley instanceof TaoGifSmiley) {
                            sendGif(mSmileyManager.getGifSmilyUrl(v.getId()));
                        } else if (smiley.getType() == 1) {//文字表情
                            // The id is checked against the shortcut array because placeholder
                            // cells share this listener.
                            if (v.getId() < smiley.getShortCuts().length) {
                                mChattingReplayBar.appendTextToInputText(smiley.getShortCuts()[v.getId()], mChattingReplayBar.getCurrentEditText());
                            }
                        } else if (smiley.getType() == 2) {//图标表情
                            // Icon sets are sent as images: the drawable is copied to a file named
                            // by its resource id and sent as a single image message without a
                            // bubble.
                            if (v.getId() < smiley.getSmileyResArray().length) {
                                int resId = smiley.getSmileyResArray()[v.getId()];
                                File decodeFile = decodeDrawableToFile(mContext, resId);
                                if (decodeFile != null && !TextUtils.isEmpty(decodeFile.getAbsolutePath())) {
                                    ArrayList<String> pathList = new ArrayList<String>();
                                    pathList.add(decodeFile.getAbsolutePath());
                                    mPresenter.sendMultiImageMsg(pathList, false, YWEnum.MessageShowType.WITHOUT_BUBBLE, "Expression");
                                }
                            }
                        } else if (smiley.getType() == 3) {
                            // Releasing after a long press only closes the preview; a plain tap
                            // sends the expression, and resetLongClick runs afterwards in both
                            // cases.
                            if (!longClick) { // 长按情况下松开不发送
                                IXExpression ixExpression = getIxExpression(v, smiley);
                                if (ixExpression != null) {
                                    // An expression whose path is made only of digits is not sent;
                                    // the press opens the custom-expression manager for its
                                    // package and returns without analytics or reset.
                                    if (!TextUtils.isEmpty(ixExpression.getDynamicPath()) && TextUtils.isDigitsOnly(ixExpression.getDynamicPath())) {
                                        IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
                                        if (factory != null) {
                                            IXExpressionPkgKit pkgKit = factory.createExpressionPkgKit();
                                            //打开用户自定义表情的管理activity
                                            Intent intent = pkgKit.getCustomExpressionManageActivityIntent(mContext, mUserContext, ixExpression.getPid());
                                            getActivity().startActivity(intent);
                                        }
                                        return true;
                                    }
                                    // The mime type is used when present; otherwise the suffix is
                                    // derived from the path, and that path is kept for the
                                    // fallback branch below.
                                    String suffix = ixExpression.getMineType();
                                    String url = "";
                                    if (TextUtils.isEmpty(suffix)) {
                                        try {
                                            url = ixExpression.getDynamicPath();
                                            if (TextUtils.isEmpty(url)) {
                                                url = ixExpression.getDynamicPath();
                                            }
                                            suffix = IMImageUtils.getFileSuffix(url);
                                        } catch (IOException e) {
                                            WxLog.e(TAG, "getFileSuffix error", e);
                                        }
                                    }
                                    // Suffix checks ignore case and accept the form with or
                                    // without a leading dot, so "gif" and ".GIF" both produce a
                                    // GIF message.
                                    if ("GIF".equalsIgnoreCase(suffix) || ".GIF".equalsIgnoreCase(suffix)) {
                                        if (!TextUtils.isEmpty(ixExpression.getDynamicPath())) {
                                            // The same converted path is passed as both URL
                                            // arguments, together with the expression's width and
                                            // height.
                                            String httpUrl = OldVersionAdaptUtil.httpsUrltoHttpUrl(ixExpression.getDynamicPath());
                                            YWMessage gifMessage = YWMessageChannel.createGifImageMessage(httpUrl, httpUrl, ixExpression.getWidth(), ixExpression.getHeight(), 0);
                                            ((Message) gifMessage).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                            ((Message) gifMessage).setLocalMessageFromType("Expression");
                                            mPresenter.sendMessage(gifMessage);
                                        }
                                    } else if ("PNG".equalsIgnoreCase(suffix) || ".PNG".equalsIgnoreCase(suffix)) {
                                        if (!TextUtils.isEmpty(ixExpression.getDynamicPath())) {
                                            String httpUrl = OldVersionAdaptUtil.httpsUrltoHttpUrl(ixExpression.getDynamicPath());
                                            YWMessage gifMessage = YWMessageChannel.createImageMessage(httpUrl, httpUrl, ixExpression.getWidth(), ixExpression.getHeight(), 0, "png");
                                            ((Message) gifMessage).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                            ((Message) gifMessage).setLocalMessageFromType("Expression");
                                            mPresenter.sendMessage(gifMessage);
                                        }
                                    } else if ("JPG".equalsIgnoreCase(suffix) || ".JPG".equalsIgnoreCase(suffix)) {
                                        if (!TextUtils.isEmpty(ixExpression.getDynamicPath())) {
                                            String httpUrl = OldVersionAdaptUtil.httpsUrltoHttpUrl(ixExpression.getDynamicPath());
                                            YWMessage gifMessage = YWMessageChannel.createImageMessage(httpUrl, httpUrl, ixExpression.getWidth(), ixExpression.getHeight(), 0, "jpg");
                                            ((Message) gifMessage).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                            ((Message) gifMessage).setLocalMessageFromType("Expression");
                                            mPresenter.sendMessage(gifMessage);
                                        }
                                    } else {
                                        // With no known suffix a message is sent only when the
                                        // suffix stayed empty and the path starts with "http"; the
                                        // image type is then left null.
                                        if (TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                                            String httpUrl = OldVersionAdaptUtil.httpsUrltoHttpUrl(ixExpression.getDynamicPath());
                                            YWMessage gifMessage = YWMessageChannel.createImageMessage(httpUrl, httpUrl, ixExpression.getWidth(), ixExpression.getHeight(), 0, null);
                                            ((Message) gifMessage).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                            ((Message) gifMessage).setLocalMessageFromType("Expression");
                                            mPresenter.sendMessage(gifMessage);
                                        }
                                    }
                                    // Reported for every plain tap that reaches this point,
                                    // including one whose suffix matched no branch and sent
                                    // nothing.
                                    UTWrapper.controlClick("Page_Chat_Button", "Page_Chat_Button_" + ixExpression.getPid());
                                }
                            }
                            resetLongClick();
                        }
                    }
                    return true;
            }
            return true;
        }
    }

    /**
     * An empty URL sends nothing; otherwise a GIF message without a bubble goes through the
     * presenter.
     */
    private void sendGif(String iSmileyUrl) {
        if (!TextUtils.isEmpty(iSmileyUrl)) {
            YWMessage imageMessage = YWMessageChannel.createTBGifMessage(iSmileyUrl);
            ((Message) imageMessage).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
            mPresenter.sendMessage(imageMessage);
        }
    }

    /**
     * 判断手势事件是否发生在view的内部
     */
    private boolean isTouchOnView(View v, MotionEvent event) {
        int l = v.getLeft();
        int t = v.getTop();
        int w = v.getRight() - l;
        int h = v.getBottom() - t;
        float x = event.getX();
        float y = event.getY();
        if (x < w && x > 0f && y < h && y > 0f) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 将表情资源decode到本地文件夹中，用于发送图片消息
     */
    private File decodeDrawableToFile(Context ctx, int resId) {
        InputStream in = null;
        OutputStream out = null;
        File retFile = null;
        try {
            retFile = new File(StorageConstant.getSmileyPath(),
                    String.valueOf(resId));
            if (retFile.exists() && retFile.isFile() && retFile.length() > 0) {
                return retFile;
            }

            if (!retFile.exists()) {
                retFile.mkdirs();
                retFile.createNewFile();
            }
            if (retFile.isDirectory()) {
                retFile.delete();
                retFile.createNewFile();
            }
            in = null;
            out = new FileOutputStream(retFile);

            Resources r = ctx.getResources();
            ContentResolver resolver = ctx.getContentResolver();
            Uri uri = getResourceUri(r, resId);
            boolean isOpenedInputStream = false;
            if (uri != null) {
                try {
                    in = resolver.openInputStream(uri);
                    isOpenedInputStream = true;
                } catch (FileNotFoundException ex) {
                    isOpenedInputStream = false;
                }
                if (isOpenedInputStream) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            if (!isOpenedInputStream) {
                // Uri无法打开时，改用Bitmap解码的方式写入文件
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bm = BitmapFactory.decodeResource(
                        mContext.getResources(), resId, options);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            WxLog.e("FaceViewFragment", "decodeDrawableToFile: ", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retFile;
    }

    private Uri getResourceUri(Resources r, Integer id) {
        Uri uri = null;
        try {
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) + '/' + r.getResourceTypeName(id) + '/' + r.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            WxLog.w("FaceViewFragment", "Received invalid resource id: " + id, e);
        }
        return uri;
    }

    /**
     * Default panel height, 240 dp in pixels, set in onCreate.
     */
    private int MIN_HEIGHT;

    /**
     * The cell's id is the item index within the set; a null view or a placeholder cell past the
     * end gives null. The set's expression list must be non-null because its size is read first.
     */
    public IXExpression getIxExpression(View v, YWIMSmiley smiley) {
        int size = smiley.getExpressionList().size();
        if (v == null || v.getId() >= size) {
            return null;
        }
        return smiley.getExpressionList().get(v.getId());
    }

    /**
     * Does nothing when custom expressions are disabled. Without a plugin factory, or when the
     * activity is gone or finishing, the pager is rebuilt from the current cache and the package
     * icons are hidden. Otherwise packages load asynchronously: success rebuilds the cache from
     * them before rebuilding the pager, while failure rebuilds from the cache as it is.
     */
    public void loadCustomExpressions() {
        if (!YWAPI.getYWSDKGlobalConfig().enableCustomExpression()) {
            return;
        }
        IXExpressionPkgPluginKitFactory expressionPkgPluginFactory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (expressionPkgPluginFactory == null || getActivity() == null || getActivity().isFinishing()) {
            initOuterAndInnerPager();
            hideManageExpressionIcon();
            return;
        }
        final IXExpressionPkgKit expressionPkgKit = expressionPkgPluginFactory.createExpressionPkgKit();
        expressionPkgKit.getAllExpressionPkgs(mContext, mUserContext.getIMCore().getWxAccount(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                IMSmilyCache.getInstance().reinit();
                @SuppressWarnings("unchecked")
                List<IXExpressionPkg> expressionPkgList = (List<IXExpressionPkg>) result[0];

                // Package 2 is allowed only for identities 2, 21, 22 or 23 under app id 1; any
                // other app id forces it off.
                int identity = AccountIdentityMap.getInstance().get(mUserContext.getIMCore().getWxAccount().getLid());
                boolean isJda = identity == 2
                        || identity == 21
                        || identity == 22
                        || identity == 23;
                boolean enable = isJda && IMChannel.getAppId() == 1;
                if (IMChannel.getAppId() != 1) {
                    enable = false;
                }

                // Package 2 is dropped when roaming is disabled for this user, when it is not
                // allowed above, or when the long user id has no ':' and is not a main account;
                // removal happens after the loop so indexing stays valid.
                List<IXExpressionPkg> removeList = new ArrayList<IXExpressionPkg>();
                for (int i = 0; i < expressionPkgList.size(); i++) {
                    IXExpressionPkg e = expressionPkgList.get(i);
                    if (e.getPid() == 2L) {
                        if (ConfigUtils.disableExpressionRoam(mUserContext.getLongUserId())) {
                            removeList.add(e);
                        } else if (!enable) {
                            removeList.add(e);
                        } else if (!mUserContext.getLongUserId().contains(":") && !expressionPkgKit.getMainAccount(mUserContext.getLongUserId())) {
                            removeList.add(e);
                        }
                    }
                }
                expressionPkgList.removeAll(removeList);

                // Packages without a logo URL are left out, so they get no icon and no pages.
                for (int i = 0; i < expressionPkgList.size(); i++) {
                    IXExpressionPkg pkg = expressionPkgList.get(i);
                    if (!TextUtils.isEmpty(pkg.getLogoUrl())) {
                        YWIMSmiley storePackageSmiley = new YWIMSmiley(pkg);
                        storePackageSmiley.setExpressionList(pkg.getExpressionList());
                        IMSmilyCache.getInstance().interAddNewSmiley(storePackageSmiley);
                    }
                }
                // Runs after all packages are added and before the rebuild, so
                // initOuterAndInnerPager sees the final list.
                IMSmilyCache.getInstance().reAddDevAddSmiley();
                if (expressionPkgKit.isSupportJdyClient()) {
                    showManageExpressionIcon();
                } else {
                    hideManageExpressionIcon();
                }
                initOuterAndInnerPager();
            }

            @Override
            public void onError(int code, String info) {
                if (expressionPkgKit.isSupportJdyClient()) {
                    showManageExpressionIcon();
                } else {
                    hideManageExpressionIcon();
                }
                initOuterAndInnerPager();
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Shows the add and manage icons; each click looks up the plugin factory again and opens the
     * store or manager activity with the user context as an extra, doing nothing without a
     * factory.
     */
    private void showManageExpressionIcon() {
        mAddExpressionPackage.setVisibility(View.VISIBLE);
        mManageExpressionPackage.setVisibility(View.VISIBLE);
        mAddExpressionPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
                if (factory != null) {
                    Intent intent = factory.createExpressionPkgKit().getExpressionPkgStoreActivityIntent(v.getContext());
                    intent.putExtra("user_context", mUserContext);
                    startActivity(intent);
                }
            }
        });
        mManageExpressionPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
                if (factory != null) {
                    Intent intent = factory.createExpressionPkgKit().getExpressionPkgManagerActivityIntent(v.getContext());
                    intent.putExtra("user_context", mUserContext);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides both package icons and sets the guide bubble's left margin to zero.
     */
    private void hideManageExpressionIcon() {
        mAddExpressionPackage.setVisibility(View.GONE);
        mManageExpressionPackage.setVisibility(View.GONE);
        if (null != mGifSearchGuide) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGifSearchGuide.getLayoutParams();
            lp.leftMargin = 0;
        }
    }

    /**
     * Column under the finger: the x offset inside the touched cell plus the cell's left within
     * its row, divided by cell width; a 100 px cell at left 200 with x 150 gives 350 / 100 = 3.
     */
    private int getTouchViewIndexX(View v, MotionEvent event) {
        return ((int) event.getX() + v.getLeft()) / v.getWidth();
    }

    /**
     * Row under the finger: the y offset plus the cell's top and its row's top within the page,
     * divided by cell height; a 120 px cell in a row at top 240 with y 50 gives 290 / 120 = 2.
     */
    private int getTouchViewIndexY(View v, MotionEvent event) {
        return ((int) event.getY() + v.getTop() + ((View) v.getParent()).getTop()) / v.getHeight();
    }

    /**
     * Empty until the first package-cell press replaces it, so resetLongClick before any press
     * removes nothing pending.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {

        }
    };

    /**
     * Clears the long-press flag, cancels the pending long-press runnable and closes the preview
     * if one exists.
     */
    private void resetLongClick() {
        longClick = false;
        handler.removeCallbacks(mLongPressed);
        if (expressionPreViewPopView != null) {
            expressionPreViewPopView.dismiss();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the 500 ms
     * long-press runnable.
     */
    final Handler handler = new Handler();
    private boolean longClick = false;
    private IXExpressionPreViewPopView expressionPreViewPopView;

    /**
     * Acts only with a plugin factory and after a long press. The popup is created once and
     * reused. The item under the finger is page * cellsPerPage + row * columns + column, so with 2
     * rows of 4, inner page 1, row 1, column 2 it is 8 + 4 + 2 = 14; the same value as last time
     * returns early so moving within one cell does not reshow it.
     */
    private void checkShowPopView(View v, MotionEvent event, final IXExpression ixExpression, YWIMSmiley smiley, SmileyViewOnTouchListener listener) {
        IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (factory != null) {
            IXExpressionPkgKit pkgKit = factory.createExpressionPkgKit();
            if (!longClick || v == null) {
                return;
            }
            if (expressionPreViewPopView == null) {
                expressionPreViewPopView = pkgKit.getExpressionPreViewPopView(v.getContext());
            }
            if (ixExpression != null) {
                int xNum = smiley.getHorizontalCount();
                int yNum = smiley.getVerticalCount();
                int count = xNum * yNum;
                int touchViewPosY = getTouchViewIndexY(v, event);
                int touchViewPosX = getTouchViewIndexX(v, event);
                int index = count * selectedInnerPagerIndex + smiley.getHorizontalCount() * touchViewPosY + touchViewPosX;
                if (index == listener.lastResIndex) {
                    return;
                }
                // Asking the parents not to intercept keeps the pager from treating the slide as a
                // page swipe while the preview follows the finger.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                listener.lastResIndex = index;
                ViewGroup group = (ViewGroup) v.getParent().getParent();
                // The page holds one container per row, and each row holds its cells. A position off
                // the grid gives a null view and closes the preview.
                ViewGroup rowGroup = (ViewGroup) group.getChildAt(touchViewPosY);
                View targetView = rowGroup == null ? null : rowGroup.getChildAt(touchViewPosX);
                // The target cell's own id selects the expression, so a placeholder cell past the
                // end closes the preview like a position off the grid.
                IXExpression targetIXExpression = getIxExpression(targetView, smiley);
                if (targetView != null && targetIXExpression != null) {
                    if (expressionPreViewPopView != null) {
                        expressionPreViewPopView.dismiss();
                    }
                    expressionPreViewPopView.show(targetIXExpression.getDynamicPath(), targetIXExpression.getDynamicPath(), targetView);
                } else {
                    if (expressionPreViewPopView != null) {
                        expressionPreViewPopView.dismiss();
                    }
                }
            } else {
                // Reached only when the passed expression is null, which closes any open preview.
                expressionPreViewPopView.dismiss();
            }
        }
    }
}
