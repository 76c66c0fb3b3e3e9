/*
 * A LinearLayout that shows expression packages as a ViewPager of pages fed by
 * ExpressionPageAdapter, a horizontal RecyclerView toolbar with one icon per package, and a
 * CirclePageIndicator of dots for the pages inside the current package. The layout is inflated
 * once, by init() from a constructor or setAdapter, or in the background by preInflate, and the
 * mViewInit flag lets whichever runs first win. setAdapter must then be called to bind the pager
 * and register the page listener that keeps toolbar selection, toolbar scroll and dot count in
 * step with the visible page. Toolbar clicks drive the pager the other way, and the add, custom
 * and search buttons send indices 0, 1 and 2 to the OnExpressionPanelActionListener.
 */
package com.taobao.message.chat.component.expression.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.VersionCompareUtils;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.message.uikit.view.CirclePageIndicator;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import imageurl.FileUrlHelper;

/**
 * 通用表情面板
 */
public class ExpressionPanel extends LinearLayout {
    private static final String TAG = "ExpressionPanel";
    private static final String KEY_GIF_SHOP_VERSION = "gifShopUpdateVersion";
    /**
     * Set to true only at the end of setAdapter; reset() does nothing until then, because the
     * pager has no adapter before that point.
     */
    private volatile boolean mInitFlag;

    /**
     * Read once, when initViewAndData builds the views; enableBar changes it later but only
     * toggles the toolbar's visibility.
     */
    private boolean mEnableBar = true;
    private boolean mEnableCustom = true;

    private ViewPager mViewPager;
    private RecyclerView mBarContainer;
    private CirclePageIndicator mPageSelect;

    private ExpressionPageAdapter mExpressionAdapter;
    private BarAdapter mBarAdapter;

    /**
     * Never added to the layout; it exists only so the dot indicator has a pager to follow,
     * holding one page per page of the current package.
     */
    private ViewPager indicatorPage;

    private ExpressionIndicatorAdapter mExpressionIndicatorAdapter;

    private View mCustomExpressionView;
    private View mAddExpressionView;
    private View expressionSearch;

    /**
     * Guards inflation so that init() and the posted preInflate result cannot both add the layout;
     * whichever flips it from false to true first does the work.
     */
    private AtomicBoolean mViewInit = new AtomicBoolean(false);

    /**
     * Kept so a visibility request made before inflation is applied when initGifSearchBtn runs.
     */
    private boolean isShowSearchGifBtn = false;

    private ExpressionPageAdapter.OnExpressionItemClickListener mOnExpressionItemClick;

    private OnExpressionPanelActionListener mOnExpressionPanelActionListener;
    private UserTrackProvider userTrackProvider;

    /**
     * Taken from the lazy_init attribute; when true, the XML constructor skips inflation and the
     * layout is built later by setAdapter or preInflate.
     */
    private boolean mLazyInit = false;

    /**
     * mLazyInit is still false here, so this constructor always inflates at once, and BarAdapter
     * is built around the adapter passed in; the pager itself is only bound when setAdapter is
     * called.
     */
    public ExpressionPanel(Context context, ExpressionPageAdapter expressionAdapter) {
        super(context, null);
        mExpressionAdapter = expressionAdapter;
        if (!mLazyInit) {//直接初始化
            init();
        }
        initUserTrackProvider();
    }

    /**
     * Does not inflate; the layout appears when setAdapter or preInflate runs.
     */
    public ExpressionPanel(Context context) {
        super(context, null);
        initUserTrackProvider();
    }

    public ExpressionPanel(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs,
            R.styleable.ExpressionPanel);
        // Attributes are read only when the styled array has entries; otherwise the field defaults
        // stay, with the bar shown and inflation immediate.
        if (t.length() != 0) {
            mEnableBar = t.getBoolean(R.styleable.ExpressionPanel_enable_bar, true);
            mLazyInit = t.getBoolean(R.styleable.ExpressionPanel_lazy_init, false);
            t.recycle();
        }
        if (!mLazyInit) {//直接初始化
            init();
        }
        initUserTrackProvider();
    }


    private void allFindViewById() {
        mViewPager = findViewById(R.id.exp_viewPager);
        mPageSelect = findViewById(R.id.pageSelect);
        mBarContainer = findViewById(R.id.exp_tool);
        mAddExpressionView = findViewById(R.id.exp_add);
        expressionSearch = findViewById(R.id.exp_search);
        mCustomExpressionView = findViewById(R.id.exp_custom);
    }

    /**
     * Needs the layout already inflated, since mCustomExpressionView is looked up in
     * allFindViewById and is dereferenced without a null check.
     */
    private void configCustom() {
        if (null != mAddExpressionView) {
            if (mEnableCustom) {
                mAddExpressionView.setVisibility(View.VISIBLE);
            } else {
                mAddExpressionView.setVisibility(View.GONE);
            }
        }


        // Redraws the pages so they pick up the new custom setting.
        if (mExpressionAdapter != null) {
            mExpressionAdapter.notifyDataSetChanged();
        }

        mCustomExpressionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 tells the listener the custom expression entry was tapped.
                callExpressionFunction(1);
            }
        });
    }

    private void init() {
        if (!mViewInit.compareAndSet(false, true)) {
            return;
        }
        // Inflates with attachToRoot true, so the layout's children join this panel directly,
        // unlike preInflate, which adds the inflated root with MATCH_PARENT params.
        LayoutInflater.from(getContext()).inflate(R.layout.expression_panel, this, true);
        initViewAndData();
    }

    private void initGifSearchBtn() {
        expressionSearch
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 2 identifies the GIF search action.
                    callExpressionFunction(2);
                }
            });
        if (!isShowSearchGifBtn) {
            expressionSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to a provider whose methods do nothing, so toolbar clicks can call ctrlClick
     * without checking for null.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (null == userTrackProvider) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String arg, String pageName) {

                }

                @Override
                public void ctrlClick(String pageName, String spm, Map<String, String> params) {

                }
            };
        }


    }

    public void enableBar(boolean enable) {
        mEnableBar = enable;
        // Before inflation this lookup returns null, so only the flag is stored and
        // initViewAndData applies it.
        View toolBarView = findViewById(R.id.exp_toolbar);
        if (toolBarView != null) {
            toolBarView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * 是否可以自定义表情
     */
    public void enableCustom(boolean enableCustom) {
        mEnableCustom = enableCustom;
        configCustom();
    }

    /**
     * Runs right after the layout has been inflated, from init() or from the preInflate callback;
     * it wires views and listeners but does not bind the pager, which waits for setAdapter.
     */
    private void initViewAndData(){
        // 初始化控件
        allFindViewById();

        // 页面选择适配
        indicatorPage = new ViewPager(getContext());
        mExpressionIndicatorAdapter = new ExpressionIndicatorAdapter();
        mPageSelect.setBackgroundColor(Color.TRANSPARENT);
        mPageSelect.setRadius(getResources().getDimension(R.dimen.mp_chat_expression_indicator_radius));
        mPageSelect.setPageColor(getResources().getColor(R.color.mp_chat_expression_indicator_un_select));
        mPageSelect.setFillColor(getResources().getColor(R.color.mp_chat_expression_indicator_select));
        mPageSelect.setStrokeWidth(getResources().getDimension(R.dimen.mp_chat_expression_indicator_stroke));
        mPageSelect.setStrokeColor(getResources().getColor(R.color.mp_chat_expression_indicator_select));

        // Disabled and not focusable, so the dots only show position; the pages are changed by
        // swiping the main pager or tapping the toolbar.
        mPageSelect.setFocusable(false);
        mPageSelect.setEnabled(false);
        mPageSelect.setClickable(true);


        // 初始化工具栏
        if (mEnableBar) {
            View toolBarView = findViewById(R.id.exp_toolbar);
            toolBarView.setVisibility(View.VISIBLE);
            mBarContainer.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mBarContainer.setLayoutManager(manager);
            // Built around whatever adapter is current at inflation time, possibly null;
            // setAdapter later swaps in its adapter and refreshes.
            mBarAdapter = new BarAdapter(mExpressionAdapter);
            // Needed because getItemId returns the position, and with stable ids RecyclerView can
            // keep holders across the full rebinds caused by selection changes.
            mBarAdapter.setHasStableIds(true);
            mBarContainer.setAdapter(mBarAdapter);
        } else {
            View toolBarView = findViewById(R.id.exp_toolbar);
            toolBarView.setVisibility(View.GONE);
        }

        mAddExpressionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the add expression action.
                callExpressionFunction(0);
            }
        });

        initGifSearchBtn();
        configCustom();
    }


    /**
     * Resizes the hidden indicator pager to a package's page count and redraws the dots. If the
     * count is unchanged it returns early, so swiping within one package causes no refresh.
     */
    private void refreshCount(int count) {
        if (mExpressionIndicatorAdapter == null) {
            return;
        }
        if (mExpressionIndicatorAdapter.getCount() == count) {
            return; // 如果count数量相同不需要刷新
        }
        mExpressionIndicatorAdapter.setCount(count);
        mExpressionIndicatorAdapter.notifyDataSetChanged();
        mPageSelect.notifyDataSetChanged();
    }

    /**
     * 注册adapter
     */
    public void setAdapter(@NonNull ExpressionPageAdapter adapter) {
        // The click listener set earlier is passed on here, because setOnExpressionItemClick may
        // have run before any adapter existed.
        mExpressionAdapter = adapter;
        mExpressionAdapter.setOnExpressionItemClick(this.mOnExpressionItemClick);
        // A missing pager means the layout was never inflated, as with the Context-only
        // constructor or lazy_init, so inflate it now.
        if (mViewPager == null) {
            this.init();
        }
        mViewPager.setAdapter(mExpressionAdapter);
        if (mBarAdapter != null) {
            mBarAdapter.adapter = mExpressionAdapter;
            mBarAdapter.notifyDataSetChanged();
        }

        // 监听 表情面板滚动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pageNumIn) {
                if (mExpressionAdapter == null) {
                    return;
                }

                // 当前表情面板 所在行
                int bar = mExpressionAdapter.calBarPosition(pageNumIn);
                // Ignores pages whose package index falls outside the current data, such as during
                // a data swap.
                if (mExpressionAdapter.getData() == null || bar >= mExpressionAdapter.getData().size()) {
                    return;
                }
                ExpressionPackageVO packageVO = mExpressionAdapter.getData().get(bar);
                refreshCount(packageVO.pageCount);
                // 表情面板滚动时，滚动工具栏到当前页面.
                mBarContainer.scrollToPosition(bar);

                // 切换表情上的页签
                indicatorPage.setCurrentItem(mExpressionAdapter.calPageNumAtBar(pageNumIn));

                // 选中 当前工具栏图片,取消之前的选中状态.
                setBarItemSelected(bar);

            }
        });

        // onPageSelected does not fire for the first page at start, so the dot count is seeded
        // here from package 0 before the indicator pager is bound.
        if (mExpressionAdapter != null && mExpressionAdapter.getData() != null && !mExpressionAdapter.getData().isEmpty()) {
            ExpressionPackageVO first = mExpressionAdapter.getData().get(0);
            // 页面数量初始化为第一行数量
            mExpressionIndicatorAdapter.setCount(first.pageCount);
        }
        indicatorPage.setAdapter(mExpressionIndicatorAdapter);

        // The dots follow the hidden per-package pager rather than mViewPager, so they count pages
        // of one package, not all pages.
        mPageSelect.setViewPager(indicatorPage);
        // 滚动到 当前行
        mBarContainer.scrollToPosition(0);
        mInitFlag = true;
    }

    @UiThread
    public void setCurrentBarItem(int barPostion) {
        // Jumps without animation to the first page of the given package, and the dots go back to
        // the first page to match.
        mViewPager.setCurrentItem(mExpressionAdapter.calPageNum(barPostion), false);
        indicatorPage.setCurrentItem(0);
    }

    public void setOnExpressionItemClick(ExpressionPageAdapter.OnExpressionItemClickListener onExpressionItemClick) {
        this.mOnExpressionItemClick = onExpressionItemClick;
        if (null != mExpressionAdapter) {
            mExpressionAdapter.setOnExpressionItemClick(mOnExpressionItemClick);
        }
    }


    /**
     * Toolbar adapter with one item per package, tracking a single selected index that both
     * toolbar taps and page changes update through setBarItemSelected.
     */
    public class BarAdapter extends RecyclerView.Adapter<BarAdapter.BarViewHolder> {

        private ExpressionPageAdapter adapter;

        private int mSelected;

        public BarAdapter(PagerAdapter expressionAdapter) {
            // The cast fails with ClassCastException for any PagerAdapter that is not an
            // ExpressionPageAdapter; null passes through and makes getItemCount return 0.
            adapter = (ExpressionPageAdapter) expressionAdapter;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds every item only when the selection actually moves, because each bound icon sets
         * its selected state from mSelected.
         */
        private void setBarItemSelected(int index) {
            if (mSelected != index) {
                mSelected = index;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(BarViewHolder holder, int position) {
            if (position < adapter.getData().size()) {
                // A positive bundled resource id wins and is turned into a resource URL; otherwise
                // the package's remote icon URL is loaded.
                if (adapter.getData().get(position).barIconRes > 0) {
                    holder.iv_icon.setImageUrl(FileUrlHelper.getResourceUrl(adapter.getData().get(position).barIconRes));
                } else {
                    holder.iv_icon.setImageUrl(adapter.getData().get(position).barIconUrl);
                }
                holder.iv_icon.setSelected(position == mSelected);
                holder.iv_icon.setContentDescription("表情");
            }
        }

        @Override
        public BarViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.exp_toolbar_item, parent, false);
            // The parent's current child count stands in as the position, so only a holder created
            // while the toolbar is still empty starts out selected; later selection comes from
            // onBindViewHolder.
            return new BarViewHolder(rootView, parent.getChildCount());
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getData().size();
        }

        public class BarViewHolder extends RecyclerView.ViewHolder {

            TUrlImageView iv_icon;

            View divider;

            public BarViewHolder(View view, int position) {
                super(view);
                this.iv_icon = view.findViewById(R.id.iv_icon);
                this.divider = view.findViewById(R.id.v_spit);
                if (position == 0) {
                    iv_icon.setSelected(true);
                }

                // 监听 工具栏点击
                iv_icon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time instead of being kept from the
                        // constructor, so it stays right after holders are reused.
                        int bar = getLayoutPosition();
                        if (bar < adapter.getData().size()) {
                            // Positions 0 and 1 are logged under fixed event names; other packages
                            // are logged by their name, and skipped when the name is empty.
                            if (bar == 0) {
                                userTrackProvider.ctrlClick("Expression_SysGroup", "");
                            } else if (bar == 1) {
                                userTrackProvider.ctrlClick("Expression_AddedGroup", "");
                            } else {
                                ExpressionPackageVO vo = adapter.getData().get(bar);
                                if (vo != null && !TextUtils.isEmpty(vo.name)) {
                                    userTrackProvider.ctrlClick(vo.name, "");
                                }
                            }
                            // Jumps to the package's first page without animation; the resulting
                            // onPageSelected then moves the toolbar selection, and the dots are
                            // reset to the first page.
                            mViewPager.setCurrentItem(adapter.calPageNum(bar), false);
                            indicatorPage.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * 调用表情面板的功能
     */
    private void callExpressionFunction(int index) {
        // Taps made before a listener is set are dropped.
        if (mOnExpressionPanelActionListener == null) {
            return;
        } else {
            mOnExpressionPanelActionListener.OnExpressionPanelAction(index);
        }
    }

    public void preInflate() {
        // Inflates the layout off the UI thread, then posts to the UI handler to attach it,
        // because views may only be added on the main thread.
        MsgAsyncLayoutInflater asyncLayoutInflater = new MsgAsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.expression_panel, this, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(final View view, int resid, final ViewGroup parent) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If init() already inflated the panel meanwhile, this inflated view is
                        // discarded rather than added a second time.
                        if (mViewInit.compareAndSet(false, true)) {
                            parent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            initViewAndData();
                        }
                    }
                });
            }
        });
    }

    public void refresh() {
        if (mExpressionAdapter != null && mViewPager != null) {
            // While the first page stays visible, a data change fires no onPageSelected, so the
            // dot count is taken again from package 0 here.
            if (mViewPager.getCurrentItem() == 0 && mExpressionAdapter.getData() != null
                    && !mExpressionAdapter.getData().isEmpty()) {
                ExpressionPackageVO vo = mExpressionAdapter.getData().get(0);
                refreshCount(vo.pageCount);
            }
            mExpressionAdapter.refreshData();
        }
        if (mBarAdapter != null) {
            mBarAdapter.notifyDataSetChanged();
        }
    }

    public void reset() {
        if (!mInitFlag) {
            return;
        }
        mViewPager.setCurrentItem(0);
    }

    private void setBarItemSelected(int postion) {
        // 表情面板滚动时，更新到工具栏.
        if (mBarAdapter != null) {
            mBarAdapter.setBarItemSelected(postion);
        }
    }

    /**
     * Only stores the adapter; unlike setAdapter it neither binds the pager nor updates the
     * toolbar, and the toolbar uses it only if the layout is inflated afterwards.
     */
    public void setExpressionAdapter(ExpressionPageAdapter expressionPageAdapter) {
        mExpressionAdapter = expressionPageAdapter;
    }

    public void checkShowGifShopTips(Activity activity) {
        // The version from the config center is compared with the last version stored locally, so
        // the tip shows once for each newer remote version.
        String version = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_GIF_SHOP_VERSION, "");
        String localVersion = SharedPreferencesUtil.getStringSharedPreference(KEY_GIF_SHOP_VERSION);
        if (VersionCompareUtils.aBiggerThanB(version, localVersion)) {
            //当前小于最新的Gif shop 版本
            String tipsText = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("gifShopShowTipsText", "");
            if (!TextUtils.isEmpty(tipsText)) {
                //更新本地的Gif shop version
                SharedPreferencesUtil.addStringSharedPreference(KEY_GIF_SHOP_VERSION, version);
                if (null != activity && !activity.isFinishing()) {
                    final View expressionTips = findViewById(R.id.expression_tips);
                    TextView textView = expressionTips.findViewById(R.id.text);
                    textView.setText(tipsText);
                    expressionTips.setVisibility(View.VISIBLE);
                    // The tip hides itself after 3 * 1000 ms, that is 3 seconds, using the add
                    // button's view to post the delayed task.
                    mAddExpressionView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressionTips.setVisibility(View.GONE);
                        }
                    }, 3 * 1000);
                }

            }

        }
    }

    public void setGifSearchBtnVisibility(final boolean isShow) {
        // Posted to the UI handler so callers on any thread can use it; the flag is stored first,
        // so a call made before inflation still takes effect in initGifSearchBtn.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                isShowSearchGifBtn = isShow;
                if (ExpressionPanel.this.expressionSearch != null) {
                    if (!isShowSearchGifBtn) {
                        ExpressionPanel.this.expressionSearch.setVisibility(View.GONE);
                    } else {
                        ExpressionPanel.this.expressionSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setOnExpressionPanelActionListener(OnExpressionPanelActionListener onExpressionPanelActionListener) {
        this.mOnExpressionPanelActionListener = onExpressionPanelActionListener;

    }
}
