/*
 * Shows the contact groups in a recycler view, with an empty view and a loading layout that is
 * hidden once a list is bound. onCreate registers a group event listener with ContactGroupService
 * and onDestroy removes it, while onCreateView builds the views and adapter and then binds
 * whatever list is current. The intent extra is read only on the first bind; after that, groupList
 * is replaced by each service result, which is posted to the main thread before it touches the
 * views. The host drives selection and edit mode through thin wrappers that forward to the
 * adapter.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.adapter.ContactsGroupAdapter;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.util.widget.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.widget.WWRefreshContainer;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationGroupUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import java.util.ArrayList;
import java.util.List;

/**
 * Group management screen; the first list comes from the activity intent, and later lists come
 * from ContactGroupService.
 */
public class ContactGroupManageFrag extends Fragment implements ICommonFragAbility {
    protected ViewGroup parentView;
    /**
     * Registered in onCreate and removed in onDestroy; any group add, delete or update triggers a
     * full reload.
     */
    RelationGroupBizEvent bizEvent;
    /**
     * Always replaced with a new list rather than changed in place, and the adapter is handed the
     * same reference each time, so the field and the adapter stay in step.
     */
    protected ArrayList<IMGroupModel> groupList = new ArrayList<IMGroupModel>();
    private Loading1688Layout loading1688Layout;
    private AliRecyclerView recyclerView;
    private ContactsGroupAdapter mAdapter;
    private WWRefreshContainer wwRefreshContainer;
    private View emptyView;
    /**
     * Becomes true after the first bind or the first service result. A view rebuilt by a second
     * onCreateView then shows the latest list instead of the older intent copy.
     */
    private boolean groupListLoaded;

    private void bindData() {
        // The host activity must put an ArrayList under "groupList"; if it is missing, isEmpty
        // below throws.
        if (!groupListLoaded) {
            groupList = (ArrayList<IMGroupModel>) getActivity().getIntent()
                    .getSerializableExtra("groupList");
            groupListLoaded = true;
        }
        // The empty view is toggled here only for the bound list; refreshList repeats the same
        // toggle for service results.
        if(!groupList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Handed over before the adapter is attached, so the first layout pass already sees the
        // list.
        mAdapter.setGroupList(groupList);

        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        // A fresh layout manager is set on every onCreateView because the view hierarchy is
        // rebuilds each time.
        recyclerView.setLayoutManager(new NestedLinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        loading1688Layout.hide();
    }

    /**
     * The adapter is created here, so mAdapter-based methods such as isAllSelected must not be
     * called before onCreateView.
     */
    private void initViews(View view) {
        loading1688Layout = (Loading1688Layout) view.findViewById(R.id.contacts_loading_layout);
        recyclerView = (AliRecyclerView) view.findViewById(R.id.im_contact_group_recyclerview);
        mAdapter = new ContactsGroupAdapter(getActivity());
        wwRefreshContainer = (WWRefreshContainer) view.findViewById(R.id.contact_group_refresh_container);
        // Set up here with the fragment and torn down in onDestroy through its own onDestroy call.
        wwRefreshContainer.init(this);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bizEvent = new RelationGroupBizEvent() {
            @Override
            public void onGroupAdd(ArrayList<RelationGroup> list) {
                ContactGroupManageFrag.this.refreshList();
            }

            @Override
            public void onGroupDel(ArrayList<RelationGroupParam> list) {
                ContactGroupManageFrag.this.refreshList();
            }

            @Override
            public void onGroupUpdate(ArrayList<NtyRelationGroupUpdateData> list) {
                ContactGroupManageFrag.this.refreshList();
            }
        };
        // Each of the three callbacks ignores the changed items it is given and reloads the whole
        // group list from the service.
        ContactGroupService.getInstance().addEventListener(this.bizEvent);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret;
        parentView = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.im_contact_group_frag, container, false);
        ret = parentView;
        initViews(ret);
        bindData();
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run for a fragment whose view was never created, leaving
        // the container unset.
        if(this.wwRefreshContainer != null){
            this.wwRefreshContainer.onDestroy();
        }
        // Removing the same instance that was added in onCreate stops later group events from
        // calling refreshList on a destroyed fragment.
        ContactGroupService.getInstance().removeEventListener(this.bizEvent);
        this.bizEvent = null;
    }

    /**
     * The posted runnable touches views, so a result arriving after the view is gone still runs
     * against the old view fields.
     */
    private void refreshList() {
        ContactGroupService.getInstance().listSubRelationGroups(new ContactGroupService.Callback() {
            @Override
            public void onData(final List<IMGroupModel> data) {

                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden first, so even an empty result clears the loading state before
                        // the empty view is shown.
                        loading1688Layout.hide();
                        // Copying into a fresh ArrayList keeps the adapter from sharing the
                        // service's list. Setting the flag means a later bindData keeps this
                        // result instead of rereading the intent.
                        groupList = new ArrayList<IMGroupModel>(data);
                        groupListLoaded = true;
                        mAdapter.setGroupList(groupList);
                        mAdapter.notifyDataSetChanged();
                        // Assumes the service never delivers null; a null list would throw here.
                        if(data.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    /**
     * The result is discarded; the list updates through the onGroupAdd event, not through this
     * callback.
     */
    public void createNewGroup(String groupName) {
        ContactGroupService.getInstance().createGroup(groupName, new ContactGroupService.GroupChangeCallback() {
            @Override
            public void onData(Boolean result) {
                result.booleanValue();
            }
        });
    }

    @NonNull
    @Override
    public View getContent() {
        return parentView.findViewById(R.id.ww_contact_group_content_layout);
    }

    public boolean isAllSelected() {
        return mAdapter.getAllGroupSelected();
    }

    @Override
    public boolean isScrollToTop() {
        // Uses the recycler view's own top check, unlike ContactFragment, which compares the first
        // visible item's offset.
        return recyclerView.isAtTop();
    }

    @Override
    public void onResume() {
        // No reload happens on resume; the list changes only through group events or refreshPage.
        super.onResume();
    }

    @Override
    public void refreshPage() {
        // Called by the host (for example on pull to refresh), this is the only reload path that
        // does not depend on a group event.
        refreshList();
    }

    @Override
    public void registerScrollYListener(@NonNull RefreshController.ScrollYListener listener) {
    }

    /**
     * Like the other wrappers below, this forwards to the adapter and so needs onCreateView to
     * have run first.
     */
    public void removeOnGroupSelectedChangeListener(){
        mAdapter.removeOnGroupSelectedChangeListener();
    }

    public void selectAllItemOrNot(boolean select){
        // Passing true selects every group and false clears the selection; isAllSelected reads the
        // result back from the adapter.
        mAdapter.toggleSelectionForAll(select);
    }

    public void setOnGroupSelectedChangeListener(ContactsGroupAdapter.OnGroupSelectedChangeListener onGroupSelectedChangeListener){
        mAdapter.setOnGroupSelectedChangeListener(onGroupSelectedChangeListener);
    }

    /**
     * Turns the per-item edit views on or off across the whole list in a single call.
     */
    public void showRecyclerViewItemEdit(boolean show){
        mAdapter.toggleItemChildViewVisibility(show);
    }
}
