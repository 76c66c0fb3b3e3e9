package com.alibaba.wireless.offersupply.main.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shopcart.common.ForwardConfig;
import app.shopcart.common.ToastUtil;
import app.dialog.ResendDialog;
import ut.ItemClickEvent;
import ut.ViewClickEvent;
import com.alibaba.wireless.offersupply.filter.view.FilterGridContainerSync;
import com.alibaba.wireless.offersupply.filter.view.FilterGridLayoutSync;
import forward.ForwardBaseCell;
import forward.ForwardCountLabel;
import forward.ForwardItemCell;
import logging.GlobalFlags;
import app.nav2.NavRouter;
import app.bratarel.DisableSync;
import app.bratarel.RecyclerAdapterSync;
import app.bratarel.SizeSync;
import app.bratarel.TextSync;
import app.bratarel.TypeSync;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.sync.ImageSync;
import com.alibaba.wireless.offersupply.base.ABaseActivity;
import com.alibaba.wireless.offersupply.filter.ForwardFilterFrag;
import com.alibaba.wireless.offersupply.filter.view.FilterGridContainer;
import com.alibaba.wireless.offersupply.filter.view.FilterGridLayout;
import com.alibaba.wireless.offersupply.main.data.AttributeMap;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import com.alibaba.wireless.offersupply.main.item.ForwardMergedData;
import com.alibaba.wireless.offersupply.main.view.DropDownMenu;
import com.alibaba.wireless.offersupply.main.view.FavOfferRecyclerView;
import com.alibaba.wireless.offersupply.main.view.LanneNorAdapter;
import com.alibaba.wireless.offersupply.search.ForwardSearchOfferActivity;
import com.alibaba.wireless.offersupply.widget.CoverLinearLayout;
import com.alibaba.wireless.offersupply.widget.ForwardBlurImageView;
import com.alibaba.wireless.offersupply.widget.TagView;
import com.alibaba.wireless.offersupply.widget.TitleLabelImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ListUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.feature.view.TTextView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the filter fragment's callback, so choices confirmed in the filter panel come back
 * through onFilterItemListSelected.
 */
public class ForwardOfferActivity extends ABaseActivity<ForwardVM> implements
        ForwardFilterFrag.OnFilterCallback {

    /**
     * Read at the start of every method below. Each anonymous and nested class declares its own
     * field of the same name, so each one has its own override keys.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Request code for the search screen, 1 shifted left by 12, which is 4096. onActivityResult
     * matches on it before acting on the result.
     */
    private static final int REQUEST_TO_SEARCH = 0x1 << 12;

    /**
     * The panel slide currently running, if any. It is kept so the next popFilterContainer call
     * can cancel it before starting a new one.
     */
    private AnimatorSet animSet = null;

    protected TRecyclerView mOfferRecyclerView;
    protected TRecyclerView mSelectedTagsRecyclerView;
    private View btnFilter;
    private ImageView backBtn;
    private TextView edit;
    private View search;
    private LinearLayout mPopLayout;
    /**
     * The row whose popup is open, or null when no popup is open. The click handlers compare
     * against it to tell a click on the open row apart from a click elsewhere.
     */
    private ForwardItemCell mPopItem;
    /**
     * The offer list's drag-to-refresh feature. Positive drag (pull-to-refresh) follows edit mode,
     * and negative drag (pull-up loading) follows the paging end state.
     */
    private DragToRefreshFeature feature;
    private DropDownMenu dropDownMenu;
    protected LanneNorAdapter tagAdapter;

    private ForwardFilterFrag mFilterFrag;
    private View layFilter;
    private View layFilterGap;
    /**
     * Labels parsed from the intent's "filters" extra. This stays null when the extra holds no
     * well-formed entry.
     */
    private List<ForwardCountLabel> defaultFilters;
    /**
     * Set when the user leaves through the empty view's action button. onResume clears it and
     * reloads.
     */
    private boolean mGoToWGSC;

    /**
     * Also called from onActivityResult and onResume to reload. handleIntent reads the launch
     * intent each time, so filters passed at launch are applied again on every such reload and not
     * only on the first one.
     */
    @Override
    public void loadData() {
        // If an override is registered for key "2", it handles the call and the body below is
        // skipped. The same check opens every method here, each with its own key.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // When the intent carries usable filters, the initial load uses them with clear set and a
        // delay of 0, instead of the default load.
        if (handleIntent()) {
            getViewModel().handleLoadResult(true, defaultFilters, 0);
            return;
        }

        super.loadData();
    }

    // filters 参数格式: a|b|c,a|b|c
    private boolean handleIntent() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // getIntent returns the intent that started this activity, so the same extra is seen on
        // every call.
        Intent intent = getIntent();
        String filtersStr = intent.getStringExtra("filters");
        if (TextUtils.isEmpty(filtersStr)) {
            return false;
        }

        // Each comma-separated entry must have exactly three "|" parts, e.g. "a|b|c" becomes a
        // label with first value "a" and second value "b:c", count "0". Entries with any other
        // part count are skipped.
        defaultFilters = null;
        // String.split drops trailing empty parts, so "," yields an empty array and "a|b|" yields
        // only two parts. Both cases therefore add no label.
        String[] filters = filtersStr.split(",");
        // This check matters because a string of only commas splits into zero entries.
        if (filters.length > 0) {
            for (String filter : filters) {
                // The separator is escaped because split takes a regular expression, in which a
                // bare "|" would match the empty string.
                String[] value = filter.split("\\|");
                if (value.length != 3) {
                    continue;
                }

                // The list is created only for the first well-formed entry, so defaultFilters
                // stays null when every entry is skipped.
                if (defaultFilters == null) {
                    defaultFilters = new ArrayList<>();
                }
                // Worked example: "x|y|z,p|q" gives one label, with first value "x" and second
                // value "y:z", and skips "p|q" because it has two parts.
                ForwardCountLabel mLabel =
                        new ForwardCountLabel(value[0], value[1] + ":" + value[2], "0");

                defaultFilters.add(mLabel);
            }

            // Returns true only if at least one entry was well formed; otherwise the normal load
            // path runs.
            if (!ListUtil.isEmpty(defaultFilters)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The base activity inflates this layout. bindView then looks up its views by id.
     */
    @Override
    public int inflatLayoutRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (int) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return R.layout.activity_forward_offer;
    }

    /**
     * Installs the three built-in sort options. The value of the chosen option is what the menu
     * hands to changeSortType.
     */
    public void initDrop(View root) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, root});
            return;
        }

        // Each option has a display name and a subtitle. This one sorts by the user's own forward
        // time, newest first.
        ArrayList<AttributeMap.SortType> data = new ArrayList<>();
        AttributeMap.SortType byTime = new AttributeMap.SortType();
        byTime.name = "转发时间";
        byTime.subTitle = "我的转发时间由近到远";
        byTime.value = "byTime";
        data.add(byTime);

        // Sorts by how many people forwarded the item, highest first.
        AttributeMap.SortType byTotal = new AttributeMap.SortType();
        byTotal.name = "转发人数";
        byTotal.subTitle = "货品转发人数由高到低";
        byTotal.value = "byTotal";
        data.add(byTotal);

        // Sorts by how many times this user forwarded the item, highest first. Its value differs
        // from its variable name.
        AttributeMap.SortType byForward = new AttributeMap.SortType();
        byForward.name = "转发次数";
        byForward.subTitle = "我的转发次数由高到低";
        byForward.value = "byMyForward";
        data.add(byForward);

        initDrop(root, data);
    }

    /**
     * Shared by the built-in options and by the options the server sends through the sort data
     * callback. Whichever call runs last sets the menu's contents.
     */
    public void initDrop(View root, List<AttributeMap.SortType> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, root, data});
            return;
        }

        // The menu is created once and reused. A later call, such as from the sort data callback,
        // only replaces its sort options.
        if (dropDownMenu == null) dropDownMenu = new DropDownMenu(root);
        // The callback is replaced together with the data, and each callback reads the view model
        // at click time.
        dropDownMenu.setSortData(data, new DropDownMenu.SelectCallback() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void select(String sort) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, sort});
                    return;
                }

                // The sort value string goes to the view model as is. This handler does no
                // validation or reload of its own.
                getViewModel().changeSortType(sort);
            }

            @Override
            public boolean canClick() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }

                // Sorting is blocked while the list is in edit mode.
                return !getViewModel().selectionManager.isEditMode();
            }
        });
    }

    /**
     * Runs once the layout is inflated. It looks up each view, wires its listener and creates the
     * filter fragment, then installs the sort menu last.
     */
    @Override
    public void bindView(View root, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, root, savedInstanceState});
            return;
        }

        // Called first, so the base class finishes its own binding before the views are looked up
        // here.
        super.bindView(root, savedInstanceState);

        View toolBack = findViewById(R.id.v5_common_return_layout);
        // The toolbar's return area closes the activity directly, without the back-key checks in
        // onKeyDown.
        toolBack.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                finish();
            }
        });

        search = findViewById(R.id.v5_common_search_btn);
        search.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // Opened for a result, so onActivityResult can reload the list when the search
                // screen reports changes.
                startActivityForResult(
                        new Intent(ForwardOfferActivity.this, ForwardSearchOfferActivity.class), REQUEST_TO_SEARCH
                );

                UTLog.pageButtonClick("Forward_ListBtn_Search");
            }
        });

        // The edit button's selected state is the activity's own record of edit mode. edit() and
        // onKeyDown both read it.
        edit = (TextView) findViewById(R.id.v5_common_edit);
        edit.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // edit() receives the current state and switches to the other one.
                edit(edit.isSelected());
            }
        });

        layFilter = findViewById(R.id.lay_filter);
        // The filter panel starts off screen to the right. popFilterContainer slides it in and
        // out.
        layFilter.setTranslationX(DensityUtil2.getScreenWidth());

        btnFilter = findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The filter panel cannot be opened while rows are being selected.
                if (getViewModel().selectionManager.isEditMode()) {
                    return;
                }
                popFilterContainer(true);
                UTLog.pageButtonClick("ListBtn_Screen");
            }
        });

        // The gap is the strip beside the open panel. Tapping it closes the panel without applying
        // anything.
        layFilterGap = findViewById(R.id.view_gap);
        layFilterGap.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                popFilterContainer(false);
            }
        });

        // The filter fragment is placed into the lay_filter container. doRemoveTag, doSelectTags
        // and the refresh paths all use mFilterFrag and assume this has run.
        mFilterFrag = ForwardFilterFrag.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_filter, mFilterFrag, "Frag_Filter")
                .commit();

        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        // Later code calls this feature without a null check, so the offer list is expected to
        // carry a DragToRefreshFeature.
        feature = mOfferRecyclerView.findFeature(DragToRefreshFeature.class);

        // Any scroll closes an open row popup and updates the back-to-top button. The button is
        // hidden in edit mode and shown only past the first rows.
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step. hidePopUp checks visibility first, so the repeated
                // calls do nothing once the popup is closed.
                hidePopUp();

                if (!getViewModel().selectionManager.isEditMode() && isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, newState});
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
                // Any failure while updating the button is printed and swallowed, so it cannot
                // break scrolling.
                try {
                    // Only the idle state is handled, so the final position after a fling decides
                    // the button's visibility.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!getViewModel().selectionManager.isEditMode() && isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        backBtn = (ImageView) findViewById(R.id.back_button);
        // Back-to-top jumps to the first row at once, without a smooth scroll.
        backBtn.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                mOfferRecyclerView.scrollToPosition(0);
            }
        });

        mSelectedTagsRecyclerView = (TRecyclerView) findViewById(R.id.fav_home_sel_tag_list);
        // The tag strip scrolls horizontally and is not reversed.
        LinearLayoutManager tagManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Tags stack from the end, so the newest selected tag stays in view.
        tagManager.setStackFromEnd(true);

        // Clicking a tag in the strip removes that filter. The listener decides what happens, so
        // the adapter needs no knowledge of the view model.
        tagAdapter = new LanneNorAdapter();
        tagAdapter.setTagSelectListener(
                new LanneNorAdapter.TagSelectListener() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void click(ForwardCountLabel label, int position) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, label, position});
                            return;
                        }

                        // In edit mode, tag clicks are ignored, just like sorting and the filter
                        // button.
                        if (getViewModel().selectionManager.isEditMode()) return;

                        doRemoveTag(label);

                        UTLog.pageButtonClick("ListBtn_DeleteScreeningLabel");
                    }
                }
        );

        // The adapter is set before the layout manager. Both are in place before any data arrives.
        mSelectedTagsRecyclerView.setAdapter(tagAdapter);
        mSelectedTagsRecyclerView.setLayoutManager(tagManager);

        // The server's sort options replace the three default ones set by initDrop(root) below.
        getViewModel().setSortDataCallback(new ForwardVM.SortDataCallback() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSortDatacallBack(List<AttributeMap.SortType> orderMaps) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, orderMaps});
                    return;
                }

                // root is captured from bindView, so the menu is refreshed on the same root view
                // it was first created on.
                initDrop(root, orderMaps);
            }
        });

        // Installs the defaults now. The menu therefore has options even before the server's list
        // arrives.
        initDrop(root);
    }

    private void doRemoveTag(ForwardCountLabel label) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, label});
            return;
        }

        // Removing a tag passes it back to the view model through addItem and clears its selected
        // state in the filter panel.
        getViewModel().addItem(label);

        // The panel finds the option to clear by the label's text.
        mFilterFrag.removeSelectedStatus(label.label);
    }

    private void doSelectTag(ForwardCountLabel label) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, label});
            return;
        }

        // A single quick tag is added to the current filters; clear is false.
        doSelectTags(Arrays.asList(label), false);
    }

    /**
     * clear chooses between replacing the current filters (true, as from the panel) and adding to
     * them (false, as from a quick tag).
     */
    private void doSelectTags(List<ForwardCountLabel> labels, boolean clear) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, labels, clear});
            return;
        }

        // The view model is asked to handle the labels with a delay of 500. The filter panel is
        // then given the model's new item list, so its selection matches the list.
        getViewModel().handleLoadResult(clear, labels, 500);

        // The item list is read right after handleLoadResult returns, and the panel is given
        // whatever the model holds at that moment.
        mFilterFrag.changeFilterList(getViewModel().getModel().getItemList());
    }

    private void edit(boolean isEditing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, isEditing});
            return;
        }

        // The argument is the current edit state. true leaves edit mode: selection is set to
        // false, pull-to-refresh is enabled again and search is shown. false enters edit mode and
        // reverses these.
        if (isEditing) {
            // Calls setAllSelected with the new edit state, false here and true in the other
            // branch.
            getViewModel().setAllSelected(false);
            edit.setSelected(false);
            edit.setText("编辑");

            feature.enablePositiveDrag(true);

            // The back-to-top button is restored by the same rule as the scroll listener, because
            // scrolling may have happened while it was hidden.
            if (isSecondPage()) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }
            search.setVisibility(View.VISIBLE);

            UTLog.pageButtonClick("Forward_ListBtn_EditCompletion");
        } else {
            getViewModel().setAllSelected(true);
            edit.setSelected(true);
            edit.setText("完成");

            // Pull-to-refresh is turned off during selection, so a downward drag cannot reload the
            // list under the user's selection.
            feature.enablePositiveDrag(false);

            backBtn.setVisibility(View.INVISIBLE);
            // Search is removed from the layout (GONE), not just hidden, while editing.
            search.setVisibility(View.GONE);

            UTLog.pageButtonClick("Forward_ListBtn_Edit");
        }
    }

    /**
     * Keeps the content area and the empty view in step with the view model after each load event.
     * Result events also update pull-up loading.
     */
    @Override
    public void onDataEvent(IView.DataEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, event});
            return;
        }

        super.onDataEvent(event);

        // Both containers are looked up on each event rather than kept in fields.
        RelativeLayout emptyLayout = (RelativeLayout) getRootView().findViewById(R.id.lay_empty);
        View contentView = getRootView().findViewById(R.id.lay_content_container);

        if (event instanceof IView.ResultEvent) {

            // When the model reports needsLoad, the content is hidden and an empty view is
            // inflated into lay_empty. Otherwise lay_empty is hidden and cleared, so an old empty
            // view is not kept.
            if (getViewModel().needsLoad()) {
                // emptyFlag is false while the empty view is showing and true while the content is
                // showing.
                getViewModel().emptyFlag.set(false);
                contentView.setVisibility(View.GONE);

                // A new empty view is inflated on each result that needs it. removeAllViews below
                // drops the previous one first.
                final View emptyView = View.inflate(ForwardOfferActivity.this, R.layout.activity_forward_offer_empty, null);
                View actionBtn = emptyView.findViewById(R.id.forward_offer_empty_action_btn);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }

                        // Set before navigating, so onResume reloads the list when the user comes
                        // back.
                        mGoToWGSC = true;

                        String combineUrl = "https://pages.market.example/weex/wgsc/994.html?poolId=150&sceneidentity=zp&bizId=229&__pageId__=994&__positionId__=wgsc&__weex__=true";
                        // The action button opens a fixed marketplace page through the app's
                        // router.
                        NavRouter.create(null)
                                .navigate(Uri.parse(combineUrl));
                    }
                });

                emptyLayout.setVisibility(View.VISIBLE);
                // Cleared before adding, so repeated empty results never stack several empty
                // views.
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                );
            } else {
                getViewModel().emptyFlag.set(true);
                contentView.setVisibility(View.VISIBLE);

                emptyLayout.setVisibility(View.GONE);
                emptyLayout.removeAllViews();
            }

            // Pull-up loading stays enabled unless paging exists and reports its end.
            if ((getViewModel().getPaging() != null && getViewModel().getPaging().endPaging())) {
                feature.enableNegativeDrag(false);
            } else {
                feature.enableNegativeDrag(true);
            }
        } else if (event instanceof IView.MessageEvent) {

            if (getViewModel().needsLoad()) {
                getViewModel().emptyFlag.set(false);
                contentView.setVisibility(View.GONE);

                final View emptyView = View.inflate(ForwardOfferActivity.this, R.layout.activity_forward_offer_empty, null);
                View actionBtn = emptyView.findViewById(R.id.forward_offer_empty_action_btn);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }

                        mGoToWGSC = true;

                        String combineUrl = "https://pages.market.example/weex/wgsc/994.html?poolId=150&sceneidentity=zp&bizId=229&__pageId__=994&__positionId__=wgsc&__weex__=true";
                        NavRouter.create(null)
                                .navigate(Uri.parse(combineUrl));
                    }
                });

                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                );
            } else {
                getViewModel().emptyFlag.set(true);
                contentView.setVisibility(View.VISIBLE);

                emptyLayout.setVisibility(View.GONE);
                emptyLayout.removeAllViews();
            }
        } else if (event instanceof IView.LoadStartedEvent) {
            // A new load shows the content area again, but the empty view stays inside lay_empty
            // until the next result clears it.
            contentView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private and final. It is called from scroll handling, from click events, from the
     * popup's own background and from the static delete listener through its activity reference.
     */
    final void hidePopUp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }

        // Fades out only a popup that is still visible, so calling this repeatedly, as on every
        // scroll, is harmless.
        if (mPopLayout != null && mPopLayout.getVisibility() == View.VISIBLE) {
            // The fade-out animation is started and the view is set to GONE right away. Both are
            // applied in the same call.
            mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));
            mPopLayout.setVisibility(View.GONE);
        }
        // The open item is cleared even when the popup was already hidden, so a later click on
        // that row is not mistaken for a click on the open popup.
        if (mPopItem != null) {

            mPopItem = null;
        }
    }

    /**
     * Tells whether the list is scrolled far enough to offer back-to-top.
     */
    private boolean isSecondPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        // The back-to-top button is shown only once the last visible row is past position 7 (index
        // > 6). This cast assumes the list uses a LinearLayoutManager.
        return ((LinearLayoutManager) (mOfferRecyclerView.getLayoutManager())).findLastVisibleItemPosition() > 6;
    }

    /**
     * pop true slides the filter panel in and false slides it out. Each call also switches page
     * tracking and fades the gap.
     */
    private void popFilterContainer(final boolean pop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, pop});
            return;
        }

        // Opening logs a page change to the filter screen, and closing logs a return to this
        // activity's default page.
        if (pop) {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this, "Forward_Screen");
        } else {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this);
        }

        if (pop) {
            // The panel's options are synced with the model only when it opens.
            mFilterFrag.changeFilterList(getViewModel().getModel().getItemList());
        }

        // A slide still running is cancelled, so two animator sets never drive the panel's
        // translation at once.
        if (animSet != null) {
            animSet.cancel();
        }

        // Opening starts from the panel's current offset, so a slide cut short by a cancel
        // continues from where it stopped. Closing always starts from 0 and slides by the full
        // root width.
        float startX = pop ? layFilter.getTranslationX() : 0;
        float endX = pop ? 0 : getRootView().getWidth();

        // A new set is built on every call. The listener captures pop, so each set finishes into
        // its own target state.
        animSet = new AnimatorSet();
        // Animates translationX through the property name, so the panel moves without a layout
        // pass.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(layFilter, "translationX",
                new float[]{startX, endX});
        animSet.play(translateAnim);
        animSet.addListener(new Animator.AnimatorListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                    return;
                }

                // The gap is made visible before it fades, both when opening and when closing. It
                // becomes GONE only when a closing slide ends.
                layFilterGap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                    return;
                }

                // Sets the final position and gap state directly, so the resting layout holds even
                // if the animated values stop short.
                layFilter.setTranslationX(pop ? 0 : getRootView().getWidth());
                layFilterGap.setAlpha(pop ? 1 : 0);
                layFilterGap.setVisibility(pop ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                    return;
                }
            }
        });
        animSet.play(translateAnim);
        // Opening fades the gap from 0 to 1 and closing fades it from 1 to 0, matching the
        // direction of the slide.
        float startAlpha = pop ? 0 : 1;
        float endAlpha = pop ? 1 : 0;
        // Added to the same set as the slide. Both run together and share one listener.
        animSet.play(ObjectAnimator.ofFloat(layFilterGap, "alpha",
                new float[]{startAlpha, endAlpha}));

        // The slide and the gap fade are played together over 300 ms.
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Closes the panel first, then applies the confirmed list as a full replacement.
     */
    @Override
    public void onFilterItemListSelected(List<ForwardCountLabel> filters) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, filters});
            return;
        }

        popFilterContainer(false);

        // Choices from the panel replace the current filters, since clear is true.
        doSelectTags(filters, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (boolean) surgeon.surgeon$dispatch("19", new Object[]{this, keyCode, event});
        }

        // Only the back key is intercepted. Every other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the filter panel first if its gap is showing. Otherwise it leaves edit
            // mode. Only when neither applies does the default handling run.
            if (layFilterGap.getVisibility() == View.VISIBLE) {
                popFilterContainer(false);
                return true;
            }

            // edit is passed true here, which leaves edit mode and brings back search and
            // pull-to-refresh.
            if (edit.isSelected()) {
                edit(edit.isSelected());
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the search screen returns OK with refreshListData set to true; a
        // cancelled search leaves the list as it is.
        if (REQUEST_TO_SEARCH == requestCode && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("refreshListData", false)) {
            // Reloads the list, including any launch-intent filters, and refreshes the panel's
            // options.
            loadData();
            mFilterFrag.refreshData();
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }

        // super.onResume runs before the reload check.
        super.onResume();

        //从无货状态跳转到WGSC页面后返回时，刷新列表
        if (mGoToWGSC) {
            // The flag is cleared before reloading, so a single return from that page triggers
            // only one reload.
            mGoToWGSC = false;
            loadData();
        }
    }

    /**
     * The base activity calls this to get its view model. A new ForwardVM is bound to this
     * activity each time.
     */
    @Override
    public ForwardVM createViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (ForwardVM) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        return new ForwardVM(this);
    }

    // 在 super.onCreate 之前注册自定义控件的数据同步器
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }

        // These syncs are registered before super.onCreate, so they are in place before the base
        // class sets up its data binding.
        SyncRegister syncRegister = BindingManager.syncRegister;
        // Each custom view class is paired with the sync that binds its data. These eight pairs
        // are registered on the shared BindingManager register.
        syncRegister.register(TTextView.class, new TextSync());
        syncRegister.register(ForwardBlurImageView.class, new ImageSync());
        syncRegister.register(TagView.class, new TypeSync());
        syncRegister.register(CoverLinearLayout.class, new DisableSync());
        syncRegister.register(TitleLabelImageView.class, new SizeSync());
        syncRegister.register(FilterGridLayout.class, new FilterGridLayoutSync());
        syncRegister.register(FilterGridContainer.class, new FilterGridContainerSync());
        syncRegister.register(FavOfferRecyclerView.class, new RecyclerAdapterSync());

        // Runs after the registrations above; moving it earlier would bind views before their
        // syncs exist.
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }

        // Any view model that is not an APagingVM makes this event a no-op.
        APagingVM<ForwardMergedData, ForwardBaseItem, ForwardBaseCell, ForwardModel> viewModel =
                getViewModel() instanceof APagingVM ? (APagingVM) getViewModel() : null;
        if (viewModel == null) return;

        switch (event.getAction()) {
            case REFRESH:
                // A refresh reloads through the paging view model.
                viewModel.refresh();

                // A refresh also reloads the filter panel's options, so they match the list.
                mFilterFrag.refreshData();
                break;

            case LOAD_MORE:
                // More is loaded only when paging is missing or has not ended. The install guide
                // broadcast is sent on each such load.
                if (viewModel.getPaging() == null || !viewModel.getPaging().endPaging()) {
                    // Pull-up loading is requested by posting ON_DATA_LOAD on the view model's own
                    // event bus, not by calling a load method here.
                    getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

                    showMicrosupplyInstallGuider();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles taps and long presses on list rows. It closes any open popup first and then either
     * toggles selection, opens the detail page or opens the popup.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, event});
            return;
        }

        // The open popup's item is read before hidePopUp runs. A click on that same item then only
        // closes the popup and does not act on it.
        final ForwardItemCell item = mPopItem;

        hidePopUp();

        if (event.getItem().getItemData() != null
                && event.getItem().getItemData() instanceof ForwardItemCell) {
            // A click on a row that holds some other kind of cell data is ignored.
            ForwardItemCell data = (ForwardItemCell) event.getItem().getItemData();

            if (data == item) {
                return;
            }

            // In edit mode a tap toggles the row's checkbox instead of opening the item.
            if (getViewModel().selectionManager.isEditMode()) {
                View view = event.getView();
                if (view != null) {
                    View check = view.findViewById(R.id.fav_item_offer_check);
                    if (check != null) {
                        // performClick runs the checkbox's own click handling, the same path as
                        // tapping the checkbox directly.
                        check.performClick();
                    }
                }
                return;
            }

            if (!event.isLongClick()) {
                // A normal tap opens the detail page. The id and visibility flag decide which
                // page, as goDetail shows.
                goDetail(data.getForwardItem().id, data.getForwardItem().nonPublic);
            } else {
                View view = event.getView();
                if (view == null) {
                    return;
                }

                // A long press opens the row's popup menu. A null view ends the handling above
                // without doing anything.
                showPopMenuByClickMore(view, data);
            }
        }
    }

    /**
     * Handles clicks on specific buttons inside rows and in the header. The branch is chosen by
     * the clicked view's id.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ViewClickEvent event) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, event});
            return;
        }

        // Assumes the event always carries its view, since the id is read without a null check.
        int resId = event.getView().getId();

        // Read before hidePopUp, so a "more" click on the item whose popup is open only closes it.
        final ForwardItemCell popItem = mPopItem;

        hidePopUp();

        if (resId == R.id.fav_home_tag1) {
            if (getViewModel().selectionManager.isEditMode()) return;

            // Quick filter 1 uses the first entry of pojoItemList and quick filter 2 the second.
            // Each does nothing if the list is too short, but the click is still logged.
            if (getViewModel().pojoItemList.size() > 0) {
                // The entry is cast to PageFilter, so pojoItemList is expected to hold PageFilter
                // entries at these positions.
                AttributeMap.PageFilter pageFilter = (AttributeMap.PageFilter) getViewModel().pojoItemList.get(0);
                doSelectTag(pageFilter.getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening1");
        } else if (resId == R.id.fav_home_tag2) {
            if (getViewModel().selectionManager.isEditMode()) return;

            if (getViewModel().pojoItemList.size() > 1) {
                AttributeMap.PageFilter pageFilter = (AttributeMap.PageFilter) getViewModel().pojoItemList.get(1);
                doSelectTag(pageFilter.getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening2");
        } else if (R.id.fav_item_offer_check == resId ||
                R.id.fav_item_edit_cover_layout == resId) {
            // Selection toggling has no edit-mode check here. These ids come from the checkbox and
            // from the cover layout over each row.
            ForwardItemCell data = (ForwardItemCell) event.getData();
            getViewModel().toggleSelection(data);
        } else if (R.id.fav_home_submit == resId) {
            // The warning dialog appears only on the first delete; that is marked done before the
            // dialog shows. If the user cancels, the warning still will not appear again.
            if (ForwardConfig.getInstance().isFirstDeleteAction()) {
                ForwardConfig.getInstance().markFirstDeleteDone();

                ResendDialog.create(
                        this,
                        "删除提醒",
                        "若该转发记录来自采源宝，则会从采源宝的已转发列表同步删除(下次不再提示)",
                        "取消",
                        "确认",
                        new ResendDialog.ResendCallback() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onConfirm() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }

                                // After confirming on the first delete, clearSelection acts on the
                                // rows selected at that moment.
                                getViewModel().clearSelection();
                            }
                        }
                ).setIcon(R.drawable.dialog_icon_warn);
            } else {
                getViewModel().clearSelection();
            }

            // The delete click is logged whether or not the dialog was shown.
            UTLog.pageButtonClick("Forward_ListBtn_Edit_Delete");
        } else if (R.id.fav_home_item_more == resId) {
            ForwardItemCell data = (ForwardItemCell) event.getData();
            // A "more" click on the row whose popup was just open only closes that popup, because
            // hidePopUp already ran above.
            if (data != popItem) {
                showPopMenuByClickMore(event.getView(), data);
            }

            UTLog.pageButtonClick("CardBtn_MoreOperation");
        } else if (R.id.order == resId) {
            if (getViewModel().selectionManager.isEditMode()) return;

            // The event data is cast to ForwardItemCell without a type check.
            ForwardItem item = ((ForwardItemCell) event.getData()).getForwardItem();

            // Expired items do nothing on order.
            if (item.expire) return;

            // Non-public items open the agent page with autoAgented=true; the others open the
            // consign detail page.
            if (item.nonPublic) {
                // The offer id is inserted into the query as is. autoAgented is true here, while
                // goDetail passes false.
                String combineUrl = String.format("https://pages.market.example/weex/wgsc/930.html?" +
                        "__positionId__=wgsc&__pageId__=930&__weex__=true&" +
                        "offerId=%s&autoAgented=true", item.id);
                NavRouter.create(null)
                        .navigate(Uri.parse(combineUrl));
            } else {
                String url = String.format("http://detail.market.example/page/index.html?" +
                        "sk=consign&offerId=%s", item.id);
                NavRouter.create(null)
                        .navigate(Uri.parse(url));
            }

            UTLog.pageButtonClick("Forward_CardBtn_Order");
        } else if (R.id.business_record == resId) {
            if (getViewModel().selectionManager.isEditMode()) return;

            ForwardItemCell vModel = (ForwardItemCell) event.getData();

            // Opens the business record screen by intent action and passes the offer's ids and
            // state flags as extras.
            Intent intent =
                    new Intent("com.alibaba.android.workbench.offersupply.forward.businessrecord");
            ForwardItem item = vModel.getForwardItem();
            intent.putExtra("offerId", item.id);
            intent.putExtra("sellerMemberId", item.memberId);
            intent.putExtra("sellerUserId", item.sellerId);
            intent.putExtra("nonPublic", item.nonPublic);
            intent.putExtra("microSupply", item.microSupply);
            intent.putExtra("expire", item.expire);

            IntentPackageAdapter.startActivity(ForwardOfferActivity.this, intent);

            UTLog.pageButtonClick("Forward_CardBtn_MireVo");
        }
    }

    /**
     * Opens an offer's page from a row tap. Non-public offers go to the agent page with
     * autoAgented=false, and the others go to the consign detail page.
     */
    private void goDetail(String id, boolean nonPublic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, id, nonPublic});
            return;
        }

        if (nonPublic) {
            String url = String.format("https://pages.market.example/weex/wgsc/930.html?"
                    + "__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", id);
            NavRouter.create(null)
                    .navigate(Uri.parse(url));
        } else {
            String detail = String.format("http://detail.market.example/page/index" +
                    ".html?sk=consign&offerId=%s", id);
            NavRouter.create(null)
                    .navigate(Uri.parse(detail));
        }
    }

    /**
     * Opens the popup that belongs to the given row view. Callers run hidePopUp first, so only one
     * popup is open at a time.
     */
    private void handleShowPopUp(View view, ForwardItemCell item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, view, item});
            return;
        }

        String offerId = item.getForwardItem().id;

        // Records which item has the popup open; the click handlers compare against it.
        mPopItem = item;

        // Each row has its own popup layout inside its view. The field is pointed at the one for
        // this row.
        mPopLayout = (LinearLayout) view.findViewById(R.id.layout_popup);
        // Tapping the popup outside its buttons closes it.
        mPopLayout.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                hidePopUp();
            }
        });

        TextView deleteBtn =
                (TextView) mPopLayout.findViewById(R.id.popup_btn_del);
        // A new listener is bound to this row's offer id each time the popup opens.
        deleteBtn.setOnClickListener(new PopDeleteClickListener(this, offerId));

        mPopLayout.setVisibility(View.VISIBLE);
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    /**
     * Takes a view inside a row and finds that row's root by its id.
     */
    private void showPopMenuByClickMore(View view, ForwardItemCell item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, view, item});
            return;
        }

        // 向上查找商品条目的根布局
        if (view.getId() == R.id.item_offer_layout) {
            handleShowPopUp(view, item);
        } else {
            ViewParent parent = view.getParent();
            // Walks up the parents until a matching row root is found. If none is found, no popup
            // opens, and mPopItem stays as hidePopUp left it, null.
            while (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                if (group.getId() == R.id.item_offer_layout) {
                    handleShowPopUp(group, item);
                    break;
                }

                parent = group.getParent();
            }
        }
    }

    /**
     * Sent on each pull-up load that is allowed to proceed.
     */
    private void showMicrosupplyInstallGuider() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        // Debug提示
        if (GlobalFlags.isDebuggable()) {
            ToastUtil.showToast("展示引导采源宝poplayer");
        }

        // Sent as a local broadcast, so only receivers in this app process get it.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        // The receiver reads this event string to decide which layer to show.
        intent.putExtra("event", "poplayer://microsupplyInstallGuider");
        LocalBroadcastManager.getInstance(ForwardOfferActivity.this).
                sendBroadcast(intent);
    }

    /**
     * A static class holding the activity and offer id, so the delete button's listener is bound
     * to the item that was shown.
     */
    private static class PopDeleteClickListener implements View.OnClickListener {

        private static transient ISurgeon $surgeonFlag;

        private final String offerId;
        /**
         * Holds the activity strongly for as long as the row view keeps this listener.
         */
        private final ForwardOfferActivity activity;

        public PopDeleteClickListener(ForwardOfferActivity activity, final String offerId) {
            this.activity = activity;
            this.offerId = offerId;
        }

        @Override
        public void onClick(final View v) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, v});
                return;
            }

            // The popup closes before the delete or the dialog, so it is never left open over the
            // dialog.
            activity.hidePopUp();

            // As for bulk delete, the first delete shows a one-time warning. Deletion happens only
            // on confirm; later deletes run at once.
            if (ForwardConfig.getInstance().isFirstDeleteAction()) {
                ForwardConfig.getInstance().markFirstDeleteDone();

                ResendDialog.create(
                        activity,
                        "删除提醒",
                        "若该转发记录来自采源宝，则会从采源宝的已转发列表同步删除(下次不再提示)",
                        "取消",
                        "确认",
                        new DeleteConfirmCallback()
                ).setIcon(R.drawable.dialog_icon_warn);
            } else {
                // Deletes by this single offer id, without going through the edit-mode selection.
                activity.getViewModel().deleteByIds(this.offerId);
            }

            UTLog.pageButtonClick("Forward_CardBtn_Delete");
        }

        /**
         * An inner class, not a static one, so onConfirm can read the enclosing listener's offerId
         * and activity.
         */
        private class DeleteConfirmCallback extends ResendDialog.ResendCallback {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // Runs only when the user confirms the first-time warning. Cancelling deletes
                // nothing.
                activity.getViewModel().deleteByIds(PopDeleteClickListener.this.offerId);
            }
        }

    }

}
