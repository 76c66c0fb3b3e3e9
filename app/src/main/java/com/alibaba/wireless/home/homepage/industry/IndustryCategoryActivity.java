/*
 * Screen where the user chooses one main purchasing industry and up to three followed industries
 * from a full list fetched through DataFetcher. onCreate gives the loading layout a private
 * EventBus, finds the views, configures the two CategorySelectors and the adapter, and then loads
 * data. On arrival, the saved preferences are resolved by id into mMainCategoryModel and
 * mFocusCategoryList, pushed into the selectors, and the full list is handed to the adapter.
 * Editing one selector switches the adapter to edit mode and degrades the other selector. Saving
 * leaves edit mode and, if mChange is set, sends the ids to the server.
 */
package com.alibaba.wireless.home.homepage.industry;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.RefreshPageEvent;
import com.alibaba.wireless.home.homepage.EventCenterManager;
import com.alibaba.wireless.home.homepage.industry.bo.DataFetcher;
import com.alibaba.wireless.home.homepage.industry.data.EntityItem;
import com.alibaba.wireless.home.homepage.industry.data.EntityModel;
import com.alibaba.wireless.home.utils.NavUtils;
import com.alibaba.wireless.home.utils.StringUtil;
import com.alibaba.wireless.home.widget.CategorySelector;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class IndustryCategoryActivity extends AlibabaBaseLibActivity implements View.OnClickListener,
        CategorySelector.OnEditClickListener {

    /**
     * Limit on followed industries, also given to mFocusCategory as its maximum item count.
     */
    private static final int MAX_FOCUS_COUNT = 3;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * A private bus instance, so loading-layout events travel only between this activity and its
     * layout.
     */
    private EventBus mBus;
    private View mBack;
    private Context mContext;
    private CategorySelector mMainCategory;
    private CategorySelector mFocusCategory;
    private EntityItem mMainCategoryModel;
    private List<EntityItem> mFocusCategoryList;
    private RecyclerView mAllCategory;
    private IndustryAdapter mAdapter;
    /**
     * The selector currently being edited, or null; while it is null, adapter selections change
     * nothing.
     */
    private View mCurrentEdit;
    /**
     * Set by any accepted add or any delete, and cleared only after a successful server update; it
     * decides whether saving calls the server.
     */
    private boolean mChange = false;

    /**
     * Returns true only when col is non-null and holds at least one element.
     */
    private static boolean isEmpty(Collection col) {
        return col != null && col.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_category);
        mContext = this;
        mBus = new EventBus();
        // Registered before loadData so a RETRY posted by the layout reaches onEvent.
        mBus.register(this);
        init();
        // Order matters: init finds the views that initView configures, and initView creates
        // mAdapter, which the loadData callback uses.
        initView();
        loadData();
    }

    private void updateDefaultCategory() {
        if (mMainCategoryModel != null) {
            mMainCategory.addEntity(mMainCategoryModel);
        }
        if (mFocusCategoryList != null && mFocusCategoryList.size() > 0) {
            mFocusCategory.addEntity(mFocusCategoryList);
        }

        // Re-evaluates the focus lock now that the main selector may have been filled.
        updateEditStatus();
    }

    /**
     * The focus selector stays editable only while the main selector holds at least one entity.
     */
    private void updateEditStatus() {
        boolean hasMain = isEmpty(mMainCategory.getCurrentEntity());
        mFocusCategory.setCanEdit(hasMain);
    }


    private void init() {
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        mBack = findViewById(R.id.back_button);
        mMainCategory = (CategorySelector) findViewById(R.id.main_categoty);
        mFocusCategory = (CategorySelector) findViewById(R.id.focus_categoty);
        mAllCategory = (RecyclerView) findViewById(R.id.all_category);
        mBack.setOnClickListener(this);
    }

    private void initView() {
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);

        if (feature != null) {
            // Gives the feature this bus so the show and dismiss posts below change its state and
            // its retry comes back to onEvent.
            feature.setEventBus(mBus);
        }

        mMainCategory.setTitle("主采购行业");
        mMainCategory.setTips("请选择一个行业");
        mFocusCategory.setTitle("还关注行业");
        mFocusCategory.setTips("可最多选择三个行业");
        mMainCategory.setHighlightIfEmpty(true);
        mFocusCategory.setHighlightIfEmpty(true);
        mMainCategory.setCanEdit(true);
        // Starts locked; updateEditStatus unlocks it once a main industry exists.
        mFocusCategory.setCanEdit(false);
        mMainCategory.setMaxItemCount(1);
        mFocusCategory.setMaxItemCount(MAX_FOCUS_COUNT);
        mMainCategory.setOnEditClickListener(this);
        mFocusCategory.setOnEditClickListener(this);
        mAdapter = new IndustryAdapter(new IndustryAdapter.ActionHandle() {
            @Override
            public void onEntitySelected(EntityItem selectedItem) {
                boolean change = false;

                // The tapped item goes into whichever selector is in edit mode. A false result
                // from addEntity means the selector refused it, for example when full, and a toast
                // explains the limit.
                if (mCurrentEdit == mMainCategory) {
                    if (!mMainCategory.addEntity(selectedItem)) {
                        ToastUtil.show(mContext, "只能选择一个主采购行业");
                    } else {
                        change = true;
                        mMainCategoryModel = selectedItem;
                    }
                } else if (mCurrentEdit == mFocusCategory) {
                    if (!mFocusCategory.addEntity(selectedItem)) {
                        ToastUtil.show(mContext, "最多只能选三个行业");
                    } else {
                        if (mFocusCategoryList == null) {
                            // Created lazily when no saved focus list was parsed.
                            mFocusCategoryList = new ArrayList<>(3);
                        }
                        change = true;
                        mFocusCategoryList.add(selectedItem);
                    }
                }

                // OR-ed in so that a refused add cannot clear an earlier unsaved change.
                mChange = mChange || change;

                if (change) {
                    updateEditStatus();
                    // Rebinds the rows so the newly chosen item shows the selected flag and stops
                    // accepting taps.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean isEntitySelected(EntityItem item) {
                // An item counts as selected if it equals the main model or appears in the focus
                // list; item.equals(null) is false, so a null main model matches nothing.
                return item.equals(mMainCategoryModel) || (mFocusCategoryList != null && mFocusCategoryList.contains(item));
            }

            @Override
            public void onEntityClick(EntityItem item) {
                // Navigation happens only when the item carries extra info holding a target URL.
                if (item != null && item.getExtraInfo() != null) {
                    NavUtils.to(item.getExtraInfo().getTargetUrl());
                }
            }
        });
        mAllCategory.setAdapter(mAdapter);
    }

    private void parseCustomSetting(EntityModel model) {
        // An empty or missing list leaves the current selections untouched.
        if (model == null || model.getEntityList() == null || model.getEntityList().size() == 0) {
            return;
        }

        parseMainCategory(model);
        parseFocusCategory(model);
    }


    /**
     * 解析主采购行业
     */
    private void parseMainCategory(EntityModel model) {
        // Resolves the preferred id against the full list; the result is null if the id is empty
        // or not found.
        mMainCategoryModel = findItemById(model.getEntityList(), model.getPreferEntity());
    }

    /**
     * 解析关注行业
     */
    private void parseFocusCategory(EntityModel model) {
        String[] ret = null;

        // Focus ids are comma separated: "12,34" gives two ids, "12" gives a one-element array,
        // and an empty value leaves the focus list as it was.
        if (StringUtil.contains(model.getFocusEntity(), ",")) {
            ret = StringUtil.split(model.getFocusEntity(), ",");
        } else if (!StringUtil.isEmpty(model.getFocusEntity())) {
            ret = new String[]{
                    model.getFocusEntity()
            };
        }

        if (ret == null || ret.length == 0) {
            return;
        }

        List<EntityItem> list = new ArrayList<>(ret.length);
        for (String s : ret) {
            EntityItem ei = findItemById(model.getEntityList(), s);
            // Ids missing from the full list are dropped, so "12,99" with no entity 99 yields one
            // item.
            if (ei != null) {
                list.add(ei);
            }
        }

        mFocusCategoryList = list;
    }

    /**
     * 根据id查找Category
     *
     * @param list EntityItem列表
     * @param id   Category Id
     * @return 根据Id返回EntityItem， 没有找到或者参数非法返回null
     */
    private EntityItem findItemById(List<EntityItem> list, String id) {
        if (list == null || StringUtil.isEmpty(id)) {
            return null;
        }

        for (EntityItem item : list) {
            // Returns the first entity whose id matches.
            if (StringUtil.equals(item.getEntityId(), id)) {
                return item;
            }
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Only RETRY reloads; every other action from the layout is ignored.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    private void showLoading() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    private void showNoNet() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    private void showNoData() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    private void dismissLoading() {
        // ON_DATA_LOAD switches the layout out of its loading state.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    private void loadData() {
        showLoading();
        DataFetcher.asyncGetAllCategory(new V5RequestListener2<EntityModel>() {

            @Override
            public void onUINoData() {
                showNoData();
            }

            @Override
            public void onUINoNet() {
                showNoNet();
            }

            @Override
            public void onUIDataArrive(Object tag, EntityModel entityModel) {
                // An empty or missing list is handled the same way as a server no-data response.
                if (entityModel == null || entityModel.getEntityList() == null || entityModel.getEntityList().size() == 0) {
                    showNoData();
                } else {
                    dismissLoading();
                    // Parsing must come before updateDefaultCategory, which reads the parsed
                    // fields.
                    parseCustomSetting(entityModel);
                    updateDefaultCategory();
                    mAdapter.updateData(entityModel.getEntityList());
                }
            }

            @Override
            public void onUIProgress(Object tag, String label, int current, int all) {

            }
        });
    }


    @Override
    public void onEditClick(View v) {
        // Only one selector is edited at a time: the other leaves edit mode and is degraded until
        // the save succeeds.
        if (v == mMainCategory) {
            mFocusCategory.setEditMode(false);
            mFocusCategory.setDegrade(true);
        } else if (v == mFocusCategory) {
            mMainCategory.setEditMode(false);
            mMainCategory.setDegrade(true);
        }
        mCurrentEdit = v;
        mAdapter.setEditMode(true);
    }

    @Override
    public boolean onSaveClick(View v, List<EntityItem> list) {
        boolean ret = false;

        if (v == mMainCategory) {
            // Saving the main selector needs a chosen main industry; returning false keeps the
            // adapter in edit mode.
            if(mMainCategoryModel == null){
                ToastUtil.show(mContext,"请至少选择一个主采购行业");
                ret = false;
            }else{
                mFocusCategory.setDegrade(false);
                ret = true;
            }
        } else if (v == mFocusCategory) {
            // Replaced with a copy of the selector's list; an empty or null list leaves it null.
            mFocusCategoryList = null;
            if (list != null && list.size() > 0) {
                mFocusCategoryList = new ArrayList<>(list);
            }
            mMainCategory.setDegrade(false);
            ret = true;
        }

        // Only an accepted save clears mCurrentEdit, leaves adapter edit mode and pushes the
        // settings.
        if (ret) {
            mCurrentEdit = null;
            mAdapter.setEditMode(false);
            updateSetting();
        }

        return ret;
    }

    @Override
    public void onDeleteClick(View v, EntityItem item) {
        if (v == mMainCategory) {
            mMainCategoryModel = null;
        } else if (v == mFocusCategory) {
            if (mFocusCategoryList != null) {
                mFocusCategoryList.remove(item);
            }
        }

        // Marked as a change even if the item was not in the list.
        mChange = true;
        // Deleting the main entry relocks the focus selector through updateEditStatus.
        updateEditStatus();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Joins the focus ids with commas and no trailing comma; ids 12, 34 and 56 give "12,34,56",
     * and a null or empty list gives "".
     */
    private String getFocusIds() {
        String focusIds = "";
        if (mFocusCategoryList != null && mFocusCategoryList.size() != 0) {
            focusIds = "";
            for (int i = 0; i < mFocusCategoryList.size(); i++) {
                String s = mFocusCategoryList.get(i).getEntityId();
                if (i == mFocusCategoryList.size() - 1) {
                    focusIds += s;
                } else {
                    focusIds += s + ",";
                }
            }
        }
        return focusIds;
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }


    /**
     * 更新配置
     */
    private void updateSetting() {
        // With nothing changed, the save is confirmed locally and no request is made.
        if (!mChange) {
            ToastUtil.show(mContext, "保存成功！");
        } else {
            // Sends the main entity id together with the joined focus ids.
            DataFetcher.asyncUpdateCategory(mMainCategoryModel.getEntityId(), getFocusIds(), new DataFetcher.NetCallback() {
                @Override
                public void onFail(int code, String tip) {
                    String toastText;
                    // Codes 1 and 2 have their own messages; code 3 and any other code share the
                    // generic retry message.
                    switch (code) {
                        case 1:
                            toastText = "保存失败，请检查你的网络";
                            break;
                        case 2:
                            toastText = "保存失败，网络不给力";
                            break;
                        case 3:
                            toastText = "保存失败，请稍后再试";
                            break;
                        default:
                            toastText = "保存失败，请稍后再试";
                            break;
                    }
                    ToastUtil.show(mContext, toastText);
                }

                @Override
                public void onSuccess() {
                    // Cleared only on success, so after a failure the next save tries the server
                    // again.
                    mChange = false;
                    ToastUtil.show(mContext, "保存成功！");
                    // Posts a refresh event on the app-wide EventCenterManager after a 200 ms
                    // delay.
                    EventCenterManager.getInstance().postEventDelayed(new RefreshPageEvent(), 200);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the private bus created in onCreate.
        mBus.unregister(this);
    }
}
