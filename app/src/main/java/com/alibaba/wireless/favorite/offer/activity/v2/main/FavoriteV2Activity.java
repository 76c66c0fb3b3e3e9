/*
 * Runs the favorites list screen, where a user views their saved offers and filters, sorts, edits
 * and acts on them. Data is loaded through FavoriteViewModel; filters passed in the launching
 * intent are applied first, otherwise the default first page is loaded. User actions arrive mostly
 * as event-bus events (ClickEvent, ListItemClickEvent, exposure and refresh events) and are routed
 * to navigation, tag filtering, multi-selection or a per-row popup menu. A slide-in panel hosted
 * by FavFilterFrag returns its choices through onFilterItemListSelected, and the view model's
 * current filters are pushed back into that panel whenever they change. Edit mode, held in the
 * view model's selectionController, is shared state that blocks filtering, sorting and tag
 * removal. bindView must run before the event handlers, since they use mFilterFrag, feature and
 * the toolbar views it assigns.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavClearItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFilterFrag;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeDialog;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeNumberManager;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import app.favorite.model.TagItem2;
import favitem.FavTypeOneItemVM;
import app.favorite.model.FavoriteItemVM;
import app.favorite.model.RecommendItemViewModel;
import com.alibaba.wireless.favorite.offer.activity.v2.search.FavoriteSearchOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.FavoriteTagFactoryActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.event.TagEditEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.view.DropDownMenu;
import com.alibaba.wireless.favorite.offer.activity.v2.view.LanneNorAdapter;
import com.alibaba.wireless.favorite.support.FavOfferRecycleViewSync;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import viewmodel.ItemWrapper;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the filter panel's callback so that choices confirmed in FavFilterFrag come back to
 * this screen as one list.
 */
public class FavoriteV2Activity extends ABaseActivity<FavoriteViewModel> implements FavFilterFrag.OnFilterCallback {
    /**
     * Request code for the tag-management screen; onActivityResult only reads results that carry
     * this code.
     */
    private static final int REQUEST_ADD_TAG = 4096;
    private TRecyclerView.HeaderViewAdapter adapter;
    private ImageView backBtn;
    private View btnFilter;
    /**
     * Stays null until handleIntent finds at least one well-formed entry in the "filters" extra.
     */
    private List<TagItem2> defaultFilters;
    private TextView edit;
    private DragToRefreshFeature feature;
    /**
     * The filter panel is hidden by shifting it one width to the right, not by changing its
     * visibility, so that it can slide in and out.
     */
    private View layFilter;
    /**
     * Dimmed area beside the open panel; onKeyDown treats its visibility as the sign that the
     * panel is open.
     */
    private View layFilterGap;
    private FavFilterFrag mFilterFrag;
    protected TRecyclerView mOfferRecyclerView;
    /**
     * Row whose popup menu is open, or null. Click handlers read it before hidePopUp clears it, so
     * a tap on that same row only closes the popup.
     */
    private FavoriteItemVM mPopItem;
    private LinearLayout mPopLayout;
    protected TRecyclerView mSelectedTagsRecyclerView;
    private RelativeLayout noticeBtn;
    private TextView noticePriceNumber;
    private View search;
    protected LanneNorAdapter tagAdapter;
    private ImageView trackBtn;
    /**
     * Checked before each panel animation so a running one can be cancelled; nothing in this class
     * assigns it, so it stays null here.
     */
    private AnimatorSet animSet = null;

    /**
     * 活动创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with FavMemStore.onDestory in onDestroy, so the store's create and destroy calls
        // match the activity's lifecycle.
        FavMemStore.onCreate();
    }

    /**
     * 子类可重载加载数据，默认是加载第一页
     */
    @Override
    public void loadData() {
        // Filters from the launching intent take priority; only when none parse does the default
        // first-page load run.
        if (handleIntent()) {
            // 有外部的筛选数据时，先按其加载
            getViewModel().updateTags(true, defaultFilters, 0);
        } else {
            super.loadData();
        }
    }

    /**
     * 处理Activity入参
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        // Expected format is comma-separated entries, each of three parts joined by '|'. For
        // example "a|b|c,x|y" gives one TagItem2("a", "b:c", "0"), and "x|y" is skipped because it
        // has two parts.
        String filtersParam = intent.getStringExtra("filters");
        if (!TextUtils.isEmpty(filtersParam)) {
            String[] tmp = filtersParam.split(",");
            if (tmp.length > 0) {
                for (String tmpItem : tmp) {
                    String[] itemArr = tmpItem.split("\\|");
                    // Entries with fewer or more than three parts are dropped without error, so a
                    // wholly malformed extra falls back to the normal load.
                    if (itemArr.length == 3) {
                        if (defaultFilters == null) {
                            defaultFilters = new ArrayList<>();
                        }
                        TagItem2 esf = new TagItem2(itemArr[0], itemArr[1] + ":" + itemArr[2], "0");
                        defaultFilters.add(esf);
                    }
                }

                // Returns true only if at least one entry survived parsing; an empty or absent
                // extra returns false.
                if (!CollectionUtil.isEmpty(defaultFilters)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 活动销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FavMemStore.onDestory();
    }

    /**
     * 获取布局
     */
    @Override
    public int inflatLayoutRes() {
        return R.layout.fav_activity_favorite_v2;
    }

    /**
     * 下拉刷新事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // The view model can be null before it is created, so events that arrive early are
        // ignored.
        FavoriteViewModel vm = getViewModel();
        if (vm != null) {
            switch (event.getAction()) {
                case REFRESH:
                    // Recommendations come within the list's own pages, so a pull-down reloads
                    // the favorites list from its start.
                    vm.refresh();
                    // The filter panel reloads its own data as well, so its options match the
                    // refreshed list.
                    mFilterFrag.refreshData();
                    break;
                case LOAD_MORE:
                    // More is loaded only while the favorites paging has not ended.
                    if (getViewModel().getPaging() == null || !getViewModel().getPaging().endPaging()) {
                        // 如果存在数据，则加载更多
                        if (((FavoriteModel) getViewModel().getModel()).getData() != null) {
                            // A load-more is skipped while the model has no data yet. This keeps a
                            // scroll to the end during the first load from requesting page two
                            // before page one exists.
                            getViewModel().load(APagingVM.Mode.loadMore);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 绑定View，这里一般负责初始化View
     *
     * @param savedInstanceState 被重新创建时会有值
     */
    @Override
    public void bindView(View root, Bundle savedInstanceState) {
        super.bindView(root, savedInstanceState);

        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.v5_common_return_layout).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ToastUtil.showToast(hasFocus + "");
            }
        });

        // Search, edit and track buttons are hidden while in edit mode and shown again on exit;
        // see edit().
        search = findViewById(R.id.v5_common_search_btn);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FavoriteV2Activity.this, FavoriteSearchOfferActivityV2.class);
                startActivity(in);
                UTLog.pageButtonClick("Fav_ListBtn_Search");
            }
        });

        edit = (TextView) findViewById(R.id.v5_common_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the current mode: selected means editing, so a
                // click passes true and leaves edit mode.
                edit(edit.isSelected());
            }
        });

        layFilter = findViewById(R.id.lay_filter);
        // Starts the panel off screen to the right; popFilterContainer later animates translationX
        // between this offset and 0.
        layFilter.setTranslationX(DisplayUtil.getScreenWidth());

        btnFilter = findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel is refused while editing, so filters cannot change while items
                // are selected.
                if (getViewModel().selectionController.isEditMode()) {
                    // 编辑状态下不允许筛选
                    return;
                }
                popFilterContainer(true);
                UTLog.pageButtonClick("ListBtn_Screen");
            }
        });

        layFilterGap = findViewById(R.id.view_gap);
        layFilterGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFilterContainer(false);
            }
        });

        mFilterFrag = FavFilterFrag.newInstance();
        // The panel fragment is put into lay_filter here, which is why mFilterFrag is non-null for
        // every later handler.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_filter, mFilterFrag, "Frag_Filter").commit();

        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        // The header adapter is kept so isSecondPage can check view types by adapter position.
        adapter = (TRecyclerView.HeaderViewAdapter) mOfferRecyclerView.getAdapter();
        // The pull-to-refresh feature is kept so edit() can turn pull-down off while items are
        // being selected.
        feature = mOfferRecyclerView.findFeature(DragToRefreshFeature.class);

        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open row popup, because the popup is part of a row that may
                // scroll away or be recycled.
                hidePopUp();

                // The back-to-top button stays hidden throughout edit mode, whatever the scroll
                // position.
                if (getViewModel().selectionController.isEditMode()) {
                    backBtn.setVisibility(View.INVISIBLE);
                    return;
                }

                if (isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling settles the button is
                // recomputed; any exception here is printed and otherwise ignored.
                if (newState == 0) {
                    try {
                        if (getViewModel().selectionController.isEditMode()) {
                            backBtn.setVisibility(View.INVISIBLE);
                            return;
                        }
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        noticeBtn = (RelativeLayout) findViewById(R.id.notice_button);
        noticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLowerList();
                FavoriteUTConstants.utClickWithViewSpmCnt("Fav_Buoy_Remind");
            }
        });
        noticePriceNumber = (TextView) findViewById(R.id.notice_lowerprice_number_text);

        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
            }
        });

        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-to-top jumps straight to the first position without a smooth scroll.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });

        mSelectedTagsRecyclerView = (TRecyclerView) findViewById(R.id.fav_home_sel_tag_list);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end keeps the newest selected tag in view at the end of the horizontal
        // strip.
        lm.setStackFromEnd(true);
        tagAdapter = new LanneNorAdapter();
        tagAdapter.setListener(new LanneNorAdapter.TagSelectListener() {
            @Override
            public void click(TagItem2 item, int position) {
                // Removing a tag from the strip is refused in edit mode, matching the other filter
                // entry points.
                if (getViewModel().selectionController.isEditMode()) {
                    // 编辑状态下不允许此操作
                    return;
                }
                doRemoveTag(item);
                UTLog.pageButtonClick("ListBtn_DeleteScreeningLabel");
            }
        });
        mSelectedTagsRecyclerView.setAdapter(tagAdapter);
        mSelectedTagsRecyclerView.setLayoutManager(lm);

        initDrop(root);

        // Asks for the price-reminder count; the number is applied to the badge in the
        // NotifyNoticeNumberEvent handler.
        NoticeNumberManager.notifyNoticeNumber();
        viewExpose();
    }

    /**
     * Logs an exposure for the floating reminder button once each time the views are bound.
     */
    private void viewExpose() {
        UTLog.viewExpose("Fav_Buoy_Remind");
    }

    /**
     * Builds the two-option sort menu. The second title switches to "bySales" and any other title
     * to "byTime", each followed by a reload.
     */
    public void initDrop(View root) {
        DropDownMenu dropmenu = new DropDownMenu(root);
        ArrayList<String> list = new ArrayList<>();
        list.add("收藏时间");
        list.add("销量优先");
        dropmenu.setItems(list, new DropDownMenu.SelectCallback() {
            @Override
            public boolean canClick() {
                // The menu cannot be opened in edit mode.
                return !getViewModel().selectionController.isEditMode();
            }

            @Override
            public void select(String title) {
                if ("销量优先".equals(title)) {
                    // 切换到销量优先
                    getViewModel().favoriteModel.setSortType("bySales");
                    getViewModel().reload2();
                    UTLog.pageButtonClick("ListBtn_Sort_Index_1");
                } else {
                    // 切换到收藏时间
                    getViewModel().favoriteModel.setSortType("byTime");
                    getViewModel().reload2();
                    UTLog.pageButtonClick("ListBtn_Sort_Index_2");
                }
            }
        });

    }

    /**
     * isEdit is the current state: true leaves edit mode, false enters it. The clear-button path
     * calls edit(false) to enter edit mode.
     */
    private void edit(boolean isEdit) {
        if (isEdit) {
            // 点击完成，退出编辑模式
            getViewModel().setEditMode(false);
            edit.setSelected(false);
            edit.setText("编辑");
            // Pull-to-refresh is turned back on only when leaving edit mode; a reload while items
            // are selected would drop the selection.
            feature.enablePositiveDrag(true);

            // The back-to-top button is restored from the scroll position, since it was forced
            // hidden while editing.
            if (isSecondPage()) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }

            trackBtn.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            UTLog.pageButtonClick("Fav_ListBtn_EditCompletion");
        } else {
            // 点击编辑，进入编辑模式
            getViewModel().setEditMode(true);
            edit.setSelected(true);
            edit.setText("完成");
            feature.enablePositiveDrag(false);

            backBtn.setVisibility(View.INVISIBLE);
            trackBtn.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            UTLog.pageButtonClick("Fav_ListBtn_Edit");
        }
    }

    /**
     * Decides whether the list is scrolled far enough to offer back-to-top. The last visible
     * position must be above 6, or the last visible row's view type must be 1.
     */
    private boolean isSecondPage() {
        LinearLayoutManager lm = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int lastPos = lm.findLastVisibleItemPosition();
        boolean tmp = false;
        // With adapter null only the position test applies.
        if (adapter != null && adapter.getItemViewType(lastPos) == 1) {
            tmp = true;
        }

        // For example a last visible position of 7 returns true, while position 4 returns true
        // only if that row's view type is 1.
        if (tmp || lastPos > 6) {
            return true;
        }
        return false;
    }

    /**
     * 创建ViewModel
     */
    @Override
    public FavoriteViewModel createViewModel() {
        return new FavoriteViewModel(this);
    }

    /**
     * 视图曝光处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final RecyclerViewExposedActionEvent event) {
        // Logs an exposure for a row showing seller benefits. Up to two benefits are reported,
        // with their invitation ids and the card type.
        final int position = event.getExposedPosition();
        try {
            FavoriteViewModel vm = getViewModel();
            if (vm != null) {
                // The cast chain assumes the exposed row wraps a FavoriteItemVM; for other rows
                // the cast throws and the catch below skips the log.
                FavoriteItemVM viewModel = (FavoriteItemVM) ((ItemWrapper) vm.getListField().get().get(position)).getViewModel();
                if (viewModel != null && viewModel.getItem() != null && viewModel.getItem().favoriteBenefitModels != null) {
                    // 存在卖家权益信息时需要进行曝光的埋点
                    HashMap<String, String> expPro = new HashMap<String, String>();

                    expPro.put("offerID", viewModel.getItem().id);
                    expPro.put("buyerId", LoginStorage.getInstance().getLoginId());
                    expPro.put("subscribeId", String.valueOf(viewModel.getItem().subscribeId));

                    JSONArray arr = viewModel.getItem().favoriteBenefitModels;
                    if (arr != null && arr.size() > 0) {
                        // At most two benefits are read; with five in the array only indexes 0 and
                        // 1 are reported.
                        int loopStop = arr.size();
                        if (loopStop > 2) {
                            // 最多曝光2个
                            loopStop = 2;
                        }
                        StringBuilder invitationIds = new StringBuilder("");
                        for (int i = 0; i < loopStop; i++) {
                            JSONObject itemJson = arr.getJSONObject(i);
                            String type = itemJson.getString("benefitIcon");
                            // Each id is followed by a comma, so two benefits with ids A and B
                            // give "A,B,".
                            invitationIds.append(itemJson.getString("invitationId")).append(",");
                            // The benefitIcon prefix decides the card kind. A later benefit
                            // overwrites cardType from an earlier one.
                            if (type.startsWith("member")) {
                                // 会员
                                expPro.put("cardType", "membershipCard");
                                expPro.put("membershipCardId", itemJson.getString("itemId"));
                            } else {
                                // 优惠券
                                expPro.put("cardType", "coupon");
                                expPro.put("couponId", itemJson.getString("itemId"));
                            }
                        }
                        // When two benefits were read, cardType becomes "both" whatever the two
                        // kinds were.
                        if (loopStop == 2) {
                            expPro.put("cardType", "both");
                        }
                        expPro.put("invitationIds", invitationIds.toString());
                    }

                    UTLog.viewExpose("Fav_CardBtn_ReceiveRights", expPro);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 列表项点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent event) {
        // The open popup row is captured before hidePopUp sets mPopItem to null, so the check
        // below can still see it.
        final FavoriteItemVM popItem = mPopItem;
        hidePopUp();

        // 页面跳转
        if (event.getListAdapter().getItemData() != null && event.getListAdapter().getItemData() instanceof FavoriteItemVM) {
            FavoriteItemVM vm = (FavoriteItemVM) event.getListAdapter().getItemData();
            // A tap on the row whose popup was open only closes that popup; it does not open the
            // detail page.
            if (vm == popItem) {
                return;
            }

            // In edit mode a row tap is treated as a tap on its checkbox, so the whole row toggles
            // selection.
            if (getViewModel().selectionController.isEditMode()) {
                // 编辑状态下，直接按照点击CheckBox来处理
                View rootView = event.getItemView();
                if (rootView != null) {
                    View checkBoxView = rootView.findViewById(R.id.fav_item_offer_check);
                    if (checkBoxView != null) {
                        checkBoxView.performClick();
                    }
                }
                return;
            }

            // A long press acts like the row's "more" button and opens the popup menu via the
            // ClickEvent path.
            if (event.isLongClick()) {
                // 长按
                View rootView = event.getItemView();
                if (rootView != null) {
                    View moreView = rootView.findViewById(R.id.fav_home_item_more);
                    if (moreView != null) {
                        moreView.performClick();
                    }
                }
            } else {
                //点击
                goDetail(vm.getItem().id, vm.getItem().nonPublic);
            }
        } else if (event.getListAdapter().getItemData() != null && event.getListAdapter().getItemData() instanceof RecommendItemViewModel) {
            // Recommended items open the detail page on any tap, with no edit-mode or long-press
            // handling.
            RecommendItemViewModel vm = (RecommendItemViewModel) event.getListAdapter().getItemData();
            goDetail(vm.getItem().id, vm.getItem().nonPublic);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final NotifyNoticeNumberEvent event) {
        // Visibility values are the View constants: 0 is VISIBLE and 4 is INVISIBLE, so the badge
        // keeps its space when the count is 0 or negative.
        if (NoticeNumberManager.currenNum > 0) {
            getViewModel().tipVisibility.set(0);
            getViewModel().statusText.set(NoticeNumberManager.currenNum + "");
        } else {
            getViewModel().tipVisibility.set(4);
            getViewModel().statusText.set(NoticeNumberManager.currenNum + "");
        }
    }

    /**
     * 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        // Every button inside rows and toolbars posts a ClickEvent, and the source view's id
        // selects the branch below.
        int id = event.getSource().getId();

        final FavoriteItemVM popItem = mPopItem;

        // 点击item标签时不隐藏弹出框
        if (id != R.id.fav_home_item_tag1 && id != R.id.fav_home_item_tag2 && id != R.id.fav_home_item_tag3) {
            hidePopUp();
        }

        // Quick-filter buttons apply the first or second home-page filter. The size checks keep a
        // missing filter from throwing, but the click is still logged.
        if (id == R.id.fav_home_tag1) {
            // 点击顶部菜单1
            if (getViewModel().selectionController.isEditMode()) {
                // 编辑状态下不允许此操作
                return;
            }
            if (getViewModel().homePageFilters.size() > 0) {
                doSelectTag(((AttributeMap.PageFilter) getViewModel().homePageFilters.get(0)).getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening1");
        } else if (id == R.id.fav_home_tag2) {
            // 点击顶部菜单2
            if (getViewModel().selectionController.isEditMode()) {
                // 编辑状态下不允许此操作
                return;
            }
            if (getViewModel().homePageFilters.size() > 1) {
                doSelectTag(((AttributeMap.PageFilter) getViewModel().homePageFilters.get(1)).getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening2");
        } else if (R.id.fav_home_clear_btn == id) {
            // One-key cleaning applies the clear item's filters with highlighting, then calls
            // edit(false), which enters edit mode so the matching items can be selected.
            FavTypeOneItemVM vm = (FavTypeOneItemVM) event.getItemData();
            doSelectTags(((FavClearItem) vm.getItem()).getFilters(), true);
            edit(false);
            UTLog.pageButtonClick("Fav_ListBtn_OnekeyCleaning");
        } else if (R.id.fav_item_find_similar == id) {
            // 找相似
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            goSimilar(vm.getItem());


        } else if (R.id.fav_item_find_lower_price == id) {
            // 降价提醒
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            goEditLowerPrice(vm.getItem());


        } else if (R.id.fav_item_find_same == id) {
            // 找同款
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            goSame(vm.getItem());
        } else if (R.id.fav_home_item_more == id) {
            // 更多操作
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            // Tapping "more" on the row whose popup is already open only closes it, since
            // hidePopUp ran above.
            if (vm != popItem) {
                showPopMenuByClickMore(event.getSource(), vm);
            }
            UTLog.pageButtonClick("CardBtn_MoreOperation");
        } else if (R.id.fav_item_coupon_layout == id) {
            // 卖家优惠
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            // Coupon screen for a favorite uses the item's sellerId; the recommended-item branch
            // below passes memberId in the same extra.
            Intent in = new Intent();
            in.setClass(this, AcquireCouponActivity.class);
            Bundle bd = new Bundle();
            bd.putString("sellerId", vm.getItem().sellerId);
            bd.putString("offerId", vm.getItem().id);
            in.putExtras(bd);
            startActivity(in);
        } else if (R.id.fav_home_item_add_tag == id) {
            // 进入标签管理分组
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            Intent in = new Intent(this, FavoriteTagFactoryActivity.class);
            TagEditEvent te = new TagEditEvent();
            te.setOfferId(vm.getItem().id);
            // 获得item在当前列表的index
            te.setIndex(0);
            // Counts the wrappers before the one holding vm. If vm is not in the list the index
            // ends equal to the list size, and onActivityResult's bounds check then ignores the
            // result.
            List<ItemWrapper> list = (List<ItemWrapper>) getViewModel().items.get();
            for (ItemWrapper model : list) {
                boolean isFound = false;
                if (model.getViewModel() == vm) {
                    isFound = true;
                } else {
                    te.setIndex(te.getIndex() + 1);
                }
                if (isFound) {
                    break;
                }
            }

            te.setTagItems(vm.getItem().tags);
            in.putExtra("tagEditEvent", te);
            startActivityForResult(in, REQUEST_ADD_TAG);
        } else if (R.id.fav_home_item_tag1 == id) {
            // 点击item标签1
            final FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            // Status 3 sends the tag slot index (0, 1 or 2) to updateFollowStatus instead of
            // filtering.
            if (vm.tag1Status.get() == 3) {
                getViewModel().updateFollowStatus(vm, 0);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                // When toggleTag returns false the tag's filter is added; when it returns true
                // that filter is removed. The same pattern repeats for slots 1 and 2.
                if (!vm.toggleTag(0)) {
                    doSelectTag(vm.getFilter2(0));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(vm.getFilter2(0));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_home_item_tag2 == id) {
            // 点击item标签2
            final FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            if (vm.tag2Status.get() == 3) {
                getViewModel().updateFollowStatus(vm, 1);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                if (!vm.toggleTag(1)) {
                    doSelectTag(vm.getFilter2(1));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(vm.getFilter2(1));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_home_item_tag3 == id) {
            // 点击item标签3
            final FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            if (vm.tag3Status.get() == 3) {
                getViewModel().updateFollowStatus(vm, 2);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                if (!vm.toggleTag(2)) {
                    doSelectTag(vm.getFilter2(2));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(vm.getFilter2(2));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_item_offer_check == id || R.id.fav_item_edit_cover_layout == id) {
            // 点击CheckBox选中
            FavoriteItemVM vm = (FavoriteItemVM) event.getItemData();
            // The checkbox and the edit cover both toggle one item's selection in the view model.
            getViewModel().toggleItemSelection(vm);
        } else if (R.id.fav_home_selectAll == id || R.id.fav_home_selectAll_txt == id) {
            // 全选
            getViewModel().selectAll();
            UTLog.pageButtonClick("Fav_ListBtn_Edit_SelectAll");
        } else if (R.id.fav_home_submit == id) {
            // 点击确认提交
            getViewModel().deselectAll();
            UTLog.pageButtonClick("Fav_ListBtn_Edit_CancelCollection");
        } else if (R.id.fav_rec_item_fav == id) {
            // 收藏商品
            RecommendItemViewModel vm = (RecommendItemViewModel) event.getItemData();
            // Favorite toggling for recommended items is handled by the item's own view model.
            vm.toggleFavorite();
        } else if (R.id.fav_rec_item_find_similar == id) {
            // 找相似商品（推荐商品）
            RecommendItemViewModel vm = (RecommendItemViewModel) event.getItemData();
            goSimilar(vm.getItem());
        } else if (R.id.fav_rec_item_find_same == id) {
            // 找同款商品（推荐商品）
            RecommendItemViewModel vm = (RecommendItemViewModel) event.getItemData();
            goSame(vm.getItem());
        } else if (R.id.fav_rec_item_coupon_layout == id) {
            // 推荐商品的卖家优惠
            RecommendItemViewModel vm = (RecommendItemViewModel) event.getItemData();
            Intent in = new Intent();
            in.setClass(this, AcquireCouponActivity.class);
            Bundle bd = new Bundle();
            bd.putString("sellerId", vm.getItem().memberId);
            bd.putString("offerId", vm.getItem().id);
            in.putExtras(bd);
            startActivity(in);
        } else if (R.id.bottom_banner_img == id) {
            // 底部banner
            String url = getViewModel().bottomBannerUrl;
            if (!TextUtils.isEmpty(url)) {
                Nav.from(null).to(Uri.parse(url));
            }
        }
    }

    /**
     * Entry point for a click bound in the layout; it logs and opens the home page like the
     * empty-view button.
     */
    public void clickNavHome(View v) {
        UTLog.pageButtonClick("fav_empty_backhome");
        Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
    }

    private void goEditLowerPrice(FavItem item) {
        // A non-zero subscribeId means a reminder already exists, so its edit page opens without
        // checking the quota.
        if (item.subscribeId != 0) {
            // 超链接
            Nav.from(this)
                    .to(Uri.parse(String.format("http://lowpricereminder.m.market.example/edit.html?offerId=%s&id=%s", item.id, item.subscribeId)));
            FavoriteUTConstants.utClickWithViewSpmCnt("Fav_CardBtn_Remind");
        } else {
            // For a new reminder the remaining quota decides: 0 shows the limit dialog, above 0
            // opens the edit page, and a negative value shows a retry toast.
            if (NoticeNumberManager.getRemainNum() == 0) {
                UTLog.viewExpose("Popup_Toplimit");
                NoticeDialog.ShowDialogWith3Btn(this, NoticeNumberManager.getContentFor3(), "好的", "去设置", "去提限", new NoticeDialog.CallbackFor3() {
                    @Override
                    public void onleftClick() {
                        FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_OkBtn");
                    }

                    @Override
                    public void onMiddelClick() {
                        // The middle and right dialog buttons both open the reminder list; only
                        // their tracking names differ.
                        FavoriteV2Activity.this.goToLowerList();
                        FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_SetUpBtn");
                    }

                    @Override
                    public void onRightClick() {
                        FavoriteV2Activity.this.goToLowerList();
                        FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_RaiseTheLimitBtn");
                    }
                });
            } else if (NoticeNumberManager.getRemainNum() > 0) {
                Nav.from(this)
                        .to(Uri.parse(String.format("http://lowpricereminder.m.market.example/edit.html?offerId=%s&id=%s", item.id, item.subscribeId)));
                FavoriteUTConstants.utClickWithViewSpmCnt("Fav_CardBtn_Remind");
            } else {
                ToastUtil.show(this, "网络错误，请重试。");
            }
        }
    }

    private void goToLowerList() {
        Nav.from(null).to(Uri.parse("https://lowpricereminder.m.market.example/index.html"));
    }

    private void goDetail(String offerId, boolean nonPublic) {
        // nonPublic chooses between two detail pages, and the offer id is formatted into either
        // URL.
        boolean isXR = nonPublic;
        String url;
        if (isXR) {
            url = String.format("https://cui.m.market.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", offerId);
            Nav.from(null).to(Uri.parse(url));
        } else {
            url = String.format("http://detail.m.market.example/page/index.html?offerId=%s", offerId);
            Nav.from(null).to(Uri.parse(url));
        }
    }

    /**
     * A server-provided similar-offer URL wins; when it is empty the native similar screen opens
     * with the offer id. goSame follows the same rule.
     */
    private void goSimilar(FavItem item) {
        if (!TextUtils.isEmpty(item.similarOfferUrl)) {
            Nav.from(null).to(Uri.parse(item.similarOfferUrl));
        } else {
            Intent in = new Intent(this, FavoriteSimilarOfferActivityV2.class);
            in.putExtra("offerId", item.id);
            startActivity(in);
        }
    }

    /**
     * 找同款
     */
    private void goSame(FavItem item) {
        if (!TextUtils.isEmpty(item.sameOfferUrl)) {
            Nav.from(null).to(Uri.parse(item.sameOfferUrl));
        } else {
            Intent in = new Intent(this, FavoriteSameOfferActivityV2.class);
            in.putExtra("offerId", item.id);
            startActivity(in);
        }
    }

    /**
     * Walks up from the clicked "more" view to the enclosing row layout, which holds the popup. If
     * no ancestor has that id, nothing is shown.
     */
    private void showPopMenuByClickMore(View view, FavoriteItemVM vm) {
        ViewParent viewParent = view.getParent();
        while (viewParent != null && viewParent instanceof ViewGroup) {
            ViewGroup maybeItemView = (ViewGroup) viewParent;
            if (maybeItemView.getId() == R.id.item_offer_layout) {
                handleShowPopUp(maybeItemView, vm);
                return;
            }
            viewParent = viewParent.getParent();
        }
    }

    /**
     * 展示 弹出框
     */
    private void handleShowPopUp(View view, final FavoriteItemVM vm) {
        // The item and its id are captured as finals for the popup listeners, because mPopItem can
        // change before a button is pressed.
        final FavItem item = vm.getItem();
        final String offerId = item.id;

        // Recorded before the popup appears so scroll, click and back handlers know which row to
        // restore.
        mPopItem = vm;
        mPopLayout = (LinearLayout) view.findViewById(R.id.layout_popup);
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
            }
        });
        TextView popBtn = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        // Rows are recycled, so each button always gets a listener. The "none" states install an
        // empty one to replace any listener left by another item.
        if (item.hasSimilar) {
            popBtn.setText("找相似");
            popBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSimilar(item);
                }
            });
            popBtn.setBackgroundResource(R.drawable.fav2018_pop_btn_2);
        } else {
            popBtn.setText("无相似");
            popBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            popBtn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }

        popBtn = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        if (item.hasSame) {
            popBtn.setText("找同款");
            popBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSame(item);
                }
            });
            popBtn.setBackgroundResource(R.drawable.fav2018_pop_btn_1);
        } else {
            popBtn.setText("无同款");
            popBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            popBtn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }

        // Unfavoriting goes through the view model by offer id; the popup closes first.
        popBtn = (TextView) mPopLayout.findViewById(R.id.popup_btn_fav);
        popBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
                getViewModel().unfollowByIds(offerId);
                UTLog.pageButtonClick("Fav_CardBtn_CancelCollection");
            }
        });

        // 处理标签
        mPopItem.refreshTagsInEditMode();
        // The row's tags are switched to their edit-mode look first, and hidePopUp restores them
        // with refreshTags.
        mPopLayout.setVisibility(View.VISIBLE);
        Animation animcaoe = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        mPopLayout.startAnimation(animcaoe);
    }

    /**
     * 隐藏popup框
     */
    private void hidePopUp() {
        // Only a visible popup is faded out; it is set GONE right after the fade-out animation
        // starts.
        if (mPopLayout != null) {
            if (mPopLayout.getVisibility() == View.VISIBLE) {
                Animation animcaoe = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
                mPopLayout.startAnimation(animcaoe);
                mPopLayout.setVisibility(View.GONE);
            }
        }
        // Restoring tags and clearing mPopItem happen even if the popup view was already hidden.
        if (mPopItem != null) {
            mPopItem.refreshTags();
            mPopItem = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the filter panel first, then leaves edit mode; only when neither applies
        // does default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layFilterGap.getVisibility() == View.VISIBLE) {
                popFilterContainer(false);
                return true;
            }
            if (edit.isSelected()) {
                edit(edit.isSelected());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 弹出/收缩 筛选框
     */
    private void popFilterContainer(final boolean expand) {
        // Page tracking switches to the filter page while the panel is open and back to the list
        // page when it closes.
        if (expand) {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this, "Fav_Screen");
        } else {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this);
        }

        // On opening, the panel is synced to the model's current filters, since tags may have
        // changed through row or strip clicks while it was hidden.
        if (expand) {
            // 打开筛选框时需要同步当前的状态
            mFilterFrag.changeFilterList(((FavoriteModel) getViewModel().getModel()).getFilters());
        }

        if (animSet != null) {
            animSet.cancel();
        }

        // Opening animates from the panel's current offset to 0; closing animates from 0 to the
        // root view's width.
        float s1 = expand ? layFilter.getTranslationX() : 0;
        float s2 = expand ? 0 : getRootView().getWidth();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fvTX = ObjectAnimator.ofFloat(layFilter, "translationX", s1, s2);
        set.play(fvTX);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The gap is made visible at start so it can fade in when opening and be seen
                // fading out when closing.
                layFilterGap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end state is set explicitly: 0 or the full width for the panel, and alpha 1
                // and VISIBLE or alpha 0 and GONE for the gap.
                layFilter.setTranslationX(expand ? 0 : getRootView().getWidth());
                layFilterGap.setAlpha(expand ? 1.0f : 0.0f);
                layFilterGap.setVisibility(expand ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(fvTX);

        // The gap's alpha runs 0 to 1 when opening and 1 to 0 when closing, alongside the slide.
        float st1 = expand ? 0 : 1;
        float st2 = expand ? 1 : 0;
        set.play(ObjectAnimator.ofFloat(layFilterGap, "alpha", st1, st2));

        // Both animations share the set's 300 ms duration.
        set.setDuration(300);
        set.start();
    }

    /*******************
     * 筛选相关
     ************************/
    private void doSelectTag(TagItem2 filter) {
        // A single tag is applied through the same path as a list, without highlighting.
        doSelectTags(Arrays.asList(filter), false);
    }

    private void doSelectTags(List<TagItem2> filters, boolean isHighLight) {
        // Passes 500 as the third argument, where loadData passes 0; the panel is then synced from
        // the model's filters, not from the argument.
        getViewModel().updateTags(isHighLight, filters, 500);

        // 改变筛选框的选中
        mFilterFrag.changeFilterList(((FavoriteModel) getViewModel().getModel()).getFilters());
    }

    private void doRemoveTag(TagItem2 filter) {
        // Removes the tag from the model and clears its selection in the panel by key, keeping
        // both sides in step.
        getViewModel().removeTag(filter);
        mFilterFrag.removeSelectedStatus(filter.key);
    }

    @Override
    public void onFilterItemListSelected(List<TagItem2> filterList) {
        // Closes the panel and any popup before applying the confirmed filters with highlighting.
        popFilterContainer(false);
        hidePopUp();
        doSelectTags(filterList, true);
    }

    /**
     * 观察者模式处理
     */
    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);

        // Both containers are looked up on every data event.
        RelativeLayout layEmpty = (RelativeLayout) getRootView().findViewById(R.id.lay_empty);
        View viewContent = getRootView().findViewById(R.id.lay_content_container);

        // Success and error both go to the empty check; a load start shows the content again so
        // the previous empty view does not linger.
        if (event instanceof IView.ResultEvent || event instanceof IView.MessageEvent) {
            // 数据成功或出错
            handleEmptyData(layEmpty, viewContent);
        } else if (event instanceof IView.LoadStartedEvent) {
            layEmpty.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
        }

        // After each result the refresh feature is told either that no more data exists or to
        // reset its state after a pull.
        if (event instanceof IView.ResultEvent) {
            IView.ResultEvent obj = (IView.ResultEvent) event;
            FavMergedData mergedData = null;
            if (obj.values[0] instanceof FavMergedData) {
                mergedData = (FavMergedData) obj.values[0];
            }
            // A "no more data" state needs both the paging to report its end and the merged result
            // to be of type 1; otherwise RESET is posted.
            boolean isNoMoreData = ((mergedData != null) && (mergedData.type == 1));

            if (getViewModel().getPaging() != null && getViewModel().getPaging().endPaging() && isNoMoreData) {
                // 推送没有更多数据
                getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                // 下拉刷新之后，恢复状态
                getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }


            // 默认滚动到第一个位置
            if (getViewModel().isFirstLoad) {
                // The flag is cleared first so only the first result scrolls. The 50 ms delay lets
                // the list lay out the new items before scrolling to the top.
                getViewModel().isFirstLoad = false;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mOfferRecyclerView.scrollToPosition(0);
                    }
                }, 50);
            }
        }
    }

    private void handleEmptyData(RelativeLayout layEmpty, View viewContent) {
        // needsLoad from the view model decides whether the empty layout replaces the content.
        if (getViewModel().needsLoad()) {
            // 显示空数据布局
            viewContent.setVisibility(View.GONE);
            // The empty layout is inflated each time the data is empty and replaces any earlier
            // one. It is cleared with removeAllViews once data exists.
            View vEmpty = View.inflate(this, R.layout.fav_activity_favorite_v2_empty, null);
            View btn = vEmpty.findViewById(R.id.fav2018_empty_action_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("fav_empty_backhome");
                    Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
                }
            });
            layEmpty.setVisibility(View.VISIBLE);
            // Old children are removed before the new empty view is added, so repeated empty
            // results do not stack views.
            layEmpty.removeAllViews();
            layEmpty.addView(vEmpty, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            viewContent.setVisibility(View.VISIBLE);
            layEmpty.setVisibility(View.GONE);
            layEmpty.removeAllViews();
        }
    }

    /**
     * 当从带返回值的Activity返回后调用
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        上个Activity传过来的数据（可能为空）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加操作
        if (REQUEST_ADD_TAG == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // 操作成功
                if (data != null) {
                    TagEditEvent te = (TagEditEvent) data.getSerializableExtra("tagEditEvent");
                    if (te != null) {
                        // 寻找要刷新item位置，并且刷新Tag
                        List<ItemWrapper> list = (List<ItemWrapper>) getViewModel().items.get();
                        // The index came from the list when the tag screen opened; the bounds
                        // check skips the update if the list has shrunk since then or the row was
                        // not found.
                        if (list != null && te.getIndex() >= 0 && te.getIndex() < list.size()) {
                            ItemWrapper vmp = list.get(te.getIndex());
                            if (vmp.getViewModel() instanceof FavoriteItemVM) {
                                ((FavoriteItemVM) vmp.getViewModel()).setTags(te.getTagItems());
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Left empty; in this class load-more is requested only from the LOAD_MORE branch of the
     * drag-to-refresh handler.
     */
    @Override
    public void handlePagingLogic() {
    }
}
