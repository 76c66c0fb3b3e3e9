/*
 * Builds a native settings page that lists an app's authorization scopes, each with an on/off
 * switch, and writes changed states back when the page pauses or is destroyed. The constructor
 * forces an opaque window with the navigation bar shown, and init inflates the root layout. load
 * sets up the title bar, fetches the scope list off the main thread through StatusGetter, and then
 * fills the layout on the main thread through setData and createItem. A switch click flips the
 * matching entity in mData and records its index in mChangedIndexSet. onPause sends only those
 * entities to StatusUpdater, while onDestroy sends the whole list; init must run before load,
 * because setData writes into mRootView.
 */
package com.alibaba.triver.permission.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @deprecated
 */
@Deprecated
public class AuthorizeSettingRender extends BaseRenderImpl {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "AriverTriver:AuthorizeSetting";
    private Page mPage;
    private int mPageId;
    private View mRootView;
    private StatusUpdater mUpdater;
    /**
     * Scope entries in display order; an index into this list is the same number stored as the tag
     * of the matching switch view, so the list must not be reordered after setData has built the
     * rows.
     */
    private List<StatusItemEntity> mData = new ArrayList<>();
    /**
     * Indices of rows the user toggled; because it is a set, toggling a row on and back off
     * records it only once, and onPause reports that row's final state.
     */
    private Set<Integer> mChangedIndexSet = new HashSet<>();

    public AuthorizeSettingRender(RVEngine engine, Activity activity, DataNode node,
                                  CreateParams createParams) {
        super(engine, activity, node, createParams);
        // The node passed in is assumed to be a Page; the cast throws for any other node type.
        mPage = (Page) node;

        // set translucent false
        WindowInfoModel windowModel = mPage.getData(WindowInfoModel.class);
        // An existing window model on the page is reused so its other settings are kept; a new one
        // is created and attached only when none exists.
        if (windowModel == null) {
            windowModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowModel);
        }
        windowModel.translucent = false;
        windowModel.navigationBarForceEnable = true;
        mPageId = RenderUtils.createRenderId();
    }

    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row index set in createItem; unboxing it assumes every view using
            // this listener was tagged there.
            Object tag = view.getTag();
            int index = (int) tag;
            StatusItemEntity itemEntity = mData.get(index);
            if (itemEntity.hasAccess) {
                //on -> off
                itemEntity.hasAccess = false;
                view.setBackgroundResource(R.drawable.triver_authorize_set_off);

            } else {
                //off -> on
                itemEntity.hasAccess = true;
                view.setBackgroundResource(R.drawable.triver_authorize_set_on);
            }
            // The index is recorded rather than the entity, so onPause reads the current hasAccess
            // value from mData at that time.
            mChangedIndexSet.add(index);
        }
    };

    @Override
    public void init() {
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting, null);
    }

    /**
     * Builds one row with its label from displayName and a switch whose background mirrors
     * hasAccess; the switch carries index as its tag so the shared click listener can find the
     * entity.
     */
    private View createItem(int index, StatusItemEntity entity) {
        View authorizeItem = View.inflate(getActivity(), R.layout.triver_view_authorize_item, null);
        TextView scopeName = (TextView) authorizeItem.findViewById(R.id.triver_scope_name);
        scopeName.setText(entity.displayName);
        //update switch
        ImageView switchView = (ImageView) authorizeItem.findViewById(R.id.triver_switch_view);
        if (entity.hasAccess) {
            switchView.setBackgroundResource(R.drawable.triver_authorize_set_on);
        } else {
            switchView.setBackgroundResource(R.drawable.triver_authorize_set_off);
        }
        switchView.setOnClickListener(mSwitchChangeListener);
        switchView.setTag(index);
        return authorizeItem;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        // The title is localized through the page; the white background and dark style are applied
        // only when the title bar is a TriverTitleBar.
        TitleBar titleBar = mPage.getPageContext().getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(
                    InternationalUtil.getString(mPage, R.string.triver_scope_setting),
                    null, null, null, false);

            if (titleBar instanceof TriverTitleBar) {
                TriverTitleBar triverTitleBar = (TriverTitleBar) titleBar;
                triverTitleBar.getTitleBar().setTitleBarBgColor("#ffffff");
                triverTitleBar.getTitleBar().setStyle("dark");
            }
        }
        AppModel appModel = null;
        if (mPage.getApp() != null) {
            appModel = mPage.getApp().getData(AppModel.class);
        }
        // Without an AppModel there is nothing to query, so a fixed message is shown and the page
        // is popped if an app exists; load then returns before starting any background work.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), "获取授权信息异常");
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }

        final AppModel finalAppModel = appModel;
        new AsyncTask<Void, Void, List<StatusItemEntity>>() {
            @Override
            protected List<StatusItemEntity> doInBackground(Void... voids) {
                DynamicPluginInfo dynamicPluginInfo = null;
                if (mPage != null && mPage.getApp() != null) {
                    dynamicPluginInfo = mPage.getApp().getData(DynamicPluginInfo.class);
                }
                // dynamicPluginInfo stays null when the page has no app or the app holds no such
                // data, and it is passed to StatusGetter either way.
                return StatusGetter.get(finalAppModel, dynamicPluginInfo);
            }

            @Override
            protected void onPostExecute(List<StatusItemEntity> statusItemEntities) {
                // A null or empty result shows an error toast and leaves mUpdater null, which
                // makes onPause and onDestroy skip any update.
                if (statusItemEntities == null || statusItemEntities.isEmpty()) {
                    TriverToastUtils.showToast(getActivity(),
                            InternationalUtil.getString(mPage, R.string.triver_get_scope_info_error));
                } else {
                    // mUpdater is set only on this branch, so a non-null mUpdater also means mData
                    // holds the loaded entries.
                    mUpdater = new StatusUpdater(new TriverAppWrapper(mPage.getApp()));
                    mData = statusItemEntities;
                    setData(mData);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Appends one row per entity in list order, so row i, switch tag i and mData index i stay
     * aligned; calling it again would append a second set of rows.
     */
    private void setData(List<StatusItemEntity> entities) {
        LinearLayout contentLayout = (LinearLayout) mRootView.findViewById(R.id.setting_content);
        View itemView;
        int itemCount = entities.size();
        for (int i = 0; i < itemCount; i++) {
            itemView = createItem(i, entities.get(i));
            contentLayout.addView(itemView, new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Example: toggling rows 0 and 2 gives mChangedIndexSet {0, 2}, and the updater receives
        // those two entities with their current hasAccess values.
        if (mUpdater != null && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> changedData = new ArrayList<>();
            for (Integer index : mChangedIndexSet) {
                StatusItemEntity entity = mData.get(index);
                if (entity != null) {
                    changedData.add(entity);
                }
            }
            mUpdater.update(changedData, mStatusUpdater);
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike onPause, this sends the full list whether or not any switch changed.
        if (mUpdater != null && mData != null && !mData.isEmpty()) {
            mUpdater.update(mData, mStatusUpdater);
        }
    }

    /**
     * Shared by both update paths; the result is only logged.
     */
    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean success, String message) {
            RVLogger.d(TAG, "update local authorize settings:" + success);
        }
    };

    @Override
    public void showErrorView(View errorView) {

    }

    /**
     * This native page has no render bridge, scroll tracking or capture, so these overrides return
     * empty values or do nothing.
     */
    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }

    @Override
    @Nullable
    public Bitmap getCapture(int maxLength) {
        return null;
    }
}
