/*
 * Builds a native settings page that shows an app's authorization scopes as an expandable list.
 * Each group row has an on/off switch, and the child rows under an enabled group are subscription
 * items with check marks. load configures the title bar and wires AuthExpandableListAdapter and
 * the click listeners to mAuthStatusList, then LoadStatusTask fetches entries through StatusGetter
 * off the main thread and fills the list. Clicks flip the authed and changed flags on the entities
 * in place and refresh the adapter. On pause and on destroy the whole list goes to
 * StatusUpdaterNew, and StatusUpdateCallback then refreshes the list on success or reloads it on
 * failure, unless the page has already been destroyed.
 */
package com.alibaba.triver.permission.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AuthorizeSettingRenderNew extends BaseRenderImpl {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "AriverTriver:AuthorizeSetting";

    private Page mPage;
    private int mPageId;
    private View mRootView;
    /**
     * Shown in place of the list when the loaded scope list is null or empty.
     */
    private TextView mNoAuthHintView;

    private BaseExpandableListAdapter mAdapter;
    private ExpandableListView mListView;

    /**
     * The single list shared by the adapter, the click listeners, LoadStatusTask and
     * updateSubscribe; it is refilled in place with clear and addAll, so every holder keeps the
     * same reference.
     */
    private List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();

    private Activity mActivity;
    /**
     * Set in onDestroy so that a late update callback stops before touching the views.
     */
    private boolean mDestroyed;

    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode node,
                                  CreateParams createParams) {
        super(engine, activity, node, createParams);
        mPage = (Page) node;
        mActivity = activity;

        // set translucent false
        WindowInfoModel windowModel = mPage.getData(WindowInfoModel.class);
        if (windowModel == null) {
            windowModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowModel);
        }
        windowModel.translucent = false;
        windowModel.navigationBarForceEnable = true;
        mPageId = RenderUtils.createRenderId();
    }

    @Override
    public void init() {
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting_new, null);
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        // If either the page context or the title bar is missing, the title setup is skipped.
        TitleBar titleBar = mPage.getPageContext() != null ? mPage.getPageContext().getTitleBar() : null;
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting),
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
        // With no AppModel, the page shows the scope-info error and is popped; the list is never
        // wired, so mListView, mAdapter and mNoAuthHintView stay null.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), mActivity.getResources().getString(R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }

        mListView = (ExpandableListView)mRootView.findViewById(R.id.trv_expand_list);
        // Removing the default group arrow leaves the switch image in each group row as the only
        // sign of its state.
        mListView.setGroupIndicator(null);
        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
        // The adapter starts on the empty list, and rows appear once LoadStatusTask fills
        // mAuthStatusList.
        mAdapter.notifyDataSetChanged();

        mNoAuthHintView = (TextView)mRootView.findViewById(R.id.trv_no_setting_desc);

        // The task holds the render only weakly, so a discarded page is not kept reachable while
        // the fetch runs.
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Groups are the entries of mAuthStatusList and children are each entry's sub-auth list, with
     * a null sub-list counted as zero children; ids are plain positions and are reported as
     * stable.
     */
    class AuthExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mAuthStatusList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            List<AuthStatusEntity> subList = mAuthStatusList.get(i).getSubAuthStatusList();
            return subList != null ? subList.size() : 0;
        }

        @Override
        public Object getGroup(int i) {
            return mAuthStatusList.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            List<AuthStatusEntity> subList = mAuthStatusList.get(i).getSubAuthStatusList();
            if (subList == null || subList.isEmpty()) {
                return null;
            }
            return subList.get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Row views are recycled through a GroupViewHolder stored as the view tag. Expansion
         * follows the data: each time a row is bound, an authed group is expanded and an unauthed
         * one collapsed, so flipping a group's switch also shows or hides its subscription items.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_authorize_item_new, viewGroup, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.triver_scope_name);
                holder.switchView = (ImageView) view.findViewById(R.id.triver_switch_view);
                holder.titleView = (TextView) view.findViewById(R.id.triver_setting_title);
                holder.lineView = view.findViewById(R.id.triver_line);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
            // A position past the end of the list hides every part of the row instead of reading
            // the list.
            if (i >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                return view;
            }
            AuthStatusEntity status = mAuthStatusList.get(i);
            holder.nameView.setText(status.getName());
            holder.nameView.setVisibility(View.VISIBLE);
            // Device and UserInfo groups share one heading, which is shown only on row 0; later
            // rows of these types show a divider line instead. For example, with Device at 0 and
            // UserInfo at 1, row 0 shows the heading and row 1 shows a line. All other types show
            // their own title and no line.
            if (status.getType() == AuthStatusEntity.AuthType.Device || status.getType() == AuthStatusEntity.AuthType.UserInfo) {
                if (i == 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(R.string.triver_scopt_allow_get_my_info);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(status.getTitle());
                holder.lineView.setVisibility(View.GONE);
            }
            holder.switchView.setVisibility(View.VISIBLE);
            if (status.isAuthed()) {
                mListView.expandGroup(i);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_on);
            } else {
                mListView.collapseGroup(i);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_off);
            }
            return view;
        }

        /**
         * Child rows use a ChildViewHolder the same way; the first child shows a top split view
         * and later children show a divider line, and the check image follows the child's authed
         * flag.
         */
        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_subscribe_item, viewGroup, false);
                holder = new ChildViewHolder();
                holder.nameView = (TextView)view.findViewById(R.id.triver_subscribe_name);
                holder.switchView = (ImageView)view.findViewById(R.id.triver_switch_view);
                holder.splitView = view.findViewById(R.id.triver_top_split);
                holder.lineView = view.findViewById(R.id.triver_line);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            if (i >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return view;
            }
            AuthStatusEntity parentStatus = mAuthStatusList.get(i);
            // A child is hidden when its parent has no sub-list, is not authed, or when i1 is past
            // the end of the sub-list.
            if (parentStatus.getSubAuthStatusList() == null || parentStatus.getSubAuthStatusList().isEmpty()
                    || !parentStatus.isAuthed() || parentStatus.getSubAuthStatusList().size() <= i1) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return view;
            }
            AuthStatusEntity status = mAuthStatusList.get(i).getSubAuthStatusList().get(i1);
            if (i1 == 0) {
                holder.splitView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.splitView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            holder.nameView.setText(status.getName());
            if (status.isAuthed()) {
                holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_check);
            } else {
                holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }

    /**
     * Returning true consumes the click, so the list view does not expand or collapse the group on
     * its own; getGroupView drives expansion from the flipped authed flag instead.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            if (mAuthStatusList.size() <= i) {
                return false;
            }
            AuthStatusEntity status = mAuthStatusList.get(i);
            status.setAuthed(!status.isAuthed());
            // changed is flipped rather than set, so two clicks return both flags to their
            // starting values: authed true with changed false becomes false/true, then true/false
            // again.
            status.setChanged(!status.isChanged());
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
            // A group index past the list returns false and leaves the click to the list view; a
            // missing child is ignored, but its click is still consumed.
            if (mAuthStatusList.size() <= i) {
                return false;
            }
            AuthStatusEntity parentStatus = mAuthStatusList.get(i);
            if (parentStatus != null && parentStatus.getSubAuthStatusList() != null && parentStatus.getSubAuthStatusList().size() > i1) {
                AuthStatusEntity status = parentStatus.getSubAuthStatusList().get(i1);
                status.setAuthed(!status.isAuthed());
                status.setChanged(!status.isChanged());
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * The task is static and holds the render weakly, so it does not keep the page alive; both
     * callbacks return early once the render has been collected.
     */
    private static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        LoadStatusTask(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        protected List<AuthStatusEntity> doInBackground(Void... voids) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return null;
            }
            // Runs on the thread pool and reads render.mPage from that thread.
            return StatusGetter.getAuthStatus(render.mPage.getApp());
        }

        @Override
        protected void onPostExecute(List<AuthStatusEntity> statusItemEntities) {
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // A null or empty result swaps the list for the hint text; otherwise the shared list
            // is replaced in place and the adapter is redrawn. Both branches rely on load having
            // passed the AppModel check, because these views are set only there.
            if (statusItemEntities == null || statusItemEntities.isEmpty()) {
                render.mNoAuthHintView.setVisibility(View.VISIBLE);
                render.mListView.setVisibility(View.GONE);
            } else {
                render.mAuthStatusList.clear();
                render.mAuthStatusList.addAll(statusItemEntities);
                render.mAdapter.notifyDataSetChanged();
            }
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
    public void onPause() {
        // Pushes the current list every time the page pauses, before the base class handles the
        // pause.
        updateSubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the final update so that its callback skips the refresh and the
        // reload.
        mDestroyed = true;
        updateSubscribe();
    }

    private void updateSubscribe() {
        // The whole list is passed every time, including entries whose changed flag is false, and
        // a new StatusUpdaterNew is created for each call.
        new StatusUpdaterNew().updateSubscribe(mPage.getApp(), mAuthStatusList, new StatusUpdateCallback(this));
    }

    /**
     * Like LoadStatusTask, it is static and holds the render weakly, so a pending update does not
     * keep the page alive.
     */
    private static class StatusUpdateCallback implements StatusUpdaterNew.Callback {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        StatusUpdateCallback(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // The UI work is posted to the main thread, because the toast and the adapter calls
            // must run there.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The failure toast is shown even after destroy; only the refresh or reload is
                    // skipped. On failure the list is reloaded, so the switches are rebuilt from
                    // freshly fetched statuses.
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }
                    if (render.mDestroyed) {
                        return;
                    }
                    if (isSuccess) {
                        render.mAdapter.notifyDataSetChanged();
                    } else {
                        new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }

    /**
     * The holders cache a recycled row's child views so that binding does not repeat findViewById.
     */
    static class GroupViewHolder {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        TextView nameView;
        ImageView switchView;
        TextView titleView;
        View lineView;
    }

    static class ChildViewHolder {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        TextView nameView;
        ImageView switchView;
        View splitView;
        View lineView;
    }

    /**
     * This native page has no render bridge, scroll tracking, error view or capture, so these
     * overrides do nothing or return empty values.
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
    public void showErrorView(View view) {

    }

    @Override
    @Nullable
    public Bitmap getCapture(int maxLength) {
        return null;
    }
}
