/*
 * Shows a paged list of browsing records grouped by date, with pull-down refresh, pull-up
 * load-more and a multi-select edit mode for deleting records. Paging uses a cursor held in
 * mLastOfferId and mLastOfferTime: a zero id with a null time asks for the first page, and pull-up
 * copies both from the adapter's last record. loadData passes the cursor and the shared callBack
 * to FootprintService. onThreadDataArrive builds and groups the records, then onUIDataArrive
 * replaces or appends the adapter list depending on whether the cursor is zero. The edit button's
 * selected state is the edit-mode flag that the scroll listener, adapter listener, click handler
 * and back key all read.
 */
package com.alibaba.wireless.footprint;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.footprint.biz.FootprintAdapter;
import com.alibaba.wireless.footprint.biz.FootprintGrouper;
import com.alibaba.wireless.footprint.data.FootprintItem;
import com.alibaba.wireless.footprint.fragment.FootPrintRecommendFragment;
import com.alibaba.wireless.footprint.mtop.FootprintResponseData;
import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.footprint.view.PullToRefreshPinnedSectionListView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.UiRequestListener;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import app.flag.FlagHolder;
import app.footprint.FootprintService;
import app.nav2.NavRouter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import footprint.FootprintRecord;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends V5BaseLibActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, PullToRefreshBase.OnFootScrollListener, PullToRefreshBase.OnHeadScrollListener {
    /**
     * Copied from every non-null response; onDeleteSuccess reads it to decide whether to fetch
     * more rows after a deletion.
     */
    private boolean mHasMore; // 是否还有更多
    private FavTitleView mTitleView; // 标题栏
    private PullToRefreshPinnedSectionListView mRefreshListView;
    private PullToRefreshListView mRefreshEmptyView;
    private View mEmptyView; // 没有数据时的提示视图
    private PinnedSectionListView mPinnedSectionListView;
    private FootprintAdapter mFootprintAdapter;
    private TextView mBtnEdit; // 编辑按钮
    private ImageView mBtnToFav; // 去收藏
    private ImageView mBtnToTop; // 回到顶部
    private TextView mBtnDelete; // 编辑栏的删除按钮
    private ImageView mBtnCheckAll; // 编辑栏的全选按钮
    private FrameLayout mBottomLayout; // 编辑栏
    /**
     * Half of the paging cursor; a value of 0 makes the next response replace the adapter list
     * instead of appending to it.
     */
    private long mLastOfferId; // 当前浏览的最后一个offerId
    private String mLastOfferTime; // 当前浏览的最后一个offerTime
    private View mNoMoreFooterview;
    private CommonAssembleFeature commonAssembleFeature;
    /**
     * Visible row count minus one, taken from the first scroll callback that yields a non-zero
     * value; onDeleteSuccess loads another page once the adapter count drops to this or below.
     */
    private int mVisibleItemCount;

    @Override
    public void onPullDownToRefresh() {
        // Resetting the cursor makes onUIDataArrive replace the list rather than append, so a
        // refresh discards earlier pages.
        this.mLastOfferId = 0; // 再次重置清空数据
        this.mLastOfferTime = null;
        this.loadData(false);

    }

    @Override
    public void onPullUpToRefresh() {
        // 取出数据列表中的最后一个offerId，并开始从数据请求
        this.mLastOfferId = this.mFootprintAdapter.getItemId(this.mFootprintAdapter.getList().size() - 1);
        FootprintRecord item = this.mFootprintAdapter.getItem(this.mFootprintAdapter.getList().size() - 1);
        // The last record's actionTime becomes the time half of the cursor sent with the next
        // request.
        this.mLastOfferTime = item.getItem().actionTime;
        this.loadData(false);

    }

    /**
     * The thread step stores its output in hasData and listData, and the UI step of the same
     * response reads them, so the two steps must run in that order.
     */
    private UiRequestListener<FootprintResponseData> callBack = new UiRequestListener<FootprintResponseData>() {

        private boolean hasData;
        private List<FootprintRecord> listData;

        @Override
        public void onThreadDataArrive(Object key, FootprintResponseData result) {
            // Cleared first so that a null result or an empty model list leaves hasData false, and
            // the UI step then treats the response as carrying no rows.
            this.hasData = false;
            if (result != null) {
                this.listData = new ArrayList<FootprintRecord>();
                List<FootprintItem> fpItems = result.getModelList();
                if (fpItems != null && fpItems.size() > 0) {
                    FootprintRecord rd = null;
                    for (FootprintItem fpItem : fpItems) {
                        rd = new FootprintRecord();
                        rd.setTimeText(fpItem.actionTime);
                        rd.setItem(fpItem);
                        // Every new record starts with status 0, and its time text is taken
                        // directly from the item's actionTime.
                        rd.setStatus(0);
                        this.listData.add(rd);
                    }
                    if (this.listData.size() > 0) {
                        // The grouped list returned here replaces listData, and it is this grouped
                        // form that the UI step installs or appends.
                        this.listData = FootprintGrouper.groupByDate(this.listData);
                        this.hasData = true;
                    }
                }

                // A total of 0 logs the empty-page exposure regardless of whether the model list
                // was empty.
                if (result.getTotal() == 0) {
                    UTLog.viewExpose("page_footprint_empty");
                }
            }
        }

        @Override
        public void onUIDataArrive(Object key, FootprintResponseData result) {
            // The loading view is dismissed and both pull views are completed before any
            // branching, so every response stops the progress indicators, even one with a null
            // result.
            FootPrintActivity.this.commonAssembleFeature.dismissCommon();
            FootPrintActivity.this.mRefreshListView.onRefreshComplete();
            FootPrintActivity.this.mRefreshEmptyView.onRefreshComplete();

            if (result != null) {
                // Visibility of the pull-to-refresh empty view depends on the reported total
                // alone, not on how many rows came back.
                if (result.getTotal() == 0) {
                    FootPrintActivity.this.mRefreshEmptyView.setVisibility(View.VISIBLE);
                } else {
                    FootPrintActivity.this.mRefreshEmptyView.setVisibility(View.GONE);
                }
                FootPrintActivity.this.mHasMore = result.isHasMore();
                // 设置更多模式
                if (FootPrintActivity.this.mHasMore) {
                    FootPrintActivity.this.mRefreshListView.setOnFootScrollListener(null);
                    FootPrintActivity.this.mRefreshListView.setFootScrollEnable(true);
                    FootPrintActivity.this.mPinnedSectionListView.removeFooterView(FootPrintActivity.this.mNoMoreFooterview);
                } else {
                    FootPrintActivity.this.mRefreshListView.setOnFootScrollListener(FootPrintActivity.this);
                    FootPrintActivity.this.mRefreshListView.setFootScrollEnable(false);
                    // Removing the footer before adding it keeps repeated last-page responses from
                    // stacking two copies of it.
                    FootPrintActivity.this.mPinnedSectionListView.removeFooterView(FootPrintActivity.this.mNoMoreFooterview);
                    FootPrintActivity.this.mPinnedSectionListView.addFooterView(FootPrintActivity.this.mNoMoreFooterview);
                }
            }

            if (this.hasData) {
                FootPrintActivity.this.mBtnEdit.setEnabled(true);
                // A zero cursor marks a first-page or refresh request, so the list is swapped out;
                // otherwise the new page is appended, the whole list is regrouped and the adapter
                // is notified.
                if (FootPrintActivity.this.mLastOfferId == 0) {
                    FootPrintActivity.this.mFootprintAdapter.setList(this.listData);
                } else {
                    FootPrintActivity.this.mFootprintAdapter.getList().addAll(this.listData);
                    // 重新group
                    FootprintGrouper.groupByDate(FootPrintActivity.this.mFootprintAdapter.getList());
                    FootPrintActivity.this.mFootprintAdapter.notifyDataSetChanged();
                }
            } else {
                // Without new data, only a first-page request clears the list and disables
                // editing; an empty load-more page leaves the existing rows in place.
                if (FootPrintActivity.this.mLastOfferId == 0) { // 考虑第一次加载
                    FootPrintActivity.this.mBtnEdit.setEnabled(false);
                    FootPrintActivity.this.mFootprintAdapter.setList(new ArrayList<FootprintRecord>()); // 置空
                }
            }
        }

        @Override
        public void onUIProgress(Object key, String phase, int progress, int total) {
        }

        @Override
        public void onUINoData() {
            // The empty state is chosen by current connectivity: the no-data view when connected,
            // the no-network view otherwise.
            if (DeviceUtil.isNetworkConnected(FootPrintActivity.this)) {
                FootPrintActivity.this.commonAssembleFeature.showNoData();
            } else {
                FootPrintActivity.this.commonAssembleFeature.showNoNet();
            }
        }

        @Override
        public void onUINoNet() {
            FootPrintActivity.this.commonAssembleFeature.showNoNet();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_footprint);

        // The isRegistered check avoids a double registration, and onDestroy mirrors it when
        // unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.initView();
        // Only this first load shows the full loading view; refreshes pass false because the pull
        // views show their own progress.
        this.loadData(true); // 开始请求数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The flag is delivered on the main thread and toggles pulling only on the empty view; the
     * main list's pull behaviour is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FlagHolder holder) {
        final boolean enable = holder.enabled;

        mRefreshEmptyView.setPullToRefreshEnabled(enable);
    }

    private void initView() {
        mTitleView = (FavTitleView) findViewById(R.id.footprint_title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setSearchViewVisible(View.GONE);
        mTitleView.showFavAction(false);
        mTitleView.setTitle("我的足迹");

        mBtnEdit = (TextView) this.findViewById(R.id.footprint_edit);
        mBtnEdit.setOnClickListener(this);
        mBtnToFav = (ImageView) this.findViewById(R.id.footprint_bottom_tofav_button);
        mBtnToFav.setOnClickListener(this);

        mBtnToTop = (ImageView) this.findViewById(R.id.footprint_bottom_totop_button);
        mBtnToTop.setOnClickListener(this);

        mBottomLayout = (FrameLayout) this.findViewById(R.id.footprint_bottom);

        mBtnCheckAll = (ImageView) this.findViewById(R.id.footprint_bottom_selectAll);
        mBtnCheckAll.setOnClickListener(this);
        View selectAllView = this.findViewById(R.id.footprint_bottom_selectAll_txt);
        selectAllView.setOnClickListener(this);

        mBtnDelete = (TextView) this.findViewById(R.id.footprint_bottom_submit);
        mBtnDelete.setOnClickListener(this);
        TCommonAssembleLayout commonAssemble = (TCommonAssembleLayout) findViewById(R.id.footprint_commonassemblelayout);
        commonAssembleFeature = (CommonAssembleFeature) commonAssemble.findFeature(CommonAssembleFeature.class);
        // Retry clears the cursor and reloads the first page with the loading view shown.
        commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastOfferId = 0;
                mLastOfferTime = null;
                loadData(true);
            }
        });

        mEmptyView = findViewById(R.id.footprint_rlContainer);
        mRefreshEmptyView = (PullToRefreshListView) this.findViewById(R.id.pull_empty_refresh);

        mRefreshListView = (PullToRefreshPinnedSectionListView) this.findViewById(R.id.footprint_listview);
        mRefreshListView.setOnRefreshListener(this);
        // 设置拉动文字提示
        mRefreshListView.setPullLabel("下拉刷新", 1);
        mRefreshListView.setPullLabel("上拉加载更多...", 2);
        mPinnedSectionListView = mRefreshListView.getRefreshableView();
        // The list shows mEmptyView whenever the adapter has no rows.
        mPinnedSectionListView.setEmptyView(mEmptyView);
        mPinnedSectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Math.max keeps the value at 0 or above; for example, 8 visible rows store 7,
                // while a single visible row stores 0, so the capture is retried on the next
                // callback.
                if (mVisibleItemCount == 0) {
                    mVisibleItemCount = Math.max(0, visibleItemCount - 1);
                }
                // Back-to-top appears once the end of the visible range passes 10 (for example
                // first 5 plus 8 visible gives 13), but never in edit mode.
                if (firstVisibleItem + visibleItemCount > 10 && !mBtnEdit.isSelected()) {
                    mBtnToTop.setVisibility(View.VISIBLE);
                } else {
                    mBtnToTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mNoMoreFooterview = inflater.inflate(R.layout.footprint_list_footer_data, null);
        // Adding a footer before setAdapter makes the list wrap its adapter for footers, which
        // older platform versions need before later addFooterView calls; removing it at once keeps
        // it hidden until the last page arrives.
        mPinnedSectionListView.addFooterView(mNoMoreFooterview);
        mPinnedSectionListView.removeFooterView(mNoMoreFooterview);

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        // Arguments for the recommendation fragment: a page URL, a scene name and a staggered
        // layout type.
        Bundle data = UrlBuilder.bundleOf("URL", "https://cybert.m.market.example/page/index.html?sceneName=pegasus_2866385&pageId=2866385&pageLayoutType=staggered&pegasus_pageId=2866385",
                "sceneName", "pegasus_2866385"
        );
        data.putString("pageLayoutType", "staggered");
        Fragment fragment = new FootPrintRecommendFragment();
        fragment.setArguments(data);

        ft.replace(R.id.footprint_rlContainer, fragment);
        // commitAllowingStateLoss lets the transaction go through even if the activity's state was
        // already saved, and accepts that the transaction may be lost on restore.
        ft.commitAllowingStateLoss();

        // Pulling the empty view resets the cursor the same way as pulling down on the main list.
        mRefreshEmptyView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLastOfferId = 0; // 再次重置清空数据
                mLastOfferTime = null;
                loadData(false);

            }
        });

        mFootprintAdapter = new FootprintAdapter(this);
        mFootprintAdapter.setFootprintSelectedChangeListener(new FootprintAdapter.FootprintSelectedChangeListener() {
            @Override
            public void onFootprintSelectedChange() {
                // Selection changes only matter in edit mode; the title shows the adapter's
                // current selected count.
                if (mBtnEdit.isSelected()) { // 编辑状态下选中发生变化
                    // 底部按钮状态更新，当有选中时删除可用
                    mTitleView.setTitle(String.format("已选择(%d)", mFootprintAdapter.getSelectedCount()));

                    mBtnDelete.setEnabled(mFootprintAdapter.canDoDelete());
                    // When nothing is deletable, any check-all state is cleared so that the button
                    // matches the empty selection.
                    if (!mBtnDelete.isEnabled()) { // 现在应该是未选中
                        if (mBtnCheckAll.isSelected()) { // 全选状态下取消选中
                            mBtnCheckAll.setSelected(false);
                        }
                    }
                    // 列表删除后，如果没有数据，则退出编辑状态
                    if (mFootprintAdapter.getCount() == 0) {
                        mBtnEdit.setEnabled(false);
                        mBtnEdit.performClick();
                        mRefreshEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCheckAllStataChanged() {
                // 列表中反选导致的全选按钮状态变化
                mBtnCheckAll.setSelected(false);
            }

            @Override
            public void onDeleteSuccess() {
                // Only when the server has more rows: an empty adapter triggers a full refresh
                // with the header indicator, and a count at or below mVisibleItemCount (for
                // example 5 rows left when 7 were stored) fetches the next page to refill the
                // screen.
                if (mHasMore) {
                    if (mFootprintAdapter.getCount() == 0) {
                        mRefreshListView.setRefreshingInternal(true);
                        onPullDownToRefresh();
                    } else if (mFootprintAdapter.getCount() <= mVisibleItemCount) {
                        onPullUpToRefresh();
                    }
                }
            }
        });
        mPinnedSectionListView.setAdapter(mFootprintAdapter);
        mPinnedSectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click is forwarded to the row's section view, when it has one, so that
                // view's own click handling runs.
                View section = view.findViewById(R.id.footprint_section);
                if (section != null) {
                    section.performClick();
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param showLoading
     */
    private void loadData(boolean showLoading) {
        // The caller must set the cursor fields first; the results arrive through callBack.
        if (showLoading) {
            commonAssembleFeature.showLoading();
        }
        FootprintService.getInstance().fetchFootprints(this.mLastOfferId, this.mLastOfferTime, this.callBack);
    }

    @Override
    public void onFootScroll(int scrollY) {
    }

    @Override
    public void onHeadScroll(int scrollY) {
    }

    @Override
    public void onFingerUp() {
    }

    @Override
    public void onClick(View view) {
        final int resId = view.getId();
        if (resId == R.id.footprint_edit) {
            // The edit button's selected state is toggled first, and every view below is then set
            // from that single flag.
            view.setSelected(!view.isSelected());
            this.mBtnEdit.setText(view.isSelected() ? "完成" : "编辑");
            this.mTitleView.setTitle(view.isSelected() ? "已选择(0)" : "我的足迹");
            mBottomLayout.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
            mBtnToFav.setVisibility(view.isSelected() ? View.INVISIBLE : View.VISIBLE);
            mBtnToTop.setVisibility(view.isSelected() ? View.INVISIBLE : View.VISIBLE);
            // Both the button and the adapter's check-all field are reset, so each edit session
            // starts with nothing selected.
            this.mBtnCheckAll.setSelected(false);
            this.mFootprintAdapter.mCheckedAllState = false;
            this.mFootprintAdapter.notifyEditStateChange(view.isSelected());
            // While editing, header scrolling is turned off and this activity, whose head scroll
            // callback does nothing, is set as the listener; leaving edit mode restores both.
            if (view.isSelected()) {
                this.mRefreshListView.setOnHeadScrollListener(this);
                this.mRefreshListView.setNeedHeaderScroll(false);
            } else {
                this.mRefreshListView.setOnHeadScrollListener(null);
                this.mRefreshListView.setNeedHeaderScroll(true);
            }

            if (view.isSelected()) {
                UTLog.pageButtonClick("Footprint_ListBtn_Edit");
            } else {
                UTLog.pageButtonClick("Footprint_ListBtn_EditCompletion");
            }
        } else if (resId == R.id.footprint_bottom_tofav_button) {
            NavRouter.create(null).navigate(Uri.parse("http://workbench.fav.m.market.example/index.html"));
        } else if (resId == R.id.footprint_bottom_totop_button) {
            mPinnedSectionListView.setSelection(0);
        } else if (resId == R.id.footprint_bottom_selectAll || resId == R.id.footprint_bottom_selectAll_txt) { // 编辑栏中的全选按钮
            mBtnCheckAll.setSelected(!mBtnCheckAll.isSelected());
            mFootprintAdapter.selectAll(mBtnCheckAll.isSelected());

            UTLog.pageButtonClick("Footprint_ListBtn_Edit_SelectAll");
        } else if (resId == R.id.footprint_bottom_submit) {
            // The adapter deletes the records currently selected in edit mode.
            this.mFootprintAdapter.deleteFootprintData();

            UTLog.pageButtonClick("Footprint_ListBtn_Edit_DeleteFootprint");
        } else if (resId == R.id.footprint_empty_action) {
            // The empty-state action logs the click and then navigates to the home page.
            UTLog.pageButtonClick("footprint_empty_backhome");
            NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back leaves edit mode through the edit button's click and consumes the key
        // instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBtnEdit.isSelected()) {
                mBtnEdit.performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
