/*
 * Shows the logged-in user's contacts in an indexed, fast-scrolling list with a footer that counts
 * them. onCreateView wires the views in a fixed order: initViews, then initWidget, then bindData,
 * then refreshList, because each step uses fields set by the one before. refreshList asks
 * ContactService for all relations and hops to the main thread to sort the list and fill the
 * adapter, or to show the empty view. Loads start on view creation, on every resume, on
 * refreshPage and on each RefreshContactEvent posted to EventBus. A long press offers deletion
 * through a pop-up and then a shared confirm dialog.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.ui.contact.adapter.IMContactsAdapter;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.im.ui.widget.DeleteConfirmDialog;
import com.alibaba.wireless.im.ui.widget.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.im.ui.widget.indexrecylerview.ContactsIndexScroller;
import com.alibaba.wireless.im.ui.widget.indexrecylerview.ContactsSectionIndexer;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFragment extends Fragment implements ICommonFragAbility {
    /**
     * Lives inside the footer view and is only non-null after initWidget has run.
     */
    protected TextView contactsNum;
    protected ViewGroup parentView;
    protected View footer;
    private DeleteConfirmDialog mAlertDialog;
    private Loading1688Layout loading1688Layout;
    private BaseContactsRecycleView recyclerView;
    private IMContactsAdapter mAdapter;
    private MvvmLinearLayoutManager layoutManager;
    private View emptyView;

    public void bindData() {
        mAdapter = new IMContactsAdapter(getActivity());
        // Opens the friend detail page with the item's ID, the contact's user id and the logged-in
        // user's id.
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData data) {
                IMNavHelp.goFriendDetail(getActivity(), data.getID(), ((IMContactModel) data).getUserId(), MemberServiceHolder.getInstance().getUserId());
            }
        });
        mAdapter.setItemLongClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData data) {
                // While the hosting ContactActivity reports a drag in progress, long presses are
                // ignored so no pop-up opens mid-drag.
                if(getActivity() instanceof ContactActivity && ((ContactActivity)getActivity()).getIsDragging()){
                    return;
                }
                ArrayList<String> itemList = new ArrayList<String>();
                if (!(data instanceof IMContactModel)) {
                    return;
                } else {
                    IMContactModel userModel = (IMContactModel) data;
                    // The pop-up has a single entry, so only position 0 in the switch below is
                    // handled.
                    itemList.add("删除");
                    WWAliUtil.showPopUpDialog(getActivity(), itemList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0: {
                                    // The one dialog built in initViews is reused, so its confirm
                                    // listener is replaced on every long press and captures the
                                    // contact pressed most recently.
                                    mAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Deletion is keyed by the contact's target domain and
                                            // login id; the dialog is dismissed right after the
                                            // request is issued, without waiting for its result.
                                            ContactService.getInstance().deleteRelation(userModel.getTargetDomain(), userModel.getLoginId(), new ContactService.DeleteContactCallBack() {
                                                @Override
                                                public void onResult(boolean ret) {

                                                }
                                            });
                                            mAlertDialog.dismiss();
                                        }
                                    });
                                    // Showing a dialog on a finishing activity is skipped, since
                                    // the window it would attach to is going away.
                                    if (!getActivity().isFinishing()) {
                                        mAlertDialog.show();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        // Needs footer from initWidget; called earlier, the adapter would receive null.
        mAdapter.setCustomFooter(footer);

        recyclerView.setAdapter(mAdapter);
        layoutManager = new MvvmLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ContactsIndexScroller indexBar = new ContactsIndexScroller(getActivity(), recyclerView);
        indexBar.setIndexBarTextColor("#666666");
        // Fast scrolling draws the alphabetical index bar, which uses the section indexer that
        // onContactsLoadSuccess sets on the first non-empty load.
        recyclerView.setFastScrollEnabled(true, indexBar);
        recyclerView.setHasFixedSize(false);
        // With no item animator, each full notifyDataSetChanged on reload redraws the list without
        // change animations.
        recyclerView.setItemAnimator(null);
    }

    public void initViews(View view) {
        loading1688Layout = (Loading1688Layout) view.findViewById(R.id.contacts_loading_layout);
        recyclerView = (BaseContactsRecycleView) view.findViewById(R.id.im_contact_recyclerview);
        emptyView = view.findViewById(R.id.empty_view);
        // Built once per view creation and shared by every delete confirmation.
        mAlertDialog = new DeleteConfirmDialog(getActivity());
        mAlertDialog.setConfirmText("确认删除该联系人吗");
    }

    public void initWidget(LayoutInflater inflater, ViewGroup root) {
        // Inflated with root only for layout parameters and not attached, because the adapter
        // places it as the list footer.
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, root, false);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsNum = (TextView) footer.findViewById(R.id.im_contacts_num);
    }

    @Override
    public boolean isScrollToTop() {
        if (this.layoutManager == null) {
            return false;
        }
        // Counts as "at top" only when one of the first three positions is the first visible item
        // and its top edge sits at 0; for example position 1 with top 0 gives true, while position
        // 3, or position 0 scrolled to top -20, gives false. A null view for that position also
        // gives false.
        int p = this.layoutManager.findFirstVisibleItemPosition();
        if (this.layoutManager.findViewByPosition(p) == null){
            return false;
        }
        return p <= 2 && this.layoutManager.findViewByPosition(p).getTop() == 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps the fragment from registering twice when this callback runs again;
        // unregistration happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reached when the service returns null or an empty list; the list is still handed to the
     * adapter, the empty view is shown and the count footer is hidden.
     */
    public void onContactsLoadFail(List<IMContactModel> sourceList) {
        this.mAdapter.setList(sourceList);
        this.mAdapter.notifyDataSetChanged();
        loading1688Layout.hide();
        emptyView.setVisibility(View.VISIBLE);
        footer.setVisibility(View.GONE);
    }

    public void onContactsLoadSuccess(List<IMContactModel> sourceList) {
        // The indexer is built from the first successful list only; later reloads keep that same
        // indexer and only swap the adapter's list.
        if (recyclerView.getSectionIndexer() == null) {
            ContactsSectionIndexer indexer = new ContactsSectionIndexer<IMContactModel>(sourceList);
            recyclerView.setSectionIndexer(indexer);
        }
        this.mAdapter.setList(sourceList);
        this.mAdapter.notifyDataSetChanged();
        loading1688Layout.hide();
        emptyView.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
        // The footer text embeds the number of contacts in the list just loaded.
        contactsNum.setText("共" + sourceList.size() + "位联系人");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret;
        // parentView is kept so getContent can look up its content layout later.
        parentView = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.im_contacts_frag, container, false);
        ret = parentView;
        initViews(ret);
        initWidget(inflater, container);
        bindData();
        // Starts the first load; onResume will start another as the fragment comes up.
        refreshList();
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    public void refreshList() {
        // When no user is logged in nothing is requested and the list keeps whatever it last
        // showed.
        if (MemberServiceHolder.getInstance().isLogin()) {
            ContactService.getInstance().listAllRelations(new ContactService.ContactCallBack() {
                @Override
                public void onResult(final List<IMContactModel> list) {
                    // The result is posted to the main handler so that sorting and all view
                    // updates happen on the UI thread, whatever thread the callback arrives on.
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null && !list.isEmpty()) {
                                // Sorts the received list in place by IMContactModel's natural
                                // ordering, before the adapter and indexer see it.
                                Collections.sort(list);
                                onContactsLoadSuccess(list);
                            } else {
                                onContactsLoadFail(list);
                            }
                        }
                    });
                }
            });
        }
    }

    @NonNull
    @Override
    public View getContent() {
        // Depends on onCreateView having set parentView.
        return parentView.findViewById(R.id.ww_contact_content_layout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the main thread, so calling refreshList here is the same as a manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent event) {
        this.refreshList();
    }

    @Override
    public void registerScrollYListener(@NonNull RefreshController.ScrollYListener listener) {
    }

    @Override
    public void refreshPage() {
        // Lets the hosting page trigger the same reload used on resume and on refresh events.
        refreshList();
    }
}
