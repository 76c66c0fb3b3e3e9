/*
 * Shows the user's black list in a RecyclerView. onCreateView inflates the layout, builds the
 * adapter so that a tapped row opens that contact's detail page, and calls refreshList.
 * refreshList asks ContactService.listAllBlackList and posts the answer through Handler_. A null
 * or empty list goes to onContactsLoadFail, which clears the adapter and shows the empty view;
 * anything else goes to onContactsLoadSuccess. The same refresh runs on refreshPage and on each
 * RefreshBlackListEvent, received through EventBus while the fragment is registered between
 * onActivityCreated and onDestroy.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.event.RefreshBlackListEvent;
import com.alibaba.wireless.im.ui.contact.adapter.BlackMemberAdapter;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends Fragment implements ICommonFragAbility {

    private RecyclerView recyclerView;
    private Loading1688Layout loading1688Layout;
    private BlackMemberAdapter mAdapter;
    private View emptyView;
    private MvvmLinearLayoutManager layoutManager;
    /**
     * Assigned in onCreateView; getContent searches inside it, so it is only usable after the view
     * exists.
     */
    protected ViewGroup parentView;


    private void initViews(View view) {
        loading1688Layout = view.findViewById(R.id.contacts_loading_layout);
        recyclerView = view.findViewById(R.id.im_blacklist_recyclerview);
        emptyView = view.findViewById(R.id.empty_view);
        mAdapter = new BlackMemberAdapter(getActivity());
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int itemType, View clickedView, IBaseData itemData) {
                // The row's getID value is passed as the contact to open in the friend detail
                // page.
                IMNavHelp.goFriendDetail(getActivity(), itemData.getID());
            }
        });
        recyclerView.setAdapter(mAdapter);
        layoutManager = new MvvmLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reports true only when one of the first three rows (positions 0 to 2) is the first visible
     * row and its top edge sits at 0. For example, first visible position 1 with top 0 gives true,
     * position 1 with top -20 gives false, and position 3 gives false even at top 0. A missing
     * layout manager or row view also gives false.
     */
    @Override
    public boolean isScrollToTop() {
        if (layoutManager == null) {
            return false;
        }
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (layoutManager.findViewByPosition(pos) == null) {
            return false;
        } else {
            return pos <= 2 && layoutManager.findViewByPosition(pos).getTop() == 0;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a repeated onActivityCreated from registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also used for a successful but empty answer, because refreshList treats null and empty
     * alike.
     */
    public void onContactsLoadFail() {
        mAdapter.setmContactsData(new ArrayList<IMContactModel>());
        mAdapter.notifyDataSetChanged();
        loading1688Layout.hide();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter data with the given list and hides the empty view.
     */
    public void onContactsLoadSuccess(List<IMContactModel> contacts) {
        mAdapter.setmContactsData(contacts);
        mAdapter.notifyDataSetChanged();
        loading1688Layout.hide();
        emptyView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.im_black_list_frag, container, false);
        initViews(parentView);
        // The first load starts here, right after initViews, so mAdapter and emptyView exist
        // before the posted result arrives.
        bindData();
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so refresh events stop once the
        // fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindData() {
        refreshList();
    }

    @Override
    public void refreshPage() {
        refreshList();
    }

    /**
     * Scroll listeners are ignored, so callers get no scroll updates from this fragment.
     */
    @Override
    public void registerScrollYListener(@NonNull RefreshController.ScrollYListener listener) {

    }

    @NonNull
    @Override
    public View getContent() {
        return parentView.findViewById(R.id.ww_black_content_layout);
    }

    /**
     * MainThread mode delivers the event on the main thread, and the refresh it starts posts its
     * own result through Handler_.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshBlackListEvent event) {
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void refreshList() {
        // The result is posted through Handler_ instead of being applied inside the callback, so
        // the adapter and views are updated from that handler.
        ContactService.getInstance().listAllBlackList(new ContactService.ContactCallBack() {
            @Override
            public void onResult(final List<IMContactModel> contacts) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null list is handled here, so onContactsLoadSuccess only ever receives
                        // a non-empty list.
                        if (contacts == null || contacts.isEmpty()) {
                            onContactsLoadFail();
                        } else {
                            onContactsLoadSuccess(contacts);
                        }
                    }
                });
            }
        });
    }
}
